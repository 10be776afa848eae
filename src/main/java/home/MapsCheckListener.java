/*
 * Told when the user takes the update button of the Google Play services dialog that
 * Util.checkGoogleMaps shows at MobileMetActivity's start. The activity finishes, so the check runs
 * again when the user comes back after updating.
 */
package home;

import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;

public final class MapsCheckListener implements Util.GooglePlayCheckListener {
    public final MobileMetActivity activity;

    public MapsCheckListener(MobileMetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateButtonClicked() {
        activity.finish();
    }
}
