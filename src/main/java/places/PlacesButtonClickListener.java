/*
 * Click listener of the place chooser's two buttons, told apart by mode. Mode 0 (enter a new
 * location) opens FindPlaceActivity through the chooser's result launcher, whose result
 * PlacesResultCallback handles. Mode 1 (use the current location) returns the device location
 * marker to the caller at once and closes the chooser.
 */
package places;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bradanor.mobilemet.activities.FindPlaceActivity;
import com.bradanor.mobilemet.activities.places.PlacesChooserActivity;

public final class PlacesButtonClickListener implements View.OnClickListener {
    public final PlacesChooserActivity activity;
    public final int mode;

    public PlacesButtonClickListener(PlacesChooserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.activityLauncher.launch(new Intent(activity, FindPlaceActivity.class));
                break;
            case 1:
                // The result goes under the same selectedLocation extra as a picked place; its
                // empty placeID tells the caller to use the device location.
                Intent intent = new Intent();
                intent.putExtra("selectedLocation", PlacesChooserActivity.PlacesChooserResult.useDeviceLocation());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
        }
    }
}
