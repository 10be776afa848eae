/*
 * Keeps a WeatherMap in step with map settings stored in the "MapsConfiguration" shared
 * preferences. The constructor can fill the inner MapSettings from those preferences. initMap then
 * attaches the map, sets map type and camera, registers this object as animation listener, and
 * pushes the stored products through MapProductController by way of updateMapForSettings and
 * updateMap. Setting changes are written back with MapSettings.save, which also reads the live
 * camera position. Animation events and product changes go to an optional MapControllerDelegate.
 * Some operations check isMapAvailable or a null map first; others, such as startMapAnimation,
 * call the map directly and expect initMap to have run.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.WeatherMap;
import com.bradanor.velocityweather.UI.Animation.AnimationBar;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements WeatherMap.AnimationListener so that initMap can register it. Only the start, stop
 * and progress events are acted on.
 */
public class MapController implements WeatherMap.AnimationListener {

    @NonNull
    private final Context context;

    @NonNull
    private final MapProductController productController;

    /**
     * Optional. Every call to it in this class is behind a null check, so leaving it unset drops
     * those callbacks.
     */
    @Nullable
    public MapControllerDelegate delegate;

    /**
     * Set by initMap and cleared by destroy, so it is null before the first and after the second.
     */
    @Nullable
    protected WeatherMap map;

    public static final String LOCATION_PINS = "showLocationPins";

    /**
     * Preference keys for the product selection. The two _CODE keys are only written, by save;
     * load reads only the name keys.
     */
    private static final String PRIMARY_PRODUCT = "primaryProduct";
    private static final String PRIMARY_PRODUCT_CODE = "primaryProductCode";
    private static final String SECONDARY_PRODUCTS = "secondaryProducts";
    private static final String SECONDARY_PRODUCT_CODES = "secondaryProductCodes";

    /**
     * True only between initMap and destroy. isMapAvailable needs it together with a non-null map.
     */
    protected boolean weatherMapLoaded;
    /**
     * Tracks whether toggleLapse started the animation; onPause and updateMap clear it.
     * startMapAnimation and stopMapAnimation leave it unchanged.
     */
    protected boolean lapseActive = false;

    public boolean centeredMapOnAlertLocations = false;

    /**
     * Copied once from settings in the constructor, and not refreshed when the settings change
     * later.
     */
    public int primaryMapProduct;

    private final MapSettings settings = new MapSettings();

    public interface LegendLoadedCallback {
        void onLegendLoaded();
    }

    public interface MapLoadedCallback {
        void onMapLoaded();
    }

    /**
     * With dontLoadSettings false, settings come from preferences. Otherwise the MapSettings field
     * defaults stay: primaryProduct -1, centre 39.8283 / -98.5795 and zoom 3.
     */
    public MapController(@NonNull Context context, Boolean dontLoadSettings) {
        this.context = context;
        this.productController = new MapProductController(context);

        if(!dontLoadSettings)
            loadSettings();

        primaryMapProduct = settings.primaryProduct;
    }

    private void loadSettings() {
        settings.load();
    }

    private void saveSettings() {
        settings.save();
    }

    /**
     * Starts from the product controller's bundle and adds display options under the same keys
     * that MapSettings.load reads from preferences. mapType is -1 when no map is attached.
     */
    public Bundle buildBundleForMapLayersActivity() {
        Bundle bundle = productController.buildBundleForMapLayersActivity();
        bundle.putInt("mapType", getMapType());
        bundle.putInt("transparencyBias", settings.transparencyBias);
        bundle.putBoolean("showLegend", settings.showLegend);
        bundle.putBoolean("showLocationPins", settings.showLocationPins);
        bundle.putBoolean("viewCentering", settings.useViewCentering);
        bundle.putBoolean("longPressQuery", settings.useLongPressQuery);
        return bundle;
    }

