/*
 * Wraps a Bundle and a mode number as a no-argument Kotlin function, so that a call to one of
 * three Braze push helpers can be built now and run later. invoke picks the helper by mode and
 * returns its result.
 */
package app.braze.deferred;

import android.os.Bundle;

import com.braze.push.BrazeHuaweiPushHandler;
import com.braze.push.BrazeNotificationActionUtils;
import com.braze.push.BrazePushReceiver;

import kotlin.jvm.functions.Function0;

public final class BrazeBundleCall implements Function0 {
    public final Bundle bundle;
    public final int mode;

    public BrazeBundleCall(Bundle bundle, int mode) {
        super();
        this.mode = mode;
        this.bundle = bundle;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only modes 0 and 1 are matched; every other value, including negatives, falls to the
        // push receiver companion call.
        switch(mode) {
            case 0:

                return BrazeHuaweiPushHandler.a(this.bundle);

            case 1:

                return BrazeNotificationActionUtils.h(this.bundle);

            default:

                return BrazePushReceiver.Companion.r(this.bundle);

        }
    }
}
