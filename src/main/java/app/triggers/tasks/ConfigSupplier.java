/*
 * Defers, as a Function0, a call that passes the stored timestamp and a_2 config to managers g_2.
 * kind 0 calls g_2.a, every other value calls g_2.b, and the callee's result is returned
 * unchanged.
 */
package app.triggers.tasks;

import com.braze.triggers.config.a_2;
import com.braze.triggers.managers.g_2;

import kotlin.jvm.functions.Function0;

public final class ConfigSupplier implements Function0 {
    public final int kind;
    public final long timeMillis;
    public final a_2 config;

    public ConfigSupplier(long timeMillis, a_2 config, int kind) {
        this.kind = kind;
        this.timeMillis = timeMillis;
        this.config = config;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return g_2.a(timeMillis, config);
            // No kind is rejected, and unknown values fall back to b.
            default:
                return g_2.b(timeMillis, config);
        }
    }
}
