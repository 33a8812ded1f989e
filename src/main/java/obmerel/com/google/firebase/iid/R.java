package obmerel.com.google.firebase.iid;

public final class R {
    private R() {
    }
}
