/*
 * Keeps one eagerly created, process-wide configuration object for a forecast and alerts SDK:
 * theme colors, map and radar defaults, feature flags, ad keys and the active measurement system.
 * The unit choice is stored in SharedPreferences. initialize reads it back, and setForecastUnits
 * writes it, pushes it into SDKConfiguration and notifies the registered listeners. Alert
 * registration, activation and pings go through the ServerApi singleton, with locations supplied
 * by BSFavLocManager and BSDeviceManager. GPS tracking is started and stopped through GPSManager.
 * initialize must run before setForecastUnits, because it sets the stored application context. The
 * object also holds short-lived hand-off state between screens, such as a pending map pan and an
 * alert location.
 */
package com.sybemex.forecastsdk.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bradanor.velocityweather.Core.SDKConfiguration;
import com.bradanor.velocityweather.Core.Units;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;
import com.sybemex.forecastsdk.models.BSAdInfo;
import com.sybemex.forecastsdk.models.BSAlertsLocationModel;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSSubscription;
import com.sybemex.forecastsdk.models.DefaultMapCoordinate;
import com.sybemex.forecastsdk.models.DefaultSecondaryOverlay;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Interface point for all consumer framework objects.
 */

public class BaronForecast {
    /**
     * Ad key holders stay null until the host app assigns them. Nothing in this class fills them,
     * so readers must handle null.
     */
    public static ArrayList<BSAdInfo> forecastAdKeys = null;
    public static BSAdInfo mapAdKey = null;
    public static BSAdInfo alertInboxAdKey = null;

    /**
     * Static hooks the host app can install. The handler fields hold implementations of the nested
     * interfaces at the end of the class, and they stay null when the host installs none.
     */
    public static boolean showMapButtonInAlertDetails = false;
    public static MapButtonHandler mapButtonHander = null;
    public static AlertsViewHandler alertsViewHandler = null;

    /**
     * An enum to track the application's current set of units.
     */
    public enum BSForecastUnits {
        /**
         * Use imperial units.
         */
        Standard,

        /**
         * Use metric units.
         */
        Metric
    }
    /**
     * Created once when the class loads. The private constructor means getInstance always returns
     * this same object, so every instance field below is effectively global state.
     */
    private static final BaronForecast ourInstance = new BaronForecast();
    /**
     * Public and mutable. The setters below only assign these strings and do not check their
     * format.
     */
    public String colorScheme = "#A82D30";
    public String locationNameTextColorScheme = "#000000";
    public String alertTypeTextColorScheme = "#000000";
    public String favoriteLocationImageColorScheme = "#407EC9";

    public String bucketID = "iOS";

    public String googlePlacesKey = "YOUR_GOOGLE_PLACES_API_KEY";
    public String defaultMapType = "normal";
    public String defaultForecastRadarProductCode = "north-american-radar";
    public String appName = "MobileMet";

    /**
     * Public defaults that the host may overwrite directly; this class never reads or changes them
     * itself.
     */
    public int hrsForecast = 27;
    public int daysForecast = 8;
    /**
     * Listeners are told about unit changes by setForecastUnits, which walks this list with a
     * for-each loop. A listener must not add or remove entries from inside unitsUpdated, or the
     * iteration throws ConcurrentModificationException.
     */
    public List<BaronForecastListener> updateListeners = new ArrayList<>();
    public boolean useAdaptiveBannerAds = false;
    public boolean userTappedForecastFromOverview = false;
    /**
     * hide the radar map section completely
     */
    public boolean hideRadarMapSection = false;

    /**
     * Static layout and behaviour flags, read by the SDK's views rather than by this class. Each
     * keeps its initializer value until the host app overwrites it.
     */
    public static boolean defaultLocationsLayout = false;

    public static boolean addRegisterToggleToPreferences = false;

    public static boolean customPreferenceArrows = false;

    /**
     * Optional: put the switches on the preferences cell.
     */
    public static boolean switchesOnPreferencesCell = false;

