/*
 * Wraps one of four static f_2 calls on the held dispatcher as a Function0, chosen by kind: 0
 * calls a, 1 calls c, 2 calls d, and any other value calls b.
 */
package app.dispatch;

import com.braze.dispatch.f_2;

import kotlin.jvm.functions.Function0;

public final class DispatchSupplier implements Function0 {
    public final int kind;
    public final f_2 dispatcher;

    public DispatchSupplier(f_2 dispatcher, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return f_2.a(dispatcher);
            case 1:
                return f_2.c(dispatcher);
            case 2:
                return f_2.d(dispatcher);
            // Unlisted kinds, negative ones included, fall back to b rather than failing.
            default:
                return f_2.b(dispatcher);
        }
    }
}
