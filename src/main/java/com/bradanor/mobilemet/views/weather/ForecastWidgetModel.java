/*
 * Holds one widget's place and weather state and keeps it in the preference file "WeatherWidget_"
 * plus the widget id. setupForLocation writes a new place to that file and builds the location
 * model, and loadLocationForWidgetID reads it back. updateWeather chooses the device position, the
 * default place from string resources or an error screen, then refreshes the weather types from
 * weatherType and reports through the given callback. Subclasses supply rendering, errors, colour
 * schemes, place names and the deep-link target; the refreshing flag stops a second refresh from
 * starting while the flag is set.
 */
package com.bradanor.mobilemet.views.weather;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.intro.activities.LandingPageActivity;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.GPSManager;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.models.BSCoreLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view model class for the app widgets. Common data and widget manipulation
 * logic should go here.
 */
public abstract class ForecastWidgetModel {
    public static final int WIDGET_TYPE_MAP = 0;
    public static final int WIDGET_TYPE_CURRENT = 1;
    public static final int WIDGET_TYPE_HOURS = 2;
    public static final int WIDGET_TYPE_DAYS = 3;
    /**
     * Keys inside the per-widget preference file; latitude and longitude are stored as strings and
     * parsed back with Double.parseDouble.
     */
    public static final String SAVED_DATA_PLACE_NAME = "values_place_name";
    public static final String SAVED_DATA_PLACE_ID = "values_place_id";
    public static final String SAVED_DATA_PLACE_LAT = "values_place_latitude";
    public static final String SAVED_DATA_PLACE_LON = "values_place_longitude";
    public static final String SAVED_DATA_PLACE_ZONE = "values_place_zone";
    public static final String SAVED_DATA_COLOR_SCHEME = "values_scheme";
    public static final String SAVED_DATA_DEF = "values_default";

    /**
     * Null until setupForLocation or loadLocationForWidgetID runs; updateWeather returns at once
     * while it is null.
     */
    protected BSWeatherLocationModel location;
    /**
     * True when the saved place id is null or empty, meaning the widget follows the device
     * location instead of a fixed place.
     */
    protected boolean isCurrentLocation;
    protected RemoteViews remoteViews;
    protected String placeName;
    protected String placeID;
    /**
     * updateWeather sets this before starting a data refresh and returns early while it is true.
     */
    public boolean refreshing;
    public boolean showAllErrors;
    protected int widgetID = -1;
    protected int colorScheme = 0;
    protected int size;
    /**
     * setupLoaded restores the click intent and colours only when this is true and a location is
     * set.
     */
    protected boolean loadedFromPref = false;
    /**
     * True when the coordinates come from the default-location resources rather than from the
     * device.
     */
    protected boolean isDefLocation;


    /**
     * Any parse failure, for example a non-numeric resource, is caught and gives null, which
     * callers treat as having no default. When the nickname resource is non-empty, placeName is
     * overwritten as a side effect, so every successful call also renames the widget.
     */
    public final LatLng getDefaultLatLng(Context context) {
        try {
            double latitude = Double.parseDouble(context.getString(R.string.defaultLocLat));
            double longitude = Double.parseDouble(context.getString(R.string.defaultLocLon));
            String name = context.getString(R.string.defaultLocNickname);
            if (!TextUtils.isEmpty(name)) {
                placeName = name;
            }
            return new LatLng(latitude, longitude);
        } catch (Exception e) {
            return null;
        }
    }

