/*
 * Function0 that holds a long and, when invoked, passes it to one of twelve static methods chosen
 * by mode, returning that method's result. Modes 0 through 10 each map to their own call; 11 and
 * above, and all negative values, go to com.braze.triggers.managers.f_2.a.
 */
package braze.callbacks;

import com.braze.location.BrazeInternalLocationApi;
import com.braze.managers.a0_2;
import com.braze.managers.i_2;
import com.braze.managers.m_2;
import com.braze.managers.n_2;
import com.braze.managers.r_2;

import kotlin.jvm.functions.Function0;

public final class BrazeManagerInvoker implements Function0 {

    public final long value;
    public final int mode;

    public BrazeManagerInvoker(final long value, final int mode) {

        super();

        this.mode = mode;
        this.value = value;

    }

    @Override
    public final Object invoke() {

        return switch (this.mode) {
            case 0 -> BrazeInternalLocationApi.f(this.value);
            case 1 -> a0_2.a(this.value);
            // Some classes are written with their full package because simple names such as f_2
            // exist in more than one package and cannot all be imported.
            case 2 -> com.braze.managers.h_2.a(this.value);
            case 3 -> i_2.c(this.value);
            case 4 -> i_2.a(this.value);
            case 5 -> m_2.b(this.value);
            case 6 -> n_2.a(this.value);
            case 7 -> r_2.a(this.value);
            case 8 -> com.braze.models.outgoing.event.a_2.b(this.value);
            case 9 -> com.braze.dispatch.f_2.c(this.value);
            case 10 -> com.braze.triggers.managers.d_2.a(this.value);
            default -> com.braze.triggers.managers.f_2.a(this.value);
        };

    }
}