    public static boolean backButtonAlertsContainer = false;

    /**
     * Optional: toggle "center" for toolbar title (instead of using "left")
     */
    public static boolean centerToolbarTitleText = false;

    /**
     * Optional: toggle dark blue tabs selector
     */
    public static boolean darkBlueTabSelector = false;

    /**
     * Optional: use to disable access key regeneration.
     */
    public static boolean disableAccessKeyRegenerate = false;

    /**
     * Optional: use to hide the master toggle on the alerts preferences.
     */
    public static boolean hideMasterAlertToggle = false;

    /**
     * Raw Class reference the host may supply. It stays null unless assigned.
     */
    public static Class loggedOutBackClass = null;

    public static boolean autoEnableAlerts = true;

    /**
     * Optional: set this to false if you don't want the app to show a separate section for settings when logged out.
     */
    public static boolean showSettingsWhenLoggedOut = true;

    /**
     * Optional: set this to true to show a dialog explaining how the user can resolve permissions issues by opening app settings
     */
    public static boolean showAppSettingsForPermissionsDialogue = false;

    /**
     * Default dialog text for the location services warning, public so the host app can replace or
     * localize it.
     */
    public static String locationServicesWarningTitle = "Location Services is Disabled";

    public static String locationServicesWarningMessage = "In order to determine your current location, please turn on Location Services in your device settings.";

    /**
     * Installed by the host app. This class never invokes it itself.
     */
    public static PurgedKeyHandler purgedKeyHandler = null;

    /**
     * Standard until initialize reads a saved preference or setForecastUnits changes it. Every
     * unit and label getter below branches on this single field.
     */
    private BSForecastUnits units = BSForecastUnits.Standard;
    public int currentHighlightedForecastPosition;
    /**
     * Pending map pan set by setMapPanDestination. The flag is a one-shot signal consumed by
     * isMapAutoPanRequested, and the coordinates stay meaningful only while it is true.
     */
    private boolean mapAutoPanRequested = false;
    private double mapAutoPanLat;
    private double mapAutoPanLon;

    /**
     * Shared by the single-point and multi-point alert setters. Either setter turns it on, and
     * only clearAlertLocation turns it off.
     */
    private boolean alertLocationSet = false;

    // Alert text received from a push notification.
    private String alertFromPush;
    private double alertLat;
    private double alertLon;

    /**
     * Array of points set by setAlertLocations. clearAlertLocations nulls it without resetting
     * alertLocationSet.
     */
    private LatLng[] alertLocations = null;

    /**
     * A location the advanced map should centre on the next time it centres itself, set by the
     * host app for a "show on map" action (nothing in the app sets it so far). The map fragments
     * pan to that location's pin and set the field back to null, so each request is used once.
     * Alert locations take priority over it.
     */
    public BSLocationModel centerMapOnLocation;

    /**
     * Default location kept as strings, exactly as passed to setDefaultLocation. All four stay
     * null until that call.
     */
    private String defaultLocLat;
    private String defaultLocLon;
    private String defaultLocActualName;
    private String defaultLocNickName;

    /**
     * Starts as an empty list. setDefaultSecondaryOverlays replaces the reference, and the getter
     * hands back that same list object.
     */
    private List<DefaultSecondaryOverlay> defaultSecondaryOverlays = new ArrayList<>();
    private boolean useExpandableHourlyRows = false;

    @Nullable
    private DefaultMapCoordinate defaultMapCoordinate = null;

    private boolean isForceDefaultSecondaryProductsSet = false;

    /**
     * Application context captured in initialize. It is null before that call, so anything that
     * touches it, such as setForecastUnits, depends on initialize having run.
     */
    private Context appContext;

    private BaronForecast() {

    }

    public static BaronForecast getInstance() {

        return ourInstance;
    }

