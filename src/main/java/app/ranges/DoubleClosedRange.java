/*
 * Closed range of doubles from start to endInclusive, both ends included, with Kotlin range
 * semantics. A range is empty when start is not at most the end, and all empty ranges count as
 * equal.
 */
package app.ranges;

import kotlin.ranges.ClosedFloatingPointRange;

public final class DoubleClosedRange implements ClosedFloatingPointRange {

    public final double start;

    public final double endInclusive;

    public DoubleClosedRange(double d, double d2) {
        this.start = d;
        this.endInclusive = d2;
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange, kotlin.ranges.ClosedRange
    public final boolean contains(Comparable comparable) {
        // The argument is converted through Number.doubleValue, so an Int such as 3 is tested as
        // 3.0. A NaN argument fails both comparisons and is never contained.
        double dDoubleValue = ((Number) comparable).doubleValue();
        return dDoubleValue >= this.start && dDoubleValue <= this.endInclusive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof DoubleClosedRange) {
            // Two empty ranges are equal whatever their bounds, e.g. 5.0..1.0 equals 3.0..2.0.
            // Otherwise both bounds must match.
            if (!isEmpty() || !((DoubleClosedRange) obj).isEmpty()) {
                DoubleClosedRange doubleClosedRange = (DoubleClosedRange) obj;
                if (this.start != doubleClosedRange.start || this.endInclusive != doubleClosedRange.endInclusive) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // kotlin.ranges.ClosedRange
    public final Comparable getEndInclusive() {
        return Double.valueOf(this.endInclusive);
    }

    @Override // kotlin.ranges.ClosedRange
    public final Comparable getStart() {
        return Double.valueOf(this.start);
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            // Every empty range hashes to -1, matching the equality rule for empty ranges.
            return -1;
        }
        return Double.hashCode(this.endInclusive) + (Double.hashCode(this.start) * 31);
    }

    @Override // kotlin.ranges.ClosedRange
    public final boolean isEmpty() {
        // Written as a negation so that a NaN bound makes the range empty, e.g. NaN..1.0.
        return !(this.start <= this.endInclusive);
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange
    public final boolean lessThanOrEquals(Comparable comparable, Comparable comparable2) {
        return ((Number) comparable).doubleValue() <= ((Number) comparable2).doubleValue();
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
