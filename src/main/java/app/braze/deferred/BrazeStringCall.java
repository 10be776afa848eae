/*
 * Defers a one-string call to a Braze helper, chosen by mode, behind Kotlin's Function0, passing
 * the string unchanged. Modes 0 to 2 go to the push receiver companion, 3 to 5 to the web view
 * client listener, 6 to 8 to request classes, and 9 to 13 to the background in-app message
 * preparer. Mode 14 goes to the base view companion, 15 to the URI helper, and 16 to 28 plus any
 * other mode to static Braze methods.
 */
package app.braze.deferred;

import com.braze.Braze;
import com.braze.push.BrazePushReceiver;
import com.braze.requests.l_2;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;
import com.braze.ui.inappmessage.views.InAppMessageBaseView;
import com.braze.ui.support.UriUtils;

import kotlin.jvm.functions.Function0;

public final class BrazeStringCall implements Function0 {
    public final int mode;
    public final String value;

    /**
     * Value comes first and mode second, the same order as the bundle, map and payload variants
     * but the reverse of the intent one.
     */
    public BrazeStringCall(String value, int mode) {
        super();
        this.mode = mode;
        this.value = value;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch(mode) {
            case 0:

                return BrazePushReceiver.Companion.g(this.value);

            case 1:

                return BrazePushReceiver.Companion.l(this.value);

            case 2:

                return BrazePushReceiver.Companion.p(this.value);

            case 3:

                return DefaultInAppMessageWebViewClientListener.d(this.value);

            case 4:

                return DefaultInAppMessageWebViewClientListener.j(this.value);

            case 5:

                return DefaultInAppMessageWebViewClientListener.b(this.value);

            case 6:

                // Fully qualified names are needed here because these request classes are not
                // imported.
                return com.braze.requests.b.a(this.value);

            case 7:

                return com.braze.requests.d_2.a(this.value);

            case 8:

                return l_2.b(this.value);

            case 9:

                return BackgroundInAppMessagePreparer.d(this.value);

            case 10:

                return BackgroundInAppMessagePreparer.r(this.value);

            case 11:

                return BackgroundInAppMessagePreparer.i(this.value);

            case 12:

                return BackgroundInAppMessagePreparer.p(this.value);

            case 13:

                return BackgroundInAppMessagePreparer.l(this.value);

            case 14:

                return ((InAppMessageBaseView.Companion)null).a(this.value);

            case 15:

                return UriUtils.a(this.value);

            case 16:

                return Braze.F2(this.value);

            case 17:

                return Braze.b1(this.value);

            case 18:

                return Braze.L1(this.value);

            case 19:

                return Braze.n1(this.value);

            case 20:

                return Braze.M2(this.value);

            case 21:

                return Braze.S2(this.value);

            case 22:

                return Braze.w(this.value);

            case 23:

                return Braze.V0(this.value);

            case 24:

                return Braze.B2(this.value);

            case 25:

                return Braze.k(this.value);

            case 26:

                return Braze.F(this.value);

            case 27:

                return Braze.S(this.value);

            case 28:

                return Braze.a1(this.value);

        }

        // Any mode outside 0 to 28 ends here, so the Braze class serves both modes 16 to 28 and
        // the fallback.
        return Braze.K2(this.value);
    }
}
