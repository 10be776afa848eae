/*
 * The app's completion handlers for forecast SDK operations, told apart by mode: 26 is MobileMetActivity's
 * callback for removing the device location from the server after location access was withdrawn; 13 is
 * BSFirebaseMessagingService's callback for loading the favorite locations, which goes on to match the push's
 * locations and post the notification.
 */
package androidx.appcompat.app;

import androidx.recyclerview.widget.PushLocationsLoadedCallback;

import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.sybemex.forecastsdk.controllers.LocationUpdateTimer;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.utils.Logger;

public final class s_2 implements CompletionHandler {
    public final Object target;
    public final int mode;

    public s_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onSuccess() {
        switch (mode) {
            case 26: {
                MobileMetActivity activity = (MobileMetActivity) target;
                Logger.iLog("BaronWx", "device location deactivated on server", activity.getApplicationContext());
                // With the device location gone there is nothing left for the periodic location
                // update to send.
                LocationUpdateTimer.cancelAlarm(activity.getApplicationContext());
                break;
            }
            case 13:
                ((PushLocationsLoadedCallback) target).onSuccess();
                break;
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        switch (mode) {
            case 26: {
                MobileMetActivity activity = (MobileMetActivity) target;
                Logger.eLog("BaronWx", "device location deactivation failed: " + throwable, activity.getApplicationContext());
                break;
            }
            case 13:
                // The alert is still posted; with no favorites loaded it carries the push's first
                // location uuid as it came.
                ((PushLocationsLoadedCallback) target).onSuccess();
                break;
        }
    }
}
