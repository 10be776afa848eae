/*
 * Holds an Intent and a mode so that a call to one of ten Braze entry points taking an Intent can
 * be deferred behind Kotlin's Function0. invoke chooses the target by mode and returns whatever
 * that target returns.
 */
package app.braze.deferred;

import android.content.Intent;

import com.braze.Braze;
import com.braze.BrazeBootReceiver;
import com.braze.BrazeFlushPushDeliveryReceiver;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.push.NotificationTrampolineActivity;

import kotlin.jvm.functions.Function0;

public final class BrazeIntentCall implements Function0 {
    public final Intent intent;
    public final int mode;

    /**
     * Mode comes first here, unlike the bundle, map and payload variants, which take the value
     * first.
     */
    public BrazeIntentCall(int mode, Intent intent) {
        super();
        this.mode = mode;
        this.intent = intent;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Modes 0 to 8 each map to one call. Any other value, such as 9 or -1, drops out of the
        // switch and reaches the flush receiver call below.
        switch(mode) {
            case 0:

                return BrazeNotificationUtils.J(this.intent);

            case 1:

                return BrazeNotificationUtils.Q(this.intent);

            case 2:

                return BrazePushReceiver.Companion.u(this.intent);

            case 3:

                return BrazePushReceiver.Companion.n(this.intent);

            case 4:

                return BrazePushReceiver.Companion.s(this.intent);

            case 5:

                return NotificationTrampolineActivity.d(this.intent);

            case 6:

                return Braze.D2(this.intent);

            case 7:

                return BrazeBootReceiver.c(this.intent);

            case 8:

                return BrazeBootReceiver.b(this.intent);

        }

        return BrazeFlushPushDeliveryReceiver.a(this.intent);
    }
}
