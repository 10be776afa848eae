package app.sdk.callbacks;

import com.braze.models.FeatureFlag;

import kotlin.jvm.functions.Function0;

// Calls one of three static helpers with the held feature flag; kind picks the helper.

public final class FeatureFlagSupplier implements Function0 {
    /**
     * 0 and 1 pick the two overloads on the same class, and any other value uses the third helper.
     */
    public final int kind;
    public final FeatureFlag flag;

    public FeatureFlagSupplier(FeatureFlag flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.managers.a0_2.b(flag);
            case 1:
                return com.braze.managers.a0_2.a(flag);
            default:
                return com.braze.models.outgoing.event.a_2.b(flag);
        }
    }
}
