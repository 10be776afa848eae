/*
 * Maps one int mode to an argument-free lookup and exposes that call as a Kotlin Function0 to run
 * later. Modes 0 to 13 use BrazeNotificationUtils statics, 14 to 26 the push receiver companion,
 * and 27 and 28 the trampoline activity. Any other value goes to the activity's g method.
 */
package app.braze.deferred;

import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.push.NotificationTrampolineActivity;

import kotlin.jvm.functions.Function0;

public final class BrazePushLookupCall implements Function0 {
    /**
     * Set once in the constructor and the only state, so two instances with equal modes behave
     * alike.
     */
    public final int mode;

    public BrazePushLookupCall(int mode) {
        super();
        this.mode = mode;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every case returns, so the switch never falls through to the next branch.
        switch(mode) {
            case 0:

                return BrazeNotificationUtils.h0();

            case 1:

                return BrazeNotificationUtils.w();

            case 2:

                return BrazeNotificationUtils.M();

            case 3:

                return BrazeNotificationUtils.m();

            case 4:

                return BrazeNotificationUtils.k0();

            case 5:

                return BrazeNotificationUtils.T();

            case 6:

                return BrazeNotificationUtils.E();

            case 7:

                return BrazeNotificationUtils.l0();

            case 8:

                return BrazeNotificationUtils.f0();

            case 9:

                return BrazeNotificationUtils.b();

            case 10:

                return BrazeNotificationUtils.B();

            case 11:

                return BrazeNotificationUtils.j();

            case 12:

                return BrazeNotificationUtils.l();

            case 13:

                return BrazeNotificationUtils.O();

            case 14:

                // Receiver lookups go through the Companion object, not through static methods on
                // the receiver class itself.
                return BrazePushReceiver.Companion.k();

            case 15:

                return BrazePushReceiver.Companion.i();

            case 16:

                return BrazePushReceiver.Companion.j();

            case 17:

                return BrazePushReceiver.Companion.m();

            case 18:

                return BrazePushReceiver.Companion.o();

            case 19:

                return BrazePushReceiver.Companion.a();

            case 20:

                return BrazePushReceiver.Companion.c();

            case 21:

                return BrazePushReceiver.Companion.q();

            case 22:

                return BrazePushReceiver.Companion.v();

            case 23:

                return BrazePushReceiver.Companion.b();

            case 24:

                return BrazePushReceiver.Companion.x();

            case 25:

                return BrazePushReceiver.Companion.f();

            case 26:

                return BrazePushReceiver.Companion.t();

            case 27:

                return NotificationTrampolineActivity.a();

            case 28:

                return NotificationTrampolineActivity.c();

        }

        // Reached for modes outside 0 to 28, for example 29.
        return NotificationTrampolineActivity.g();
    }
}
