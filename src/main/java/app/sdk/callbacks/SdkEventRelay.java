package app.sdk.callbacks;

import com.braze.events.IEventSubscriber;
import com.braze.managers.s0_2;

// Passes one of two event types to the manager's handler; kind picks the event type.

public final class SdkEventRelay implements IEventSubscriber {
    /**
     * Chooses the cast applied in trigger. 0 selects the first event type, and any other value
     * selects the second.
     */
    public final int kind;
    public final s0_2 manager;

    public SdkEventRelay(s0_2 manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void trigger(Object event) {
        switch (kind) {
            case 0:
                s0_2.a(manager, (com.braze.events.internal.q) event);
                return;
            default:
                s0_2.a(manager, (com.braze.events.internal.t_2) event);
                return;
        }
    }
}
