/*
 * Binds a g_2 target and a long into a Kotlin Function0 that calls g_2.a when kind is 0 and g_2.b
 * for every other kind, returning that call's result.
 */
package app.braze;

import kotlin.jvm.functions.Function0;

public final class RetrySupplier implements Function0 {
    public final long value;
    public final com.braze.requests.framework.g_2 target;
    // Selects which call this instance forwards to.
    public final int kind;

    public RetrySupplier(com.braze.requests.framework.g_2 target, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return com.braze.requests.framework.g_2.a(this.target, this.value);
            default:
                return com.braze.requests.framework.g_2.b(this.target, this.value);
        }
    }
}
