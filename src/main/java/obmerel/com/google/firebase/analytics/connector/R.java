package obmerel.com.google.firebase.analytics.connector;

public final class R {
    private R() {
    }
}