    /**
     * When the stored coordinates are the load defaults, the delegate is asked to center on the
     * current location. The camera is then moved to the stored coordinates and zoom in every case,
     * so map must be set.
     */
    public void centerMapOnSettings() {
        if (!settings.hasValidCoordinates()) {
            if (delegate != null)
                delegate.centerMapOnCurrentLocation();
        }
        map.moveCamera(new LatLng(settings.latitude, settings.longitude), settings.zoom);
    }

    /**
     * Stops the animation before invalidating and dropping the map. Afterwards isMapAvailable is
     * false until initMap runs again.
     */
    public void destroy() {
        if (map != null) {
            map.stopAnimation();
            map.invalidate();
            map = null;
            weatherMapLoaded = false;
        }
    }

    public MapProductEntry getDisplayedProduct() {
        return productController.getDisplayedProduct();
    }

    public WeatherMap getMap() {
        return map;
    }

    /**
     * Gives an empty list, not null, when the map is not ready, so callers can iterate without
     * checks.
     */
    public <T extends Layer> List<T> getMapLayersByType(Class<T> type) {
        List<T> layers = new ArrayList<T>();

        if (!isMapAvailable())
            return (layers);

        layers = map.getLayersByType(type);

        return (layers);
    }

    /**
     * -1 stands for "no map" and is not one of the GoogleMap map type constants.
     */
    public int getMapType() {
        if (map == null) return -1;
        return (map.getMapType());
    }

    public int getTransparencyBias() {
        return (settings.transparencyBias);
    }

    /**
     * Each show/hide/set setter below saves at once. save reads the camera position, so these
     * setters need an attached map.
     */
    public void hideLegend() {
        settings.showLegend = false;
        settings.save();
    }

    public void hideLocationPins() {
        settings.showLocationPins = false;
        settings.save();
    }

    /**
     * The map type is set twice: first from stored preferences with the configured default as
     * fallback, then from settings.mapType. settings.mapType is given the first value, so both
     * calls agree.
     */
    public void initMap(@NonNull WeatherMap map) {
        this.map = map;

        // Load and set map type based on app configuration.
        String defType = BaronForecast.getInstance().getDefaultMapType();
        // Any configured default other than "hybrid" ends up as MAP_TYPE_NORMAL.
        int mapDefaultType = GoogleMap.MAP_TYPE_NORMAL;
        if(defType.equalsIgnoreCase("normal"))
            mapDefaultType = GoogleMap.MAP_TYPE_NORMAL;
        else if(defType.equalsIgnoreCase("hybrid"))
            mapDefaultType = GoogleMap.MAP_TYPE_HYBRID;

        // A map type stored earlier in preferences takes priority. The configured default applies
        // only when no mapType has been stored.
        int mapTypeFromConfig = context.getSharedPreferences("MapsConfiguration", 0).getInt("mapType", mapDefaultType);
        this.map.setMapType(mapTypeFromConfig);
        settings.mapType = mapTypeFromConfig;

        centerMapOnSettings();

        // Registering here is what makes the onAnimation callbacks reach the delegate.
        this.map.setAnimationListener(this);
        this.map.setAnimationStep(75);

        // Set before the product update and mapLoaded, so the delegate and later callers see an
        // available map.
        weatherMapLoaded = true;
        this.map.setMapType(settings.mapType);
        centerMapOnSettings();

        // Applies the stored products, map type and options to the new map through updateMap.
        updateMapForSettings(false);

        if (delegate != null)
            delegate.mapLoaded();
    }

    public boolean isMapAvailable() {
        return ((map != null) && weatherMapLoaded);
    }

    /**
     * Loading events are ignored. Only the start, stop and progress callbacks below reach the
     * delegate.
     */
    @Override
    public void onAnimationLoadingStart(WeatherMap map) {
    }

    @Override
    public void onAnimationLoadingProgressChanged(WeatherMap map, int progress, int total) {
    }

    @Override
    public void onAnimationLoadingFinish(WeatherMap map) {
    }

