/*
 * Immutable value holding a count, an enabled flag and a limit, all set once in the constructor.
 */
package model.spec;

public final class MetricSpec {
    public final int count;
    public final boolean enabled;
    public final int limit;

    public MetricSpec(int count, boolean enabled, int limit) {
        this.count = count;
        this.enabled = enabled;
        this.limit = limit;
    }
}
