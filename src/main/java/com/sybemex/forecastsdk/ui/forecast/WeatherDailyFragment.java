/*
 * Daily tab of the forecast page (tab 3): ForecastView in full. The day rows sit on top and the
 * day cards below them can be dragged up over the rows; tapping a row scrolls the cards to that
 * day. A day tapped in the overview is highlighted when the tab comes on screen.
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

import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.ArrayList;
import java.util.List;

public class WeatherDailyFragment extends WeatherBaseFragment {

    private WeatherDailyFragmentHolder holder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        holder = new WeatherDailyFragmentHolder(inflater.getContext());
        return holder.root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(holder.root, new InsetsDispatcher(3));
        ViewCompat.setOnApplyWindowInsetsListener(holder.forecastView, new InsetsDispatcher(0));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        holder = null;
    }

    @Override
    protected void displayWeather(@Nullable BSLocationModel place) {
        List<DailyForecast> days = place != null ? place.getDailyForecasts() : null;
        // ForecastView keeps its old rows for an empty list, so it is hidden until this place's days
        // arrive.
        boolean hasDays = days != null && !days.isEmpty();
        if (hasDays) {
            holder.forecastView.updateData(new ArrayList<>(days), timeZoneOf(place));
        }
        holder.forecastView.setVisibility(hasDays ? View.VISIBLE : View.GONE);
    }

    /**
     * Views of the daily tab: ForecastView, expanded and draggable, filling the tab.
     */
    static final class WeatherDailyFragmentHolder {
        final FrameLayout root;
        final ForecastView forecastView;

        /**
         * Pads the tab by the system bars and cutouts on the sides and passes the insets on;
         * ForecastView pads its own bottom.
         */
        static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(bars.left, 0, bars.right, 0);
            return insets;
        }

        WeatherDailyFragmentHolder(Context context) {
            root = new FrameLayout(context);
            forecastView = new ForecastView(context, null);
            forecastView.expand();
            forecastView.enableMotion();
            root.addView(forecastView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
