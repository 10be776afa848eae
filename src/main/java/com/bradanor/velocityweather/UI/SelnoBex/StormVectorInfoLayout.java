/*
 * The full details of a storm vector, shown in a dialog: a title, then one line per value the vector has (type,
 * movement, maximum reflectivity and its height, top, VIL, hail chances and size, shear, BTI, time).
 */
package com.bradanor.velocityweather.UI.SelnoBex;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Core.Units;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Scrolls, so a long list of values still fits the dialog. It holds one padded vertical column
 * with the title above a values column. Each call to setStormVector rebuilds only the values
 * column, going through two addValue overloads that drop absent values.
 */
public class StormVectorInfoLayout extends ScrollView {
    private final TextView titleView;
    private final LinearLayout valuesLayout;

    public StormVectorInfoLayout(@NonNull Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        content.addView(titleView);

        valuesLayout = new LinearLayout(context);
        valuesLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(valuesLayout);

        addView(content);
    }

    public void setTitle(@Nullable String title) {
        titleView.setText(title);
    }

    /**
     * Lists the vector's values; those it does not have are left out.
     */
    public void setStormVector(@NonNull StormVector vector) {
        // Cleared first, so a second call replaces the lines instead of appending to them.
        valuesLayout.removeAllViews();
        addValue("Type", vector.type);
        // A missing or zero speed shows Movement: New; otherwise the direction description comes
        // first, then the speed as toString formats it with km/h and mph.
        if (vector.speed != null && vector.speed.getSourceValue() != 0) {
            addValue("Movement", vector.getWindDirectionDescription() + " "
                    + vector.speed.toString(Units.KilometerPerHour, Units.MilePerHour));
        } else {
            addValue("Movement", "New");
        }
        // DataValue fields go through the overload that skips null, so a missing value adds no
        // line.
        addValue("Max reflectivity", vector.maxReflectivity);
        if (vector.height != null) {
            addValue("Height", vector.height.toString(Units.Meter, Units.Foot));
        }
        if (vector.top != null) {
            addValue("Top", vector.top.toString(Units.Meter, Units.Foot));
        }
        addValue("VIL", vector.vil);
        addValue("Hail", vector.hail);
        addValue("Severe hail", vector.severeHail);
        if (vector.hailSize != null) {
            addValue("Hail size", vector.hailSize.toString(Units.Centimeter, Units.Inch));
        }
        if (vector.shearRate != null) {
            addValue("Shear rate", vector.shearRate.toString(Units.MeterPerSecond, Units.MilePerHour));
        }
        // A BTI of exactly zero is treated as absent.
        if (vector.bti != 0.0) {
            // One decimal with a US locale, so the separator is a point; 3.25 shows as 3.3.
            addValue("BTI", String.format(Locale.US, "%.1f", vector.bti));
        }
        if (vector.issueTime != null) {
            // A new formatter on each call gives a line such as "Tue 3:05 PM".
            addValue("Time", new SimpleDateFormat("EEE h:mm aa", Locale.US).format(vector.issueTime));
        }
    }

    private void addValue(String label, @Nullable DataValue value) {
        if (value != null) {
            addValue(label, value.toString());
        }
    }

    /**
     * Each present value becomes one "Label: value" line, appended in the order of the calls.
     */
    private void addValue(String label, @Nullable String value) {
        if (value == null) {
            return;
        }
        TextView line = new TextView(getContext());
        line.setText(label + ": " + value);
        valuesLayout.addView(line);
    }
}
