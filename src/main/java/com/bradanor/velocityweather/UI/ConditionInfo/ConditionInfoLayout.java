/*
 * The conditions at a place: a title, the current observation (weather picture and values), the NWS alerts in
 * effect there and a list of the coming days' forecasts, which it loads for the observing station's position when
 * given the observation.
 */
package com.bradanor.velocityweather.UI.ConditionInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.MediaManager;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Resources;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.Utilities.UnitConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import forecast.ForecastAdapter;
import forecast.ForecastCallback;

/**
 * Builds its rows top to bottom in the constructor: the title, a picture-and-text row, an alerts
 * line that stays hidden until there are alerts, and the forecast list, which takes the height
 * left over. setParameters fills the rows and starts an asynchronous forecast request whose
 * ForecastCallback is given this layout. The public forecasts list, adapter and day format are the
 * state that the callback and the list share with the layout.
 */
public class ConditionInfoLayout extends LinearLayout {
    /**
     * Days of forecast asked for.
     */
    private static final int FORECAST_DAYS = 7;

    /**
     * The forecasts listed, filled by the forecast request.
     */
    public final ArrayList<DailyForecast> forecasts = new ArrayList<>();
    public final ListView forecastListView;
    /**
     * Null until set from outside; setParameters only notifies it when it is present, so the
     * forecasts can be cleared before any adapter exists.
     */
    @Nullable public ForecastAdapter forecastAdapter;
    /**
     * The day names of the forecast list, e.g. "Tue".
     */
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.US);

    private final TextView titleView;
    private final ImageView conditionImageView;
    private final TextView conditionTextView;
    private final TextView alertsTextView;

    public ConditionInfoLayout(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16 dp in pixels, used for the layout's padding and the gap before the condition text; on
        // a screen of density 2.0 it is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout conditionRow = new LinearLayout(context);
        conditionRow.setOrientation(HORIZONTAL);
        conditionRow.setGravity(Gravity.CENTER_VERTICAL);
        conditionImageView = new ImageView(context);
        conditionRow.addView(conditionImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        conditionTextView = new TextView(context);
        conditionTextView.setPadding(padding, 0, 0, 0);
        // Zero width with weight 1 lets the text take whatever width the picture leaves in the
        // row.
        conditionRow.addView(conditionTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(conditionRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        alertsTextView = new TextView(context);
        // Stays gone until setParameters has at least one alert type to show.
        alertsTextView.setVisibility(GONE);
        addView(alertsTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        forecastListView = new ListView(context);
        // Zero height with weight 1 gives the list whatever height the rows above leave.
        addView(forecastListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setTitle(@Nullable String title) {
        titleView.setText(title);
    }

    /**
     * Shows the observation and the alerts, and loads the forecasts for the observing station's position. Without
     * an observation only the alerts show.
     */
    public void setParameters(@Nullable Condition condition, @Nullable List<Alert> alerts) {
        if (condition != null) {
            // The picture is chosen from the weather code together with whether it is daylight.
            conditionImageView.setImageBitmap(MediaManager.getInstance().getBitmap(getContext(),
                    Resources.getConditionImageId(condition.weatherCodeValue, condition.daylight)));
            // The description comes first if there is one, then the temperature, which is always
            // included, then each optional value that is present, converted to Fahrenheit, mph,
            // inches of mercury or miles.
            String text = condition.weatherCodeText != null ? condition.weatherCodeText + "\n" : "";
            text += "Temperature: " + UnitConverter.convert(condition.temperature, Units.Celsius, Units.Fahrenheit);
            if (condition.dewPoint != null) {
                text += "\nDew point: " + UnitConverter.convert(condition.dewPoint, Units.Celsius, Units.Fahrenheit);
            }
            if (condition.relativeHumidity != null) {
                text += "\nHumidity: " + condition.relativeHumidity;
            }
            if (condition.windSpeed != null) {
                // The compass point comes before the speed only when a direction is known;
                // otherwise the speed stands alone.
                text += "\nWind: " + (condition.windDirection != null
                        ? UnitConverter.degreesToCompass(condition.windDirection.getSourceValue()) + " " : "")
                        + UnitConverter.convert(condition.windSpeed, Units.MeterPerSecond, Units.MilePerHour);
            }
            if (condition.pressure != null) {
                text += "\nPressure: " + UnitConverter.convert(condition.pressure, Units.Hectopascal, Units.InchMercury);
            }
            if (condition.visibility != null) {
                text += "\nVisibility: " + UnitConverter.convert(condition.visibility, Units.Kilometer, Units.Mile);
            }
            conditionTextView.setText(text);

            // Forecasts are reloaded only when the observation has a station; without one the
            // earlier list stays as it is.
            if (condition.station != null) {
                // The old days are cleared and the adapter told, so they vanish while the new
                // request runs.
                forecasts.clear();
                if (forecastAdapter != null) {
                    forecastAdapter.notifyDataSetChanged();
                }
                // Asks for 7 days at the station's coordinate; the answer arrives later through
                // ForecastCallback, which holds this layout.
                VelocityWeatherAPI.pointForecast()
                        .getPointForecastBasic(condition.station.coordinate, FORECAST_DAYS)
                        .executeAsync(new ForecastCallback(this));
            }
        }

        // Runs even when the condition is null, so the alerts are refreshed whether or not there
        // is an observation.
        StringBuilder alertsText = new StringBuilder();
        if (alerts != null) {
            for (Alert alert : alerts) {
                if (alertsText.length() > 0) {
                    alertsText.append('\n');
                }
                alertsText.append(alert.type);
            }
        }
        alertsTextView.setText(alertsText);
        // Two alerts give their two types on separate lines and a visible view; a null or empty
        // list gives empty text and hides the view.
        alertsTextView.setVisibility(alertsText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
