/*
 * Defers, as a Kotlin Function0, a call that passes the stored timestamp and dispatcher to f_2.
 * kind 0 calls f_2.a, every other value calls f_2.b, and the callee's result is returned.
 */
package app.dispatch;

import com.braze.dispatch.f_2;

import kotlin.jvm.functions.Function0;

public final class DispatchInvoker implements Function0 {
    public final int kind;
    public final long timeMillis;
    public final f_2 dispatcher;

    public DispatchInvoker(long timeMillis, f_2 dispatcher, int kind) {
        this.kind = kind;
        this.timeMillis = timeMillis;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invoke() {
        // Both arguments were captured at construction, so the call sees those values, not ones
        // from the moment invoke runs.
        switch (this.kind) {
            case 0:
                return f_2.a(timeMillis, dispatcher);
            default:
                return f_2.b(timeMillis, dispatcher);
        }
    }
}
