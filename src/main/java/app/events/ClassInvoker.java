/*
 * Wraps a static call on a stored Class as a Kotlin Function0: the constructor fixes the selector
 * and type, and invoke() later passes the type to the method the selector chooses.
 */
package app.events;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

/** Runs one of several deferred calls on a type, chosen by the selector. */
public final class ClassInvoker implements Function0 {
    public final int selector;
    public final Class type;

    public ClassInvoker(int selector, Class type) {
        this.selector = selector;
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return com.braze.events.d_2.d(type);
            case 1:
                return com.braze.events.d_2.b(type);
            case 2:
                return com.braze.events.d_2.c(type);
            case 3:
                return Braze.u(type);
            default:
                // Any selector other than 0 to 3, including negative values, falls through to this
                // branch.
                return Braze.b0(type);
        }
    }
}
