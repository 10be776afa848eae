/*
 * Lets an h_2 manager subscribe to several event types, BrazeUserChangeEvent among them, through
 * one class fixed to a manager and kind at construction. On each trigger the event is cast to the
 * type that kind names and passed with the manager to h_2's static handler, so a mismatched event
 * throws ClassCastException.
 */
package app.sdk.callbacks;

import com.braze.events.BrazeUserChangeEvent;
import com.braze.events.IEventSubscriber;

// Passes one of five event types, among them user changes, to the manager's handler;
// kind picks the event type.

public final class UserChangeEventRelay implements IEventSubscriber {
    public final int kind;
    public final com.braze.managers.h_2 manager;

    public UserChangeEventRelay(com.braze.managers.h_2 manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void trigger(Object event) {
        // Any kind other than 0 to 3 treats the event as d_2.
        switch (kind) {
            case 0:
                com.braze.managers.h_2.a(manager, (com.braze.events.internal.q) event);
                return;
            case 1:
                com.braze.managers.h_2.a(manager, (com.braze.events.internal.c_2) event);
                return;
            case 2:
                com.braze.managers.h_2.a(manager, (com.braze.events.internal.b) event);
                return;
            case 3:
                com.braze.managers.h_2.a(manager, (BrazeUserChangeEvent) event);
                return;
            default:
                com.braze.managers.h_2.a(manager, (com.braze.events.internal.d_2) event);
                return;
        }
    }
}
