package app.sdk.callbacks;

import kotlin.jvm.functions.Function0;

// Calls one of two static helpers with the held time and manager; kind picks the helper.

public final class TimedManagerSupplier implements Function0 {
    /**
     * 0 selects the helper named b, and any other value selects a. This is the reverse of the
     * letter order.
     */
    public final int kind;
    public final long time;
    public final com.braze.managers.i_2 manager;

    public TimedManagerSupplier(long time, com.braze.managers.i_2 manager, int kind) {
        this.kind = kind;
        this.time = time;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.managers.i_2.b(time, manager);
            default:
                return com.braze.managers.i_2.a(time, manager);
        }
    }
}
