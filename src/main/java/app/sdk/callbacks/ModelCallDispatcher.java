/*
 * Stores one model and a selector. invoke passes the model to one of five static r_2 calls, chosen
 * by the selector, and returns whatever that call gives back.
 */
package app.sdk.callbacks;

import kotlin.jvm.functions.Function0;

/** Runs one of several model-taking calls, picked by {@code id}. */
public final class ModelCallDispatcher implements Function0 {
    public final com.braze.models.l_2 model;
    public final int id;

    @Override
    public final Object invoke() {
        com.braze.models.l_2 serializable = this.model;
        // Ids 0 to 3 are explicit; every other id runs r_2.a.
        switch (id) {
            case 0:  return com.braze.managers.r_2.e(serializable);
            case 1:  return com.braze.managers.r_2.c(serializable);
            case 2:  return com.braze.managers.r_2.d(serializable);
            case 3:  return com.braze.managers.r_2.b(serializable);
            default: return com.braze.managers.r_2.a(serializable);
        }
    }

    public ModelCallDispatcher(com.braze.models.l_2 serializable, int i) {
        this.id = i;
        this.model = serializable;
    }
}
