package app.sdk.callbacks;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

// Calls one of two static helpers with the held throwable; kind picks the helper.

public final class ThrowableSupplier implements Function0 {
    /**
     * 0 selects the manager helper, and any other value selects the Braze helper.
     */
    public final int kind;
    public final Throwable throwable;

    public ThrowableSupplier(Throwable throwable, int kind) {
        this.kind = kind;
        this.throwable = throwable;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.managers.m_2.b(throwable);
            default:
                return Braze.t(throwable);
        }
    }
}