    /**
     * Converts a location's subscriptions into the list-of-maps form placed under "subscriptions"
     * in the ping payload. A null model or a null subscription list gives an empty list, not null.
     * Example: two subscriptions, one subscribed, become two maps, each with "alert_type_id" set
     * to the subscription uuid and "is_subscribed" set to true or false.
     */
    private ArrayList<HashMap<String, Object>> makeSubscriptionArray(BSLocationModel locationModel) {
        ArrayList<HashMap<String, Object>> subArr = new ArrayList<>();

        if (locationModel == null || locationModel.getSubscriptions() == null) return subArr;
        List<BSSubscription> subs = locationModel.getSubscriptions();
        for (BSSubscription sub: subs) {
            HashMap<String, Object> newSub = new HashMap<>();
            newSub.put("alert_type_id", sub.getUuid());
            newSub.put("is_subscribed", sub.isSubscribed());
            subArr.add(newSub);
        }

        return subArr;
    }

    /**
     * Appends with no duplicate check, so registering the same listener twice makes it receive
     * unitsUpdated twice.
     */
    public void addUpdateListener(BaronForecastListener injectedUpdateListener) {
        updateListeners.add(injectedUpdateListener);
    }

    /**
     * Resets only the flag. alertLat and alertLon keep their old values, so callers should check
     * isAlertLocationSet before reading them.
     */
    public void clearAlertLocation() {
        alertLocationSet = false;
    }

    public void clearAlertLocations() {
        alertLocations = null;
    }

