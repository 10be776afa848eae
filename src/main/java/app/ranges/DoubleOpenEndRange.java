/*
 * Half-open double range that includes start but excludes endExclusive. Equality, hashing and
 * emptiness follow the same pattern as the closed ranges, and toString uses the ..< form, e.g.
 * 0.0..<1.0.
 */
package app.ranges;

import kotlin.ranges.OpenEndRange;

public final class DoubleOpenEndRange implements OpenEndRange {

    public final double start;

    public final double endExclusive;

    public DoubleOpenEndRange(double d, double d2) {
        this.start = d;
        this.endExclusive = d2;
    }

    @Override // kotlin.ranges.OpenEndRange
    public final boolean contains(Comparable comparable) {
        double dDoubleValue = ((Number) comparable).doubleValue();
        // The end is excluded, so 1.0 is not in 0.0..<1.0 while 0.999 is.
        return dDoubleValue >= this.start && dDoubleValue < this.endExclusive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof DoubleOpenEndRange) {
            // Any two empty ranges are equal regardless of their bounds.
            if (!isEmpty() || !((DoubleOpenEndRange) obj).isEmpty()) {
                DoubleOpenEndRange doubleOpenEndRange = (DoubleOpenEndRange) obj;
                if (this.start != doubleOpenEndRange.start || this.endExclusive != doubleOpenEndRange.endExclusive) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // kotlin.ranges.OpenEndRange
    public final Comparable getEndExclusive() {
        return Double.valueOf(this.endExclusive);
    }

    @Override // kotlin.ranges.OpenEndRange
    public final Comparable getStart() {
        return Double.valueOf(this.start);
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return Double.hashCode(this.endExclusive) + (Double.hashCode(this.start) * 31);
    }

    @Override // kotlin.ranges.OpenEndRange
    public final boolean isEmpty() {
        // Equal bounds already make the range empty, e.g. 2.0..<2.0. A NaN bound does too, because
        // the strict comparison is false.
        return !(this.start < this.endExclusive);
    }

    @Override
    public final String toString() {
        return this.start + "..<" + this.endExclusive;
    }
}
