/*
 * Builds the dialog Util.checkGoogleMaps shows when Google Play services can't be used: it says why, and its
 * button asks the check's listener to get, update or enable Play services.
 */
package com.bradanor.mobilemet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;

/**
 * Builds the error dialog for a Google Play services result code, with the activity as its host
 * and the listener hearing the button press.
 */
public final class InstanceCounterMapper {
    public final Activity activity;
    public final int dialogId;
    public final Util.GooglePlayCheckListener listener;

    public InstanceCounterMapper(Activity activity, int dialogId, Util.GooglePlayCheckListener listener) {
        this.activity = activity;
        this.dialogId = dialogId;
        this.listener = listener;
    }

    /**
     * Takes a ConnectionResult code and picks the dialog from it: each of three codes gets its own
     * message and a positive button that calls the listener, and any other code gets a plain
     * notice.
     */
    public Dialog createErrorDialog(int result) {
        int message;
        int button;
        switch (result) {
            // For example, SERVICE_MISSING shows the "not present" message with a "get Play
            // services" button.
            case ConnectionResult.SERVICE_MISSING:
                message = R.string.googlePlayNotPresent;
                button = R.string.getGooglePlayServices;
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = R.string.googlePlayNeedsUpdate;
                button = R.string.updateGooglePlayServices;
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = R.string.googlePlayDisabled;
                button = R.string.enableGooglePlayServices;
                break;
            // Other codes have no remedy to offer, so the OK button only closes the dialog and the
            // listener is never called.
            default:
                return new AlertDialog.Builder(activity)
                        .setTitle(R.string.googlePlayNotAvailable)
                        .setMessage(R.string.googlePlayNotAvailableDetails)
                        .setPositiveButton(R.string.ok, null)
                        .create();
        }
        // Cancel has a null click listener, so it closes the dialog without telling the listener.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.googlePlayServices)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> listener.onUpdateButtonClicked())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
