/*
 * Defers one of five static calls as a Kotlin Function0, holding a long and two untyped objects
 * whose real types depend on kind. invoke casts first and second to what the chosen call takes, so
 * the constructor and kind used must agree, or invoke throws ClassCastException.
 */
package app.braze;

import com.braze.Braze;
import com.braze.requests.framework.h_2;
import com.braze.requests.framework.i_2;

import kotlin.jvm.functions.Function0;

public final class RequestDispatchSupplier implements Function0 {
    public final long value;
    public final Object first;
    public final Object second;
    // Selects which call this instance forwards to.
    public final int kind;

    /**
     * Stores the target as second and the request as first with kind 1, which matches the casts in
     * case 1.
     */
    public RequestDispatchSupplier(com.braze.requests.framework.g_2 target, h_2 request, long value) {
        this.kind = 1;
        this.second = target;
        this.first = request;
        this.value = value;
    }

    public RequestDispatchSupplier(h_2 request, long value, Object second, int kind) {
        this.kind = kind;
        this.first = request;
        this.value = value;
        this.second = second;
    }

    /**
     * This generic form lets kind 4 carry a Braze instance and a String instead of a request.
     */
    public RequestDispatchSupplier(int kind, long value, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return com.braze.requests.framework.e_2.a((h_2) this.first, this.value,
                        (com.braze.models.response.d_2) this.second);
            case 1:
                return com.braze.requests.framework.e_2.a((com.braze.requests.framework.g_2) this.second,
                        (h_2) this.first, this.value);
            case 2:
                return h_2.a((h_2) this.first, (i_2) this.second, this.value);
            case 3:
                return com.braze.requests.framework.queue.c_2.a((h_2) this.first, this.value, (h_2) this.second);
            // Any kind above 3 or below 0 takes this branch.
            default:
                return Braze.t2((Braze) this.first, (String) this.second, this.value);
        }
    }
}
