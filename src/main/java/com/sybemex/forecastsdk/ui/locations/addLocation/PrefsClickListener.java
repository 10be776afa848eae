/*
 * Forwards a view click and the SharedPreferences captured at construction to a silent-hours click
 * handler on BSAddLocationActivity.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.content.SharedPreferences;
import android.view.View;

public final class PrefsClickListener
implements View.OnClickListener
{
    public final int kind;
    public final BSAddLocationActivity activity;
    /**
     * Only passed on to the handler, never read here.
     */
    public final SharedPreferences preferences;

    public PrefsClickListener(final BSAddLocationActivity activity, final SharedPreferences preferences, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.preferences = preferences;
    }

    public final void onClick(final View view) {
        switch (this.kind) {
            // Any kind other than 0 reaches the silent-to handler, and kind 0 reaches the
            // silent-from handler below.
            default: {
                BSAddLocationActivity.onSilentToClicked(this.activity, this.preferences, view);
                break;
            }
            case 0: {
                BSAddLocationActivity.onSilentFromClicked(this.activity, this.preferences, view);
                break;
            }
        }
    }
}
