/*
 * Defers, as a Function0, one of three static calls that take the stored a_2 and timestamp: kind 0
 * goes to managers f_2.a, 1 goes to managers g_2.a, and any other value goes to g_2.b.
 */
package app.triggers.tasks;

import com.braze.triggers.actions.a_2;
import com.braze.triggers.managers.f_2;
import com.braze.triggers.managers.g_2;

import kotlin.jvm.functions.Function0;

public final class ActionSupplier implements Function0 {
    public final int kind;
    public final a_2 action;
    public final long timeMillis;

    public ActionSupplier(a_2 action, long timeMillis, int kind) {
        this.kind = kind;
        this.action = action;
        this.timeMillis = timeMillis;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return f_2.a(action, timeMillis);
            case 1:
                return g_2.a(action, timeMillis);
            // Any kind above 1 or below 0 lands here instead of failing.
            default:
                return g_2.b(action, timeMillis);
        }
    }
}
