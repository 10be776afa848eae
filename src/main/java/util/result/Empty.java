/*
 * Result case with no payload, shared through its single instance.
 */
package util.result;

public final class Empty extends Result {
    public static final Empty instance = new Empty();
}
