/*
 * Holds one int mode and, when invoked as a Kotlin Function0, calls one argument-free static
 * method of BrazeNotificationUtils chosen by that mode and returns its result. It covers thirty
 * methods: modes 0 to 28 each map to one, and every other value goes to BrazeNotificationUtils.c.
 */
package app.braze.deferred;

import com.braze.push.BrazeNotificationUtils;

import kotlin.jvm.functions.Function0;

public final class BrazeNotificationUtilsLookupCall implements Function0 {
    /**
     * Final, so every invoke on an instance calls the same method.
     */
    public final int mode;

    public BrazeNotificationUtilsLookupCall(int mode) {
        super();
        this.mode = mode;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Mode numbers follow no pattern in the method names: mode 0 calls r0 and mode 1 calls k.
        // Renumbering a case changes what every caller passing that number receives.
        switch(mode) {
            case 0:

                return BrazeNotificationUtils.r0();

            case 1:

                return BrazeNotificationUtils.k();

            case 2:

                return BrazeNotificationUtils.s0();

            case 3:

                return BrazeNotificationUtils.z();

            case 4:

                return BrazeNotificationUtils.m0();

            case 5:

                return BrazeNotificationUtils.e0();

            case 6:

                return BrazeNotificationUtils.Z();

            case 7:

                return BrazeNotificationUtils.U();

            case 8:

                return BrazeNotificationUtils.y();

            case 9:

                return BrazeNotificationUtils.b0();

            case 10:

                return BrazeNotificationUtils.P();

            case 11:

                return BrazeNotificationUtils.F();

            case 12:

                return BrazeNotificationUtils.C();

            case 13:

                return BrazeNotificationUtils.h();

            case 14:

                return BrazeNotificationUtils.N();

            case 15:

                return BrazeNotificationUtils.p0();

            case 16:

                return BrazeNotificationUtils.H();

            case 17:

                return BrazeNotificationUtils.a0();

            case 18:

                return BrazeNotificationUtils.W();

            case 19:

                return BrazeNotificationUtils.g();

            case 20:

                return BrazeNotificationUtils.i();

            case 21:

                return BrazeNotificationUtils.L();

            case 22:

                return BrazeNotificationUtils.g0();

            case 23:

                return BrazeNotificationUtils.S();

            case 24:

                return BrazeNotificationUtils.v();

            case 25:

                return BrazeNotificationUtils.R();

            case 26:

                return BrazeNotificationUtils.s();

            case 27:

                return BrazeNotificationUtils.d0();

            case 28:

                return BrazeNotificationUtils.j0();

        }

        // Fallback for any mode outside 0 to 28, for example 29 or -1.
        return BrazeNotificationUtils.c();
    }
}
