/*
 * Defers argument-free lookups on the Braze notification action, factory, style factory and
 * utility classes behind Function0, choosing one by an int mode fixed at construction. Modes 0 to
 * 2 and 24 to 28 call static methods. Modes 3 and 4 go through the factory companion, and 5 to 23
 * through the style factory companion. Any other mode reaches BrazeNotificationUtils.f after the
 * switch.
 */
package app.braze.deferred;

import com.braze.push.BrazeNotificationActionUtils;
import com.braze.push.BrazeNotificationFactory;
import com.braze.push.BrazeNotificationStyleFactory;
import com.braze.push.BrazeNotificationUtils;

import kotlin.jvm.functions.Function0;

public final class BrazeNotificationLookupCall implements Function0 {
    /**
     * Values 0 to 28 select a case in invoke; anything else, including negatives, selects the
     * trailing default call.
     */
    public final int mode;

    public BrazeNotificationLookupCall(int mode) {
        super();
        this.mode = mode;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each case returns, so only one target runs per invoke. Repeated invokes repeat the call
        // rather than reusing an earlier result.
        switch(mode) {
            case 0:

                return BrazeNotificationActionUtils.f();

            case 1:

                return BrazeNotificationActionUtils.d();

            case 2:

                return BrazeNotificationFactory.a();

            case 3:

                return ((BrazeNotificationFactory.Companion)null).b();

            case 4:

                return ((BrazeNotificationFactory.Companion)null).c();

            case 5:

                return ((BrazeNotificationStyleFactory.Companion)null).g();

            case 6:

                return ((BrazeNotificationStyleFactory.Companion)null).e();

            case 7:

                return ((BrazeNotificationStyleFactory.Companion)null).h();

            case 8:

                return ((BrazeNotificationStyleFactory.Companion)null).k();

            case 9:

                return ((BrazeNotificationStyleFactory.Companion)null).q();

            case 10:

                return ((BrazeNotificationStyleFactory.Companion)null).s();

            case 11:

                return ((BrazeNotificationStyleFactory.Companion)null).o();

            case 12:

                return ((BrazeNotificationStyleFactory.Companion)null).j();

            case 13:

                return ((BrazeNotificationStyleFactory.Companion)null).a();

            case 14:

                return ((BrazeNotificationStyleFactory.Companion)null).b();

            case 15:

                return ((BrazeNotificationStyleFactory.Companion)null).m();

            case 16:

                return ((BrazeNotificationStyleFactory.Companion)null).p();

            case 17:

                return ((BrazeNotificationStyleFactory.Companion)null).t();

            case 18:

                return ((BrazeNotificationStyleFactory.Companion)null).l();

            case 19:

                return ((BrazeNotificationStyleFactory.Companion)null).d();

            case 20:

                return ((BrazeNotificationStyleFactory.Companion)null).u();

            case 21:

                return ((BrazeNotificationStyleFactory.Companion)null).i();

            case 22:

                return ((BrazeNotificationStyleFactory.Companion)null).f();

            case 23:

                return ((BrazeNotificationStyleFactory.Companion)null).c();

            case 24:

                // From here to the end, every target is a static method on BrazeNotificationUtils,
                // including the fallback for unmatched modes.
                return BrazeNotificationUtils.i0();

            case 25:

                return BrazeNotificationUtils.e();

            case 26:

                return BrazeNotificationUtils.X();

            case 27:

                return BrazeNotificationUtils.n0();

            case 28:

                return BrazeNotificationUtils.K();

        }

        // Reached for mode 29 and above, or for any negative mode.
        return BrazeNotificationUtils.f();
    }
}
