/*
 * Puts off a call taking three long values, made either to n_2 or to the c_2 trigger manager, and
 * exposes it as Kotlin's no-argument function.
 */
package app.sdk.callbacks;

import kotlin.jvm.functions.Function0;

// Calls one of two static helpers with the three held long values; kind picks the helper.

public final class TripleLongSupplier implements Function0 {
    public final int kind;
    public final long firstValue;
    public final long secondValue;
    public final long thirdValue;

    public TripleLongSupplier(int kind, long firstValue, long secondValue, long thirdValue) {
        this.kind = kind;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public final Object invoke() {
        // The fields are copied to locals in a different order, but both helpers still receive
        // them as first, second, third, so the order of these reads does not matter.
        int kind = this.kind;
        long secondValue = this.secondValue;
        long thirdValue = this.thirdValue;
        long firstValue = this.firstValue;

        return switch(kind) {
            case 0 -> com.braze.managers.n_2.a(firstValue, secondValue, thirdValue);
            default -> com.braze.triggers.managers.c_2.a(firstValue, secondValue, thirdValue);
        };
    }
}
