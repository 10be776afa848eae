/*
 * Handles a CompoundButton check change in one of three ways picked by kind. It either forwards to
 * the alerts-switch handler of one of the two add-location activities, or, for any other kind,
 * stores the checked state under gad_rdp in the SharedPreferences target and sets
 * AnalyticsManager's allowance.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;

/**
 * target's type depends on kind: 1 the place activity, 0 the add activity, and any other value
 * SharedPreferences.
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final int kind;
    public final Object target;

    public ToggleListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        switch (this.kind) {
            case 1: {
                BSAddLocationPlaceActivity.onAlertsSwitchChanged((BSAddLocationPlaceActivity)this.target, compoundButton, isChecked);
                break;
            }
            case 0: {
                BSAddLocationActivity.onAlertsSwitchChanged((BSAddLocationActivity)this.target, compoundButton, isChecked);
                break;
            }
            default: {
                final SharedPreferences sharedPreferences = (SharedPreferences)this.target;
                final String alertConfigSp = MobileMetActivity.ALERT_CONFIG_SP;
                // The allowance is the inverse of the switch: checked means analytics off, so
                // isChecked true passes false.
                AnalyticsManager.getInstance().toggleAnalyticAllowance(!isChecked);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("gad_rdp", isChecked);
                // apply writes asynchronously, so the listener returns without waiting for the
                // disk write.
                edit.apply();
                break;
            }
        }
    }
}
