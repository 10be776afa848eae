/*
 * Activity result callback told apart by mode. Mode 6 is the place chooser's launcher result: when
 * FindPlaceActivity returns a place (already stored in the places database, under the
 * selectedLocation extra), the chooser passes that same result on to its own caller and closes.
 * A cancelled search leaves the chooser open.
 */
package callbacks;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bradanor.mobilemet.activities.places.PlacesChooserActivity;

public final class PlacesResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Object target;
    public final int mode;

    /**
     * Mode 6: target is the PlacesChooserActivity.
     */
    public PlacesResultCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (mode) {
            case 6:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    PlacesChooserActivity activity = (PlacesChooserActivity) target;
                    activity.setResult(Activity.RESULT_OK, result.getData());
                    activity.finish();
                }
                break;
        }
    }
}
