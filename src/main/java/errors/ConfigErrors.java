/*
 * Reports a required value missing from the UI configuration (ui.json). The report is an
 * IllegalArgumentException, which SybeMexConfig catches to skip the page or tile being built, or
 * to fall back to a default.
 */
package errors;

public final class ConfigErrors {
    private ConfigErrors() {
    }

    public static void reportMissing(String message) {
        throw new IllegalArgumentException(message);
    }
}
