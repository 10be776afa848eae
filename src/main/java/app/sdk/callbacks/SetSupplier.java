/*
 * Captures a set and passes it to one static helper when invoked, exposing the call as Kotlin's
 * no-argument function.
 */
package app.sdk.callbacks;

import com.braze.BrazeActivityLifecycleCallbackListener;

import java.util.Set;

import kotlin.jvm.functions.Function0;

// Calls one of three static helpers with the held set; kind picks the helper.

public final class SetSupplier implements Function0 {
    public final int kind;
    public final Set set;

    public SetSupplier(int kind, Set set) {
        this.kind = kind;
        this.set = set;
    }

    @Override
    public final Object invoke() {
        // Kind 0 uses z_2.a, 1 uses BrazeActivityLifecycleCallbackListener.d, and any other value
        // uses its k.
        switch (kind) {
            case 0:
                return com.braze.managers.z_2.a(set);
            case 1:
                return BrazeActivityLifecycleCallbackListener.d(set);
            default:
                return BrazeActivityLifecycleCallbackListener.k(set);
        }
    }
}
