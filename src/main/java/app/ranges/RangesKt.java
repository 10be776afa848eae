/*
 * Static factories for ranges. The double and float overloads build the range classes of this
 * package, while the generic Comparable overloads build library range objects. checkStepIsPositive
 * guards step values.
 */
package app.ranges;

import bh.InsetsListener;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.OpenEndRange;

import org.jetbrains.annotations.NotNull;

public abstract class RangesKt {
    public static final void checkStepIsPositive(boolean z, @NotNull Number number) {
        // Calling getClass on the argument throws NullPointerException when it is null, so it acts
        // as a null check.
        number.getClass();
        if (z) {
        } else {
            // A false flag hands the number and message to InsetsListener.reportInvalidValue; a
            // true flag does nothing.
            InsetsListener.reportInvalidValue(number, "Step must be positive, was: ");
        }
    }

    @NotNull
    public static <T extends Comparable<? super T>> ClosedRange<T> rangeTo(@NotNull T t, @NotNull T t2) {
        // Both bounds are null-checked before the range is built.
        t.getClass();
        t2.getClass();
        return new kotlin.ranges.b(t, t2);
    }

    @SinceKotlin(version = "1.9")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    @NotNull
    public static final <T extends Comparable<? super T>> OpenEndRange<T> rangeUntil(@NotNull T t, @NotNull T t2) {
        t.getClass();
        t2.getClass();
        return new kotlin.ranges.a_2(t, t2);
    }

    @SinceKotlin(version = "1.9")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    @NotNull
    public static final OpenEndRange<Double> rangeUntil(double d, double d2) {
        // A call such as rangeUntil(0.0, 1.0) resolves here rather than to the generic overload,
        // giving a DoubleOpenEndRange that excludes 1.0.
        return new DoubleOpenEndRange(d, d2);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static final ClosedFloatingPointRange<Double> rangeTo(double d, double d2) {
        return new DoubleClosedRange(d, d2);
    }

    @SinceKotlin(version = "1.9")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    @NotNull
    public static final OpenEndRange<Float> rangeUntil(float f2, float f3) {
        return new FloatOpenEndRange(f2, f3);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static ClosedFloatingPointRange<Float> rangeTo(float f2, float f3) {
        return new FloatClosedRange(f2, f3);
    }
}
