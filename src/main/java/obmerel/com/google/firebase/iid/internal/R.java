package obmerel.com.google.firebase.iid.internal;

public final class R {
    private R() {
    }
}
