/*
 * Routes an event-bus trigger to a static f_2.a overload together with the held dispatcher. kind
 * picks the event type the payload is cast to: 0 casts to b0_2, and any other value casts to a0_2.
 */
package app.dispatch;

import com.braze.dispatch.f_2;
import com.braze.events.IEventSubscriber;
import com.braze.events.internal.a0_2;
import com.braze.events.internal.b0_2;

public final class DispatchEventSubscriber implements IEventSubscriber {
    public final int kind;
    public final f_2 dispatcher;

    public DispatchEventSubscriber(f_2 dispatcher, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void trigger(Object event) {
        // A payload of the wrong type for the chosen kind throws ClassCastException before f_2 is
        // reached.
        switch (this.kind) {
            case 0:
                f_2.a(dispatcher, (b0_2) event);
                return;
            default:
                f_2.a(dispatcher, (a0_2) event);
                return;
        }
    }
}
