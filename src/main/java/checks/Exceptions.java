/*
 * Throwing helpers for Preconditions. Each one always throws, with String.valueOf of the message
 * object as the exception text, so a null message becomes "null".
 */
package checks;

public final class Exceptions {

    public static void throwNullPointer(Object message) {
        throw new NullPointerException(String.valueOf(message));
    }

    public static void throwIllegal(Object message) {
        throw new IllegalArgumentException(String.valueOf(message));
    }
}
