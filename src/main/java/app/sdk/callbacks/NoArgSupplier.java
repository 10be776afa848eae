/*
 * Turns a parameterless static call into an object implementing Kotlin's no-argument function, so
 * code that takes a Function0 can run the call later and receive its result. The kind set in the
 * constructor is the only state and selects the same helper on each invoke.
 */
package app.sdk.callbacks;

import com.braze.managers.n0_2;

import kotlin.jvm.functions.Function0;

// Calls one of several no-argument static helpers; kind picks the helper.

public final class NoArgSupplier implements Function0 {
    /**
     * 0 to 28 each have a case; any other value, negative ones included, reaches the default
     * r_2.m.
     */
    public final int kind;

    public NoArgSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kinds 0 to 21 all call m_2, but the helper letters follow no order, so each kind's
            // target must be read from its own case.
            case 0:
                return com.braze.managers.m_2.n();
            case 1:
                return com.braze.managers.m_2.u();
            case 2:
                return com.braze.managers.m_2.h();
            case 3:
                return com.braze.managers.m_2.B();
            case 4:
                return com.braze.managers.m_2.s();
            case 5:
                return com.braze.managers.m_2.t();
            case 6:
                return com.braze.managers.m_2.v();
            case 7:
                return com.braze.managers.m_2.D();
            case 8:
                return com.braze.managers.m_2.e();
            case 9:
                return com.braze.managers.m_2.b();
            case 10:
                return com.braze.managers.m_2.y();
            case 11:
                return com.braze.managers.m_2.c();
            case 12:
                return com.braze.managers.m_2.x();
            case 13:
                return com.braze.managers.m_2.i();
            case 14:
                return com.braze.managers.m_2.j();
            case 15:
                return com.braze.managers.m_2.E();
            case 16:
                return com.braze.managers.m_2.a();
            case 17:
                return com.braze.managers.m_2.p();
            case 18:
                return com.braze.managers.m_2.q();
            case 19:
                return com.braze.managers.m_2.k();
            case 20:
                return com.braze.managers.m_2.l();
            case 21:
                return com.braze.managers.m_2.m();
            // Kinds 22 and 23 call n_2, 24 and 25 call n0_2, which is imported and so written
            // unqualified, and 26 to 28 call o_2, p_2 and q.
            case 22:
                return com.braze.managers.n_2.c();
            case 23:
                return com.braze.managers.n_2.d();
            case 24:
                return n0_2.a();
            case 25:
                return n0_2.b();
            case 26:
                return com.braze.managers.o_2.a();
            case 27:
                return com.braze.managers.p_2.a();
            case 28:
                return com.braze.managers.q.a();
            default:
                return com.braze.managers.r_2.m();
        }
    }
}