    /**
     * The log line is written at error level, and only when a delegate is set.
     */
    @Override
    public void onAnimationStart(WeatherMap map) {
        if (delegate != null) {
            delegate.setAnimationBarState(AnimationBar.AnimationBarState.PLAYING);
            Log.e("weatherMapExt Animation", "Animation STARTED");
        }
    }

    @Override
    public void onAnimationStop(WeatherMap map) {
        if (delegate != null) {
            delegate.setAnimationBarState(AnimationBar.AnimationBarState.STOPPED);
            Log.e("weatherMapExt Animation", "Animation STOPPED");
        }
    }

    @Override
    public void onAnimationProgressChanged(WeatherMap map, ZonedDateTime date, int progress) {
        if (delegate != null) {
            delegate.setAnimationBarProgress(date, progress);
            Log.e("weatherMapExt Animation", "Animation progress = " + progress);
        }
    }

    /**
     * Stops only an animation that toggleLapse started. One started with startMapAnimation keeps
     * running, because lapseActive is still false.
     */
    public void onPause() {
        if (map != null && lapseActive) {
            map.stopAnimation();
            lapseActive = false;
        }
    }

    /**
     * Returns false and does nothing when no map is attached. Otherwise it refreshes the product
     * config first, then reapplies the stored settings.
     */
    public boolean onResume() {
        if (map == null) return false;
        productController.updateProductConfig();
        updateMapForSettings(false);
        return true;
    }

    /**
     * Keeps the current zoom. It reads the camera directly, so map must be set, even though the
     * final overload checks availability.
     */
    public void panToLocation(double latitude, double longitude) {
        panToLocation(latitude, longitude, map.getCameraPosition().zoom, true);
    }

    public void panToLocation(double latitude, double longitude, float zoomFactor) {
        panToLocation(latitude, longitude, zoomFactor, true);
    }

    /**
     * saveToSettings is passed on; this overload always animates.
     */
    public void panToLocation(double latitude, double longitude, float zoomFactor, boolean saveToSettings) {
        panToLocation(latitude, longitude, zoomFactor, saveToSettings, true);
    }

    /**
     * Out-of-range coordinates or an unavailable map return without moving or saving. A zoomFactor
     * of -1 means "keep the current zoom": panToLocation(10, 20, -1, false, true) animates to
     * 10,20 at the camera's present zoom.
     */
    public void panToLocation(@NonNull double latitude, @NonNull double longitude, float zoomFactor, boolean saveToSettings, boolean animate) {
        // Panning sequence for WeatherMap (Google Maps)
        if (latitude < -90.0 || latitude > 90.0 || longitude < -180.0 || longitude > 180) return;

        if (!isMapAvailable()) return;

        if (zoomFactor == -1) {
            CameraPosition position = this.map.getCameraPosition();
            zoomFactor = position.zoom;
        }

        // save() reads the camera position, not these fields, so the target location is written
        // over it afterwards.
        if (saveToSettings == true) {
            settings.latitude = latitude;
            settings.longitude = longitude;
            settings.zoom = zoomFactor;

            settings.save();
            // Coordinates are stored as int micro-degrees to match load's 1e-6 scaling, so 45.5
            // becomes 45500000. The cast truncates anything below one micro-degree.
            context.getSharedPreferences("MapsConfiguration", 0).edit()
                    .putInt("latitude", (int) (latitude * 1E6))
                    .putInt("longitude", (int) (longitude * 1E6))
                    .putFloat("zoom", zoomFactor)
                    .apply();
        }

        // With animate false the camera jumps at once instead of gliding.
        if (animate)
            map.animateCamera(new LatLng(latitude, longitude), zoomFactor);
        else
            map.moveCamera(new LatLng(latitude, longitude), zoomFactor);
    }

    /**
     * These animation pass-throughs call the map with no null or availability check and leave
     * lapseActive unchanged.
     */
    public void pauseMapAnimation() {
        map.pauseAnimation();
    }

    public void setMapAnimationProgress(int milliseconds) {
        map.setAnimationProgress(milliseconds);
    }

