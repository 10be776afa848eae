/*
 * Binds one location's weather to the tablet weather tile in a RecyclerView: current conditions,
 * three daily forecast columns and an hourly forecast graph. The constructor caches the child
 * views in a WeatherTileViews, registers a forecast update listener with the BaronForecast
 * singleton and fills every field with "---". onBindData then stores the location, sizes the
 * hourly strip from string resources, attaches a weather listener to the location and calls
 * updateConditions. updateConditions formats the current conditions, hands each day to
 * bindDailyForecast and the graph to updateHourlyForecast, and sets the place name. viewDetached
 * removes the weather listener from the current location.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSCoreLocationModel;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.utils.ImageUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * View holder for the tablet weather tile: current conditions, a three-day forecast
 * and an hourly forecast graph for a location.
 */
public class WeatherConditionViewHolder extends RecyclerView.ViewHolder {

    public static final int TAB_OVERVIEW = 0;
    public static final int TAB_HOURLY = 2;
    public final Context context;
    /**
     * Null until onBindData; every update method checks it before reading weather data, and it is
     * the location that viewDetached unregisters from.
     */
    public BSLocationModel location = null;
    public SybeMexApplication app;
    /**
     * Created in the constructor and added to the BaronForecast singleton there.
     */
    public ForecastUpdateListener updateListener;
    /**
     * Created on the first bind with a non-null location and reused on later binds; it is added to
     * each bound location and removed only by viewDetached.
     */
    public WeatherListener weatherListener;
    public WeatherTileViews tileViews = null;

