/*
 * Holds one shared instance in INSTANCE and declares nothing else.
 */
package constants;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
}
