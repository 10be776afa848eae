/*
 * Result case wrapping the Throwable of a failure, fixed at construction.
 */
package util.result;

/**
 * Represents a failure and holds the [exception].
 */
public final class Failure extends Result {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
