package app.sdk.callbacks;

import kotlin.jvm.functions.Function0;

// Calls one of three static helpers with the held manager; kind picks the helper.

public final class ManagerSupplier implements Function0 {
    /**
     * 0 selects c, 1 selects a, and any other value selects b.
     */
    public final int kind;
    public final com.braze.managers.m_2 manager;

    public ManagerSupplier(com.braze.managers.m_2 manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.managers.m_2.c(manager);
            case 1:
                return com.braze.managers.m_2.a(manager);
            default:
                return com.braze.managers.m_2.b(manager);
        }
    }
}
