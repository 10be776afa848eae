/*
 * Passes a view click, plus the SharedPreferences captured at construction, to a silent-hours
 * handler on BSAddLocationPlaceActivity. Kind 0 calls the silent-from handler and any other kind
 * the silent-to handler.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.content.SharedPreferences;
import android.view.View;

public final class PlacePrefsClickListener implements View.OnClickListener
{
    public final int kind;
    public final BSAddLocationPlaceActivity activity;
    /**
     * Not read here, only forwarded to the handler.
     */
    public final SharedPreferences preferences;

    public PlacePrefsClickListener(final BSAddLocationPlaceActivity activity, final SharedPreferences preferences, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.preferences = preferences;
    }

    public final void onClick(final View view) {
        switch (this.kind) {
            default: {
                BSAddLocationPlaceActivity.onSilentToClick(this.activity, this.preferences, view);
                break;
            }
            case 0: {
                BSAddLocationPlaceActivity.onSilentFromClick(this.activity, this.preferences, view);
                break;
            }
        }
    }
}
