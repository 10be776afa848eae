/*
 * Serves as an event subscriber for four unrelated handler classes by holding the handler as a
 * plain Object and choosing both casts from kind. Target and event must match the kind's types, or
 * the casts in trigger throw ClassCastException when an event arrives, not at construction.
 */
package app.sdk.callbacks;

import com.braze.events.IEventSubscriber;
import com.braze.managers.k0_2;

// Passes an event to the held target's handler; kind picks the target's type and the event type.

public final class ObjectEventRelay implements IEventSubscriber {
    public final int kind;
    public final Object target;

    public ObjectEventRelay(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object event) {
        // The default covers kind 3 and every other value, using the f_2 trigger manager.
        switch (kind) {
            case 0:
                com.braze.managers.i_2.a((com.braze.managers.i_2) target, (com.braze.events.internal.y_2) event);
                return;
            case 1:
                k0_2.a((k0_2) target, (com.braze.events.internal.p_2) event);
                return;
            case 2:
                com.braze.dispatch.h_2.a((com.braze.dispatch.h_2) target, (com.braze.events.internal.dispatchmanager.c_2) event);
                return;
            default:
                com.braze.triggers.managers.f_2.a((com.braze.triggers.managers.f_2) target, (com.braze.events.internal.c0_2) event);
                return;
        }
    }
}
