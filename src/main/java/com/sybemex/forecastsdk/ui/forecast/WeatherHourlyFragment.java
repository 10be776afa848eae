/*
 * Hourly tab of the forecast page (tab 2): every hour of the place's hourly forecast in
 * MasterGraphView's list, with a marker at each day change. Rows open to show their details when
 * BaronForecast's useExpandableHourlyRows is set.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecast;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.ArrayList;
import java.util.List;

public class WeatherHourlyFragment extends WeatherBaseFragment {

    private WeatherHourlyFragmentHolder holder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        holder = new WeatherHourlyFragmentHolder(inflater.getContext());
        return holder.root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(holder.root, new InsetsDispatcher(5));
        ViewCompat.setOnApplyWindowInsetsListener(holder.masterGraphView.findViewById(R.id.rv_hourlyForecast), new InsetsDispatcher(4));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        holder = null;
    }

    @Override
    protected void displayWeather(@Nullable BSLocationModel place) {
        List<HourlyForecast> hours = place != null ? place.getHourlyForecasts() : null;
        // MasterGraphView keeps its old rows for an empty list, so it is hidden until this place's
        // hours arrive.
        boolean hasHours = hours != null && !hours.isEmpty();
        if (hasHours) {
            holder.masterGraphView.displayData(new ArrayList<>(hours), timeZoneOf(place), BaronForecast.getInstance().isUseExpandableHourlyRows());
        }
        holder.masterGraphView.setVisibility(hasHours ? View.VISIBLE : View.GONE);
    }

    /**
     * Views of the hourly tab: MasterGraphView filling the tab, without its "show hourly" title.
     */
    static final class WeatherHourlyFragmentHolder {
        final FrameLayout root;
        final MasterGraphView masterGraphView;

        /**
         * Pads the tab by the system bars and cutouts on the sides and passes the insets on, so the
         * list pads its bottom (applyContentInsets).
         */
        static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(bars.left, 0, bars.right, 0);
            return insets;
        }

        /**
         * Pads the bottom of the hourly list (which does not clip to its padding), so the last hour
         * scrolls clear of the navigation bar.
         */
        static WindowInsetsCompat applyContentInsets(View view, WindowInsetsCompat insets) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(0, 0, 0, bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        }

        WeatherHourlyFragmentHolder(Context context) {
            root = new FrameLayout(context);
            masterGraphView = new MasterGraphView(context, null);
            masterGraphView.collapse();
            root.addView(masterGraphView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
