/*
 * Half-open float range from start, included, to endExclusive, excluded. It applies the same
 * empty-range rules for equality and hashing as its double counterpart.
 */
package app.ranges;

import kotlin.ranges.OpenEndRange;

public final class FloatOpenEndRange implements OpenEndRange {

    public final float start;

    public final float endExclusive;

    public FloatOpenEndRange(float f2, float f3) {
        this.start = f2;
        this.endExclusive = f3;
    }

    @Override // kotlin.ranges.OpenEndRange
    public final boolean contains(Comparable comparable) {
        // The argument is converted with floatValue before the strict upper test, so a Double just
        // below the end can round up to it and be rejected. For example, 0.99999999 is rejected by
        // 0.0f..<1.0f.
        float fFloatValue = ((Number) comparable).floatValue();
        return fFloatValue >= this.start && fFloatValue < this.endExclusive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FloatOpenEndRange) {
            if (!isEmpty() || !((FloatOpenEndRange) obj).isEmpty()) {
                FloatOpenEndRange floatOpenEndRange = (FloatOpenEndRange) obj;
                if (this.start != floatOpenEndRange.start || this.endExclusive != floatOpenEndRange.endExclusive) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // kotlin.ranges.OpenEndRange
    public final Comparable getEndExclusive() {
        return Float.valueOf(this.endExclusive);
    }

    @Override // kotlin.ranges.OpenEndRange
    public final Comparable getStart() {
        return Float.valueOf(this.start);
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // Empty ranges all hash to -1, so they stay consistent with equals.
        return Float.hashCode(this.endExclusive) + (Float.hashCode(this.start) * 31);
    }

    @Override // kotlin.ranges.OpenEndRange
    public final boolean isEmpty() {
        // Empty when start is not strictly below the end, which covers both equal bounds and NaN.
        return !(this.start < this.endExclusive);
    }

    @Override
    public final String toString() {
        return this.start + "..<" + this.endExclusive;
    }
}
