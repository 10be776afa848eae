/*
 * Fills an Android home-screen widget's RemoteViews with up to five hourly forecast columns and,
 * when size is 2, a current-conditions block with extra precipitation and wind rows. The
 * constructor stores the widget id, views and size code, then loads the location;
 * updateWeatherView clears any error and writes the title, current conditions and each column
 * through updateHourColumn. displayError and clearError switch between the forecast layout and the
 * error text, and updateColorScheme recolours the same views for a light, dark or night-following
 * scheme. All methods share the inherited remoteViews, location and size state, and changes reach
 * the screen only when notifyWidgetOfUpdate hands the recorded views to AppWidgetManager.
 */
package com.bradanor.mobilemet.views.weather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.activities.widgets.BigForecastHoursWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.MidiForecastHoursWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.SmallForecastHoursWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.WidgetConfigActivity;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecast;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.utils.ImageUtil;

import d2.FloatLerp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 *  Model for the standard forecast widget (displaying next 5 hours) 
 */
public class HoursForecastWidgetModel extends ForecastWidgetModel {

    /**
     * The widget id, RemoteViews and size code are stored before the location is loaded, so they
     * are in place for every later call on this model.
     */
    public HoursForecastWidgetModel(Context context, int widgetID, RemoteViews remoteViews, int size) {
        this.widgetID = widgetID;
        this.remoteViews = remoteViews;
        this.size = size;

        // Whether the location came from saved preferences is kept in loadedFromPref. If location
        // is still null afterwards, the views get placeholder text instead of being left empty.
        loadedFromPref = loadLocationForWidgetID(context);
        if (location == null) {
            setDefaultStrings();
        }
    }

