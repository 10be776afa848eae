/*
 * Currents tab of the forecast page (tab 1): the place's current conditions in full. The icon,
 * temperature and wording stay on top; below them scroll the feels-like temperature, humidity,
 * dew point, wind and gusts, pressure, visibility, cloud cover, today's sunrise and sunset and the
 * moon phase, in BaronForecast's units.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

import com.bradanor.velocityweather.Core.Models.Astronomy.MoonPhase;
import com.bradanor.velocityweather.Core.Models.Astronomy.SunEvents;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.utils.ImageUtil;

import java.util.TimeZone;

/**
 * Shows a place's current conditions in a layout built entirely in code by the nested holder,
 * which exists only between onCreateView and onDestroyView. After the view is created, two
 * window-insets listeners go on separately: one on the root and one on the inner scroll view.
 * displayWeather fills the top block through bindCondition and then fills each value row from the
 * place's condition, sun events and moon phase. Any missing piece shows NO_VALUE, so values from
 * an earlier place never stay on screen.
 */
public class WeatherCurrentsFragment extends WeatherBaseFragment {

    /**
     * Non-null only while the view exists; displayWeather reads it without a null check, so it
     * must run only between onCreateView and onDestroyView.
     */
    private WeatherCurrentsFragmentHolder holder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are built from the inflater's context and are not attached to the container;
        // the holder's root becomes the fragment's view.
        holder = new WeatherCurrentsFragmentHolder(inflater.getContext());
        return holder.root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root and the scroll view each get their own listener, so the outer layout and the
        // scrolling rows can take different parts of the insets.
        ViewCompat.setOnApplyWindowInsetsListener(holder.root, new InsetsDispatcher(1));
        ViewCompat.setOnApplyWindowInsetsListener(holder.scrollView, new InsetsDispatcher(2));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the views so the fragment does not hold them after the view is destroyed; a new
        // holder is built if the view is created again.
        holder = null;
    }

    @Override
    protected void displayWeather(@Nullable BSLocationModel place) {
        // A null place gives a null condition, and bindCondition receives that null for the icon,
        // temperature and wording.
        Condition condition = place != null ? place.getCondition() : null;
        bindCondition(condition, holder.conditionIcon, holder.temperature, holder.conditionText);
        if (condition != null) {
            holder.feelsLike.setText(formatFeelsLike(condition));
            holder.humidity.setText(formatPercent(condition.relativeHumidity));
            holder.dewPoint.setText(formatTemperature(condition.dewPoint));
            holder.wind.setText(formatWind(requireContext(), condition.windSpeed, condition.windDirection));
            // Gusts reuse the wind formatter but pass no direction, so this row carries only the
            // gust speed.
            holder.windGusts.setText(formatWind(requireContext(), condition.windGust, null));
            holder.pressure.setText(formatPressure(condition.pressure));
            holder.visibility.setText(formatDistance(condition.visibility));
            // The cloud-cover wording is shown as given; only a null turns into NO_VALUE.
            holder.cloudCover.setText(condition.cloudCoverText != null ? condition.cloudCoverText : NO_VALUE);
        } else {
            // All eight condition rows are blanked together. The sun and moon rows below are
            // handled on their own and are not in this array.
            for (TextView value : new TextView[]{holder.feelsLike, holder.humidity, holder.dewPoint, holder.wind,
                    holder.windGusts, holder.pressure, holder.visibility, holder.cloudCover}) {
                value.setText(NO_VALUE);
            }
        }

        SunEvents sun = place != null ? place.getSunEvents() : null;
        // Times are shown in the place's own time zone. With a null place, sun is also null, so
        // both rows show NO_VALUE and the default zone is never used to format anything.
        TimeZone timeZone = place != null ? timeZoneOf(place) : TimeZone.getDefault();
        holder.sunrise.setText(sun != null ? formatTime(requireContext(), sun.riseTime, timeZone) : NO_VALUE);
        holder.sunset.setText(sun != null ? formatTime(requireContext(), sun.setTime, timeZone) : NO_VALUE);

        MoonPhase moon = place != null ? place.getMoonPhase() : null;
        if (moon != null) {
            holder.moonPhase.setText(ImageUtil.getBaronMoonName(moon));
            // The moon icon is set as the start compound drawable, beside the name, with the 8 dp
            // gap set in the holder.
            holder.moonPhase.setCompoundDrawablesRelativeWithIntrinsicBounds(ImageUtil.getBaronMoonIcon(moon), 0, 0, 0);
        } else {
            holder.moonPhase.setText(NO_VALUE);
            // Passing zeros removes any icon left by the previous place.
            holder.moonPhase.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Views of the currents tab, built in code: the conditions block over a scrolling list of
     * label and value rows.
     */
    static final class WeatherCurrentsFragmentHolder {
        /**
         * A vertical column: the conditions block keeps its height, and the scroll view takes all
         * the height left below it.
         */
        final LinearLayout root;
        final NestedScrollView scrollView;
        final ImageView conditionIcon;
        final TextView temperature;
        final TextView conditionText;
        final TextView feelsLike;
        final TextView humidity;
        final TextView dewPoint;
        final TextView wind;
        final TextView windGusts;
        final TextView pressure;
        final TextView visibility;
        final TextView cloudCover;
        final TextView sunrise;
        final TextView sunset;
        final TextView moonPhase;

        /**
         * Pads the tab by the system bars and cutouts on the sides and passes the insets on, so the
         * list below pads its bottom (applyContentInsets).
         */
        static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
            // Uses the union of the system bars and the display cutout. Only the sides are
            // applied; top and bottom padding are set to zero.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(bars.left, 0, bars.right, 0);
            // Returns the insets unconsumed so views further down can still use them.
            return insets;
        }

        /**
         * Pads the bottom of the list, which scrolls clear of the navigation bar.
         */
        static WindowInsetsCompat applyContentInsets(View view, WindowInsetsCompat insets) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(0, 0, 0, bars.bottom);
            // Consumed, so no view below this one sees the insets again.
            return WindowInsetsCompat.CONSUMED;
        }

        WeatherCurrentsFragmentHolder(Context context) {
            // One 16 dp padding value is shared by the conditions block and the sides of the
            // temperature.
            int padding = dp(context, 16);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);

            LinearLayout conditions = new LinearLayout(context);
            conditions.setOrientation(LinearLayout.HORIZONTAL);
            conditions.setGravity(Gravity.CENTER_VERTICAL);
            conditions.setPadding(padding, padding, padding, padding);
            conditionIcon = new ImageView(context);
            // The icon gets a fixed 80 dp square whatever the drawable's size.
            conditions.addView(conditionIcon, new LinearLayout.LayoutParams(dp(context, 80), dp(context, 80)));
            temperature = new TextView(context);
            temperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
            temperature.setPadding(padding, 0, padding, 0);
            conditions.addView(temperature, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            conditionText = new TextView(context);
            conditionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Zero width with weight 1 lets the wording take whatever width is left after the icon
            // and the temperature.
            conditions.addView(conditionText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            root.addView(conditions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            scrollView = new NestedScrollView(context);
            // Lets rows draw into the bottom padding while scrolling, so the last row can scroll
            // past it instead of being cut off at the padding edge.
            scrollView.setClipToPadding(false);
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Zero height with weight 1 makes the scroll view fill the height below the conditions
            // block.
            root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            // The order of these calls sets both the on-screen order and the striping. Some labels
            // come from string resources and others are literal text.
            feelsLike = addRow(rows, context.getString(R.string.widgetFeelsLike));
            humidity = addRow(rows, context.getString(R.string.humidity));
            dewPoint = addRow(rows, context.getString(R.string.widgetDewPoint));
            wind = addRow(rows, "Wind");
            windGusts = addRow(rows, "Wind Gusts");
            pressure = addRow(rows, context.getString(R.string.barometricPressure));
            visibility = addRow(rows, "Visibility");
            cloudCover = addRow(rows, context.getString(R.string.widgetCloudCover));
            sunrise = addRow(rows, "Sunrise");
            sunset = addRow(rows, "Sunset");
            moonPhase = addRow(rows, "Moon");
            // Adds 8 dp between the moon icon and its name.
            moonPhase.setCompoundDrawablePadding(dp(context, 8));
        }

        /**
         * Adds a "label    value" row, striped like the forecast rows, and returns its value view.
         */
        private static TextView addRow(LinearLayout rows, String label) {
            Context context = rows.getContext();
            int padding = dp(context, 16);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(context, 48));
            row.setPadding(padding, 0, padding, 0);
            // The child count before the add is the new row's index, so rows 0, 2, 4 and so on are
            // gray. Here that means feels-like, dew point, wind gusts, visibility, sunrise and
            // moon.
            if (rows.getChildCount() % 2 == 0) {
                row.setBackgroundResource(R.color.gray_f2);
            }
            TextView labelView = new TextView(context);
            labelView.setText(label);
            // Zero width with weight 1 makes the label take the free width, which pushes the value
            // to the row's end.
            row.addView(labelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView valueView = new TextView(context);
            valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            row.addView(valueView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the value view is returned; the label is set once here and never changed.
            return valueView;
        }
    }
}
