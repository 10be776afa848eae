/*
 * Adapts the static a_2.a overloads on an event bus to the IEventSubscriber callback interface.
 * Each instance pairs one bus with a type code chosen at construction. When trigger runs, the
 * incoming event object is cast to the class that code stands for, and the matching overload gets
 * the bus plus the cast event. So the code must agree with the kind of event the subscriber is
 * registered for.
 */
package app.events;

import com.braze.events.IEventSubscriber;
import com.braze.events.internal.a0_2;
import com.braze.events.internal.e0_2;
import com.braze.events.internal.f0_2;
import com.braze.events.internal.g0_2;
import com.braze.events.internal.h0_2;
import com.braze.events.internal.l_2;
import com.braze.events.internal.m_2;
import com.braze.events.internal.n_2;
import com.braze.events.internal.w_2;
import com.braze.events.internal.y_2;
import com.braze.events.internal.z_2;

public final class EventTriggerDispatcher implements IEventSubscriber {
    /**
     * Bus instance forwarded as the first argument of every overload call; it is fixed at
     * construction.
     */
    public final com.braze.events.a_2 eventBus;

    /**
     * Selects the cast and overload in trigger; codes 0 to 17 are listed, and every other value
     * falls to the default cast to f_2.
     */
    public final int type;

    public EventTriggerDispatcher(com.braze.events.a_2 eventBus, int type) {
        this.type = type;
        this.eventBus = eventBus;
    }

    @Override
    public final void trigger(Object obj) {
        // A mismatched event type throws ClassCastException at the cast, before the bus is called;
        // a null event passes any cast and reaches the overload as null.
        switch (this.type) {
            case 0:
                com.braze.events.a_2.a(this.eventBus, (com.braze.events.internal.d_2) obj);
                return;
            case 1:
                com.braze.events.a_2.a(this.eventBus, (com.braze.events.internal.e_2) obj);
                return;
            case 2:
                com.braze.events.a_2.a(this.eventBus, (z_2) obj);
                return;
            case 3:
                com.braze.events.a_2.a(this.eventBus, (h0_2) obj);
                return;
            case 4:
                com.braze.events.a_2.a(this.eventBus, (g0_2) obj);
                return;
            case 5:
                com.braze.events.a_2.a(this.eventBus, (com.braze.events.internal.a_2) obj);
                return;
            case 6:
                com.braze.events.a_2.a(this.eventBus, (com.braze.events.internal.i_2) obj);
                return;
            case 7:
                com.braze.events.a_2.a(this.eventBus, (com.braze.events.internal.g_2) obj);
                return;
            case 8:
                // This overload takes an extra leading argument, given here as null, with the
                // event itself treated as a Throwable.
                com.braze.events.a_2.a(this.eventBus, null, (Throwable) obj);
                return;
            case 9:
                com.braze.events.a_2.a(this.eventBus, (a0_2) obj);
                return;
            case 10:
                com.braze.events.a_2.a(this.eventBus, (n_2) obj);
                return;
            case 11:
                com.braze.events.a_2.a(this.eventBus, (f0_2) obj);
                return;
            case 12:
                com.braze.events.a_2.a(this.eventBus, (l_2) obj);
                return;
            case 13:
                com.braze.events.a_2.a(this.eventBus, (e0_2) obj);
                return;
            case 14:
                com.braze.events.a_2.a(this.eventBus, (y_2) obj);
                return;
            case 15:
                com.braze.events.a_2.a(this.eventBus, (m_2) obj);
                return;
            case 16:
                com.braze.events.a_2.a(this.eventBus, (w_2) obj);
                return;
            case 17:
                com.braze.events.a_2.a(this.eventBus, (com.braze.exceptions.b) obj);
                return;
            // Also reached by negative codes and codes of 18 or more, so those subscribers must
            // receive f_2 events.
            default:
                com.braze.events.a_2.a(this.eventBus, (com.braze.events.internal.f_2) obj);
                return;
        }
    }
}