    /**
     * Writes one forecast hour into one of the five columns. The column number picks the view ids.
     * Temperature, time label and icon are always set, while precipitation and wind are set only
     * when size is 2. Missing values become dash placeholders, so stale text does not remain. A
     * forecast with a start time needs a non-null location, because the label uses the location's
     * time zone. This method only records changes and does not push them.
     */
    public final void updateHourColumn(int column, Context context, HourlyForecast forecast) {
        int tempViewID, nameViewID, iconViewID, humidityViewID, windViewID;

        // Columns 0 to 3 map to the hour_1 to hour_4 views. Any other value, including 4,
        // negatives or numbers above 4, falls through to the hour_5 views.
        switch (column) {
            case 0:
                tempViewID = R.id.hour_1_temp;
                nameViewID = R.id.hour_1_name;
                iconViewID = R.id.hour_1_icon;
                humidityViewID = R.id.hour_1_h;
                windViewID = R.id.hour_1_w;
                break;

            case 1:
                tempViewID = R.id.hour_2_temp;
                nameViewID = R.id.hour_2_name;
                iconViewID = R.id.hour_2_icon;
                humidityViewID = R.id.hour_2_h;
                windViewID = R.id.hour_2_w;
                break;

            case 2:
                tempViewID = R.id.hour_3_temp;
                nameViewID = R.id.hour_3_name;
                iconViewID = R.id.hour_3_icon;
                humidityViewID = R.id.hour_3_h;
                windViewID = R.id.hour_3_w;
                break;

            case 3:
                tempViewID = R.id.hour_4_temp;
                nameViewID = R.id.hour_4_name;
                iconViewID = R.id.hour_4_icon;
                humidityViewID = R.id.hour_4_h;
                windViewID = R.id.hour_4_w;
                break;

            default:
                tempViewID = R.id.hour_5_temp;
                nameViewID = R.id.hour_5_name;
                iconViewID = R.id.hour_5_icon;
                humidityViewID = R.id.hour_5_h;
                windViewID = R.id.hour_5_w;
        }

        String tempText;
        // The unit comes from the shared BaronForecast instance, so the column follows the
        // app-wide temperature setting. The same unit is passed as both arguments of getValue.
        Units tempUnits = BaronForecast.getInstance().getTemperatureUnits();

        if (forecast.temperature != null) {
            // Rounded to the nearest whole degree, so 71.6 becomes "72º" and 71.4 becomes "71º".
            tempText = Math.round(forecast.temperature.getValue(tempUnits, tempUnits)) + "º";
            remoteViews.setTextViewText(tempViewID, tempText);
        } else {
            remoteViews.setTextViewText(tempViewID, "--");
        }

        // Time
        if (forecast.validBegin != null) {
            // 1 PM
            SimpleDateFormat dateFormatLocal = new SimpleDateFormat("h a", Locale.US);
            // The hour is formatted in the location's time zone, not the device's. With the US
            // locale the AM/PM marker is always English, so a start of 13:00 at the location gives
            // "1 PM".
            dateFormatLocal.setTimeZone(location.getTimezone());

            String timeString = dateFormatLocal.format(forecast.validBegin);
            remoteViews.setTextViewText(nameViewID, timeString);
        } else {
            remoteViews.setTextViewText(nameViewID, "---");
        }


        // Icon
        try {

            // The night flag is the inverse of daylight, so a night hour asks for the night icon.
            // A result of -1 means no icon matched, and the view is hidden rather than left
            // showing an older image.
            int resourceID = ImageUtil.getSybeMexIcon(forecast.weatherCodeValue, !forecast.daylight);
            if (resourceID != -1) {
                remoteViews.setImageViewResource(iconViewID, resourceID);
                remoteViews.setViewVisibility(iconViewID, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(iconViewID, View.INVISIBLE);
            }

            remoteViews.setImageViewResource(iconViewID, resourceID);
        } catch (Exception ex) {
            // Any exception while resolving or setting the icon hides it, and the rest of the
            // column is still written.
            remoteViews.setViewVisibility(iconViewID, View.INVISIBLE);
        }

        // The precipitation and wind rows exist only on size 2, so other sizes skip these views.
        if (size == 2) {
            if (forecast.precipitationProbability != null) {
                // Rounds the probability to the nearest multiple of ten. For example, 47 becomes
                // 4.7, which rounds to 5 and gives 50. An input of 44 gives 40, and 45 gives 50
                // because Math.round rounds halves up.
                long rounded = Math.round(forecast.precipitationProbability.getSourceValue() / 10.0) * 10L;

                // The rounded number goes to FloatLerp.formatWithAffixes with an empty prefix and
                // a percent suffix. The result fills the row whose ids end in _h.
                final String by10 = FloatLerp.formatWithAffixes(rounded, "", "%");

                remoteViews.setTextViewText(humidityViewID, by10);
            } else {
                remoteViews.setTextViewText(humidityViewID, "/--");
            }

            if (forecast.windSpeed != null) {
                // Wind uses the app-wide wind units from BaronForecast and is converted the same
                // way as temperature.
                Units measureUnits = BaronForecast.getInstance().getWindUnits();
                float windSpeedValue = (float) forecast.windSpeed.getValue(measureUnits, measureUnits);

                String windString;
                // A speed of exactly zero shows the localized calm string from the SDK resources.
                // Speeds below 10 get a leading space that pads them to two characters. The int
                // cast truncates, so 7.8 shows " 7" and 12.6 shows "12".
                if (windSpeedValue == 0) {
                    windString = context.getResources().getString(com.sybemex.forecastsdk.R.string.calm);
                } else if (windSpeedValue < 10) {
                    windString = " " + (int) windSpeedValue;
                } else {
                    windString = "" + (int) windSpeedValue;
                }

                // A compass point is added, after a space, only for non-zero wind with a known
                // direction. degreesToCompass receives the direction's source value without unit
                // conversion, and calm wind never carries a direction.
                if (windSpeedValue != 0 && forecast.windDirection != null) {
                    windString = FloatLerp.
                            joinWithSeparator(windString, " ").
                            append(UnitConverter.degreesToCompass(forecast.windDirection.getSourceValue())).
                            toString();
                }

                remoteViews.setTextViewText(windViewID, windString);
            } else {
                remoteViews.setTextViewText(windViewID, "--");
            }
        }
    }

    /**
     * Reverses the visibility changes of displayError, empties the error text, then pushes the
     * views. The place name that displayError set to "Error" is not restored here;
     * updateWeatherView calls updatePlaceName straight after this.
     */
    @Override
    public void clearError(Context context) {
        remoteViews.setViewVisibility(R.id.weatherLayout, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widgetError, View.INVISIBLE);
        remoteViews.setTextViewText(R.id.widgetError, "");
        notifyWidgetOfUpdate(context);
    }

     /**
      * Chooses the settings activity from the size code: 0 gives the small one, 1 the midi one,
      * and any other value, including 2, the big one.
      */
     @Override
     public Class<?> configClass() {
         if (size == 0) {
             return SmallForecastHoursWidgetConfigActivity.class;
         } else if (size == 1) {
             return MidiForecastHoursWidgetConfigActivity.class;
         } else {
             return BigForecastHoursWidgetConfigActivity.class;
         }
     }

    /**
     * Hides the forecast layout, shows the error view, replaces the place name with "Error" and
     * writes the message. The change is pushed at once, so it shows without a separate notify
     * call.
     */
    @Override
    public void displayError(Context context, String error) {
        remoteViews.setViewVisibility(R.id.weatherLayout, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.widgetError, View.VISIBLE);
        remoteViews.setTextViewText(R.id.placeName, "Error");
        remoteViews.setTextViewText(R.id.widgetError, error);

        notifyWidgetOfUpdate(context);
    }

    /**
     * True when there is no location, its hourly list is null, or the list is empty. The
     * short-circuit order stops each later call from running on a null location or list. A list
     * with one to four entries counts as data, even though updateWeatherView fills the columns
     * only from five entries.
     */
    @Override
    public boolean isEmptyData() {
        return location == null ||
                location.getHourlyForecasts() == null ||
                location.getHourlyForecasts().isEmpty();
    }

    /**
     * RemoteViews setters only record changes, and nothing reaches the home screen until this
     * method hands the whole set to AppWidgetManager for this widget id. clearError, displayError,
     * updateColorScheme and updateWeatherView end here. setDefaultStrings, updatePlaceName and
     * updateHourColumn only record changes and rely on a later push.
     */
    @Override
    public void notifyWidgetOfUpdate(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetID, remoteViews);
    }

