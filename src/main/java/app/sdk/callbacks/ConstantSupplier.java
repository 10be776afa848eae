/*
 * Puts a parameterless static call behind Kotlin's no-argument function type, so callers can hand
 * one object to code that runs it later and receives the helper's return value. Only the kind
 * chosen at construction matters: the object holds no other state, and each invoke repeats the
 * same call.
 */
package app.sdk.callbacks;

import kotlin.jvm.functions.Function0;

// Calls one of several no-argument static helpers; kind picks the helper.

public final class ConstantSupplier implements Function0 {
    /**
     * Cases 0 to 28 each map to one helper; any value outside that range, negative ones included,
     * falls to m_2.r.
     */
    public final int kind;

    public ConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kinds 0 to 8 go to b0_2 in an order that does not follow the helper letters, so the
            // mapping must be read from the switch rather than inferred.
            case 0:
                return com.braze.managers.b0_2.f();
            case 1:
                return com.braze.managers.b0_2.g();
            case 2:
                return com.braze.managers.b0_2.h();
            case 3:
                return com.braze.managers.b0_2.i();
            case 4:
                return com.braze.managers.b0_2.d();
            case 5:
                return com.braze.managers.b0_2.e();
            case 6:
                return com.braze.managers.b0_2.b();
            case 7:
                return com.braze.managers.b0_2.j();
            case 8:
                return com.braze.managers.b0_2.k();
            // Kinds 9 to 18 go to h_2, 19 and 20 to i_2, 21 to 25 to k_2, 26 to l0_2, and 27 and
            // 28 to m_2.
            case 9:
                return com.braze.managers.h_2.k();
            case 10:
                return com.braze.managers.h_2.h();
            case 11:
                return com.braze.managers.h_2.i();
            case 12:
                return com.braze.managers.h_2.b();
            case 13:
                return com.braze.managers.h_2.c();
            case 14:
                return com.braze.managers.h_2.g();
            case 15:
                return com.braze.managers.h_2.f();
            case 16:
                return com.braze.managers.h_2.l();
            case 17:
                return com.braze.managers.h_2.d();
            case 18:
                return com.braze.managers.h_2.n();
            case 19:
                return com.braze.managers.i_2.a();
            case 20:
                return com.braze.managers.i_2.b();
            case 21:
                return com.braze.managers.k_2.c();
            case 22:
                return com.braze.managers.k_2.a();
            case 23:
                return com.braze.managers.k_2.b();
            case 24:
                return com.braze.managers.k_2.e();
            case 25:
                return com.braze.managers.k_2.f();
            case 26:
                return com.braze.managers.l0_2.a();
            case 27:
                return com.braze.managers.m_2.A();
            case 28:
                return com.braze.managers.m_2.g();
            default:
                return com.braze.managers.m_2.r();
        }
    }
}
