/*
 * Shared click listener for alert dialog buttons, with the action chosen by kind. Kinds 0 and 1 do
 * nothing, and kinds 2 and 3 defer to static handlers on BSLocationsActivity and DefaultLocation.
 * Kind 4 cancels the dialog and every other value dismisses it.
 */
package com.sybemex.forecastsdk.core;

import android.content.DialogInterface;

import com.sybemex.forecastsdk.ui.locations.BSLocationsActivity;
import com.sybemex.forecastsdk.ui.locations.addLocation.DefaultLocation;

public final class AlertButtonListener implements DialogInterface.OnClickListener {

    public final int kind;

    public AlertButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                // OK on an error dialog: nothing to do
                break;
            }
            case 1: {
                // OK on an error dialog: nothing to do
                break;
            }
            case 2: {
                BSLocationsActivity.onLocationServiceNegativeClick(dialog, which);
                break;
            }
            case 3: {
                DefaultLocation.onErrorDialogOk(dialog, which);
                break;
            }
            case 4: {
                // Unlike dismiss, cancel also notifies the dialog's cancel listener before
                // closing.
                dialog.cancel();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
