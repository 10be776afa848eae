/*
 * Uses one AndroidX insets listener class for many forecast views. The integer given to the
 * constructor fixes, once, which static handler gets every insets pass. Whatever that handler
 * returns goes back to the framework unchanged, so the chosen handler alone decides whether child
 * views still see the insets.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

// Routes window insets to the handler picked by selector.
public final class InsetsDispatcher implements OnApplyWindowInsetsListener {
    /**
     * This is set at construction and never changes, so one instance always routes to the same
     * handler. A view that needs a different handler needs its own instance.
     */
    public final int selector;

    public InsetsDispatcher(int i) {
        this.selector = i;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.selector) {
            case 0:
                return ForecastView.applyWindowInsets(view, windowInsetsCompat);
            case 1:
                return WeatherCurrentsFragment.WeatherCurrentsFragmentHolder.applyWindowInsets(view, windowInsetsCompat);
            case 2:
                return WeatherCurrentsFragment.WeatherCurrentsFragmentHolder.applyContentInsets(view, windowInsetsCompat);
            case 3:
                return WeatherDailyFragment.WeatherDailyFragmentHolder.applyWindowInsets(view, windowInsetsCompat);
            case 4:
                return WeatherHourlyFragment.WeatherHourlyFragmentHolder.applyContentInsets(view, windowInsetsCompat);
            case 5:
                return WeatherHourlyFragment.WeatherHourlyFragmentHolder.applyWindowInsets(view, windowInsetsCompat);
            case 6:
                return WeatherOverviewFragment.WeatherOverviewFragmentHolder.applyWindowInsets(view, windowInsetsCompat);
            case 7:
                return AlertDisplayFragment.applyWindowInsets(view, windowInsetsCompat);
            case 8:
                return BSForecastActivity.applyWindowInsets(view, windowInsetsCompat);
            case 9:
                return BSForecastFragment.applyWindowInsets(view, windowInsetsCompat);
            // Any value outside 0 to 9, such as 10 or -1, ends up here.
            default:
                return BSForecastFragment.applyContentInsets(view, windowInsetsCompat);
        }
    }
}