    public PendingIntent getPendingConfigIntent(Context context, int appWidgetId, int colorScheme, String actualName, String placeId, double latitude, double longitude) {
        Intent configIntent = new Intent(context, LandingPageActivity.class);
        configIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        configIntent.setAction(ForecastWidget.CONFIG_CLICKED);
        configIntent.putExtra("deepLink", true);
        configIntent.putExtra("widgetPlaceId", placeId);
        configIntent.putExtra("widgetId", appWidgetId);
        configIntent.putExtra("widgetPlaceName", actualName);
        configIntent.putExtra("widgetColorScheme", colorScheme);
        configIntent.putExtra("widgetLatitude", latitude);
        configIntent.putExtra("widgetLongitude", longitude);
        configIntent.putExtra("sub_tab_page", deepLinkType());
        configIntent.putExtra("tab", tab().toString());
        configIntent.putExtra("widgetIsCurrentLocation", isCurrentLocation);
        // PendingIntent matching ignores extras but compares the data URI, so putting the whole
        // intent into the data keeps widgets that share request code 0 from reusing one
        // PendingIntent with another widget's extras.
        configIntent.setData(Uri.parse(configIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // FLAG_IMMUTABLE fixes the extras at creation; a changed place needs a new PendingIntent.
        return PendingIntent.getActivity(context, 0, configIntent, PendingIntent.FLAG_IMMUTABLE);

    }

    public abstract int deepLinkType();

    public abstract TabController.TabType tab();

    /**
     * Returns true once a location has been built and false when reading or parsing fails; on
     * failure the location field is left unchanged. Missing coordinates load as 0.0,0.0.
     */
    public boolean loadLocationForWidgetID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("WeatherWidget_" + widgetID, 0);
        if (preferences != null) {
            try {
                //Load from preferences
                colorScheme = preferences.getInt(SAVED_DATA_COLOR_SCHEME, 0);
                placeName = preferences.getString(SAVED_DATA_PLACE_NAME, "");
                placeID = preferences.getString(SAVED_DATA_PLACE_ID, "");
                // A stored value that is not a number throws here and is caught below, so the
                // method returns false.
                double lat = Double.parseDouble(preferences.getString(SAVED_DATA_PLACE_LAT, "0.0"));
                double lon = Double.parseDouble(preferences.getString(SAVED_DATA_PLACE_LON, "0.0"));
                String State = preferences.getString(SAVED_DATA_PLACE_ZONE, null);
                BSWeatherLocationModel loadedLocation = new BSWeatherLocationModel(lat, lon, null, null, State);
                loadedLocation.setActualName(placeName);
                // For a current-location widget with location access, the saved coordinate is
                // replaced by the device position when the two differ.
                if ((placeID == null || placeID.isEmpty()) && GPSManager.getInstance().checkLocationAccess()) {
                    Location deviceLocation = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
                    if (deviceLocation != null) {
                        double deviceLat = deviceLocation.getLatitude();
                        double deviceLon = deviceLocation.getLongitude();
                        if (deviceLat != loadedLocation.getLatitude() || deviceLon != loadedLocation.getLongitude()) {
                            loadedLocation.setCoordinate(new LatLng(deviceLat, deviceLon));
                        }
                    }
                }
                location = loadedLocation;
                // as in setupForLocation: a name or zone found after a refresh has ended still reaches the widget
                loadedLocation.addCoreLocationListener(new InstanceFilter(this, context, loadedLocation));
                isCurrentLocation = (placeID == null || placeID.isEmpty());
                Logger.eLog(ForecastWidget.TAG, "Location Loaded for widgetID " + widgetID, context);
                return true;
            } catch (Exception e) {
                Logger.eLog(ForecastWidget.TAG, "Loading location - ERROR", context);
            }
        }
        return false;
    }

    public void setShowAllErrors(boolean showAll) {
        showAllErrors = showAll;
    }

    public abstract List<BSWeatherLocationModel.BSWeatherType> weatherType();

    /**
     * Preferences are written before the fields are set, so a later loadLocationForWidgetID sees
     * the place id, name, coordinates and scheme passed to this call.
     */
    public void setupForLocation(String placeId, double addLatitude, double addLongitude, String addPlaceName,
                                 int colorScheme, Context context, CompletionHandler callback) {

        Logger.eLog(ForecastWidget.TAG, "Setting Location for " + addLatitude + "," + addLongitude + " for widget ID " + widgetID, context);
        SharedPreferences preferences = context.getSharedPreferences("WeatherWidget_" + widgetID, 0);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putInt(SAVED_DATA_COLOR_SCHEME, colorScheme);
        ed.putString(SAVED_DATA_PLACE_ID, placeId);
        ed.putString(SAVED_DATA_PLACE_NAME, addPlaceName);
        ed.putString(SAVED_DATA_PLACE_LAT, String.valueOf(addLatitude));
        ed.putString(SAVED_DATA_PLACE_LON, String.valueOf(addLongitude));
        ed.putBoolean(SAVED_DATA_DEF, isDefLocation);
        ed.apply();

        this.placeID = placeId;
        this.placeName = addPlaceName;
        this.colorScheme = colorScheme;
        isCurrentLocation = (placeId == null || placeId.isEmpty());
        this.location = new BSWeatherLocationModel(addLatitude, addLongitude);

        LatLng addCoordinate = new LatLng(addLatitude, addLongitude);
        LatLng finalCoordinate = addCoordinate;
        // Order of choice: the device position if access is granted and one is available,
        // otherwise the default place if its resources parse. If neither applies, the passed
        // coordinate stays; for example, no access and an unparsable default keep addLatitude and
        // addLongitude.
        if (isCurrentLocation) {
            isDefLocation = false;
            //request fresh location updates whenever a current location is set up
            GPSManager.getInstance().startRequestedLocationUpdates(true);
            // The default is looked up only when it is used, since the lookup also names the
            // widget after the default place.
            LatLng def = null;
            if (GPSManager.getInstance().checkLocationAccess()) {
                //user has enabled location access
                BSCoreLocationModel deviceLocation = BSDeviceManager.getInstance().getDeviceLocation(true, false, false);
                if (deviceLocation != null) {
                    finalCoordinate = deviceLocation.getCoordinate();
                } else if ((def = getDefaultLatLng(context)) != null) {
                    //else if default lat is valid and the device location is null
                    finalCoordinate = def;
                    isDefLocation = true;
                }
            } else if ((def = getDefaultLatLng(context)) != null) {
                finalCoordinate = def;
                isDefLocation = true;
            }
        }

        location.setCoordinate(finalCoordinate);
        location.setActualName(this.placeName);
        BSWeatherLocationModel loc = location;
        InstanceFilter instanceFilter = new InstanceFilter(this, context, loc);
        loc.addCoreLocationListener(instanceFilter);
        // The callback runs synchronously here, before this method returns.
        callback.onSuccess();

        Logger.eLog(ForecastWidget.TAG, "Created and saved new location for widget ID " + widgetID, context);
    }

    /**
     * Only widgets restored from preferences are handled here; for others the click intent and
     * colours come from onReceive.
     */
    public void setupLoaded(Context context) {
        if (loadedFromPref && location != null) {
            PendingIntent configPendingIntent = getPendingConfigIntent(context, widgetID, colorScheme, placeName, placeID, location.getLatitude(), location.getLongitude());
            this.remoteViews.setOnClickPendingIntent(R.id.forecast_widget_root_layout, configPendingIntent);
            updateColorScheme(context, colorScheme);
        }
    }

    public abstract void updateColorScheme(Context context, int colorScheme);

    public abstract void updatePlaceName();

    /**
     * Refreshes the coordinate only for a device-backed current location; a null device position
     * leaves the previous coordinate in place.
     */
    public void updateLocationIfDevice(){
        if( isCurrentLocation&&!isDefLocation){
            BSCoreLocationModel deviceLoc = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
            if( deviceLoc!=null ) {
                LatLng coordinate = deviceLoc.getCoordinate();
                location.setCoordinate(coordinate);
            }
        }
    }

    /**
     * The callback is never called on the early returns below (null location, no-location error,
     * invalid coordinates, refresh already running); only refreshWeatherData receives it.
     */
    public void updateWeather(final Context context, final CompletionHandler callback) {
        if (location == null) {
            Logger.eLog(ForecastWidget.TAG, "WidgetID " + widgetID + " Not updating widget due to null location", context);
            return;
        }
        // Just in case the user disabled their location access
        if (isCurrentLocation && !GPSManager.getInstance().checkLocationAccess()) {
            // Try to use the default location
            LatLng def = getDefaultLatLng(context);
            // isDefLocation is worked out again on every call, so restoring location access
            // switches the widget back to the device position.
            boolean displayDefLoc = def != null;
            if (displayDefLoc) {
                location.setCoordinate(def);
            }
            isDefLocation = displayDefLoc;
        }else{
            isDefLocation = false;
        }
        // The error screen shows only when there is no GPS, no location access and no default
        // place to fall back on.
        if (isCurrentLocation
                && !GPSManager.getInstance().hasGPS()
                && !GPSManager.getInstance().checkLocationAccess()
                && !isDefLocation) {
            GPSManager.getInstance().startRequestedLocationUpdates(true);
            displayError(context, context.getString(R.string.widgetErrorNoLocation));
            Logger.eLog(ForecastWidget.TAG, "Weather to display error for no GPS", context);
            return;
        } else if (isCurrentLocation
                && !GPSManager.getInstance().hasGPS()
                && GPSManager.getInstance().checkLocationAccess()) {
            // With access but no GPS fix, updates are requested and the refresh still goes on with
            // the coordinate already held.
            GPSManager.getInstance().startRequestedLocationUpdates(true);
        }

        updateLocationIfDevice();
        if (!location.hasValidCoordinates()) {
            Logger.eLog(ForecastWidget.TAG, "WidgetID " + widgetID + " Not updating widget due to 0,0 coords", context);
            return;
        }

        // Checked after the location steps, so a call made during a refresh still updates the
        // coordinate but starts no second refresh.
        if (refreshing) {
            return;
        }

        Logger.eLog(ForecastWidget.TAG, "Updating weather from API, Location is " + ((location == null) ? "null" : "not null with coordinates (" + location.getLatitude() + "," + location.getLongitude() + ")") + ", and isCurrentLocation: " + (isCurrentLocation ? "true" : "false"), context);
        //if current location

        if (isCurrentLocation&&!isDefLocation) {
            // Only device-backed locations are geocoded; the name is pushed to the widget before
            // the weather refresh starts.
            Logger.eLog(ForecastWidget.TAG, "Geocoding Name...", context);
            location.geocodeName(true, context);
            updatePlaceName();
            notifyWidgetOfUpdate(context);
        }

        refreshing = true;

        Logger.eLog(ForecastWidget.TAG, "Starting data refresh for widget " + widgetID + "...", context);

        // A copy of the subclass list is handed to refreshWeatherData rather than the list itself.
        List<BSWeatherLocationModel.BSWeatherType> types = new ArrayList<>(weatherType());
        location.refreshWeatherData(types, true, new InstanceCounterMapper(this, context, context, callback));
    }

    public abstract boolean isEmptyData();

    public abstract void notifyWidgetOfUpdate(Context context);

    public abstract void updateWeatherView(Context context);

    public abstract void setDefaultStrings();

    public abstract void displayError(Context context, String s);

    public abstract void clearError(Context context);

    public abstract Class<?> configClass();
}
