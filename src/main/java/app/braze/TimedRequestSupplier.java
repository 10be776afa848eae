/*
 * Defers a call that takes a request and two longs as a Kotlin Function0. Kind 0 routes to b.a
 * with extra cast to d_2, and any other kind routes to g_2.a with extra cast to g_2.
 */
package app.braze;

import com.braze.requests.framework.h_2;

import kotlin.jvm.functions.Function0;

public final class TimedRequestSupplier implements Function0 {
    /**
     * extra is untyped because its real type depends on kind; a mismatch throws ClassCastException
     * when invoke runs.
     */
    public final Object extra;
    public final h_2 request;
    public final long startTime;
    public final long timeout;
    // Selects which call this instance forwards to.
    public final int kind;

    public TimedRequestSupplier(h_2 request, long startTime, long timeout, Object extra, int kind) {
        this.kind = kind;
        this.request = request;
        this.startTime = startTime;
        this.timeout = timeout;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return com.braze.requests.framework.b.a(this.request, this.startTime, this.timeout,
                        (com.braze.requests.util.d_2) this.extra);
            default:
                return com.braze.requests.framework.g_2.a(this.request, this.startTime, this.timeout,
                        (com.braze.requests.framework.g_2) this.extra);
        }
    }
}
