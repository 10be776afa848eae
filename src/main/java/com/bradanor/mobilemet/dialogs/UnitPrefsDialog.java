/*
 * Lets the user pick the measurement units (the unitOptions rows: 0 English, 1 metric). The row of
 * the units in use is preselected. A pick goes straight to BaronForecast.setForecastUnits, which
 * saves it under the "UnitsPrefDialog" preferences and tells the SDK's unit listeners.
 */
package com.bradanor.mobilemet.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bradanor.mobilemet.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;

public class UnitPrefsDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaronForecast forecast = BaronForecast.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        builder.setTitle(R.string.units);
        builder.setSingleChoiceItems(R.array.unitOptions,
                forecast.getUnits() == BaronForecast.BSForecastUnits.Metric ? 1 : 0,
                (dialogInterface, which) -> {
                    BaronForecast.BSForecastUnits units = (which == 1)
                            ? BaronForecast.BSForecastUnits.Metric
                            : BaronForecast.BSForecastUnits.Standard;
                    // Picking the units already in use changes nothing.
                    if (units != forecast.getUnits()) {
                        forecast.setForecastUnits(units);
                    }
                    dismiss();
                });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
