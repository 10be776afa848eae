/*
 * Captures an i_2 model so that one of ten static helpers, spread over manager, storage and
 * dispatch classes, can be applied to it later through Kotlin's no-argument function type. Each
 * instance makes the same call every time, chosen by kind at construction.
 */
package app.sdk.callbacks;

import kotlin.jvm.functions.Function0;

// Calls one of several static helpers with the held model; kind picks the helper.

public final class ModelSupplier implements Function0 {
    public final int kind;
    public final com.braze.models.i_2 model;

    public ModelSupplier(com.braze.models.i_2 model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 5 go to m_2's b through g in order, 6 to z_2, 7 and 8 to the storage helpers,
        // and any other value to h_2 in dispatch.
        switch (kind) {
            case 0:
                return com.braze.managers.m_2.b(model);
            case 1:
                return com.braze.managers.m_2.c(model);
            case 2:
                return com.braze.managers.m_2.d(model);
            case 3:
                return com.braze.managers.m_2.e(model);
            case 4:
                return com.braze.managers.m_2.f(model);
            case 5:
                return com.braze.managers.m_2.g(model);
            case 6:
                return com.braze.managers.z_2.b(model);
            case 7:
                return com.braze.storage.f0_2.c(model);
            case 8:
                return com.braze.storage.t_2.b(model);
            default:
                return com.braze.dispatch.h_2.a(model);
        }
    }
}
