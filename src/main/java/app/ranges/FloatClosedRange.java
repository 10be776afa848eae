/*
 * Closed range of floats with both ends included, following the same pattern as the double
 * version. Emptiness, equality and hashing treat every empty range as one value, and contains
 * tests a number after converting it to float.
 */
package app.ranges;

import kotlin.ranges.ClosedFloatingPointRange;

public final class FloatClosedRange implements ClosedFloatingPointRange {

    public final float start;

    public final float endInclusive;

    public FloatClosedRange(float f2, float f3) {
        this.start = f2;
        this.endInclusive = f3;
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange, kotlin.ranges.ClosedRange
    public final boolean contains(Comparable comparable) {
        // Any Number is narrowed with floatValue first, so a Double argument loses precision
        // before the test, e.g. 0.1 becomes 0.1f.
        float fFloatValue = ((Number) comparable).floatValue();
        return fFloatValue >= this.start && fFloatValue <= this.endInclusive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FloatClosedRange) {
            // Bounds are compared only when at least one range is non-empty, so 2f..1f equals
            // 9f..0f.
            if (!isEmpty() || !((FloatClosedRange) obj).isEmpty()) {
                FloatClosedRange floatClosedRange = (FloatClosedRange) obj;
                if (this.start != floatClosedRange.start || this.endInclusive != floatClosedRange.endInclusive) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // kotlin.ranges.ClosedRange
    public final Comparable getEndInclusive() {
        return Float.valueOf(this.endInclusive);
    }

    @Override // kotlin.ranges.ClosedRange
    public final Comparable getStart() {
        return Float.valueOf(this.start);
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // Non-empty ranges hash as 31 times the start hash plus the end hash, while all empty ones
        // share -1.
        return Float.hashCode(this.endInclusive) + (Float.hashCode(this.start) * 31);
    }

    @Override // kotlin.ranges.ClosedRange
    public final boolean isEmpty() {
        return !(this.start <= this.endInclusive);
    }

    @Override // kotlin.ranges.ClosedFloatingPointRange
    public final boolean lessThanOrEquals(Comparable comparable, Comparable comparable2) {
        return ((Number) comparable).floatValue() <= ((Number) comparable2).floatValue();
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
