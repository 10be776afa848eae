/*
 * Forwards events from the event subscriber interface to static handlers on a0_2, so one class
 * serves as the subscriber for several event types. The manager and kind are fixed at
 * construction, and each trigger call routes the event by that kind without keeping any other
 * state.
 */
package app.sdk.callbacks;

import com.braze.events.IEventSubscriber;

// Passes one of five event types to the manager's handler; kind picks the event type.

public final class ActionEventRelay implements IEventSubscriber {
    public final int kind;
    public final com.braze.managers.a0_2 manager;

    public ActionEventRelay(com.braze.managers.a0_2 manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void trigger(Object event) {
        // Kinds 0 to 3 cast the event to r_2, q, k_2 and j_2; any other value casts to d_2. An
        // event of a different type throws ClassCastException before the handler runs.
        switch (kind) {
            case 0:
                com.braze.managers.a0_2.a(manager, (com.braze.events.internal.r_2) event);
                return;
            case 1:
                com.braze.managers.a0_2.a(manager, (com.braze.events.internal.q) event);
                return;
            case 2:
                com.braze.managers.a0_2.a(manager, (com.braze.events.internal.k_2) event);
                return;
            case 3:
                com.braze.managers.a0_2.a(manager, (com.braze.events.internal.j_2) event);
                return;
            default:
                com.braze.managers.a0_2.a(manager, (com.braze.events.internal.d_2) event);
                return;
        }
    }
}
