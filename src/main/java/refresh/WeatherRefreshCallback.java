/*
 * Completion handler of a device-location weather refresh, told apart by mode: 2 is NoteBarUpdateTimer's
 * alarm refresh, after which the status-bar temperature notification is redrawn with the new current
 * conditions. A failed refresh leaves the notification as it was.
 */
package refresh;

import android.content.Context;

import com.bradanor.mobilemet.services.NotificationTempUpdater;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.utils.Logger;

public final class WeatherRefreshCallback implements CompletionHandler {
    public final Context context;
    public final int mode;

    public WeatherRefreshCallback(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onSuccess() {
        switch (mode) {
            case 2:
                NotificationTempUpdater.updateNotificationTemp(context, true);
                break;
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        switch (mode) {
            case 2:
                Logger.eLog("BaronWx:NoteBarTemp!!", "Weather refresh failed: " + throwable, context);
                break;
        }
    }
}
