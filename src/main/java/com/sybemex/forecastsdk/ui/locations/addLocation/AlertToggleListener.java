/*
 * Relays a CompoundButton check change for one alert row to a static callback on
 * AlertPreferencesAdapter, passing along the row position and BSSubscription captured at
 * construction. Kind 0 picks the alert-type toggle callback and any other value the alert-type
 * switch callback.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.widget.CompoundButton;

import com.sybemex.forecastsdk.models.BSSubscription;

public final class AlertToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final int kind;
    public final AlertPreferencesAdapter adapter;
    public final int position;
    public final BSSubscription subscription;

    public AlertToggleListener(AlertPreferencesAdapter adapter, int position, BSSubscription subscription, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.subscription = subscription;
    }

    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        switch (this.kind) {
            case 0: {
                AlertPreferencesAdapter.notifyAlertTypeToggled(this.adapter, this.position, this.subscription, compoundButton, isChecked);
                break;
            }
            // Any kind other than 0, not only 1, falls through to the switch callback.
            default: {
                AlertPreferencesAdapter.notifyAlertTypeSwitchToggled(this.adapter, this.position, this.subscription, compoundButton, isChecked);
                break;
            }
        }
    }
}
