/*
 * Defers a call that takes one argument plus a captured long as a Kotlin Function1. kind selects
 * the call, and kinds other than 0 and 1 ignore the argument.
 */
package app.braze;

import com.braze.requests.framework.h_2;

import kotlin.jvm.functions.Function1;

public final class RequestFunction implements Function1 {

    // Selects which call this instance forwards to.
    public final int kind;
    public final long value;

    public RequestFunction(long value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return com.braze.requests.framework.b.b(this.value, (h_2) obj);
            case 1:
                return com.braze.requests.framework.g_2.b(this.value, (com.braze.requests.framework.b) obj);
            // For example, with value 5 and kind 2, invoke on any argument returns the boxed Long
            // 5.
            default:
                return Long.valueOf(this.value);
        }
    }
}
