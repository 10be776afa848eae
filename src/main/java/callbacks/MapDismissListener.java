/*
 * Callback picked by mode. Mode 8 is MobileMetActivity's purged-key handler for the forecast SDK,
 * which no longer regenerates access keys itself: when the server reports the key as purged or
 * mismatched, the application resets its access key. The SDK calls from its network thread, so
 * the reset is posted to the activity's UI thread.
 */
package callbacks;

import android.app.Activity;

import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.sybemex.forecastsdk.controllers.BaronForecast;

public final class MapDismissListener implements BaronForecast.PurgedKeyHandler {
    public final Object target;
    public final Object payload;
    public final int mode;

    /**
     * Mode 8: target is the MobileMetActivity, payload the SybeMexApplication.
     */
    public MapDismissListener(Object target, Object payload, int mode) {
        this.target = target;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public void purgeAccessKey() {
        switch (mode) {
            case 8:
                SybeMexApplication app = (SybeMexApplication) payload;
                ((Activity) target).runOnUiThread(app::resetAccessKey);
                break;
        }
    }
}
