/*
 * Throws the IllegalArgumentException of a failed argument check, with the given message (used by
 * Preconditions.checkInstanceOf).
 */
package errors;

public final class ArgumentErrors {
    private ArgumentErrors() {
    }

    public static void throwIllegal(String message) {
        throw new IllegalArgumentException(message);
    }
}
