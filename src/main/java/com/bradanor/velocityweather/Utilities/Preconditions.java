package com.bradanor.velocityweather.Utilities;

import java.util.List;
import java.util.Set;

import checks.Exceptions;
import errors.ArgumentErrors;

/**
 * Argument guards that return their input unchanged when it passes, so a check can sit inline in
 * an assignment. A failing input goes to the Exceptions or ArgumentErrors helpers, or to a direct
 * throw. A null input always goes to a null-pointer helper, while emptiness, a wrong type or a
 * too-small size goes to an illegal-argument helper. The overloads differ only in what they
 * accept: strings, lists, sets, list sizes or class membership.
 */
public class Preconditions {
    /** Ensures that an object reference passed as a parameter to the calling
     * method is not null. */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // The message object goes unchanged to Exceptions.throwNullPointer, while the
            // one-argument overload below throws a NullPointerException with no message.
            Exceptions.throwNullPointer(errorMessage);
        }
        return reference;
    }

    /** Ensures that an object reference passed as a parameter to the calling
     * method is not null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** Ensures that an object reference passed as a parameter is a subclass of a specified object type. */
    public static <T> T checkInstanceOf(Object reference, Class<T> type) {
        // Null is rejected first with a fixed message, so in both overloads the caller's text is
        // used only for a type mismatch. The unchecked cast to T rests on the isInstance test.
        Object object = checkNotNull(reference, "reference cannot be null");
        if (type.isInstance(object)) {
            return (T) object;
        } else {
            ArgumentErrors.throwIllegal("reference must be inherited from " + type.getSimpleName());
            // Java cannot tell that an ordinary method call never returns, so a return is still
            // required after the helper call. The same pattern follows every helper call in this
            // class.
            return null;
        }
    }

    /** Ensures that an object reference passed as a parameter is a subclass of a specified object type. */
    public static <T> T checkInstanceOf(Object reference, Class<T> type, Object errorMessage) {
        Object object = checkNotNull(reference, "reference cannot be null");
        if (type.isInstance(object)) {
            return (T) object;
        } else {
            Exceptions.throwIllegal(errorMessage);
            return null;
        }
    }

    /** Ensures that a string passed as a parameter to the calling method is not null nor empty */
    public static String checkNotEmpty(String string, Object errorMessage) {
        if (string == null) {
            Exceptions.throwNullPointer(errorMessage);
            return null;
        }
        if (string.isEmpty()) {
            Exceptions.throwIllegal(errorMessage);
            return null;
        }
        return string;
    }

    /** Ensures that a string passed as a parameter to the calling method is not null nor empty */
    public static <T extends String> T checkNotNullOrEmpty(T reference, Object errorMessage) {
        if (reference == null) {
            Exceptions.throwNullPointer(errorMessage);
            return null;
        }
        if (reference.isEmpty()) {
            Exceptions.throwIllegal(errorMessage);
            return null;
        }
        return (T) reference;
    }

    /** Ensures that a list passed as a parameter to the calling method is not null nor empty */
    public static <T extends List> T checkNotNullOrEmpty(T reference, Object errorMessage) {
        if (reference == null) {
            Exceptions.throwNullPointer(errorMessage);
            return null;
        }
        if (reference.isEmpty()) {
            Exceptions.throwIllegal(errorMessage);
            return null;
        }
        return (T) reference;
    }

    /** Ensures that a set passed as a parameter to the calling method is not null nor empty */
    public static <T extends Set> T checkNotNullOrEmpty(T reference, Object errorMessage) {
        if (reference == null) {
            Exceptions.throwNullPointer(errorMessage);
            return null;
        }
        if (reference.isEmpty()) {
            Exceptions.throwIllegal(errorMessage);
            return null;
        }
        return (T) reference;
    }

    /** Ensures that a list passed as a parameter to the calling method is not null and has at least the given size */
    public static <T extends List> T checkNotNullOrSize(T reference, int targetSize, Object errorMessage) {
        if (reference == null) {
            Exceptions.throwNullPointer(errorMessage);
            return null;
        }
        // Passes when the size is at least targetSize. With targetSize 3, lists of 3 or 5 pass and
        // a list of 2 fails; a targetSize of 0 or less accepts an empty list.
        if (reference.size() >= targetSize) {
            return (T) reference;
        } else {

            Exceptions.throwIllegal(errorMessage);
            return null;
        }
    }
}
