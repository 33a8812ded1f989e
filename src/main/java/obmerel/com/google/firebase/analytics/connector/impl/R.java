package obmerel.com.google.firebase.analytics.connector.impl;

public final class R {
    private R() {
    }
}
