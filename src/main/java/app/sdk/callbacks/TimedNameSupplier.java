package app.sdk.callbacks;

import kotlin.jvm.functions.Function0;

// Calls one of two static helpers with the held time, manager and string; kind picks the helper.

public final class TimedNameSupplier implements Function0 {
    /**
     * 0 selects the first helper, and any other value selects the second.
     */
    public final int kind;
    public final long time;
    public final com.braze.managers.i_2 manager;
    public final String name;

    public TimedNameSupplier(long time, com.braze.managers.i_2 manager, String name, int kind) {
        this.kind = kind;
        this.time = time;
        this.manager = manager;
        this.name = name;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.managers.i_2.a(time, manager, name);
            default:
                return com.braze.managers.i_2.b(time, manager, name);
        }
    }
}
