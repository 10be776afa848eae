/*
 * Overview tab of the forecast page (tab 0): the place's current conditions, the first hours of
 * its hourly forecast (MasterGraphView), its next days (ForecastView, the day rows only) and its
 * radar (RadarView), in one scrolling column. Tapping an hour opens the Hourly tab and tapping a
 * day the Daily tab (TabLayoutAction); tapping the radar opens the map. BaronForecast's
 * hideRadarMapSection hides the radar.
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

import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecast;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.ArrayList;
import java.util.List;

public class WeatherOverviewFragment extends WeatherBaseFragment {

    /**
     * Hours the overview lists; the Hourly tab lists them all.
     */
    private static final int OVERVIEW_HOURS = 6;

    private WeatherOverviewFragmentHolder holder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        holder = new WeatherOverviewFragmentHolder(inflater.getContext());
        return holder.scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayoutAction tabLayoutAction = getTabLayoutAction();
        holder.forecastView.delegate = tabLayoutAction;
        holder.masterGraphView.delegate = tabLayoutAction;
        holder.radarView.setViewModel(viewModel);
        holder.radarView.init(getViewLifecycleOwner());
        holder.radarView.setVisibility(BaronForecast.getInstance().getHideRadarMapSection() ? View.GONE : View.VISIBLE);
        ViewCompat.setOnApplyWindowInsetsListener(holder.scrollView, new InsetsDispatcher(6));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        holder = null;
    }

    @Override
    protected void displayWeather(@Nullable BSLocationModel place) {
        if (place == null) {
            bindCondition(null, holder.conditionIcon, holder.temperature, holder.conditionText);
            holder.feelsLike.setText(NO_VALUE);
            holder.masterGraphView.setVisibility(View.GONE);
            holder.forecastView.setVisibility(View.GONE);
            return;
        }
        Condition condition = place.getCondition();
        bindCondition(condition, holder.conditionIcon, holder.temperature, holder.conditionText);
        holder.feelsLike.setText(getString(R.string.widgetFeelsLike) + " " + (condition != null ? formatFeelsLike(condition) : NO_VALUE));

        // Both views keep their old rows for an empty list, so each is hidden until this place's
        // forecasts arrive.
        List<HourlyForecast> hours = place.getHourlyForecasts();
        boolean hasHours = hours != null && !hours.isEmpty();
        if (hasHours) {
            holder.masterGraphView.displayData(new ArrayList<>(hours.subList(0, Math.min(OVERVIEW_HOURS, hours.size()))), timeZoneOf(place));
        }
        holder.masterGraphView.setVisibility(hasHours ? View.VISIBLE : View.GONE);
        boolean hasDays = place.getDailyForecasts() != null && !place.getDailyForecasts().isEmpty();
        if (hasDays) {
            holder.forecastView.updateData(new ArrayList<>(place.getDailyForecasts()), timeZoneOf(place));
        }
        holder.forecastView.setVisibility(hasDays ? View.VISIBLE : View.GONE);
        // The radar pans only when the place changes, not on each weather update.
        if (place != holder.radarPlace) {
            holder.radarPlace = place;
            holder.radarView.setLocation(place);
        }
    }

    /**
     * Views of the overview tab, built in code: the conditions block, then the hourly, daily and
     * radar views in a scrolling column.
     */
    static final class WeatherOverviewFragmentHolder {
        final NestedScrollView scrollView;
        final ImageView conditionIcon;
        final TextView temperature;
        final TextView conditionText;
        final TextView feelsLike;
        final MasterGraphView masterGraphView;
        final ForecastView forecastView;
        final RadarView radarView;
        @Nullable
        BSLocationModel radarPlace;

        /**
         * Pads the scrolling column by the system bars and cutouts on the sides and at the bottom;
         * the last view scrolls clear of the navigation bar. The top is left to the page's tabs.
         */
        static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(bars.left, 0, bars.right, bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        }

        WeatherOverviewFragmentHolder(Context context) {
            int padding = dp(context, 16);
            scrollView = new NestedScrollView(context);
            scrollView.setClipToPadding(false);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout conditions = new LinearLayout(context);
            conditions.setOrientation(LinearLayout.HORIZONTAL);
            conditions.setGravity(Gravity.CENTER_VERTICAL);
            conditions.setPadding(padding, padding, padding, padding);
            conditionIcon = new ImageView(context);
            conditions.addView(conditionIcon, new LinearLayout.LayoutParams(dp(context, 64), dp(context, 64)));
            temperature = new TextView(context);
            temperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            temperature.setPadding(padding, 0, padding, 0);
            conditions.addView(temperature, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            conditionText = new TextView(context);
            conditionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            texts.addView(conditionText);
            feelsLike = new TextView(context);
            texts.addView(feelsLike);
            conditions.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            column.addView(conditions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            masterGraphView = new MasterGraphView(context, null);
            // The overview marks no day changes in its few hours, and the column does the scrolling.
            masterGraphView.hideTomorrow(false);
            masterGraphView.findViewById(R.id.rv_hourlyForecast).setNestedScrollingEnabled(false);
            column.addView(masterGraphView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            forecastView = new ForecastView(context, null);
            // The overview shows the day rows only; the day cards and their drag handle belong to
            // the Daily tab.
            forecastView.findViewById(R.id.scrollView).setVisibility(View.GONE);
            forecastView.findViewById(R.id.blankIcon).setVisibility(View.GONE);
            column.addView(forecastView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            radarView = new RadarView(context, null);
            column.addView(radarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
