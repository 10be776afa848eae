/*
 * Result case carrying a successful value, with an int index stored beside it.
 */
package util.result;

/**
 * The class that holds the [value].
 */
public final class Success extends Result {
    public final Object value;
    public final int index;

    public Success(Object value, int index) {
        this.value = value;
        this.index = index;
    }
}
