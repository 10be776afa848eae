/*
 * Defers a call on a Map through Function0: mode 0 passes the map to the Firebase messaging
 * companion, and any other mode passes it to the Huawei push handler.
 */
package app.braze.deferred;

import com.braze.push.BrazeFirebaseMessagingService;
import com.braze.push.BrazeHuaweiPushHandler;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class BrazeMapCall implements Function0 {
    public final Map map;
    public final int mode;

    public BrazeMapCall(Map map, int mode) {
        super();
        this.mode = mode;
        this.map = map;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch(mode) {
            case 0:

                return BrazeFirebaseMessagingService.Companion.a(this.map);

            default:

                return BrazeHuaweiPushHandler.c(this.map);

        }
    }
}
