/*
 * Keeps a weather map view and its persisted display settings in step, and forwards the map's
 * animation events to a delegate that drives an animation bar. The inner MapSettings mirrors the
 * "MapsConfiguration" shared preferences, and every update path reads or writes it before asking
 * the product controller to select layers. A map must be attached with initMap before most calls
 * do anything. The first style load then restores the map type and camera and applies the stored
 * products. Later style loads re-apply products, and map updates requested before a style is ready
 * are queued behind a one-shot style-loaded subscription.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MbUtil;
import com.bradanor.velocityweather.Mapbox.WeatherMapbox;
import com.bradanor.velocityweather.UI.Animation.AnimationBar;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.DefaultMapCoordinate;
import com.mapbox.common.Cancelable;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.StyleLoaded;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MapboxController implements WeatherMapbox.AnimationListener {
    /**
     * Name of the SharedPreferences file used by MapSettings, onStyleLoadedInit and panToLocation;
     * the public keys below double as Bundle and Intent extra keys, so the layers screen and
     * update(Intent) share the same names.
     */
    public static final String MAP_CONFIGS_PREF = "MapsConfiguration";
    public static final String SHOW_LEGEND_PREF_KEY = "showLegend";
    public static final String LOCATION_PINS = "showLocationPins";
    public static final String MAP_TYPE_PREF_KEY = "mapType";
    public static final String VIEW_CENTERING_PREF_KEY = "viewCentering";
    public static final String LONG_PRESS_QUERY_PREF_KEY = "longPressQuery";
    public static final String TRANSPARENCY_BIAS_PREF_KEY = "transparencyBias";
    public static final String RESOLUTION_BIAS_2_PREF_KEY = "resolutionBias2";
    public static final String RESOLUTION_BIAS_PREF_KEY = "resolutionBias";

    private static final String SECONDARY_PRODUCTS = "secondaryProducts";
    private static final String PRIMARY_PRODUCT = "primaryProduct";
    private static final String PRIMARY_PRODUCT_CODE = "primaryProductCode";

    private static final String SECONDARY_PRODUCT_CODES = "secondaryProductCodes";

    /**
     * Latitude and longitude are stored as ints in millionths of a degree, so 39.8283 is written
     * as 39828300.
     */
    public final static String LATITUDE_PREF_KEY = "latitude";
    public final static String LONGITUDE_PREF_KEY = "longitude";
    public final static String ZOOM_PREF_KEY = "zoom";

    /**
     * These two keys are only read from an Intent in MapSettings.update(Intent), never from
     * preferences.
     */
    public static final String SELECTED_OVERLAY_PREF_KEY = "selectedOverlay";
    public static final String SELECTED_SEVERE_ARRAY_PREF_KEY = "selectedSevereArray";

    /**
     * Null until initMap and again after destroy; most public methods check it or isMapAvailable
     * before touching the map.
     */
    protected WeatherMapbox map;
    private Context context;

    public MapControllerDelegate delegate;
    /**
     * Set true by the first style-loaded callback and cleared by destroy; it separates first-load
     * setup from later style reloads.
     */
    protected boolean weatherMapLoaded;
    /**
     * Copied from settings once in the constructor, so it stays -1 when settings loading is
     * skipped and does not follow later updates.
     */
    public int primaryMapProduct;
    public boolean centeredMapOnAlertLocations = false;
    /**
     * Tracks only animations started through toggleLapse; startMapAnimation does not set it, so
     * onPause stops only lapse-started animations.
     */
    protected boolean lapseActive = false;

    private MapboxProductController productController;

    /**
     * Created here because MapSettings is an inner class that reads context, map and
     * productController from this instance.
     */
    private MapSettings settings = new MapSettings();

    /**
     * When skipSettingLoad is true, settings keep their field defaults, such as primaryProduct -1
     * and an empty secondary list, until an update fills them.
     */
    public MapboxController(Context context, Boolean skipSettingLoad) {
        this.context = context;

        // Must exist before loadSettings, since MapSettings.load maps stored product names to IDs
        // through it.
        productController = new MapboxProductController(context);

        if (!skipSettingLoad) {
            loadSettings();
        }
        primaryMapProduct = settings.primaryProduct;
    }
    //region Private
    private void loadSettings() {
        settings.load();
    }
    private void saveSettings() {
        settings.save();
    }

    private void updateProducts(boolean reloadOverlays, boolean reloadSevere) {
        // resolutionBias2 wins unless it holds the -1 marker; for example, resolutionBias2 -1 with
        // resolutionBias 50 gives 50, which is then raised to 100, while resolutionBias2 70 gives
        // 70 unchanged.
        int coefficient = settings.resolutionBias2;
        if (coefficient == -1) {
            coefficient = settings.resolutionBias;
        }

        // The default value of 50 is treated as 100.
        if (coefficient == 50) {
            coefficient = 100;
        }

        // Passes this controller so the product controller can act back on the map, then tells the
        // delegate so its indicators match the new selection.
        productController.selectProduct(this, settings.primaryProduct, settings.secondaryProducts,
                settings.transparencyBias, coefficient, reloadOverlays, reloadSevere);

        if (delegate != null) {
            delegate.mapUpdated();
            delegate.updateProductIndicators();
        }
    }
    //endregion

    //region Public
    public Bundle buildBundleForMapLayersActivity() {
        // Starts from the product controller's bundle and adds the display options under the same
        // keys MapSettings.update(Intent) reads back.
        Bundle extras = productController.buildBundleForMapLayersActivity();

        extras.putInt(MAP_TYPE_PREF_KEY, getMapType());
        extras.putInt(TRANSPARENCY_BIAS_PREF_KEY, settings.transparencyBias);
        extras.putBoolean(SHOW_LEGEND_PREF_KEY, settings.showLegend);
        extras.putBoolean(LOCATION_PINS, settings.showLocationPins);
        extras.putBoolean(VIEW_CENTERING_PREF_KEY, settings.useViewCentering);
        extras.putBoolean(LONG_PRESS_QUERY_PREF_KEY, settings.useLongPressQuery);

        return extras;
    }

    public void centerMapOnSettings() {
        // A default coordinate from BaronForecast overrides anything stored in settings.
        DefaultMapCoordinate defaultMapCoordinate = BaronForecast.getInstance().getDefaultMapCoordinate();

        if (defaultMapCoordinate != null) {
            map.moveCamera(Point.fromLngLat(defaultMapCoordinate.getLongitude(), defaultMapCoordinate.getLatitude()), defaultMapCoordinate.getZoom());
            return;
        }

        // Settings count as invalid when latitude equals 40.0 or longitude equals -95.0, the
        // fallbacks load uses; the delegate is asked to center on the device, yet the camera still
        // moves to the stored position below.
        if (!settings.hasValidCoordinates() && delegate != null) {
            delegate.centerMapOnCurrentLocation();
        }

        map.moveCamera(Point.fromLngLat(settings.longitude, settings.latitude), settings.zoom);
    }

    /**
     * Holds the pending subscription for one queued updateMap call; it is cancelled after it first
     * runs or when a newer update replaces it.
     */
    private Cancelable styleLoadedSubscriptionTmp = null;
    /**
     * Holds the subscription made by initMap, which stays active and handles every style load of
     * the attached map.
     */
    private Cancelable styleLoadedSubscription = null;

    private void cancelStyleLoadedSubscription() {
        if (this.styleLoadedSubscription != null) {
            this.styleLoadedSubscription.cancel();
            styleLoadedSubscription = null;
        }
    }

    private void cancelStyleLoadedSubscriptionTmp() {
        if (this.styleLoadedSubscriptionTmp != null) {
            this.styleLoadedSubscriptionTmp.cancel();
            styleLoadedSubscriptionTmp = null;
        }
    }
    /**
     * Both subscriptions are cancelled first so no style callback runs after the map reference is
     * dropped.
     */
    public void destroy() {
        cancelStyleLoadedSubscriptionTmp();
        cancelStyleLoadedSubscription();

        if (map != null) {
            map.stopAnimation();
            map.invalidate();
            map = null;
            weatherMapLoaded = false;
        }

        delegate = null;
    }

    public MapProductEntry getDisplayedProduct() {
        return productController.getDisplayedProduct();
    }

    public WeatherMapbox getMap() {
        return this.map;
    }

    /**
     * Returns a new empty list instead of null while the map is missing or its first style has not
     * loaded.
     */
    public <T extends MapboxLayer> List<T> getMapLayersByType(Class<T> type) {
        if (!isMapAvailable()) {
            return new ArrayList<>();
        }

        return map.getLayersByType(type);
    }

    /**
     * Falls back to the map library's default style so callers get a valid type before initMap.
     */
    public int getMapType() {
        if (map == null) {
            return WeatherMapbox.defaultMapStyle();
        } else {
            return map.getMapType();
        }
    }

    public int getTransparencyBias() {
        return settings.transparencyBias;
    }

    public void hideLegend() {
        settings.showLegend = false;
        // save writes every setting plus the live camera position, not only the legend flag.
        settings.save();
    }

    public void hideLocationPins() {
        settings.showLocationPins = false;
        settings.save();
    }

    /**
     * Any earlier init subscription is cancelled first, so re-attaching a map leaves only one
     * listener calling onStyleLoadedInit.
     */
    public void initMap(WeatherMapbox mapImpl) {
        this.map = mapImpl;

        // Handle post-load needs of the map once its style has loaded.
        MapboxMap mapboxMap = mapImpl.getMap();
        cancelStyleLoadedSubscription();
        styleLoadedSubscription = mapboxMap.subscribeStyleLoaded(callback -> onStyleLoadedInit(callback));
    }

    private void onStyleLoadedInit(StyleLoaded callback) {
        if (map == null) {
            return;
        }
        // First style load: the map type is read straight from preferences, so it works even when
        // the constructor skipped loadSettings.
        if (!weatherMapLoaded) {
            SharedPreferences prefs = context.getSharedPreferences(MAP_CONFIGS_PREF, Context.MODE_PRIVATE);
            int mapType = prefs.getInt(MAP_TYPE_PREF_KEY, WeatherMapbox.defaultMapStyle());
            settings.mapType = mapType;
            map.setAnimationListener(this);
            map.setAnimationStep(150);
            // The flag is set before setMapType, so any later style load, such as one following a
            // map type change, takes the else branch instead of repeating this setup.
            weatherMapLoaded = true;
            map.setMapType(mapType);

            centerMapOnSettings();

            // Notify delegate
            delegate.mapLoaded();
            // Applies the stored products through updateMap; with the style loaded, this runs at
            // once.
            updateMapForSettings(false);
        } else {
            // Re-applies the current products, for example after applyMapUpdateInstance switched
            // the map type and returned early.
            updateProducts(false, true);
        }

        // Runs after every style load so the animation is ready for the layers now on the map.
        map.prepareAnimation();
    }

    public boolean isMapAvailable() {
        return (map != null && weatherMapLoaded);
    }

    @Override
    public void onAnimationLoadingFinish(WeatherMapbox wm) {
        if (delegate != null) {
            ZonedDateTime start = wm.getStartDate();
            ZonedDateTime end = wm.getEndDate();
            ZonedDateTime now = wm.getNowDate();
            delegate.setAnimationBarStartEndNowDate(start, end, now);
        }
    }

    @Override
    public void onAnimationLoadingProgressChanged(WeatherMapbox wm, int loaded, int total) {

    }

    @Override
    public void onAnimationLoadingStart(WeatherMapbox wm) {
        if (delegate != null) {
            ZonedDateTime start = wm.getStartDate();
            ZonedDateTime end = wm.getEndDate();
            ZonedDateTime now = wm.getNowDate();
            delegate.setAnimationBarStartEndNowDate(start, end, now);
            delegate.setAnimationBarProgress(start, 0);
        }
    }

    @Override
    public void onAnimationProgressChanged(WeatherMapbox wm, ZonedDateTime dateTime,int index) {
        if(delegate != null) {
            delegate.setAnimationBarProgress(dateTime, index);
        }
    }

    @Override
    public void onAnimationStart(WeatherMapbox wm) {
        if (delegate != null) {
            ZonedDateTime start = wm.getStartDate();
            ZonedDateTime end = wm.getEndDate();
            ZonedDateTime now = wm.getNowDate();
            delegate.setAnimationBarStartEndNowDate(start, end, now);
            delegate.setAnimationBarProgress(start, 0);
            delegate.setAnimationBarState(AnimationBar.AnimationBarState.PLAYING);
        }
    }

    @Override
    public void onAnimationStop(WeatherMapbox wm) {
        if (delegate != null) {
            ZonedDateTime start = wm.getStartDate();
            ZonedDateTime end = wm.getEndDate();
            ZonedDateTime now = wm.getNowDate();
            delegate.setAnimationBarStartEndNowDate(start, end, now);
            delegate.setAnimationBarState(AnimationBar.AnimationBarState.STOPPED);
        }
    }

    public void onPause() {
        if (map != null && lapseActive) {
            map.stopAnimation();
            lapseActive = false;
        }
    }

    /**
     * Returns false only when no map is attached; if the style is still loading, the init
     * subscription prepares the animation instead.
     */
    public boolean onResume() {
        if (map == null) {
            return false;
        }
        if (map.getMap().isStyleLoaded()) {
            map.prepareAnimation();
        }

        return true;
    }

    public void panToLocation(boolean center, double lat, double lng, float requiredZoom, boolean saveLocation, boolean animated) {
        DefaultMapCoordinate defaultMapCoordinate;

        // With center true and a default coordinate set, that coordinate replaces the arguments
        // and the move is neither saved nor animated.
        if (center) {
            if ((defaultMapCoordinate = BaronForecast.getInstance().getDefaultMapCoordinate()) != null) {
                lat = defaultMapCoordinate.getLatitude();
                lng = defaultMapCoordinate.getLongitude();
                requiredZoom = defaultMapCoordinate.getZoom();
                saveLocation = false;
                animated = false;
            }
        }

        // Out-of-range coordinates are ignored silently, for example lat 95 or lng -200.
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            return;
        }

        if (isMapAvailable()) {
            // Start at current zoom
            float zoom = (requiredZoom == -1) ? (float)map.getCameraState().getZoom() : requiredZoom;

            // save() writes the live camera position, which reads map.getCameraState(), so the
            // target position is written again afterwards.
            if (saveLocation) {
                settings.latitude = lat;
                settings.longitude = lng;
                settings.zoom = zoom;
                settings.save();
                // Both writes use apply, and the later edit's values win, so lat 51.5 is stored as
                // 51500000 rather than the camera's position before the move.
                context.getSharedPreferences(MAP_CONFIGS_PREF, Context.MODE_PRIVATE).edit()
                        .putInt(LATITUDE_PREF_KEY, (int)(lat * 1E6))
                        .putInt(LONGITUDE_PREF_KEY, (int)(lng * 1E6))
                        .putFloat(ZOOM_PREF_KEY, MbUtil.fromGm(zoom))
                        .apply();
            }

            if (animated) {
                map.animateCamera(Point.fromLngLat(lng, lat), zoom);
            } else {
                map.moveCamera(Point.fromLngLat(lng, lat), zoom);
            }
        }
    }

    /**
     * Defaults to an animated move.
     */
    public void panToLocation(boolean center, double lat, double lng, float requiredZoom, boolean saveLocation) {
        panToLocation(center, lat, lng, requiredZoom, saveLocation, true);
    }

    /**
     * Defaults to saving the new position and animating the move.
     */
    public void panToLocation(boolean center, double lat, double lng, float requiredZoom) {
        panToLocation(center, lat, lng, requiredZoom, true);
    }

    /**
     * Reads the zoom from map directly, so a map must be attached; the zoom is passed through
     * unchanged, so -1 handling does not apply.
     */
    public void panToLocation(boolean center, double lat, double lng) {
        panToLocation(center, lat, lng, (float)map.getCameraState().getZoom(), true);
    }

    public void pauseMapAnimation() {
        if (map != null) {
            map.pauseAnimation();
        }
    }

    public void setMapAnimationProgress(int index) {
        if (map != null) {
            map.setAnimationProgress(index);
        }
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        if (isMapAvailable()) {
            map.setPadding(left, top, right, bottom);
        }
    }

    public void setScrollGestureControlsEnabled(boolean value) {
        if (isMapAvailable()) {
            map.setScrollGesturesEnabled(value);
        }
    }

    public void setShowLegend(boolean b) {
        settings.showLegend = b;
        settings.save();
    }

    public void setShowLocationPins(boolean b) {
        settings.showLocationPins = b;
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
        if (map != null) {
            map.startAnimation();
        }
    }

    public void stopMapAnimation() {
        if (map != null) {
            map.stopAnimation();
        }
    }

    /**
     * Returns the new lapse state, or false without changing anything when no map is attached.
     */
    public boolean toggleLapse() {
        if (map != null) {
            if (lapseActive) {
                map.stopAnimation();
                lapseActive = false;
            } else {
                map.startAnimation();
                lapseActive = true;
            }

            return lapseActive;
        } else {
            return false;
        }
    }

    /**
     * Requires an attached map, since it reads map.getMap() without a check.
     */
    public void updateMap(int primaryProduct, int[] secondaryProduct, int mapType, int opacity,
                          boolean showLegend, boolean showLocationPins, boolean viewCentering,
                          boolean longPressQuery, boolean reloadOverlays, boolean reloadSevere) {

        Runnable mapUpdateTask = () -> applyMapUpdateInstance(
                primaryProduct,
                secondaryProduct,
                mapType,
                opacity,
                showLegend,
                showLocationPins,
                viewCentering,
                longPressQuery,
                reloadOverlays,
                reloadSevere
        );

        MapboxMap mapboxMap = this.map.getMap();

        // With the style ready the update applies at once; otherwise it waits for the next style
        // load.
        if (mapboxMap.isStyleLoaded()) {
            mapUpdateTask.run();
        } else {
            // Any update still waiting is dropped, so only the latest request runs once the style
            // loads.
            cancelStyleLoadedSubscriptionTmp();
            this.styleLoadedSubscriptionTmp = mapboxMap.subscribeStyleLoaded((callback) -> {
                    runStyleLoadedTaskInstance(mapUpdateTask, callback);
            });
        }
    }

    private void applyMapUpdateInstance(int primaryProduct, int[] secondaryProduct, int mapType, int opacity,
            boolean showLegend, boolean showLocationPins, boolean viewCentering, boolean longPressQuery,
            boolean reloadOverlays, boolean reloadSevere)
    {
        // Any map update clears the lapse flag.
        lapseActive = false;

        // updateSecondary is false, so these values change settings in memory only and are not
        // saved to preferences.
        settings.update(primaryProduct, secondaryProduct, mapType, opacity, showLegend, showLocationPins, viewCentering, longPressQuery, false);

        // A map type change only switches the style; products are re-applied by the else branch of
        // onStyleLoadedInit when the new style loads.
        if(mapType != map.getMapType()) {
            map.setMapType(mapType);
            return;
        }

        updateProducts(reloadOverlays, reloadSevere);
    }

    private void runStyleLoadedTaskInstance(Runnable taskUpdate, StyleLoaded callback) {
        taskUpdate.run();
        // Cancelling after the task runs makes the temporary subscription fire once.
        cancelStyleLoadedSubscriptionTmp();
    }

    public void updateMap(final boolean changePrimary) {
        // Product selection is left to the product controller, which receives this controller to
        // act on.
        productController.updateSelectedProduct(this, changePrimary);
    }

    public void updateMapForSettings(boolean updateMapType) {
        // Uses the stored settings, leaves overlays in place and reloads severe products.
        updateMap(settings.primaryProduct, settings.secondaryProducts, settings.mapType,
                settings.transparencyBias, settings.showLegend, settings.showLocationPins,
                settings.useViewCentering, settings.useLongPressQuery, false, true
        );
    }

    public void updateMapTypeWithIntent(Intent intent) {
        // Changes and saves only the map type; the map itself is not redrawn by this call.
        settings.updateMapType(intent, true);
    }

    public void updateSettingsWithIntent(Intent intent) {
        // Replaces the settings from the Intent and saves them all; the map itself is not redrawn
        // by this call.
        settings.update(intent, true);
    }
    //endregion

    public class MapSettings {
        public double latitude = 39.8283;
        public double longitude = -98.5795;
        public int mapType = 0;
        public float zoom = 3;
        public int transparencyBias = 15;
        public int resolutionBias2 = -1;
        public int resolutionBias = 50;
        public int primaryProduct = -1;
        /**
         * May become null through either update method, and save and load treat null or empty as
         * no selection.
         */
        public int[] secondaryProducts = {};
        public boolean useLongPressQuery = false;
        public boolean useViewCentering = false;
        public boolean showLegend = true;
        public boolean showLocationPins = true;

        /**
         * Private, so only the enclosing controller can create instances.
         */
        private MapSettings() {}

        public void load() {
            SharedPreferences prefs = context.getSharedPreferences(MAP_CONFIGS_PREF, Context.MODE_PRIVATE);

            showLegend = prefs.getBoolean(SHOW_LEGEND_PREF_KEY, true);
            showLocationPins = prefs.getBoolean(LOCATION_PINS, true);
            mapType = prefs.getInt(MAP_TYPE_PREF_KEY, WeatherMapbox.defaultMapStyle());
            // Converts stored millionths of a degree back to degrees; the fallback 40000000
            // becomes 40.0.
            latitude = prefs.getInt(LATITUDE_PREF_KEY, 40000000) * 0.000001;
            longitude = prefs.getInt(LONGITUDE_PREF_KEY, -95000000) * 0.000001;
            zoom = prefs.getFloat(ZOOM_PREF_KEY, 3);
            transparencyBias = prefs.getInt(TRANSPARENCY_BIAS_PREF_KEY, 15);
            resolutionBias2 = prefs.getInt(RESOLUTION_BIAS_2_PREF_KEY, -1);
            resolutionBias = prefs.getInt(RESOLUTION_BIAS_PREF_KEY, 50);
            useLongPressQuery = prefs.getBoolean(LONG_PRESS_QUERY_PREF_KEY, false);
            useViewCentering = prefs.getBoolean(VIEW_CENTERING_PREF_KEY, true);
            // An empty name is passed when no primary product was saved, and the product
            // controller decides the resulting ID.
            primaryProduct = productController.getPrimaryProductIDForName(prefs.getString(PRIMARY_PRODUCT, ""));
            Set<String> tempSeverePrefs = prefs.getStringSet(SECONDARY_PRODUCTS, null);

            // Stored names are used unless BaronForecast forces default secondary products.
            if (tempSeverePrefs != null && !BaronForecast.getInstance().isForceDefaultSecondaryProductsSet()) {
                // IDs follow the returned set's iteration order, which no specific order is
                // guaranteed for.
                secondaryProducts = new int[tempSeverePrefs.size()];
                int index = 0;
                for (String severePref : tempSeverePrefs) {
                    secondaryProducts[index] = productController.getSecondaryProductIDForName(severePref);
                    index++;
                }

                // Enabled but not switchable products are added, and not enabled, not switchable
                // ones removed, whatever the user had saved.
                secondaryProducts = productController.addEnabledAndNotSwitchableSevere(secondaryProducts);
                secondaryProducts = productController.removeNotEnabledAndNotSwitchableSevere(secondaryProducts);
            } else {
                // With no usable stored set, all enabled severe products are chosen, and a single
                // lookup result is used only when none are enabled.
                int[] enabledSevere = productController.getEnabledSevere();

                if (enabledSevere.length > 0) {
                    secondaryProducts = enabledSevere;
                } else {
                    secondaryProducts = new int[]{productController.getSecondaryProductIDForName(tempSeverePrefs == null ? prefs.getString(SECONDARY_PRODUCTS, "") : "")};
                }
            }
        }

        public void save() {
            SharedPreferences prefs = context.getSharedPreferences(MAP_CONFIGS_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // The camera is written only when a map is attached and reports a state; otherwise the
            // stored position is left as it was.
            if (map != null) {
                CameraState cameraState = map.getCameraState();
                if(cameraState != null) {
                    // Truncating to int drops digits past six decimals, so 39.82834567 is stored
                    // as 39828345.
                    editor.putInt(LATITUDE_PREF_KEY, (int)(cameraState.getCenter().latitude() * 1E6));
                    editor.putInt(LONGITUDE_PREF_KEY, (int)(cameraState.getCenter().longitude() * 1E6));
                    editor.putFloat(ZOOM_PREF_KEY, MbUtil.fromGm(cameraState.getZoom()));
                }
            }

            editor.putInt(MAP_TYPE_PREF_KEY, mapType);
            editor.putBoolean(SHOW_LEGEND_PREF_KEY, showLegend);
            editor.putBoolean(LOCATION_PINS, showLocationPins);
            editor.putBoolean(VIEW_CENTERING_PREF_KEY, useViewCentering);
            editor.putBoolean(LONG_PRESS_QUERY_PREF_KEY, useLongPressQuery);
            editor.putInt(TRANSPARENCY_BIAS_PREF_KEY, transparencyBias);
            editor.putInt(RESOLUTION_BIAS_2_PREF_KEY, resolutionBias2);
            editor.putInt(RESOLUTION_BIAS_PREF_KEY, resolutionBias);

            // A negative ID removes the stored primary name, so load falls back to an empty name.
            if (primaryProduct < 0) {
                editor.remove(PRIMARY_PRODUCT);
            } else {
                editor.putString(PRIMARY_PRODUCT, productController.getProductNameForID(primaryProduct));
                editor.putString(PRIMARY_PRODUCT_CODE, productController.getProductCodeForID(primaryProduct));
            }

            if (secondaryProducts == null || secondaryProducts.length == 0) {
                editor.remove(SECONDARY_PRODUCTS);
            } else {
                // Names and codes go into sets, so duplicate IDs are stored once.
                Set<String> secondaryProductsPref = new HashSet<>();

                for (int i = 0; i < secondaryProducts.length; i++) {
                    secondaryProductsPref.add(productController.getProductNameForID(secondaryProducts[i]));
                }
                editor.putStringSet(SECONDARY_PRODUCTS, secondaryProductsPref);

                Set<String> secondaryProductsPrefCodes = new HashSet<>();

                for (int i = 0; i < secondaryProducts.length; i++) {
                    secondaryProductsPrefCodes.add(productController.getProductCodeForID(secondaryProducts[i]));
                }
                editor.putStringSet(SECONDARY_PRODUCT_CODES, secondaryProductsPrefCodes);
            }

            // apply updates the preferences in memory at once and writes to disk in the
            // background.
            editor.apply();
        }

        /**
         * Writes only the map type, leaving the camera and products as stored.
         */
        public void saveMapType() {
            SharedPreferences prefs = context.getSharedPreferences(MAP_CONFIGS_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putInt(MAP_TYPE_PREF_KEY, mapType);

            editor.apply();
        }

        public void update(Intent intent, boolean save) {
            // Missing extras fall back to -1, 15 or true; secondaryProducts becomes null when the
            // array extra is absent.
            primaryProduct = intent.getIntExtra(SELECTED_OVERLAY_PREF_KEY, -1);
            secondaryProducts = intent.getIntArrayExtra(SELECTED_SEVERE_ARRAY_PREF_KEY);
            transparencyBias = intent.getIntExtra(TRANSPARENCY_BIAS_PREF_KEY, 15);
            showLegend = intent.getBooleanExtra(SHOW_LEGEND_PREF_KEY, true);
            showLocationPins = intent.getBooleanExtra(LOCATION_PINS, true);
            useViewCentering = intent.getBooleanExtra(VIEW_CENTERING_PREF_KEY, true);
            useLongPressQuery = intent.getBooleanExtra(LONG_PRESS_QUERY_PREF_KEY, true);
            int mapType = intent.getIntExtra(MAP_TYPE_PREF_KEY, -1);

            // A missing or -1 map type keeps the current one.
            if (mapType != -1) {
                this.mapType = mapType;
            }

            if (save) {
                save();
            }
        }

        /**
         * A negative primaryProduct is normalized to -1, and a null or empty selection is stored
         * as null. Other product values are stored as given. The updateSecondary flag
         * controls whether this is persisted.
         */
        public void update(int primaryProduct, int[] secondaryProducts, int mapType, int transparencyBias,
                           boolean showLegend, boolean showLocationPins, boolean viewCentering, boolean longPressQuery,
                           boolean updateSecondary) {
            this.showLegend = showLegend;
            this.showLocationPins = showLocationPins;
            this.useViewCentering = viewCentering;
            this.useLongPressQuery = longPressQuery;
            // Unlike the Intent path, the map type is stored as given, with no -1 check.
            this.mapType = mapType;
            this.transparencyBias = transparencyBias;

            if (primaryProduct < 0) {
                this.primaryProduct = -1;
            } else {
                this.primaryProduct = primaryProduct;
            }

            if (secondaryProducts == null || secondaryProducts.length == 0) {
                this.secondaryProducts = null;
            } else {
                this.secondaryProducts = secondaryProducts;
            }

            if (updateSecondary) {
                save();
            }
        }

        public void updateMapType(Intent intent, boolean save) {
            int mapType = intent.getIntExtra(MAP_TYPE_PREF_KEY, -1);

            // A missing extra leaves the map type unchanged, though saveMapType still writes it
            // when save is true.
            if (mapType != -1) {
                this.mapType = mapType;
            }

            if (save) {
                saveMapType();
            }
        }


        /**
         * Returns false when either coordinate equals its load fallback; the field defaults
         * 39.8283 and -98.5795 count as valid.
         */
        public boolean hasValidCoordinates() {
            return (latitude != 40.0 && longitude != -95.0);
        }
    }

    public interface LegendLoadedCallback {
        void onLegendLoaded();
    }

    public interface MapLoadedCallback {
        void onMapLoaded();
    }
}
