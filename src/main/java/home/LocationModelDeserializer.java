/*
 * Dismiss listener for MobileMetActivity's About and Version dialogs, picked by mode. Mode 1 (the
 * About list) forgets the dialog the activity keeps in its dialog field. Mode 0 (the Version
 * dialog, opened from the About list's last row) goes back to the About list.
 */
package home;

import android.content.DialogInterface;

import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;

public final class LocationModelDeserializer implements DialogInterface.OnDismissListener {
    public final MobileMetActivity activity;
    public final int mode;

    public LocationModelDeserializer(MobileMetActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        switch (mode) {
            case 0:
                activity.showAboutDialog(activity.menuItems);
                break;
            default:
                activity.dialog = null;
                break;
        }
    }
}
