/*
 * View model of the live radar map widgets. The map itself is the snapshot image the configuration screen
 * saved (its file path is kept in the widget's preference file, so every later refresh shows it again); the
 * weather data shown over it are the place name and the location's first active alert.
 */
package com.bradanor.mobilemet.views.weather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.activities.widgets.BigMapWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.MidiMapWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.SmallMapWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.WidgetConfigActivity;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.utils.images.BitmapUtils;
import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MapWidgetModel extends ForecastWidgetModel {

    /**
     * Key of the snapshot path in the per-widget preference file "WeatherWidget_<id>".
     */
    public static final String SAVED_DATA_BITMAP = "values_bitmap";

    /**
     * Application context, kept for updateBitmapPath, which is given no context of its own.
     */
    protected final Context context;
    protected String bitmapPath;

    public MapWidgetModel(Context context, int widgetID, RemoteViews remoteViews, int size) {
        this.context = context.getApplicationContext();
        this.widgetID = widgetID;
        this.remoteViews = remoteViews;
        this.size = size;

        loadedFromPref = loadLocationForWidgetID(context);
        bitmapPath = context.getSharedPreferences("WeatherWidget_" + widgetID, 0).getString(SAVED_DATA_BITMAP, "");
        // Each refresh starts from a fresh RemoteViews, so the saved snapshot is set again here.
        showMap();

        if (location == null) {
            setDefaultStrings();
        }
    }

    /**
     * Takes the path of a new snapshot from the configuration screen, stores it for later refreshes
     * and shows it. An empty path (a failed save) leaves the map image empty.
     */
    public void updateBitmapPath(String path) {
        bitmapPath = path != null ? path : "";
        context.getSharedPreferences("WeatherWidget_" + widgetID, 0).edit()
                .putString(SAVED_DATA_BITMAP, bitmapPath)
                .apply();
        showMap();
    }

    public final void showMap() {
        Bitmap map = BitmapUtils.load(bitmapPath);
        remoteViews.setImageViewBitmap(R.id.map, map);
    }

    @Override
    public int deepLinkType() {
        return WIDGET_TYPE_MAP;
    }

    @Override
    public TabController.TabType tab() {
        return TabController.TabType.STD_MAP;
    }

    @Override
    public List<BSWeatherLocationModel.BSWeatherType> weatherType() {
        return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
                BSWeatherLocationModel.BSWeatherType.ALERTS
        )));
    }

    @Override
    public Class<?> configClass() {
        // Size 0 is small and 1 is midi; every other value opens the big configuration screen.
        if (size == 0) {
            return SmallMapWidgetConfigActivity.class;
        }
        if (size == 1) {
            return MidiMapWidgetConfigActivity.class;
        }
        return BigMapWidgetConfigActivity.class;
    }

    @Override
    public boolean isEmptyData() {
        return location == null || location.getAlerts() == null;
    }

    @Override
    public void setDefaultStrings() {
        remoteViews.setViewVisibility(R.id.alertView, View.GONE);
        remoteViews.setTextViewText(R.id.alertText, "");
    }

    @Override
    public void updatePlaceName() {
        String placeName = String.format(Locale.US, "%s", "" + location.getActualName());
        remoteViews.setTextViewText(R.id.placeName, placeName);
    }

    @Override
    public void notifyWidgetOfUpdate(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetID, remoteViews);
    }

    @Override
    public void updateWeatherView(Context context) {
        clearError(context);
        updatePlaceName();
        showMap();

        // The alert row shows the type of the first active alert, for example "Tornado Warning",
        // and is hidden when the location has none.
        List<Alert> alerts = location.getAlerts();
        if (alerts != null && !alerts.isEmpty()) {
            remoteViews.setTextViewText(R.id.alertText, alerts.get(0).type);
            remoteViews.setViewVisibility(R.id.alertView, View.VISIBLE);
        } else {
            remoteViews.setTextViewText(R.id.alertText, "");
            remoteViews.setViewVisibility(R.id.alertView, View.GONE);
        }

        notifyWidgetOfUpdate(context);
    }

    @Override
    public void clearError(Context context) {
        remoteViews.setViewVisibility(R.id.weatherLayout, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widgetError, View.INVISIBLE);
        remoteViews.setTextViewText(R.id.widgetError, "");

        notifyWidgetOfUpdate(context);
    }

    @Override
    public void displayError(Context context, String error) {
        remoteViews.setViewVisibility(R.id.weatherLayout, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.widgetError, View.VISIBLE);
        remoteViews.setTextViewText(R.id.placeName, "Error");
        remoteViews.setTextViewText(R.id.widgetError, error);

        notifyWidgetOfUpdate(context);
    }

    @Override
    public void updateColorScheme(Context context, int colorScheme) {
        boolean nightMode = WidgetConfigActivity.isNightMode(context);
        // Scheme 0, and 3 by day, is light; 1, 3 by night and the satellite scheme 4 are dark.
        if (colorScheme == 0 || (colorScheme == 3 && !nightMode)) {
            remoteViews.setInt(R.id.forecast_widget_root_layout, "setBackgroundResource", R.drawable.scheme_bg_white);
            remoteViews.setTextColor(R.id.placeName, ContextCompat.getColor(context, R.color.black_171));
            remoteViews.setTextColor(R.id.alertText, ContextCompat.getColor(context, R.color.black_171));
            remoteViews.setTextColor(R.id.widgetError, ContextCompat.getColor(context, R.color.black_5A6));
        } else if (colorScheme == 1 || colorScheme == 3 || colorScheme == 4) {
            remoteViews.setInt(R.id.forecast_widget_root_layout, "setBackgroundResource", R.drawable.scheme_bg_blue);
            remoteViews.setTextColor(R.id.placeName, ContextCompat.getColor(context, R.color.widget_bg_white));
            remoteViews.setTextColor(R.id.alertText, ContextCompat.getColor(context, R.color.widget_bg_white));
            remoteViews.setTextColor(R.id.widgetError, ContextCompat.getColor(context, R.color.gray_AF));
        }

        notifyWidgetOfUpdate(context);
    }
}
