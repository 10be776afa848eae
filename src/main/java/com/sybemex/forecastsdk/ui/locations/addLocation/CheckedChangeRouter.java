/*
 * Sends a CompoundButton check change to one of three static handlers. The untyped target and
 * extra fields are cast to whatever that handler needs, and the kind number picks both the handler
 * and the casts.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class CheckedChangeRouter implements CompoundButton.OnCheckedChangeListener
{
    public final int kind;
    public final Object target;
    /**
     * Holds a String for kind 0 and SharedPreferences for every other kind.
     */
    public final Object extra;

    public CheckedChangeRouter(final Object target, final Object extra, final int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        switch (this.kind) {
            // Any kind other than 0 and 1 lands here, and a target of any other type throws
            // ClassCastException.
            default: {
                BSAddLocationPlaceActivity.onSilentSwitchChanged((BSAddLocationPlaceActivity) this.target, (SharedPreferences)this.extra, compoundButton, isChecked);
                break;
            }
            case 1: {
                BSAddLocationActivity.onSilentSwitchChanged((BSAddLocationActivity)this.target, (SharedPreferences)this.extra, compoundButton, isChecked);
                break;
            }
            case 0: {
                AlertPreferencesAdapter.notifyCategoryToggled((AlertPreferencesAdapter)this.target, (String)this.extra, compoundButton, isChecked);
                break;
            }
        }
    }
}
