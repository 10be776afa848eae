/*
 * Wraps a parameterless static call in Kotlin's no-argument function type, so it can be passed
 * along and run later, returning the helper's result. Most kinds target BrazeGeofenceManager or
 * its Companion, and the rest reach a_2, a0_2, b and b0_2. The kind given at construction is the
 * only state.
 */
package app.sdk.callbacks;

import com.braze.managers.BrazeGeofenceManager;

import kotlin.jvm.functions.Function0;

// Calls one of several no-argument static helpers; kind picks the helper.

public final class StaticGeofenceSupplier implements Function0 {
    /**
     * 0 to 28 have their own cases; every other value goes to b0_2.c.
     */
    public final int kind;

    public StaticGeofenceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kinds 0 to 16 call static methods of BrazeGeofenceManager whose letters follow no
            // order, so each mapping must be read from its case.
            case 0:
                return BrazeGeofenceManager.a();
            case 1:
                return BrazeGeofenceManager.z();
            case 2:
                return BrazeGeofenceManager.l();
            case 3:
                return BrazeGeofenceManager.r();
            case 4:
                return BrazeGeofenceManager.F();
            case 5:
                return BrazeGeofenceManager.m();
            case 6:
                return BrazeGeofenceManager.v();
            case 7:
                return BrazeGeofenceManager.n();
            case 8:
                return BrazeGeofenceManager.D();
            case 9:
                return BrazeGeofenceManager.C();
            case 10:
                return BrazeGeofenceManager.t();
            case 11:
                return BrazeGeofenceManager.f();
            case 12:
                return BrazeGeofenceManager.q();
            case 13:
                return BrazeGeofenceManager.w();
            case 14:
                return BrazeGeofenceManager.k();
            case 15:
                return BrazeGeofenceManager.E();
            case 16:
                return BrazeGeofenceManager.B();
            case 17:
                return ((BrazeGeofenceManager.Companion)null).h();
            case 18:
                return ((BrazeGeofenceManager.Companion)null).a();
            case 19:
                return ((BrazeGeofenceManager.Companion)null).b();
            case 20:
                return ((BrazeGeofenceManager.Companion)null).c();
            case 21:
                return ((BrazeGeofenceManager.Companion)null).f();
            case 22:
                // Kind 22 calls a_2, 23 to 27 call a0_2 in the order i, e, d, j, b, and 28 calls
                // b.
                return com.braze.managers.a_2.b();
            case 23:
                return com.braze.managers.a0_2.i();
            case 24:
                return com.braze.managers.a0_2.e();
            case 25:
                return com.braze.managers.a0_2.d();
            case 26:
                return com.braze.managers.a0_2.j();
            case 27:
                return com.braze.managers.a0_2.b();
            case 28:
                return com.braze.managers.b.b();
            default:
                return com.braze.managers.b0_2.c();
        }
    }
}
