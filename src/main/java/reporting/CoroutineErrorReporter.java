/*
 * Reports a broken invariant by throwing IllegalStateException with the given message. Callers
 * still write a return after the call because Java cannot tell that it never returns.
 */
package reporting;

public final class CoroutineErrorReporter {

    public static void report(String message) {
        throw new IllegalStateException(message);
    }
}
