/*
 * Binds a framework b instance and a long into a Kotlin Function0. invoke calls one of four static
 * methods of b, chosen by kind, and gives each the source and the long.
 */
package app.braze;

import kotlin.jvm.functions.Function0;

public final class SourceRequestSupplier implements Function0 {
    // Selects which call this instance forwards to.
    public final int kind;
    public final long value;
    public final com.braze.requests.framework.b source;

    public SourceRequestSupplier(com.braze.requests.framework.b source, long value, int kind) {
        this.kind = kind;
        this.source = source;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return com.braze.requests.framework.b.b(this.source, this.value);
            case 1:
                return com.braze.requests.framework.b.d(this.source, this.value);
            case 2:
                return com.braze.requests.framework.b.c(this.source, this.value);
            // Kind 3 and any value outside 0 to 2 call b.a.
            default:
                return com.braze.requests.framework.b.a(this.source, this.value);
        }
    }
}
