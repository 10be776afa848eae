/*
 * Result case holding a Throwable; it has the same shape as Failure but is a distinct type for
 * callers to match on.
 */
package util.result;

/**
 * Represents an error and holds the [exception].
 */
public final class Error extends Result {
    public final Throwable exception;

    public Error(Throwable exception) {
        this.exception = exception;
    }
}