    /**
     * Puts the views into a placeholder state with icons hidden, dashes for temperatures and
     * sample hour labels. It does not push the views, so callers such as the constructor leave
     * that to a later notifyWidgetOfUpdate.
     */
    @Override
    public void setDefaultStrings() {
        remoteViews.setViewVisibility(R.id.hour_1_icon, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.hour_2_icon, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.hour_3_icon, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.hour_4_icon, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.hour_5_icon, View.INVISIBLE);

        remoteViews.setViewVisibility(R.id.currentIcon, View.INVISIBLE);

        remoteViews.setTextViewText(R.id.hour_1_temp, "--");
        remoteViews.setTextViewText(R.id.hour_2_temp, "--");
        remoteViews.setTextViewText(R.id.hour_3_temp, "--");
        remoteViews.setTextViewText(R.id.hour_4_temp, "--");
        remoteViews.setTextViewText(R.id.hour_5_temp, "--");

        // These are fixed sample labels, not the current time. Real labels come from
        // updateHourColumn.
        remoteViews.setTextViewText(R.id.hour_1_name, "11 AM");
        remoteViews.setTextViewText(R.id.hour_2_name, "12 PM");
        remoteViews.setTextViewText(R.id.hour_3_name, "1 PM");
        remoteViews.setTextViewText(R.id.hour_4_name, "2 PM");
        remoteViews.setTextViewText(R.id.hour_5_name, "3 PM");

        // Size 1 passes this check but has nothing further to reset. Only size 2 has the current
        // block and the _h and _w rows.
        if (size == 1 ||
                size == 2) {

            if (size == 2) {
                remoteViews.setTextViewText(R.id.currentTemp, "--");
                remoteViews.setTextViewText(R.id.currentCondition, "");

                remoteViews.setTextViewText(R.id.hour_1_h, "--");
                remoteViews.setTextViewText(R.id.hour_2_h, "--");
                remoteViews.setTextViewText(R.id.hour_3_h, "--");
                remoteViews.setTextViewText(R.id.hour_4_h, "--");
                remoteViews.setTextViewText(R.id.hour_5_h, "--");

                remoteViews.setTextViewText(R.id.hour_1_w, "--");
                remoteViews.setTextViewText(R.id.hour_2_w, "--");
                remoteViews.setTextViewText(R.id.hour_3_w, "--");
                remoteViews.setTextViewText(R.id.hour_4_w, "--");
                remoteViews.setTextViewText(R.id.hour_5_w, "--");
            }
        }
    }