    public WeatherConditionViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.tablet_weather_tile, parent, false));

        new GregorianCalendar();

        context = parent.getContext();

        WeatherTileViews views = new WeatherTileViews();
        tileViews = views;
        views.placeNickName = (TextView) itemView.findViewById(R.id.placeNickName);
        views.currentConditionsIcon = (ImageView) itemView.findViewById(R.id.currentConditionsIcon);
        views.currentTempTextView = (TextView) itemView.findViewById(R.id.currentTempTextView);
        views.currentConditionsTextView = (TextView) itemView.findViewById(R.id.currentConditionsTextView);
        views.currentFeelsLikeValue = (TextView) itemView.findViewById(R.id.currentFeelsLikeValue);
        views.currentWindValue = (TextView) itemView.findViewById(R.id.currentWindValue);
        views.dayOneLowTextView1 = (TextView) itemView.findViewById(R.id.dayOneLowTextView1);
        views.dayTwoLowTextView2 = (TextView) itemView.findViewById(R.id.dayTwoLowTextView2);
        views.dayThreeLowTextView3 = (TextView) itemView.findViewById(R.id.dayThreeLowTextView3);
        views.dailyIcon1 = (ImageView) itemView.findViewById(R.id.dailyIcon1);
        views.dailyWeekdayTextView1 = (TextView) itemView.findViewById(R.id.dailyWeekdayTextView1);
        views.dailyTempTextView1 = (TextView) itemView.findViewById(R.id.dailyTempTextView1);
        views.dailyPrecipTextView1 = (TextView) itemView.findViewById(R.id.dailyPrecipTextView1);
        views.dailyIcon2 = (ImageView) itemView.findViewById(R.id.dailyIcon2);
        views.dailyWeekdayTextView2 = (TextView) itemView.findViewById(R.id.dailyWeekdayTextView2);
        views.dailyTempTextView2 = (TextView) itemView.findViewById(R.id.dailyTempTextView2);
        views.dailyPrecipTextView2 = (TextView) itemView.findViewById(R.id.dailyPrecipTextView2);
        views.dailyIcon3 = (ImageView) itemView.findViewById(R.id.dailyIcon3);
        views.dailyWeekdayTextView3 = (TextView) itemView.findViewById(R.id.dailyWeekdayTextView3);
        views.dailyTempTextView3 = (TextView) itemView.findViewById(R.id.dailyTempTextView3);
        views.dailyPrecipTextView3 = (TextView) itemView.findViewById(R.id.dailyPrecipTextView3);

        BaronForecast baronForecast = BaronForecast.getInstance();
        // The field has no initializer, so it is still null at this point and each holder creates
        // its own listener.
        if (updateListener == null) {
            updateListener = new ForecastUpdateListener(this);
        }
        baronForecast.addUpdateListener(updateListener);

        // Placeholder values until data arrives
        views.placeNickName.setText("---");
        views.currentConditionsIcon.setVisibility(View.INVISIBLE);
        views.currentTempTextView.setText("---");
        views.currentConditionsTextView.setText("---");
        views.currentFeelsLikeValue.setText("---");
        views.currentWindValue.setText("---");
        views.dayOneLowTextView1.setText("---");
        views.dayTwoLowTextView2.setText("---");
        views.dayThreeLowTextView3.setText("---");
        views.dailyIcon1.setVisibility(View.INVISIBLE);
        views.dailyWeekdayTextView1.setText("---");
        views.dailyTempTextView1.setText("---");
        views.dailyPrecipTextView1.setText("---");
        views.dailyIcon2.setVisibility(View.INVISIBLE);
        views.dailyWeekdayTextView2.setText("---");
        views.dailyTempTextView2.setText("---");
        views.dailyPrecipTextView2.setText("---");
        views.dailyIcon3.setVisibility(View.INVISIBLE);
        views.dailyWeekdayTextView3.setText("---");
        views.dailyTempTextView3.setText("---");
        views.dailyPrecipTextView3.setText("---");
    }

    /**
     * Converts to the temperature units currently selected in BaronForecast, rounds with
     * Math.round and appends a degree sign: 71.5 becomes "72º" and -3.5 becomes "-3º". A null
     * value yields the "---" placeholder used across the tile.
     */
    public static String formatTemperature(DataValue temperature) {
        if (temperature != null) {
            Units targetUnits = BaronForecast.getInstance().getTemperatureUnits();
            double rawTemp = temperature.getValue(targetUnits, targetUnits);
            return (Math.round(rawTemp) + "º");
        }
        return "---";
    }

    /**
     * Creates an argument bundle holding the given index.
     *
     * @param index Index stored under the "index" key.
     * @return Bundle with the index.
     */
    public static Bundle args(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        return args;
    }

    /**
     * Fills one day column. The weekday, icon, high and precipitation come from the daytime
     * forecast and the low from the nighttime forecast, with "---" or a hidden view when a part is
     * missing. low may be null, in which case no low is written; the other views must be non-null.
     */
    public final void bindDailyForecast(DailyForecast dailyForecast, TextView day, ImageView icon, TextView low, TextView high,
                                   TextView precipitation) {
        Date validBegin = dailyForecast.daytimeForecast != null ? dailyForecast.daytimeForecast.validBegin : null;

        Context context = this.context;
        if (validBegin != null) {
            // "EEE" gives the abbreviated weekday name in the app's current locale.
            DateFormat dateFormat = new SimpleDateFormat("EEE", Util.getCurrentLocale(context));
            // Formatting in the location's time zone makes the weekday the location's, not the
            // device's, so location must be set whenever validBegin is present.
            dateFormat.setTimeZone(location.getTimezone());
            day.setText(dateFormat.format(validBegin));
        } else {
            day.setText("---");
        }

        DailyForecast.Forecast daytimeForecast = dailyForecast.daytimeForecast;
        if (daytimeForecast != null) {
            // The icon is looked up with the night flag false, since this is the daytime part.
            int spriteId = ImageUtil.getSybeMexIcon(daytimeForecast.weatherCodeValue, false);

            Util.setIconImage(icon, spriteId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }

        if (low != null) {
            DailyForecast.Forecast nightForecast = dailyForecast.nighttimeForecast;
            DataValue nightTemp = nightForecast != null ? nightForecast.temperature : null;
            low.setText(formatTemperature(nightTemp));
        }

        DailyForecast.Forecast forecast = dailyForecast.daytimeForecast;
        high.setText(formatTemperature(forecast != null ? forecast.temperature : null));

        DataValue precipProbabilityValue = dailyForecast.daytimeForecast != null ? dailyForecast.daytimeForecast.precipitationProbability : null;
        // The source value is rounded, and a missing probability counts as 0. For example, 40.4
        // shows "40%", while 0.3 rounds to 0 and hides the label.
        long precipProbability = precipProbabilityValue != null ? Math.round(precipProbabilityValue.getSourceValue()) : 0;
        if (precipProbability > 0) {
            String precipString = String.format(Util.getCurrentLocale(context), "%d%%", precipProbability);
            precipitation.setText(precipString);
            precipitation.setVisibility(View.VISIBLE);
        } else {
            precipitation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Updates the UI conditions information
     */
    public final void updateConditions() {
        // Rebuilds the whole tile from location in this order: the current-conditions block, the
        // three daily columns, the hourly graph and the place name. Each part checks location and
        // tileViews on its own.
        BSWeatherLocationModel model = location;
        WeatherTileViews viewHolder = tileViews;

        if (model != null && viewHolder != null) { // Ensure data and tileViews aren't null
            Condition condition = model.getCondition();

            if (condition != null) {
                // Night icons are chosen when the observation reports no daylight.
                boolean isNight = !condition.daylight;
                int spriteId = ImageUtil.getSybeMexIcon(condition.weatherCodeValue, isNight);

                Util.setIconImage(viewHolder.currentConditionsIcon, spriteId);
                viewHolder.currentConditionsIcon.setVisibility(View.VISIBLE);
                viewHolder.currentTempTextView.setText(formatTemperature(condition.temperature));

                String condValue = condition.weatherCodeValue;
                // The condition text is shown only when a weather code is present; otherwise the
                // placeholder is shown.
                if (condValue != null) {
                    viewHolder.currentConditionsTextView.setText(condition.weatherCodeText);
                } else {
                    viewHolder.currentConditionsTextView.setText("---");
                }

                if (condition.windSpeed != null) {
                    Units targetUnits = BaronForecast.getInstance().getWindUnits();
                    double wind = condition.windSpeed.getValue(targetUnits, targetUnits);
                    String windSpeedValue = null;

                    // An exact zero shows the SDK's calm string with no direction. Below 10, the
                    // rounded value gets a leading space, so 7.4 becomes " 7 " plus the unit
                    // description, while 12.6 becomes "13 " plus the description.
                    if (wind == 0) {
                        windSpeedValue = itemView.getContext().getString(com.sybemex.forecastsdk.R.string.calm);
                    } else if (wind < 10) {
                        windSpeedValue = " " + (Math.round(wind)) + " " + targetUnits.getDescription();
                    } else {
                        windSpeedValue = (Math.round(wind)) + " " + targetUnits.getDescription();
                    }

                    // For non-calm wind with a known direction, the label from degreesToCompass
                    // and a space go in front of the speed.
                    if (wind != 0 && condition.windDirection != null) {
                        double windDirectionValue = condition.windDirection.getSourceValue();
                        windSpeedValue = UnitConverter.degreesToCompass(windDirectionValue) + " " + windSpeedValue;
                    }
                    viewHolder.currentWindValue.setText(windSpeedValue);
                } else {
                    viewHolder.currentWindValue.setText("---");
                }

                Units targetTemperatureUnits = BaronForecast.getInstance().getTemperatureUnits();

                double actualTemp = condition.temperature.getValue(targetTemperatureUnits, targetTemperatureUnits);
                // Feels-like starts from the rounded actual temperature. The heat index replaces
                // it when higher than the actual value, otherwise the wind chill when lower. The
                // heat index is tested first, so it wins when both apply; actual 90.2 with heat
                // index 97.6 gives 98.
                double feelsLike = Math.round(actualTemp);

                Double heat = condition.heatIndex != null ? condition.heatIndex.getValue(targetTemperatureUnits, targetTemperatureUnits) : null;
                Double cold = condition.windChill != null ? condition.windChill.getValue(targetTemperatureUnits, targetTemperatureUnits) : null;
                if (heat != null && heat > actualTemp) {
                    feelsLike = Math.round(heat);
                } else if (cold != null && cold < actualTemp) {
                    feelsLike = Math.round(cold);
                }

                // Formatted with Locale.US and %d, which takes the long from Math.round; the value
                // is already whole, so this rounding changes nothing.
                viewHolder.currentFeelsLikeValue.setText(String.format(Locale.US, "%s %dº",
                        context.getString(R.string.widgetFeelsLike),
                        Math.round(feelsLike)));
            } else {
                // Without an observation, the current-conditions block returns to its placeholder
                // state.
                viewHolder.currentConditionsIcon.setVisibility(View.INVISIBLE);
                viewHolder.currentTempTextView.setText("---");
                viewHolder.currentConditionsTextView.setText("---");
                viewHolder.currentFeelsLikeValue.setText("---");
                viewHolder.currentWindValue.setText("---");
            }
        }

        BSWeatherLocationModel dataModel = location;
        WeatherTileViews viewHolderModel = tileViews;
        if (dataModel != null && viewHolderModel != null) {
            // Works on a copy of the daily list and binds only when it has at least three entries.
            // With fewer, the columns keep what they showed before, which is the placeholders on a
            // fresh holder.
            List<DailyForecast> dailyForecastList = new ArrayList<>(dataModel.getDailyForecasts());
            if (dailyForecastList.size() >= 3) {
                DailyForecast firstDayForecast = dailyForecastList.get(0);
                bindDailyForecast(firstDayForecast, viewHolderModel.dailyWeekdayTextView1, viewHolderModel.dailyIcon1, viewHolderModel.dayOneLowTextView1, viewHolderModel.dailyTempTextView1, viewHolderModel.dailyPrecipTextView1);

                DailyForecast secondDayForecast = dailyForecastList.get(1);
                bindDailyForecast(secondDayForecast, viewHolderModel.dailyWeekdayTextView2, viewHolderModel.dailyIcon2, viewHolderModel.dayTwoLowTextView2, viewHolderModel.dailyTempTextView2, viewHolderModel.dailyPrecipTextView2);

                DailyForecast thirdDayForecast = dailyForecastList.get(2);
                bindDailyForecast(thirdDayForecast, viewHolderModel.dailyWeekdayTextView3, viewHolderModel.dailyIcon3, viewHolderModel.dayThreeLowTextView3, viewHolderModel.dailyTempTextView3, viewHolderModel.dailyPrecipTextView3);
            }

        }


        // Runs even without a location; the method does its own null checks.
        updateHourlyForecast();

        WeatherTileViews tileViewsPlacename = this.tileViews;
        BSCoreLocationModel dataModel1 = this.location;
        if (tileViewsPlacename != null) {
            TextView weatherConditionPlaceName = tileViewsPlacename.placeNickName;
            // With no location the name is hidden; a device location shows its actual name and any
            // other location its nickname.
            if (dataModel1 == null) {
                if (weatherConditionPlaceName != null) {
                    weatherConditionPlaceName.setVisibility(View.GONE);
                }
            } else {
                if (weatherConditionPlaceName != null) {
                    String name;
                    if (dataModel1 instanceof BSDeviceLocationModel) {
                        name = dataModel1.getActualName();
                    } else {
                        name = dataModel1.getNickName();
                    }
                    weatherConditionPlaceName.setText(name);
                    weatherConditionPlaceName.setVisibility(View.VISIBLE);
                }
            }

        }
    }


    /**
     * updates the hourly forecast graph view
     */
    public final void updateHourlyForecast() {
        // Redraws the graph from the location's hourly forecasts in its time zone, only when the
        // layout includes the graph view.
        BSLocationModel model = location;
        WeatherTileViews viewHolder = tileViews;

        if (model != null && viewHolder != null) { // Ensure location and view holder aren't null
            // Try to find the hourly forecast graph
            HourlyForecastTabletView forecastTabletView = itemView.findViewById(R.id.hourly_forecast_view);

            // Only update when the graph view is present in the layout
            BSLocationModel favLoc = this.location;
            if (forecastTabletView != null) {
                // The hour count comes from a string resource and must parse as an integer, or
                // parseInt throws NumberFormatException.
                int forecastSelection = Integer.parseInt(context.getString(R.string.defaultForecastTabletHourlyNumber));
                forecastTabletView.displayData(favLoc.getHourlyForecasts(), favLoc.getTimezone(), forecastSelection);
            }

        }
    }


    /**
     * Lays out the tile, then binds favLoc. When the defaultForecastTabletSize resource is "FULL",
     * the guideline follows the configured hour count: 1 through 10 map to 0.75 down to 0.23 (3
     * gives 0.5), and any other count leaves it at 1. In that case the hourly strip is also shown
     * and clickable; otherwise the guideline sits at 1 and the strip is gone.
     */
    public void onBindData(BSLocationModel favLoc) {
        LinearLayout hourlyForecastView = itemView.findViewById(R.id.hourly_forecast_view_tap);

        Guideline myGuideline = itemView.findViewById(R.id.guideline);

        if (context.getString(R.string.defaultForecastTabletSize).equals("FULL")) {

            int forecastSelection = Integer.parseInt(context.getString(R.string.defaultForecastTabletHourlyNumber));
            float position = 1;

            if (forecastSelection == 1) {
                position = 0.75f;

            } else if (forecastSelection == 2) {
                position = 0.6f;

            } else if (forecastSelection == 3) {
                position = 0.5f;

            } else if (forecastSelection == 4) {
                position = 0.44f;

            } else if (forecastSelection == 5) {
                position = 0.39f;

            } else if (forecastSelection == 6) {
                position = 0.34f;

            } else if (forecastSelection == 7) {
                position = 0.30f;

            } else if (forecastSelection == 8) {
                position = 0.28f;

            } else if (forecastSelection == 9) {
                position = 0.26f;

            } else if (forecastSelection == 10) {
                position = 0.23f;

            }

            myGuideline.setGuidelinePercent(position);

            hourlyForecastView.setVisibility(View.VISIBLE);

            // The strip and the whole item get separate TileTapListener2 instances, created with 0
            // here and 1 below.
            hourlyForecastView.setOnClickListener(new TileTapListener2(this, 0));
        } else {
            myGuideline.setGuidelinePercent(1);

            hourlyForecastView.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new TileTapListener2(this, 1));

        app = SybeMexApplication.getInstance();

        Integer.toString(0);
        context.getSharedPreferences("WeatherTileConfiguration", Context.MODE_PRIVATE);

        BSLocationModel data = favLoc;
        // A null favLoc leaves location null, so no listener is added and only the final
        // updateConditions runs, which hides the place name.
        location = data;
        if (location != null) {
            // The same listener object is reused across binds; taking it off a location happens
            // only in viewDetached.
            if (weatherListener == null) {
                weatherListener = new WeatherListener(this, 1);
            }
            location.addWeatherListener(weatherListener);
            updateConditions();
        }

        Util.logPageView(context, this);

        // Runs for a null location as well, so the place name is still updated; with a location,
        // the tile is updated twice.
        updateConditions();
    }

    public void viewRecycled() {

    }

    /**
     * Unregisters from the location stored now, so it must run before onBindData replaces location
     * for the listener to come off the object it was added to.
     */
    public void viewDetached() {
        if (location != null) {
            location.removeWeatherListener(weatherListener);
        }
    }

    /**
     * Source retention means the annotation is dropped at compile time; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewPagerTabChooser {
    }
}
