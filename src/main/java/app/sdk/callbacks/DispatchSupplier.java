/*
 * Binds a d_2 instance to one static helper in f_2, g_2 or h_2 and exposes the call as a
 * no-argument Kotlin function, so it can be run later with the same manager.
 */
package app.sdk.callbacks;

import kotlin.jvm.functions.Function0;

// Calls one of six static helpers with the held manager; kind picks the helper.

public final class DispatchSupplier implements Function0 {
    public final int kind;
    public final com.braze.managers.d_2 manager;

    public DispatchSupplier(com.braze.managers.d_2 manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 use f_2, 2 and 3 use g_2, 4 uses h_2.a, and any other value uses h_2.b.
        switch (kind) {
            case 0:
                return com.braze.managers.f_2.a(manager);
            case 1:
                return com.braze.managers.f_2.b(manager);
            case 2:
                return com.braze.managers.g_2.c(manager);
            case 3:
                return com.braze.managers.g_2.b(manager);
            case 4:
                return com.braze.managers.h_2.a(manager);
            default:
                return com.braze.managers.h_2.b(manager);
        }
    }
}
