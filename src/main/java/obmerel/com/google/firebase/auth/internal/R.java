package obmerel.com.google.firebase.auth.internal;

public final class R {
    private R() {
    }
}
