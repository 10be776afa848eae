/*
 * Base of the forecast page's tabs (WeatherOverviewFragment, WeatherCurrentsFragment,
 * WeatherHourlyFragment, WeatherDailyFragment). Each tab follows the page's place list and the
 * index of the place on screen (BSForecastFragmentViewModel, through FragmentObserver), listens to
 * that place's weather and redraws itself through displayWeather when the place changes, when its
 * weather arrives, when the units change (BaronForecast) and each time the tab comes on screen.
 * Also holds the value formats the tabs share, in BaronForecast's units.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.controllers.BaronForecastListener;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModelListener;
import com.sybemex.forecastsdk.utils.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class WeatherBaseFragment extends Fragment implements BSWeatherLocationModelListener, BaronForecastListener {

    protected static final String NO_VALUE = "---";

    protected BSForecastFragmentViewModel viewModel;
    protected List<BSLocationModel> locations = new ArrayList<>();
    /**
     * The place on screen, whose weather listener this tab is; null while the page has no place.
     */
    @Nullable
    protected BSLocationModel location;

    /**
     * Draws the tab for the place, or empties it when place is null. Called only while the tab's
     * view exists.
     */
    protected abstract void displayWeather(@Nullable BSLocationModel place);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tabs live in the page's ViewPager2, so the page (BSForecastFragment) is the parent.
        viewModel = new ViewModelProvider(requireParentFragment()).get(BSForecastFragmentViewModel.class);
        viewModel.getLocationsLiveData().observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
        viewModel.getCurrentLocationIndexLiveData().observe(getViewLifecycleOwner(), new FragmentObserver(this, 1));
        BaronForecast.getInstance().addUpdateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        showWeather();
    }

    @Override
    public void onDestroyView() {
        BaronForecast.getInstance().removeUpdateListener(this);
        if (location != null) {
            location.removeWeatherListener(this);
            location = null;
        }
        super.onDestroyView();
    }

    /**
     * The page's place list changed; the place at the page's index is shown again.
     */
    void updateLocations(List<BSLocationModel> places) {
        locations = new ArrayList<>(places);
        selectLocation(viewModel.getCurrentLocationIndex());
    }

    /**
     * Moves this tab's weather listener to the place at index and redraws the tab.
     */
    void selectLocation(int index) {
        BSLocationModel place = index >= 0 && index < locations.size() ? locations.get(index) : null;
        if (place != location) {
            if (location != null) {
                location.removeWeatherListener(this);
            }
            location = place;
            if (place != null) {
                place.addWeatherListener(this);
            }
        }
        showWeather();
    }

    protected void showWeather() {
        if (getView() != null) {
            displayWeather(location);
        }
    }

    /**
     * The page the tab belongs to, as the delegate its views call to change tabs.
     */
    protected TabLayoutAction getTabLayoutAction() {
        return new TabLayoutAction((BSForecastFragment) requireParentFragment());
    }

    // BSWeatherLocationModelListener: the listener's events arrive on the main thread.

    @Override
    public void didUpdateDailyForecast() {
        showWeather();
    }

    @Override
    public void didUpdateHourlyForecast() {
        showWeather();
    }

    @Override
    public void didUpdateCurrentConditions() {
        showWeather();
    }

    @Override
    public void didUpdateSunEvents() {
        showWeather();
    }

    @Override
    public void didUpdateMoonPhases() {
        showWeather();
    }

    // BaronForecastListener

    @Override
    public void unitsUpdated() {
        showWeather();
    }

    // Shared formats

    protected static TimeZone timeZoneOf(BSWeatherLocationModel place) {
        return place.getTimezone() != null ? place.getTimezone() : TimeZone.getDefault();
    }

    /**
     * Rounded in the temperature units set in BaronForecast, e.g. "72º".
     */
    protected static String formatTemperature(@Nullable DataValue value) {
        if (value == null) {
            return NO_VALUE;
        }
        Units units = BaronForecast.getInstance().getTemperatureUnits();
        return Math.round(value.getValue(units, units)) + "\u00ba";
    }

    /**
     * The heat index when it is above the temperature, else the wind chill when it is below it,
     * else the temperature itself.
     */
    protected static String formatFeelsLike(Condition condition) {
        Units units = BaronForecast.getInstance().getTemperatureUnits();
        double actual = condition.temperature.getValue(units, units);
        double feelsLike = actual;
        if (condition.heatIndex != null && condition.heatIndex.getValue(units, units) > actual) {
            feelsLike = condition.heatIndex.getValue(units, units);
        } else if (condition.windChill != null && condition.windChill.getValue(units, units) < actual) {
            feelsLike = condition.windChill.getValue(units, units);
        }
        return Math.round(feelsLike) + "\u00ba";
    }

    /**
     * Speed in BaronForecast's wind units with the compass direction in front, e.g. "NW 12 mph";
     * no wind gives the "calm" text.
     */
    protected static String formatWind(Context context, @Nullable DataValue speed, @Nullable DataValue direction) {
        if (speed == null) {
            return NO_VALUE;
        }
        Units units = BaronForecast.getInstance().getWindUnits();
        long wind = Math.round(speed.getValue(units, units));
        if (wind == 0) {
            return context.getString(R.string.calm);
        }
        String text = wind + " " + BaronForecast.getInstance().getWindLabel();
        if (direction != null) {
            text = UnitConverter.degreesToCompass(direction.getSourceValue()) + " " + text;
        }
        return text;
    }

    protected static String formatPercent(@Nullable DataValue value) {
        return value != null ? Math.round(value.getSourceValue()) + "%" : NO_VALUE;
    }

    /**
     * Inches of mercury with two decimals, hectopascals whole, per BaronForecast's units.
     */
    protected static String formatPressure(@Nullable DataValue value) {
        if (value == null) {
            return NO_VALUE;
        }
        Units units = BaronForecast.getInstance().getPressureUnits();
        double pressure = value.getValue(units, units);
        String format = units == Units.InchMercury ? "%.2f %s" : "%.0f %s";
        return String.format(Locale.US, format, pressure, BaronForecast.getInstance().getPressureLabel(pressure));
    }

    protected static String formatDistance(@Nullable DataValue value) {
        if (value == null) {
            return NO_VALUE;
        }
        Units units = BaronForecast.getInstance().getDistanceUnits();
        double distance = value.getValue(units, units);
        return String.format(Locale.US, "%.0f %s", distance, BaronForecast.getInstance().getDistanceLabel(Math.round(distance)));
    }

    /**
     * Clock time in the place's zone, in the device's 12 or 24 hour form.
     */
    protected static String formatTime(Context context, @Nullable Date date, TimeZone timeZone) {
        if (date == null) {
            return NO_VALUE;
        }
        SimpleDateFormat format = new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a", Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    protected static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Icon (the night set without daylight), temperature and wording of the current conditions;
     * no conditions show the "n/a" icon and dashes.
     */
    protected static void bindCondition(@Nullable Condition condition, ImageView icon, TextView temperature, TextView text) {
        if (condition == null) {
            icon.setImageResource(R.drawable.na);
            temperature.setText(NO_VALUE);
            text.setText(NO_VALUE);
            return;
        }
        icon.setImageResource(condition.weatherCodeValue != null
                ? ImageUtil.getSybeMexIcon(condition.weatherCodeValue, !condition.daylight)
                : R.drawable.na);
        temperature.setText(formatTemperature(condition.temperature));
        text.setText(condition.weatherCodeText != null ? condition.weatherCodeText : NO_VALUE);
    }
}
