// Stand-in for Cloud Firestore's Assert.hardAssert (Firestore is not served here): a failed
// check throws with the formatted message.
package util;

public final class Checks {
    private Checks() {}

    public static void verify(boolean condition, String format, Object... args) {
        if (!condition) throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
    }
}