    /**
     * Quietly ignored when the map is not ready, as with the gesture setter below.
     */
    public void setMapPadding(int left, int top, int right, int bottom) {
        if (isMapAvailable()) {
            this.map.setPadding(left, top, right, bottom);
        }
    }

    public void setScrollGestureControlsEnabled(boolean scrollEnabled) {
        if (isMapAvailable())
            this.map.setScrollGesturesEnabled(scrollEnabled);
    }

    public void setShowLegend(boolean showLegend) {
        settings.showLegend = showLegend;
        settings.save();
    }

    public void setShowLocationPins(boolean showLocationPins) {
        settings.showLocationPins = showLocationPins;
        settings.save();
    }

    public boolean shouldShowLegend() {
        return settings.showLegend;
    }

    public boolean shouldShowLocationPins() {
        return settings.showLocationPins;
    }

    public boolean shouldUseLongPressQuery() {
        return settings.useLongPressQuery;
    }

    public boolean shouldUseViewCentering() {
        return settings.useViewCentering;
    }

    public void showLegend() {
        settings.showLegend = true;
        settings.save();
    }

    public void showLocationPins() {
        settings.showLocationPins = true;
        settings.save();
    }

    public void startMapAnimation() {
        map.startAnimation();
    }

    public void stopMapAnimation() {
        map.stopAnimation();
    }

    /**
     * Returns the new state: true after starting, and false after stopping or when there is no
     * map. The state comes from lapseActive, not the map, so an animation started elsewhere counts
     * as stopped.
     */
    public boolean toggleLapse() {
        if (map == null) return false;

        if (lapseActive) {
            map.stopAnimation();
            lapseActive = false;
            return (false);
        } else {
            map.startAnimation();
            lapseActive = true;
            return (true);
        }
    }

    /**
     * Applies a full selection in order. Products go to MapProductController, then the indicators
     * refresh, then the map type changes only if it differs. Settings are updated in memory
     * without saving (last argument false). getMapType is called directly, so map must be set.
     */
    public void updateMap(int primary, int[] secondaries, int mapType, int transparencyBias, boolean showLegend, boolean showLocationPins, boolean useViewCentering, boolean useLongPressQuery, boolean forceReload, boolean sort) {
        // A product change ends the lapse state, though the animation itself is not stopped here.
        lapseActive = false;


        int resolution;

        // resolutionBias2 of -1 means unset, so resolutionBias is used. A result of 50 is then
        // raised to 100: the defaults (-1, 50) give 100.
        if (settings.resolutionBias2 == -1) {
            resolution = settings.resolutionBias;
        } else {
            resolution = settings.resolutionBias2;
        }

        if (resolution == 50) {
            resolution = 100;
        }

        productController.selectProduct(this, primary, secondaries, transparencyBias, resolution, forceReload, sort);

        if (delegate != null) {
            delegate.updateProductIndicators();
        }

        if (mapType != map.getMapType()) {
            map.setMapType(mapType);
        }

        settings.update(primary, secondaries, mapType, transparencyBias, showLegend, showLocationPins, useViewCentering, useLongPressQuery, false);

        if (delegate != null) {
            delegate.mapUpdated();
        }
    }

    /**
     * Replays the stored settings through the long updateMap, with forceReload false and sort
     * true. updateMap works out the resolution again.
     */
    public void updateMapForSettings(boolean refresh) {
        int resolution;

        if (settings.resolutionBias2 == -1) {
            resolution = settings.resolutionBias;
        } else {
            resolution = settings.resolutionBias2;
        }

        updateMap(settings.primaryProduct, settings.secondaryProducts, settings.mapType, settings.transparencyBias, settings.showLegend,
                settings.showLocationPins, settings.useViewCentering, settings.useLongPressQuery, false, true);
    }

    /**
     * Unlike the long overload, this only asks the product controller to refresh the current
     * selection, passing this controller along.
     */
    public void updateMap(boolean refresh) {
        productController.updateSelectedProduct(this, refresh);
    }

