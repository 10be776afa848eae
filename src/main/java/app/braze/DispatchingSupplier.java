/*
 * Wraps a request and a long so that one of five static request-framework calls runs later as a
 * Kotlin Function0. invoke picks the call by the kind fixed at construction and returns that
 * call's result.
 */
package app.braze;

import com.braze.requests.framework.h_2;
import com.braze.requests.framework.queue.i_2;

import kotlin.jvm.functions.Function0;

public final class DispatchingSupplier implements Function0 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final long value;
    public final h_2 request;

    /**
     * This two-argument form always sets kind 2, which routes invoke to g_2.b with the long passed
     * first.
     */
    public DispatchingSupplier(long value, h_2 request) {
        this.kind = 2;
        this.value = value;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return com.braze.requests.framework.b.a(this.request, this.value);
            case 1:
                return com.braze.requests.framework.e_2.a(this.request, this.value);
            case 2:
                return com.braze.requests.framework.g_2.b(this.value, this.request);
            case 3:
                return h_2.a(this.request, this.value);
            // Any kind outside 0 to 3, including a negative one, reaches i_2.b.
            default:
                return i_2.b(this.request, this.value);
        }
    }

    public DispatchingSupplier(h_2 request, long value, int kind) {
        this.kind = kind;
        this.request = request;
        this.value = value;
    }
}
