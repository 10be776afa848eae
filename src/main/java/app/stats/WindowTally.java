/*
 * Tallies counts per window: commitPending stores the pending count as a sample, adds it to total,
 * updates max from current and resets both counters.
 */
package app.stats;

import java.util.ArrayList;

public final class WindowTally {
    public int pending;
    public int total;
    public int max;
    public int current;
    public Object samples;

    public void commitPending() {
        if (current > max) max = current;
        ((ArrayList) samples).add(pending);
        total += pending;
        current = 0;
        pending = 0;
    }
}
