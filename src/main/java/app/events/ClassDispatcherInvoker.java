package app.events;

import kotlin.jvm.functions.Function0;

/** Runs one of two deferred calls on a type and a dispatcher, chosen by the selector. */
public final class ClassDispatcherInvoker implements Function0 {
    public final int selector;
    public final Class type;
    /**
     * Passed with the type to whichever call the selector picks; this class never reads it on its
     * own.
     */
    public final com.braze.events.d_2 dispatcher;

    public ClassDispatcherInvoker(Class type, com.braze.events.d_2 dispatcher, int selector) {
        this.selector = selector;
        this.type = type;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invoke() {
        // Only 0 has its own branch; every other selector value runs the second call.
        switch (selector) {
            case 0:
                return com.braze.events.d_2.a(type, dispatcher);
            default:
                return com.braze.events.d_2.b(type, dispatcher);
        }
    }
}
