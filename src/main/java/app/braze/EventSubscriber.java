/*
 * Adapts an event subscription to a static handler on a g_2 target: trigger casts the incoming
 * event to the type that kind selects and passes it on with the target.
 */
package app.braze;

import com.braze.events.IEventSubscriber;
import com.braze.events.internal.o_2;

public final class EventSubscriber implements IEventSubscriber {

    public final com.braze.requests.framework.g_2 target;
    // Selects which event type this instance forwards.
    public final int kind;

    public EventSubscriber(com.braze.requests.framework.g_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object obj) {
        switch (this.kind) {
            case 0:
                com.braze.requests.framework.g_2.a(this.target, (o_2) obj);
                return;
            // Every kind but 0 casts to c_2, so an event of another type throws ClassCastException
            // here.
            default:
                com.braze.requests.framework.g_2.a(this.target,
                        (com.braze.events.internal.dispatchmanager.c_2) obj);
                return;
        }
    }
}