    /**
     * Replaces the settings from the intent extras and saves them at once. The map is not redrawn
     * until updateMapForSettings or onResume runs.
     */
    public void updateSettingsWithIntent(Intent intent) {
        settings.update(intent, true);
    }

    /**
     * An inner class, so load and save can use the outer context, map and productController. The
     * field defaults apply until load runs.
     */
    public class MapSettings {
        /**
         * These defaults differ from the fallbacks load uses (40, -95), which hasValidCoordinates
         * tests for.
         */
        public double latitude = 39.8283;
        public double longitude = -98.5795;

        public float zoom = 3;
        public int mapType = GoogleMap.MAP_TYPE_NORMAL;

        public int transparencyBias = 50;
        /**
         * -1 means unset. updateMap then falls back to resolutionBias.
         */
        public int resolutionBias2 = -1;

        public int resolutionBias = 50;

        public int primaryProduct = -1;
        /**
         * Can become null after update is given no secondaries; save handles null.
         */
        public int[] secondaryProducts;

        public boolean useLongPressQuery = false;
        public boolean useViewCentering = false;
        public boolean showLegend = true;
        public boolean showLocationPins = true;

        /**
         * Private, so only the outer controller creates the single settings object.
         */
        private MapSettings() {
            this.secondaryProducts = new int[0];
        }

        /**
         * Compares against the exact stored defaults (40000000 and -95000000 scaled by 1e-6), so
         * only an unmodified default location counts as invalid. Floating point may make the
         * scaled values differ slightly from 40 and -95.
         */
        public boolean hasValidCoordinates() {
            return (latitude != 40) && (longitude != -95);
        }

        /**
         * Reads each field from MapsConfiguration with a fallback. Coordinates are stored as int
         * micro-degrees, so a stored 40000000 loads as about 40.0.
         */
        public void load() {
            SharedPreferences prefs = context.getSharedPreferences("MapsConfiguration", 0);

            showLegend = prefs.getBoolean("showLegend", true);
            showLocationPins = prefs.getBoolean("showLocationPins", true);
            mapType = prefs.getInt("mapType", GoogleMap.MAP_TYPE_NORMAL);

            latitude = prefs.getInt("latitude", 40000000) * 1e-6;
            longitude = prefs.getInt("longitude", -95000000) * 1e-6;
            zoom = prefs.getFloat("zoom", 3);

            transparencyBias = prefs.getInt("transparencyBias", 50);
            resolutionBias2 = prefs.getInt("resolutionBias2", -1);
            resolutionBias = prefs.getInt("resolutionBias", 50);

            useLongPressQuery = prefs.getBoolean("longPressQuery", false);
            useViewCentering = prefs.getBoolean("viewCentering", true);

            primaryProduct = productController.getPrimaryProductIDForName(prefs.getString(PRIMARY_PRODUCT, ""));

            // When no string set is stored under the key, a one-element array is built from
            // getString on the same key.
            Set<String> secondarySet = prefs.getStringSet(SECONDARY_PRODUCTS, null);
            if (secondarySet == null) {
                secondaryProducts = new int[1];
                secondaryProducts[0] = productController.getSecondaryProductIDForName(prefs.getString(SECONDARY_PRODUCTS, ""));
            } else {
                // The array follows the set's iteration order, so the order of secondaries is not
                // guaranteed to survive a save and load.
                secondaryProducts = new int[secondarySet.size()];
                int i = 0;
                for (String name : secondarySet) {
                    secondaryProducts[i++] = productController.getSecondaryProductIDForName(name);
                }
            }
        }

