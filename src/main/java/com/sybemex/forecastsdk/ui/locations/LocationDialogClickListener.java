/*
 * Lets one dialog click listener class serve both dialogs that BSLocationsActivity builds. The
 * selector, fixed at construction, picks which private activity action runs through its static
 * forwarders, and the dialog and button index are passed on untouched.
 */
package com.sybemex.forecastsdk.ui.locations;

import android.content.DialogInterface;

// Routes dialog button clicks to the activity, picked by selector.
public final class LocationDialogClickListener implements DialogInterface.OnClickListener {
    public final BSLocationsActivity activity;
    public final int selector;

    public LocationDialogClickListener(BSLocationsActivity bSLocationsActivity, int i) {
        this.selector = i;
        this.activity = bSLocationsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.selector) {
            case 0:
                BSLocationsActivity.requestPermissionFromDialog(this.activity, dialogInterface, i);
                return;
            // Any selector but 0 opens the system location settings, the action the location
            // service prompt uses.
            default:
                BSLocationsActivity.openLocationSettingsFromDialog(this.activity, dialogInterface, i);
                return;
        }
    }
}
