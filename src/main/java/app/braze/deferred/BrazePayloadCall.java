/*
 * Binds a BrazeNotificationPayload to a mode so that a payload-based call can run later as a
 * Function0. Mode 0 goes to the notification factory companion, mode 1 to BrazeNotificationUtils,
 * and every other mode to the push receiver companion.
 */
package app.braze.deferred;

import com.braze.models.push.BrazeNotificationPayload;
import com.braze.push.BrazeNotificationFactory;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;

import kotlin.jvm.functions.Function0;

public final class BrazePayloadCall implements Function0 {
    public final BrazeNotificationPayload payload;
    public final int mode;

    public BrazePayloadCall(BrazeNotificationPayload payload, int mode) {
        super();
        this.mode = mode;
        this.payload = payload;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The default branch makes every mode other than 0 and 1 valid input, all leading to the
        // same receiver call.
        switch(mode) {
            case 0:

                return ((BrazeNotificationFactory.Companion)null).a(this.payload);

            case 1:

                return BrazeNotificationUtils.c0(this.payload);

            default:

                return BrazePushReceiver.Companion.w(this.payload);

        }
    }
}
