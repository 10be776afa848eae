/*
 * Delivers the hour and minute chosen in a TimePickerDialog to BSAddLocationPlaceActivity, along
 * with the activity and SharedPreferences captured at construction. Kind 0 selects the from-time
 * handler, and every other kind selects the to-time handler.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

public final class PlaceTimeSetListener
        implements TimePickerDialog.OnTimeSetListener
{
    public final int kind;
    public final BSAddLocationPlaceActivity activity;
    public final SharedPreferences preferences;

    public PlaceTimeSetListener(final BSAddLocationPlaceActivity activity, final SharedPreferences preferences, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.preferences = preferences;
    }

    /**
     * hourOfDay comes from the picker in 24-hour form (0 to 23), whatever display mode the dialog
     * uses.
     */
    public final void onTimeSet(final TimePicker timePicker, final int hourOfDay, final int minute) {
        switch (this.kind) {
            case 0: {
                BSAddLocationPlaceActivity.onFromTimeSet(this.activity, this.preferences, timePicker, hourOfDay, minute);
                break;
            }
            default: {
                BSAddLocationPlaceActivity.onToTimeSet(this.activity, this.preferences, timePicker, hourOfDay, minute);
                break;
            }
        }
    }
}
