package app.sdk.callbacks;

import kotlin.jvm.functions.Function0;

// Calls one of two static helpers with the held event; kind picks the helper.

public final class EventSupplier implements Function0 {
    /**
     * 0 selects the first helper, and any other value selects the second.
     */
    public final int kind;
    public final com.braze.events.internal.o_2 events;

    public EventSupplier(com.braze.events.internal.o_2 events, int kind) {
        this.kind = kind;
        this.events = events;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.managers.y_2.a(events);
            default:
                return com.braze.requests.framework.g_2.a(events);
        }
    }
}
