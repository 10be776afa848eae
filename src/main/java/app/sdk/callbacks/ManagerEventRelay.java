/*
 * Lets a y_2 manager subscribe to four event types through one class. Each instance is bound to a
 * manager and a kind at construction, and trigger casts the incoming event to the type that kind
 * names before calling y_2's static handler for it.
 */
package app.sdk.callbacks;

import com.braze.events.IEventSubscriber;

// Passes one of four event types to the manager's handler; kind picks the event type.

public final class ManagerEventRelay implements IEventSubscriber {
    public final int kind;
    public final com.braze.managers.y_2 manager;

    public ManagerEventRelay(com.braze.managers.y_2 manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void trigger(Object event) {
        // Any kind other than 0, 1 or 2 treats the event as h_2.
        switch (kind) {
            case 0:
                com.braze.managers.y_2.a(manager, (com.braze.events.internal.a0_2) event);
                return;
            case 1:
                com.braze.managers.y_2.a(manager, (com.braze.events.internal.b0_2) event);
                return;
            case 2:
                com.braze.managers.y_2.a(manager, (com.braze.events.internal.o_2) event);
                return;
            default:
                com.braze.managers.y_2.a(manager, (com.braze.events.internal.h_2) event);
                return;
        }
    }
}
