package obmerel.com.google.firebase.auth;

public final class R {
    private R() {
    }
}