    /**
     * Branches on ServerApi state. With neither active alerts nor a device token, it fails at once
     * with an Error. With a subscription id or active alerts, it calls activate, and only when
     * alerts are not yet active. With a token but no subscription id, it calls registerAndActivate
     * and then registers the favorite locations on the server. onComplete succeeds only after both
     * of those steps succeed, and either failure is forwarded.
     */
    public void enableAlerts(final CompletionHandler onComplete) {
        if (ServerApi.getInstance().isAlertsActive() || ServerApi.getInstance().hasDeviceToken()) {
            if (ServerApi.getInstance().hasSubscriptionId() || ServerApi.getInstance().isAlertsActive()) {
                if (!ServerApi.getInstance().isAlertsActive()) {
                    ServerApi.getInstance().activate(new PostCompletionHandler() {
                        @Override
                        public void onSuccess(JSONObject responseData) {
                            onComplete.onSuccess();
                        }

                        @Override
                        public void onFailure(Throwable fault) {
                            onComplete.onFailure(fault);
                        }
                    });
                } else {
                    onComplete.onSuccess();
                }
            } else {
                ServerApi.getInstance().registerAndActivate(new PostCompletionHandler() {
                    @Override
                    public void onSuccess(JSONObject responseData) {
                        BSFavLocManager.getInstance().registerLocationsOnServer(new CompletionHandler() {
                            @Override
                            public void onSuccess() {
                                onComplete.onSuccess();
                            }

                            @Override
                            public void onFailure(Throwable fault) {
                                onComplete.onFailure(fault);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable fault) {
                        onComplete.onFailure(fault);
                    }
                });
            }
        } else {
            // The failure is a java.lang.Error, handed to onFailure as a Throwable.
            onComplete.onFailure(new Error("Notifications for this app has been deactivated. Please activate it again in the Notification Center of your phone."));
        }
    }

    public double getAlertLat() {
        return alertLat;
    }

    public LatLng[] getAlertLocations() {
        return alertLocations;
    }

    public double getAlertLon() {
        return alertLon;
    }

    public String getAlertTextFromPush() {
        return alertFromPush;
    }

    public String getAlertTypeTextColorScheme() {
        return alertTypeTextColorScheme;
    }

    /**
     * Returns null until initialize has run.
     */
    public Context getApplicationContext() {
        return appContext;
    }

    public String getBucketID() {
        return bucketID;
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public int getCurrentHighlightedForecastPosition() {
        return currentHighlightedForecastPosition;
    }

    public String getDefaultActualName() {
        return defaultLocActualName;
    }

    public String getDefaultForecastRadarProductCode() {
        return defaultForecastRadarProductCode;
    }

    public String getDefaultLocLat() {
        return defaultLocLat;
    }

    public String getDefaultLocLon() {
        return defaultLocLon;
    }

    public String getDefaultLocNickName() {
        return defaultLocNickName;
    }

    @Nullable
    public DefaultMapCoordinate getDefaultMapCoordinate() {
        return defaultMapCoordinate;
    }

    public String getDefaultMapType() {
        return defaultMapType;
    }

    /**
     * Returns the live list, so changes a caller makes are seen by every other reader.
     */
    public List<DefaultSecondaryOverlay> getDefaultSecondaryOverlay() {
        return defaultSecondaryOverlays;
    }

    /**
     * Token and subscription id live in ServerApi, not in this object. These accessors only
     * delegate.
     */
    public String getDeviceToken() {
        return ServerApi.getInstance().getDeviceToken();
    }

    /**
     * Exact comparison with 1.0 picks the singular. For Standard, 1.0 gives "mile" and 1.5 or 0.0
     * give "miles". Metric always gives "km", whatever the magnitude.
     */
    public String getDistanceLabel(double aMagnitude) {
        if (units == BSForecastUnits.Standard) {
            if (aMagnitude == 1.0) {
                return "mile";
            } else {
                return "miles";
            }
        } else {
            return "km";
        }
    }

    /**
     * Unit getters map Standard to imperial Units and Metric to metric Units. Keep them in step
     * with the matching label getters.
     */
    public Units getDistanceUnits() {
        if (units == BSForecastUnits.Standard) {
            return Units.Mile;
        } else {
            return Units.Kilometer;
        }
    }

    public String getFavoriteLocationImageColorScheme() {
        return favoriteLocationImageColorScheme;
    }

    public String getGooglePlacesAPIKey() {
        return googlePlacesKey;
    }

    public boolean getHideRadarMapSection() {
        return hideRadarMapSection;
    }

    /**
     * Reads the pan flag without clearing it, unlike isMapAutoPanRequested.
     */
    public boolean getIsMapAutoPanRequested() {
        return mapAutoPanRequested;
    }

    public String getLocationNameTextColorScheme() {
        return locationNameTextColorScheme;
    }

    public double getMapAutoPanLat() {
        return mapAutoPanLat;
    }

    public double getMapAutoPanLon() {
        return mapAutoPanLon;
    }

    /**
     * Same singular rule as the distance label. For Standard, 1.0 gives "inch" and other values
     * give "inches". Metric always gives "hPa", matching the Hectopascal returned by
     * getPressureUnits.
     */
    public String getPressureLabel(double aMagnitude) {
        if (units == BSForecastUnits.Standard) {
            if (aMagnitude == 1.0) {
                return "inch";
            } else {
                return "inches";
            }
        } else {
            return "hPa";
        }
    }

    public Units getPressureUnits() {
        if (units == BSForecastUnits.Standard) {
            return Units.InchMercury;
        } else {
            return Units.Hectopascal;
        }
    }

    public String getSubscriptionID() {
        return ServerApi.getInstance().getSubscriptionId();
    }

    public Units getTemperatureUnits() {
        if (units == BSForecastUnits.Standard) {
            return Units.Fahrenheit;
        } else {
            return Units.Celsius;
        }
    }

    public BSForecastUnits getUnits() {
        return units;
    }

    public boolean getUseAdaptiveAds() {
        return useAdaptiveBannerAds;
    }

    public boolean getUserTappedForecastFromOverview() {
        return userTappedForecastFromOverview;
    }

    public String getWindLabel() {
        if (units == BSForecastUnits.Standard) {
            return "mph";
        } else {
            return "m/s";
        }
    }

    public Units getWindUnits() {
        if (units == BSForecastUnits.Standard) {
            return Units.MilePerHour;
        } else {
            return Units.MeterPerSecond;
        }
    }

    public boolean hasSubscriptionID() {
        return ServerApi.getInstance().hasSubscriptionId();
    }

    /**
     * Call once early with any Context. It registers an AppLifecycleListener on the process
     * lifecycle, keeps the application context, and restores the saved unit choice.
     */
    public void initialize(Context applicationContext) {

        // Observe the process lifecycle events.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());

        // Stores the application context rather than the passed one, so this long-lived singleton
        // does not hold on to an Activity.
        appContext = applicationContext.getApplicationContext();

        // Same preferences file and key that setForecastUnits writes. Renaming either one in only
        // one place would lose the saved choice.
        SharedPreferences prefs = appContext.getSharedPreferences("UnitsPrefDialog", Context.MODE_PRIVATE);
        String unitSetting = prefs.getString("units", "");

        // Any saved value equal to "metric" in any letter case gives Metric, so "METRIC" also
        // works. "standard", any other value, or a missing key, read as "", gives Standard. The
        // values the SDK converts follow the same choice.
        if (!(unitSetting == null || unitSetting.isEmpty())) {
            if (unitSetting.equalsIgnoreCase("metric")) {
                units = BSForecastUnits.Metric;
            } else {
                units = BSForecastUnits.Standard;
            }
        } else {
            units = BSForecastUnits.Standard;
        }
        SDKConfiguration.measurementSystem = units == BSForecastUnits.Metric ? SDKConfiguration.Measurement.Metric : SDKConfiguration.Measurement.Imperial;
    }

    public boolean isAlertLocationSet() {
        return alertLocationSet;
    }

    public Boolean isBaronAlertsActive() {
        return ServerApi.getInstance().isAlertsActive();
    }

    public Boolean isBaronAlertsRegistered() {
        return ServerApi.getInstance().isRegistered();
    }

    public boolean isForceDefaultSecondaryProductsSet() {
        return isForceDefaultSecondaryProductsSet;
    }

    /**
     * Consumes the pending pan request. The first call after setMapPanDestination returns true and
     * clears the flag, so later calls return false until another destination is set. Read the
     * coordinates through their getters afterwards.
     */
    public boolean isMapAutoPanRequested() {
        boolean mapAutoPanWasRequested = mapAutoPanRequested;
        mapAutoPanRequested = false;
        return mapAutoPanWasRequested;
    }

    public boolean isUseExpandableHourlyRows() {
        return useExpandableHourlyRows;
    }

    public Boolean isUsingAlerts() {
        return ServerApi.getInstance().usingAlerts();
    }

    public Boolean isUsingVelocity() {
        return ServerApi.getInstance().usingVelocity();
    }

    /**
     * Sends the device's full alert state to the server. It does nothing unless a subscription id
     * exists and a device token is held. The payload carries the token, a fixed delivery type,
     * active or inactive status, the app key, an optional language code, and one entry per
     * favorite location plus the device location when there is one.
     */
    public void ping() {
        if (ServerApi.getInstance().getSubscriptionId() != null && ServerApi.getInstance().hasDeviceToken()) {

            HashMap<String, Object> postData = new HashMap<>();

            // Set All Alert data to be sent
            postData.put("delivery_token", ServerApi.getInstance().getDeviceToken());
            postData.put("delivery_type", "GCM");
            postData.put("status", ServerApi.getInstance().isAlertsActive() ? "active" : "inactive");
            postData.put("application_appkey", ServerApi.getInstance().getAppKey());

            String languageCode = ServerApi.getInstance().getLanguageCode();
            if (languageCode != null) postData.put("language_code", languageCode);

            List<BSLocationModel> locations = BSFavLocManager.getInstance().getLocations();
            List<HashMap> newLocations = new ArrayList<>();
            BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getDeviceLocation(true, true, true);
            // The device location is added to the list returned by getLocations, not to a copy
            // made here.
            if (deviceLocation != null) locations.add(deviceLocation);

            // Loop through active location groups
            for (BSLocationModel lm : locations) {
                // Each entry starts from ServerApi's location map. "active" is removed, then the
                // location's uuid is added as "location_id" and its subscriptions as built by
                // makeSubscriptionArray.
                HashMap<String, Object> newLocObj = ServerApi.getInstance().locationHashMap(lm);
                newLocObj.remove("active");
                newLocObj.put("location_id", lm.getUuid());

                ArrayList<HashMap<String, Object>> subArr = makeSubscriptionArray(lm);
                newLocObj.put("subscriptions", subArr);

                newLocations.add(newLocObj);
            }

            // Set locations array to post data
            postData.put("locations", newLocations);

            ServerApi.getInstance().ping(postData);
        }
    }

    /**
     * Removes one matching occurrence; a listener added twice needs two removals.
     */
    public void removeUpdateListener(BaronForecastListener injectedUpdateListener) {
        updateListeners.remove(injectedUpdateListener);
    }

    /**
     * Alert credentials are handed straight to ServerApi; this object keeps no copy of them.
     */
    public void setAlertKeys(final String sharedAccessKey, final String sharedAccessKeySecret) {
        ServerApi.getInstance().setSharedAccessKey(sharedAccessKey);
        ServerApi.getInstance().setSharedAccessKeySecret(sharedAccessKeySecret);
    }

    /**
     * Sets the shared alertLocationSet flag, which setAlertLocations also sets. Either call makes
     * isAlertLocationSet return true.
     */
    public void setAlertLocation(double lat, double lon) {
        alertLocationSet = true;
        alertLat = lat;
        alertLon = lon;
    }

    public void setAlertLocations(LatLng[] locs) {
        alertLocationSet = true;
        alertLocations = locs;
    }

    public void setAlertSharedSecret(final String sharedSecret) {
        ServerApi.getInstance().setSharedSecret(sharedSecret);
    }

    public void setAlertTextFromPush(String alertText) {
        alertFromPush = alertText;
    }

    public void setAlertTypeTextColorScheme(String setTo) {
        alertTypeTextColorScheme = setTo;
    }

    public void setAppKey(final String applicationKey) {
        ServerApi.getInstance().setAppKey(applicationKey);
    }

    public void setBucketID(String setTo) {
        bucketID = setTo;
    }

    public void setColorScheme(String setTo) {
        colorScheme = setTo;
    }

    public void setCurrentHighlightedForecastPosition(int injectedPosition) {
        currentHighlightedForecastPosition = injectedPosition;
    }

    public void setDefaultForecastRadarProductCode(String setTo) {
        defaultForecastRadarProductCode = setTo;
    }

    /**
     * Stores the four values as given. aLat is marked NonNull, but none of the values is parsed or
     * checked here.
     */
    public void setDefaultLocation(final @NonNull String aLat, final String aLong, final String actualName, final String nickName) {
        defaultLocLat = aLat;
        defaultLocLon = aLong;
        defaultLocActualName = actualName;
        defaultLocNickName = nickName;
    }

    public void setDefaultMapCoordinate(@Nullable DefaultMapCoordinate defaultMapCoordinate) {
        this.defaultMapCoordinate = defaultMapCoordinate;
    }

    public void setDefaultMapStyle(final String mapStyle) {
        ServerApi.getInstance().setDefaultMapStyle(mapStyle);
    }

    public void setDefaultMapType(String setTo) {
        defaultMapType = setTo;
    }

    public void setDefaultSecondaryOverlays(List<DefaultSecondaryOverlay> product) {
        defaultSecondaryOverlays = product;
    }

    public void setDeviceToken(final String deviceToken) {
        ServerApi.getInstance().setDeviceToken(deviceToken);
    }

    public void setFavoriteLocationImageColorScheme(String setTo) {
        favoriteLocationImageColorScheme = setTo;
    }

    public void setForceDefaultSecondaryProductsSet(boolean forceDefaultSecondaryProductsSet) {
        this.isForceDefaultSecondaryProductsSet = forceDefaultSecondaryProductsSet;
    }

    /**
     * Stores the access keys in ServerApi and then replaces the SDK host list, so requests made
     * after this call use both.
     */
    public void setForecastKeys(final String accessKey, final String accessKeySecret) {
        ServerApi.getInstance().setVelocityKeys(accessKey, accessKeySecret);
        setVelocitySDKUrls();
    }

    /**
     * Updates the field, mirrors the choice into SDKConfiguration.measurementSystem, saves
     * "metric" or "standard" under the key initialize reads, then tells every listener. It needs
     * initialize to have set appContext first. apply writes asynchronously, so the saved value may
     * land after listeners have run.
     */
    public void setForecastUnits(BSForecastUnits newUnits) {
        units = newUnits;

        if (newUnits == BSForecastUnits.Metric) {
            SDKConfiguration.measurementSystem = SDKConfiguration.Measurement.Metric;

            SharedPreferences prefs = appContext.getSharedPreferences("UnitsPrefDialog", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("units", "metric");
            editor.apply();
        } else {
            SDKConfiguration.measurementSystem = SDKConfiguration.Measurement.Imperial;

            SharedPreferences prefs = appContext.getSharedPreferences("UnitsPrefDialog", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("units", "standard");
            editor.apply();
        }

        for (BaronForecastListener listener: updateListeners) {
            listener.unitsUpdated();
        }
    }

    public void setGooglePlacesAPIKey(String PlacesKey) {
        googlePlacesKey = PlacesKey;
    }

    public void setHideRadarMapSection(boolean setTo) {
        hideRadarMapSection = setTo;
    }

    public void setLocationNameTextColorScheme(String setTo) {
        locationNameTextColorScheme = setTo;
    }

    /**
     * Arms the one-shot pan request read by isMapAutoPanRequested. Calling it again before the
     * request is consumed overwrites the coordinates.
     */
    public void setMapPanDestination(double latitude, double longitude) {
        mapAutoPanRequested = true;
        mapAutoPanLat = latitude;
        mapAutoPanLon = longitude;
    }

    public void setUseAdaptiveAds(boolean setTo) {
        useAdaptiveBannerAds = setTo;
    }

    public void setUseExpandableHourlyRows(boolean setTo) {
        useExpandableHourlyRows = setTo;
    }

    public void setUserTappedForecastFromOverview(boolean setTo) {
        userTappedForecastFromOverview = setTo;
    }

    /**
     * Gives SDKConfiguration the data hosts the app lists in its velocityApiHosts resource. This
     * runs whenever setForecastUnits is not the caller but setForecastKeys is, and it can also be
     * called on its own once initialize has set the context.
     */
    public void setVelocitySDKUrls() {
        List<String> apiHosts = Arrays.asList(appContext.getResources().getStringArray(R.array.velocityApiHosts));
        SDKConfiguration.setAPIHosts(apiHosts);
    }

    /**
     * True only when alerts are active on the server side and the device location is active in
     * BSActiveLocationManager.
     */
    public Boolean shouldTrackMobileLocation() {
        return ServerApi.getInstance().isAlertsActive() && BSActiveLocationManager.getInstance().isDeviceLocationActive();
    }

    /**
     * Does nothing when there is no device location or the user has disabled it. Otherwise updates
     * start only if GPSManager reports location access.
     */
    public void startLocationTracking() {
        BSDeviceLocationModel curDeviceLocation = BSDeviceManager.getInstance().getDeviceLocation(false, false, false);
        if (curDeviceLocation == null || !curDeviceLocation.getUserEnabled()) return;

        // If access to location services is authorized -> start location updates
        if (GPSManager.getInstance().checkLocationAccess()) {
            GPSManager.getInstance().startRequestedLocationUpdates(false);
        }
    }

    /**
     * Leaves tracking running while the device location is registered on the server. With no
     * device location, or one not registered, updates are stopped.
     */
    public void stopLocationTrackingIfNoAlertsForDevice() {
        BSAlertsLocationModel curDeviceLocation = BSDeviceManager.getInstance().getDeviceLocation(false, false, false);
        if (curDeviceLocation != null && curDeviceLocation.isRegisteredOnServer()) return; // Do not stop
        GPSManager.getInstance().stopLocationUpdates();
    }

    /**
     * Stops updates unless a device location exists and the user has enabled it. It is the
     * counterpart of the checks in startLocationTracking.
     */
    public void stopLocationTrackingIfNoDeviceLocation() {
        BSDeviceLocationModel curDeviceLocation = BSDeviceManager.getInstance().getDeviceLocation(false, false, false);
        if (curDeviceLocation != null && curDeviceLocation.getUserEnabled()) return; // Do not stop
        GPSManager.getInstance().stopLocationUpdates();
    }

    /**
     * Same state tree as enableAlerts, but on the registered branch it flips the state. Active
     * alerts are deactivated and inactive ones are activated. With a token but no subscription id,
     * it registers, activates and then registers favorite locations. onCompletion fires exactly
     * once on each path.
     */
    public void toggleAlerts(final CompletionHandler onCompletion) {
        if (ServerApi.getInstance().isAlertsActive() || ServerApi.getInstance().hasDeviceToken()) {
            if (ServerApi.getInstance().hasSubscriptionId() || ServerApi.getInstance().isAlertsActive()) {
                if (ServerApi.getInstance().isAlertsActive()) {
                    ServerApi.getInstance().deactivate(new PostCompletionHandler() {
                        @Override
                        public void onSuccess(JSONObject responseData) {
                            onCompletion.onSuccess();
                        }

                        @Override
                        public void onFailure(Throwable fault) {
                            onCompletion.onFailure(fault);
                        }
                    });
                } else {
                    ServerApi.getInstance().activate(new PostCompletionHandler() {
                        @Override
                        public void onSuccess(JSONObject responseData) {
                            onCompletion.onSuccess();
                        }

                        @Override
                        public void onFailure(Throwable fault) {
                            onCompletion.onFailure(fault);
                        }
                    });
                }
            } else {
                ServerApi.getInstance().registerAndActivate(new PostCompletionHandler() {
                    @Override
                    public void onSuccess(JSONObject responseData) {
                        BSFavLocManager.getInstance().registerLocationsOnServer(new CompletionHandler() {
                            @Override
                            public void onSuccess() {
                                onCompletion.onSuccess();
                            }

                            @Override
                            public void onFailure(Throwable fault) {
                                onCompletion.onFailure(fault);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable fault) {
                        onCompletion.onFailure(fault);
                    }
                });
            }
        } else {
            onCompletion.onFailure(new Error("Notifications for this app has been deactivated. Please activate it again in the Notification Center of your phone."));
        }
    }

    /**
     * Delegates the key update to ServerApi. completionHandler is required and receives the
     * outcome.
     */
    public void updateAccessKeys(final String forecastKey, final String forecastSecret, final @NonNull CompletionHandler completionHandler) {
        ServerApi.getInstance().updateAccessKeys(forecastKey, forecastSecret, completionHandler);
    }

    /**
     * Installed through the static field mapButtonHander. It receives the points to show on the
     * map.
     */
    public interface MapButtonHandler {
        void showMapAtLatLon(LatLng[] latLngs);
    }

    /**
     * Installed through the static field alertsViewHandler and asked to present the alerts view.
     */
    public interface AlertsViewHandler {
        void showAlertsView();
    }

    /**
     * Installed through the static field purgedKeyHandler. Implementations are asked to purge the
     * stored access key.
     */
    public interface PurgedKeyHandler {
        void purgeAccessKey();
    }
}
