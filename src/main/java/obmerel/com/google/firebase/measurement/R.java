package obmerel.com.google.firebase.measurement;

public final class R {
    private R() {
    }
}
