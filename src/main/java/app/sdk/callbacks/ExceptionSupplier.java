/*
 * Captures an exception at construction, so one of three static helpers can be applied to it later
 * through the no-argument function interface.
 */
package app.sdk.callbacks;

import com.braze.support.BrazeImageUtils;

import kotlin.jvm.functions.Function0;

// Calls one of three static helpers with the held exception; kind picks the helper.

public final class ExceptionSupplier implements Function0 {
    public final int kind;
    public final Exception exception;

    /**
     * Unlike most suppliers here, kind comes before the held value in the argument list.
     */
    public ExceptionSupplier(int kind, Exception exception) {
        this.kind = kind;
        this.exception = exception;
    }

    @Override
    public final Object invoke() {
        // Kind 0 uses a_2, 1 uses BrazeImageUtils.m, and all others use c_2.
        switch (kind) {
            case 0:
                return com.braze.managers.a_2.a(exception);
            case 1:
                return BrazeImageUtils.m(exception);
            default:
                return com.braze.communication.dust.c_2.a(exception);
        }
    }
}
