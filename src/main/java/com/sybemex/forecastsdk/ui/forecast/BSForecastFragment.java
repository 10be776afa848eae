/*
 * The forecast page: the place's current conditions, its daily and hourly forecasts and its radar.
 */
package com.sybemex.forecastsdk.ui.forecast;

import androidx.fragment.app.Fragment;

public class BSForecastFragment extends Fragment {
}