        /**
         * Writes every field through one editor, applied asynchronously. Location comes from the
         * live camera when it has a target, not from the latitude and longitude fields, and map
         * must be set.
         */
        public void save() {
            SharedPreferences.Editor editor = context.getSharedPreferences("MapsConfiguration", 0).edit();
            CameraPosition camera = map.getCameraPosition();
            if (camera != null && camera.target != null) {
                editor.putInt("latitude", (int) (camera.target.latitude * 1E6));
                editor.putInt("longitude", (int) (camera.target.longitude * 1E6));
                editor.putFloat("zoom", camera.zoom);
            }

            editor.putInt("mapType", mapType);
            editor.putBoolean("showLegend", showLegend);
            editor.putBoolean("showLocationPins", showLocationPins);
            editor.putBoolean("viewCentering", useViewCentering);
            editor.putBoolean("longPressQuery", useLongPressQuery);

            editor.putInt("transparencyBias", transparencyBias);
            editor.putInt("resolutionBias2", resolutionBias2);
            editor.putInt("resolutionBias", resolutionBias);

            // A negative primary removes the name key but leaves any stored code key.
            if (primaryProduct < 0) {
                editor.remove(PRIMARY_PRODUCT);
            } else {
                editor.putString(PRIMARY_PRODUCT, productController.getProductNameForID(primaryProduct));
                editor.putString(PRIMARY_PRODUCT_CODE, productController.getProductCodeForID(primaryProduct));
            }

            // Names and codes are stored as separate sets. Duplicate names or codes collapse, so a
            // set can be smaller than the array.
            if ((secondaryProducts == null) || (secondaryProducts.length == 0)) {
                editor.remove(SECONDARY_PRODUCTS);
            } else {
                Set<String> tempSet = new HashSet<>();
                for (int i = 0; i < secondaryProducts.length; i++) {
                    String tempString = productController.getProductNameForID(secondaryProducts[i]);
                    tempSet.add(tempString);
                }
                editor.putStringSet(SECONDARY_PRODUCTS, tempSet);

                tempSet = new HashSet<>();
                for (int i = 0; i < secondaryProducts.length; i++) {
                    String tempString = productController.getProductCodeForID(secondaryProducts[i]);
                    tempSet.add(tempString);
                }
                editor.putStringSet(SECONDARY_PRODUCT_CODES, tempSet);

            }

            editor.apply();
        }

        /**
         * A negative primary or an empty secondaries array clears the matching product field;
         * other values are stored as given.
         */
        public void update(int primary, int[] secondaries, int mapType, int transparencyBias, boolean showLegend, boolean showLocationPins, boolean useViewCentering, boolean useLongPressQuery, boolean saveChanges) {
            this.showLegend = showLegend;
            this.showLocationPins = showLocationPins;
            this.useViewCentering = useViewCentering;
            this.useLongPressQuery = useLongPressQuery;
            this.mapType = mapType;

            this.transparencyBias = transparencyBias;

            if (primary < 0) {
                this.primaryProduct = -1;
            } else {
                this.primaryProduct = primary;
            }

            if ((secondaries == null) || (secondaries.length == 0)) {
                this.secondaryProducts = null;
            } else {
                this.secondaryProducts = secondaries;
            }

            if (saveChanges)
                save();
        }

        /**
         * Missing extras fall back to fixed defaults, so every field is replaced except mapType,
         * which keeps its value when the extra is absent (-1). secondaryProducts becomes null when
         * its extra is missing.
         */
        public void update(@NonNull Intent intent, boolean saveChanges) {
            primaryProduct = intent.getIntExtra("selectedOverlay", -1);

            secondaryProducts = intent.getIntArrayExtra("selectedSevereArray");

            transparencyBias = intent.getIntExtra("transparencyBias", 50);

            showLegend = intent.getBooleanExtra("showLegend", true);
            showLocationPins = intent.getBooleanExtra("showLocationPins", true);
            useViewCentering = intent.getBooleanExtra("viewCentering", true);
            useLongPressQuery = intent.getBooleanExtra("longPressQuery", true);

            int value = intent.getIntExtra("mapType", -1);
            if (value != -1) {
                mapType = value;
            }

            if (saveChanges) {
                save();
            }
        }
    }
}
