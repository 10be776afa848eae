/*
 * Adapts the event subscriber interface to m_2's static handlers, so one class, fixed to a manager
 * and kind, serves as the subscriber for each of three event types.
 */
package app.sdk.callbacks;

import com.braze.events.IEventSubscriber;

// Passes one of three event types to the manager's handler; kind picks the event type.

public final class ConfigEventRelay implements IEventSubscriber {
    public final int kind;
    public final com.braze.managers.m_2 manager;

    public ConfigEventRelay(com.braze.managers.m_2 manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void trigger(Object event) {
        // Kind 0 expects s_2 and 1 expects u_2; any other kind casts to v_2, so a mismatched event
        // throws ClassCastException.
        switch (kind) {
            case 0:
                com.braze.managers.m_2.a(manager, (com.braze.events.internal.s_2) event);
                return;
            case 1:
                com.braze.managers.m_2.a(manager, (com.braze.events.internal.u_2) event);
                return;
            default:
                com.braze.managers.m_2.a(manager, (com.braze.events.internal.v_2) event);
                return;
        }
    }
}