    /**
     * Every widget of this model maps to the STD_TILES tab, whatever its size.
     */
    @Override
    public TabController.TabType tab() {
        return TabController.TabType.STD_TILES;
    }

    /**
     * Scheme 0 forces the light look and 1 the blue dark look, while 3 picks between them from
     * WidgetConfigActivity.isNightMode. Any other value leaves the colours unchanged, but the
     * views are still pushed at the end.
     */
    @Override
    public void updateColorScheme(Context context, int scheme) {
        final boolean mode = WidgetConfigActivity.isNightMode(context);

        if (scheme == 0 || (scheme == 3 && !mode)) {
            // Light look: white background, near-black temperatures and title, and grey-black hour
            // labels and error text.
            remoteViews.setInt(R.id.forecast_widget_root_layout, "setBackgroundResource", R.drawable.scheme_bg_white);

            remoteViews.setTextColor(R.id.placeName, ContextCompat.getColor(context, R.color.black_171));

            remoteViews.setTextColor(R.id.hour_1_temp, ContextCompat.getColor(context, R.color.black_171));
            remoteViews.setTextColor(R.id.hour_2_temp, ContextCompat.getColor(context, R.color.black_171));
            remoteViews.setTextColor(R.id.hour_3_temp, ContextCompat.getColor(context, R.color.black_171));
            remoteViews.setTextColor(R.id.hour_4_temp, ContextCompat.getColor(context, R.color.black_171));
            remoteViews.setTextColor(R.id.hour_5_temp, ContextCompat.getColor(context, R.color.black_171));

            remoteViews.setTextColor(R.id.hour_1_name, ContextCompat.getColor(context, R.color.black_5A6));
            remoteViews.setTextColor(R.id.hour_2_name, ContextCompat.getColor(context, R.color.black_5A6));
            remoteViews.setTextColor(R.id.hour_3_name, ContextCompat.getColor(context, R.color.black_5A6));
            remoteViews.setTextColor(R.id.hour_4_name, ContextCompat.getColor(context, R.color.black_5A6));
            remoteViews.setTextColor(R.id.hour_5_name, ContextCompat.getColor(context, R.color.black_5A6));

            remoteViews.setTextColor(R.id.widgetError, ContextCompat.getColor(context, R.color.black_5A6));

            // Columns 2 and 4 get the light highlight background for every size except 1. Size 2
            // also recolours its current block and its _w and _h rows, and swaps the humidity and
            // wind icons to the bold variants.
            if (size != 1 &&
                    size != 2) {

                remoteViews.setInt(R.id.hour_2_layout, "setBackgroundResource", R.drawable.widget_light_highlight);
                remoteViews.setInt(R.id.hour_4_layout, "setBackgroundResource", R.drawable.widget_light_highlight);
            } else if (size == 2) {

                remoteViews.setInt(R.id.hour_2_layout, "setBackgroundResource", R.drawable.widget_light_highlight);
                remoteViews.setInt(R.id.hour_4_layout, "setBackgroundResource", R.drawable.widget_light_highlight);

                remoteViews.setTextColor(R.id.currentTemp, ContextCompat.getColor(context, R.color.black_171));
                remoteViews.setTextColor(R.id.currentCondition, ContextCompat.getColor(context, R.color.black_171));

                remoteViews.setTextColor(R.id.hour_1_w, ContextCompat.getColor(context, R.color.black_5A6));
                remoteViews.setTextColor(R.id.hour_2_w, ContextCompat.getColor(context, R.color.black_5A6));
                remoteViews.setTextColor(R.id.hour_3_w, ContextCompat.getColor(context, R.color.black_5A6));
                remoteViews.setTextColor(R.id.hour_4_w, ContextCompat.getColor(context, R.color.black_5A6));
                remoteViews.setTextColor(R.id.hour_5_w, ContextCompat.getColor(context, R.color.black_5A6));

                remoteViews.setTextColor(R.id.hour_1_h, ContextCompat.getColor(context, R.color.black_5A6));
                remoteViews.setTextColor(R.id.hour_2_h, ContextCompat.getColor(context, R.color.black_5A6));
                remoteViews.setTextColor(R.id.hour_3_h, ContextCompat.getColor(context, R.color.black_5A6));
                remoteViews.setTextColor(R.id.hour_4_h, ContextCompat.getColor(context, R.color.black_5A6));
                remoteViews.setTextColor(R.id.hour_5_h, ContextCompat.getColor(context, R.color.black_5A6));

                remoteViews.setImageViewResource(R.id.hour_1_h_icon, R.drawable.ic_widget_humidity_bold);
                remoteViews.setImageViewResource(R.id.hour_2_h_icon, R.drawable.ic_widget_humidity_bold);
                remoteViews.setImageViewResource(R.id.hour_3_h_icon, R.drawable.ic_widget_humidity_bold);
                remoteViews.setImageViewResource(R.id.hour_4_h_icon, R.drawable.ic_widget_humidity_bold);
                remoteViews.setImageViewResource(R.id.hour_5_h_icon, R.drawable.ic_widget_humidity_bold);

                remoteViews.setImageViewResource(R.id.hour_1_w_icon, R.drawable.ic_widget_wind_bold);
                remoteViews.setImageViewResource(R.id.hour_2_w_icon, R.drawable.ic_widget_wind_bold);
                remoteViews.setImageViewResource(R.id.hour_3_w_icon, R.drawable.ic_widget_wind_bold);
                remoteViews.setImageViewResource(R.id.hour_4_w_icon, R.drawable.ic_widget_wind_bold);
                remoteViews.setImageViewResource(R.id.hour_5_w_icon, R.drawable.ic_widget_wind_bold);
            }
        } else if (scheme == 1 || (scheme == 3 && mode)) {
            // Dark look with the same structure as the light branch: blue background, white and
            // grey text, the dark highlight and the light icon variants. Any view added to one
            // branch also needs adding to the other, or it keeps the previous scheme's colour.
            remoteViews.setInt(R.id.forecast_widget_root_layout, "setBackgroundResource", R.drawable.scheme_bg_blue);

            remoteViews.setTextColor(R.id.placeName, ContextCompat.getColor(context, R.color.widget_bg_white));

            remoteViews.setTextColor(R.id.hour_1_temp, ContextCompat.getColor(context, R.color.widget_bg_white));
            remoteViews.setTextColor(R.id.hour_2_temp, ContextCompat.getColor(context, R.color.widget_bg_white));
            remoteViews.setTextColor(R.id.hour_3_temp, ContextCompat.getColor(context, R.color.widget_bg_white));
            remoteViews.setTextColor(R.id.hour_4_temp, ContextCompat.getColor(context, R.color.widget_bg_white));
            remoteViews.setTextColor(R.id.hour_5_temp, ContextCompat.getColor(context, R.color.widget_bg_white));

            remoteViews.setTextColor(R.id.hour_1_name, ContextCompat.getColor(context, R.color.gray_AF));
            remoteViews.setTextColor(R.id.hour_2_name, ContextCompat.getColor(context, R.color.gray_AF));
            remoteViews.setTextColor(R.id.hour_3_name, ContextCompat.getColor(context, R.color.gray_AF));
            remoteViews.setTextColor(R.id.hour_4_name, ContextCompat.getColor(context, R.color.gray_AF));
            remoteViews.setTextColor(R.id.hour_5_name, ContextCompat.getColor(context, R.color.gray_AF));

            remoteViews.setTextColor(R.id.widgetError, ContextCompat.getColor(context, R.color.gray_AF));

            if (size != 1 &&
                    size != 2) {

                remoteViews.setInt(R.id.hour_2_layout, "setBackgroundResource", R.drawable.widget_dark_highlight);
                remoteViews.setInt(R.id.hour_4_layout, "setBackgroundResource", R.drawable.widget_dark_highlight);
            } else if (size == 2) {

                remoteViews.setInt(R.id.hour_2_layout, "setBackgroundResource", R.drawable.widget_dark_highlight);
                remoteViews.setInt(R.id.hour_4_layout, "setBackgroundResource", R.drawable.widget_dark_highlight);

                remoteViews.setTextColor(R.id.currentTemp, ContextCompat.getColor(context, R.color.widget_bg_white));
                remoteViews.setTextColor(R.id.currentCondition, ContextCompat.getColor(context, R.color.widget_bg_white));

                remoteViews.setTextColor(R.id.hour_1_w, ContextCompat.getColor(context, R.color.gray_AF));
                remoteViews.setTextColor(R.id.hour_2_w, ContextCompat.getColor(context, R.color.gray_AF));
                remoteViews.setTextColor(R.id.hour_3_w, ContextCompat.getColor(context, R.color.gray_AF));
                remoteViews.setTextColor(R.id.hour_4_w, ContextCompat.getColor(context, R.color.gray_AF));
                remoteViews.setTextColor(R.id.hour_5_w, ContextCompat.getColor(context, R.color.gray_AF));

                remoteViews.setTextColor(R.id.hour_1_h, ContextCompat.getColor(context, R.color.gray_AF));
                remoteViews.setTextColor(R.id.hour_2_h, ContextCompat.getColor(context, R.color.gray_AF));
                remoteViews.setTextColor(R.id.hour_3_h, ContextCompat.getColor(context, R.color.gray_AF));
                remoteViews.setTextColor(R.id.hour_4_h, ContextCompat.getColor(context, R.color.gray_AF));
                remoteViews.setTextColor(R.id.hour_5_h, ContextCompat.getColor(context, R.color.gray_AF));

                remoteViews.setImageViewResource(R.id.hour_1_h_icon, R.drawable.ic_widget_humidity_light);
                remoteViews.setImageViewResource(R.id.hour_2_h_icon, R.drawable.ic_widget_humidity_light);
                remoteViews.setImageViewResource(R.id.hour_3_h_icon, R.drawable.ic_widget_humidity_light);
                remoteViews.setImageViewResource(R.id.hour_4_h_icon, R.drawable.ic_widget_humidity_light);
                remoteViews.setImageViewResource(R.id.hour_5_h_icon, R.drawable.ic_widget_humidity_light);

                remoteViews.setImageViewResource(R.id.hour_1_w_icon, R.drawable.ic_widget_wind_light);
                remoteViews.setImageViewResource(R.id.hour_2_w_icon, R.drawable.ic_widget_wind_light);
                remoteViews.setImageViewResource(R.id.hour_3_w_icon, R.drawable.ic_widget_wind_light);
                remoteViews.setImageViewResource(R.id.hour_4_w_icon, R.drawable.ic_widget_wind_light);
                remoteViews.setImageViewResource(R.id.hour_5_w_icon, R.drawable.ic_widget_wind_light);
            }
        }

        notifyWidgetOfUpdate(context);
    }

