/*
 * Forwards a time picked in a TimePickerDialog to one of two static silent-hours handlers on
 * BSAddLocationActivity. The activity and SharedPreferences captured at construction go with it,
 * and the kind number chooses the handler.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

public final class ActivityTimeSetListener
        implements TimePickerDialog.OnTimeSetListener
{
    public final int kind;
    public final BSAddLocationActivity activity;
    public final SharedPreferences preferences;

    public ActivityTimeSetListener(final BSAddLocationActivity activity, final SharedPreferences preferences, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.preferences = preferences;
    }

    public final void onTimeSet(final TimePicker timePicker, final int hourOfDay, final int minute) {
        switch (this.kind) {
            // Kind 0 reaches the silent-to handler below, and every other kind, such as 1, reaches
            // the silent-from handler here.
            default: {
                BSAddLocationActivity.onSilentFromTimeSet(this.activity, this.preferences, timePicker, hourOfDay, minute);
                break;
            }
            case 0: {
                BSAddLocationActivity.onSilentToTimeSet(this.activity, this.preferences, timePicker, hourOfDay, minute);
                break;
            }
        }
    }
}
