package app.events;

import kotlin.jvm.functions.Function0;

/** Runs one of several deferred calls on a type and an argument, chosen by the selector. */
public final class ClassObjectInvoker implements Function0 {
    public final int selector;
    public final Class type;
    /**
     * Passed unchanged with the type to the chosen call; no branch reads it on its own.
     */
    public final Object arg;

    public ClassObjectInvoker(Class type, Object arg, int selector) {
        this.selector = selector;
        this.type = type;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        // Selector 0 and 1 pick their own calls; every other value, including negatives, runs the
        // default call.
        switch (selector) {
            case 0:
                return com.braze.events.d_2.c(type, arg);
            case 1:
                return com.braze.events.d_2.a(type, arg);
            default:
                return com.braze.events.d_2.b(type, arg);
        }
    }
}