    @Override
    public void updatePlaceName() {
        final StringBuilder sb = new StringBuilder();
        // The location must already be set. The title is recorded here but not pushed.
        sb.append(location.getActualName());

        remoteViews.setTextViewText(R.id.placeName, sb.toString());
    }

    @Override
    public void updateWeatherView(Context context) {
        // clearError runs first so the forecast layout is visible again. The error title it leaves
        // behind is then overwritten by updatePlaceName.
        clearError(context);

        // Place Name
        updatePlaceName();
        
        // The location and its hourly list are used without null checks, which are the same
        // conditions isEmptyData tests.
        List<HourlyForecast> hourlyForecasts = location.getHourlyForecasts();

        // Optional Current Conditions
        Condition condition =  location.getCondition();

        remoteViews.setTextViewText(R.id.hour_1_name, "Now");

        // The current condition feeds only size 2 here. When no condition was loaded, size 2 shows
        // a dash in the first wind cell.
        if (condition != null) {
            if (size == 2) {

                // the big widget shows the current wind in the first column
                if (condition.windSpeed != null) {
                    // Follows the same wind text rules as updateHourColumn: calm for zero, space
                    // padding below 10, truncation by the int cast, and a compass point only for
                    // non-zero wind with a direction.
                    Units measureUnits = BaronForecast.getInstance().getWindUnits();
                    float windSpeedValue = (float) condition.windSpeed.getValue(measureUnits, measureUnits);

                    String windString;
                    if (windSpeedValue == 0) {
                        windString = context.getResources().getString(com.sybemex.forecastsdk.R.string.calm);
                    } else if (windSpeedValue < 10) {
                        windString = " " + (int) windSpeedValue;
                    } else {
                        windString = "" + (int) windSpeedValue;
                    }

                    if (windSpeedValue != 0 && condition.windDirection != null) {
                        windString = FloatLerp.
                                joinWithSeparator(windString, " ").
                                append(UnitConverter.degreesToCompass(condition.windDirection.getSourceValue())).
                                toString();
                    }

                    remoteViews.setTextViewText(R.id.hour_1_w, windString);
                } else {
                    remoteViews.setTextViewText(R.id.hour_1_w, "--");
                }

            }
        } else {
            if (size == 2) {
                remoteViews.setTextViewText(R.id.hour_1_w, "--");
            }
        }
        
        // The columns are filled only when at least five hours exist, and entries after the fifth
        // are ignored. With fewer than five, the columns keep whatever they last showed.
        if (hourlyForecasts.size() >= 5) {
            updateHourColumn(0, context, hourlyForecasts.get(0));
            updateHourColumn(1, context, hourlyForecasts.get(1));
            updateHourColumn(2, context, hourlyForecasts.get(2));
            updateHourColumn(3, context, hourlyForecasts.get(3));
            updateHourColumn(4, context, hourlyForecasts.get(4));
        }


        // The current temperature, condition text and icon exist only on size 2, and they are
        // written only when a condition was loaded. Otherwise they keep their earlier values.
        if (size == 2) {
            if (condition != null) {
                Units measureUnits = BaronForecast.getInstance().getTemperatureUnits();
                String tempDisplay;
                // Rounded to whole degrees in the app-wide temperature units, the same way as the
                // hour columns.
                tempDisplay = Math.round(condition.temperature.getValue(measureUnits, measureUnits)) + "º";
                remoteViews.setTextViewText(R.id.currentTemp, tempDisplay);
                remoteViews.setTextViewText(R.id.currentCondition, condition.weatherCodeText);

                try {
                    // Uses the same icon lookup as the columns. A -1 result or an exception hides
                    // the current icon.
                    int resourceID = ImageUtil.getSybeMexIcon(condition.weatherCodeValue, !condition.daylight);
                    if (resourceID != -1) {
                        remoteViews.setImageViewResource(R.id.currentIcon, resourceID);
                        remoteViews.setViewVisibility(R.id.currentIcon, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.currentIcon, View.INVISIBLE);
                    }

                } catch (Exception ex) {
                    remoteViews.setViewVisibility(R.id.currentIcon, View.INVISIBLE);
                }
            }
        }
        
        // This single push sends every change above, including the title, conditions and columns,
        // to the widget.
        notifyWidgetOfUpdate(context);
        
    }

    @Override
    public List<BSWeatherLocationModel.BSWeatherType> weatherType() {
        // Requests hourly forecasts and current conditions, in that order. The list is wrapped as
        // unmodifiable, so callers cannot change what this model requests.
        List<BSWeatherLocationModel.BSWeatherType> types = new ArrayList<>(2);
        types.add(BSWeatherLocationModel.BSWeatherType.HOURLY_FORECAST);
        types.add(BSWeatherLocationModel.BSWeatherType.CURRENT_CONDITIONS);
        return Collections.unmodifiableList(types);
    }

    @Override
    public int deepLinkType() {
        // The same constant for every size, unlike configClass, which varies with the size code.
        return 2;
    }

}
