/*
 * Base map fragment that ties a weather map controller, a pin controller and a location controller
 * into one screen, and answers the pin controller's delegate callbacks for dialogs, centering and
 * location lookups. onCreate builds the controllers and opens the "MapsConfiguration" preferences.
 * onResume refreshes locations, rebuilds pins, registers listeners with three singleton managers
 * and recenters the map. onPause unregisters those listeners and stores the camera position.
 * Centering tries alert locations first, then a requested location, then the selected location,
 * and each request is cleared once used. Concrete subclasses supply the product text and location
 * name, and results come back from the layer picker (request 101) and the places chooser (102).
 */
package com.sybemex.forecastsdk.ui.maps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Map.WeatherMap;
import com.bradanor.velocityweather.Map.WeatherMapFragment;
import com.bradanor.velocityweather.UI.LegendsBar.LegendsBar;
import com.bradanor.velocityweather.UI.LegendsBar.LegendsBarView;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManagerListener;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManagerListener;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManagerListener;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.interfaces.BSLocationDataSource;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BaseLocationModel;
import com.sybemex.forecastsdk.ui.locations.BSLocationsActivity;
import com.sybemex.forecastsdk.ui.maps.pins.MarkerFactory;
import com.sybemex.forecastsdk.ui.maps.pins.PinController;
import com.sybemex.forecastsdk.ui.maps.pins.PinControllerDelegate;
import com.sybemex.forecastsdk.ui.maps.pins.PinFactory;
import com.sybemex.forecastsdk.ui.maps.pins.PlacePin;
import com.sybemex.forecastsdk.ui.maps.pins.interfaces.MarkerFactoryInterface;
import com.sybemex.forecastsdk.ui.maps.pins.interfaces.PinFactoryInterface;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.Util;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

// AdvancedMapFragment is the superclass of the phone and tablet map fragments.
// We put what is mostly common between both of the map fragments into this class.
public abstract class AdvancedMapFragment extends SimpleMapFragment implements PinControllerDelegate {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "BaronWx:Map";

    // Used by the legend image view
    protected LegendsBar mLegendsBar;
    /**
     * Several methods null-check this view and do nothing, or report not visible, until it is
     * assigned.
     */
    protected LegendsBarView legendsBarView;

    /**
     * Created in onCreate with this fragment as its delegate, so any method that touches pins must
     * run after onCreate.
     */
    protected PinController pinController = null;
    /**
     * Created in onCreate and refreshed on each resume and after the conditions dialog reports a
     * change, so its location lists follow the data source or the managers.
     */
    protected BSMapLocationController mapLocationController = null;
    /**
     * Created lazily so the same instance is added in onResume and removed in onPause; a fresh
     * instance would leave the old one registered.
     */
    private BSFavLocManagerListener locManagerListener;
    private BSActiveLocationManagerListener activeListener;
    private BSDeviceManagerListener deviceManagerListener;
    private Util.ProgressBarManager progressBar;
    /**
     * Read and reset only in onResume, so at most one info window is opened per time it is set.
     */
    private boolean showInfoWindowOnResume = false;
    /**
     * Set after the camera is centered on alert bounds, which keeps centerMapOnStoredPrefs from
     * moving it back; cleared in onPause and onDestroyView.
     */
    private boolean centeredMapOnAlertLocations = false;
    private int numberOfSavedLocations;
    private final SimpleDateFormat shortFormat = new SimpleDateFormat("h:mm aa", Locale.US);

    // Interface: Pin Controller

    @Override
    public WeatherMap getMap() {
        return mapController.map;
    }

    @Override
    public PinFactoryInterface getPinFactory() {
        // Each call returns a new factory; nothing is cached here.
        return new PinFactory();
    }

    @Override
    public MarkerFactoryInterface getMarkerFactory() {
        return new MarkerFactory();
    }

    /**
     * Looks the pin up through the pin controller by its map marker.
     */
    public PlacePin getPinForMarker(Marker marker) {
        return pinController.getPin(marker);
    }

    @Override
    public boolean shouldUseLongPressQuery() {
        return mapController.shouldUseLongPressQuery();
    }

    @Override
    public boolean shouldUseViewCentering() {
        return mapController.shouldUseViewCentering();
    }

    @Override
    public void showLocationConditionsDialog(PlacePin pin) {
        // Builds the popup for a tapped pin: optional detail or save entries, one alert entry per
        // alert type, and a current-weather line.
        FragmentManager fm;

        String header = pin.loc.getNickName();

        String statusMessage = null;
        ArrayList<LocationConditionsDialog.Entry> entries = new ArrayList<>();

        //Logic to decide whether to show the Save location option in the drop down
        List<BSLocationModel> locations = null;
        // The location count decides whether "Save location" is offered; with a data source its
        // ordered list is used, otherwise favorites plus the enabled device location.
        if (dataSource != null) {
            locations = dataSource.getOrderedLocationList(true);
        } else {
            locations = BSFavLocManager.getInstance().getLocations();
            BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
            if (deviceLocation != null) {
                locations.add(deviceLocation);
            }
        }

        // A uuid containing "tempDevice" marks a temporary pin; only pins without it get "More
        // Conditions", whose last argument is 1 where "Save location" passes 0.
        if (!pin.loc.getUuid().contains("tempDevice")) {
            entries.add(new LocationConditionsDialog.LocationDetailsEntry("More Conditions", pin.loc.getUuid(),
                    pin.loc.getNickName(), pin.loc.getLatitude(), pin.loc.getLongitude(), 1));
        }

        // Save is offered only for temporary pins while fewer than 16 locations exist: with 15 it
        // appears, with 16 it does not.
        if (pin.loc.getUuid().contains("tempDevice") && locations.size() < 16) {
            entries.add(new LocationConditionsDialog.LocationDetailsEntry("Save location", pin.loc.getUuid(),
                    pin.loc.getNickName(), pin.loc.getLatitude(), pin.loc.getLongitude(), 0));   // Save location
        }

        // Puts cachedCalendar in the pin's timezone so alert end times are shown in the location's
        // local time.
        updateTimeZone(cachedCalendar, pin.loc.getTimezone(), cachedTimeZone);

        if (pin.loc.getAlerts() != null) {
            // Only the first alert of each type gets an entry; two alerts of one type give one row
            // carrying the first one's expiry.
            HashSet<String> foundTypes = new HashSet<String>();
            for (Alert alert : pin.loc.getAlerts()) {
                if (!foundTypes.contains(alert.type)) {

                    String expiryStr = null;
                    if (alert.validEnd != null) {

                        final Date currentTime = new Date();

                        // validEnd is read as a UTC timestamp with a literal trailing Z; the
                        // parsed instant is then shown through cachedCalendar in the location's
                        // zone.
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

                        try {
                            final Date alertTime = sdf.parse(alert.validEnd);
                            cachedCalendar.setTime(alertTime);
                            // Gives text such as "Until <date> <time>" from the MapUtils helpers.
                            expiryStr = String.format("Until %1$s %2$s", MapUtils.dateStr(cachedCalendar), MapUtils.timeStr(cachedCalendar, true, true));
                        } catch (final ParseException e) {
                            // Unparseable end time: no expiry is shown for this alert
                        }
                    }

                    // expiryStr stays null when the alert has no end or it fails to parse, and the
                    // alert is still listed.
                    entries.add(new LocationConditionsDialog.AlertEntry(alert.type, expiryStr, alert.text));
                    foundTypes.add(alert.type);
                }
            }
        }

        // The status line is left null unless the condition carries weather text.
        if (pin.loc.getCondition() != null && pin.loc.getCondition().weatherCodeText != null) {
            statusMessage = "Current weather: " + pin.loc.getCondition().weatherCodeText;
        }

        // getActivity() is dereferenced, so this must run while the fragment is attached.
        fm = getActivity().getSupportFragmentManager();
        final LocationConditionsDialog dialogFragment = LocationConditionsDialog.newInstance(header, statusMessage, entries);
        // Refresh the locations and pins when the dialog reports a state change
        dialogFragment.addStateListener(() -> {
            if (dataSource != null) {
                mapLocationController.refreshForDataSource(dataSource);
            } else {
                mapLocationController.refreshWithoutDataSource();
            }
            // After refreshing locations, checkPlaces re-marks the selected pin and rebuilds
            // favorite pins so a saved or changed location shows at once.
            checkPlaces();
        });

        dialogFragment.show(fm, "fragment_location_conditions_popup");
    }

    @Override
    public boolean isMapLapsing() {
        // Delegates to isLapsing, which returns false in this class.
        return isLapsing();
    }

    @Override
    public boolean isSimple() {
        // Returning false marks this as the full map rather than the simple one.
        return false;
    }

    @Override
    public boolean isMapLoaded() {
        return mapController.isMapAvailable();
    }

    @Override
    public void centerMapLocation(double latitude, double longitude, float zoom) {
        mapController.panToLocation(latitude, longitude, zoom);
    }

    @Override
    public void centerMapOnSavedData() {
        mapController.centerMapOnSettings();
    }

    @Override
    public void centerMapLocation(double latitude, double longitude) {
        // Same pan as the three-argument overload with a fixed zoom of 4.
        mapController.panToLocation(latitude, longitude, 4.f);
    }

    @Override
    public void centerMapOnPin(PlacePin pin) {
        mapController.panToLocation(pin.loc.getLatitude(), pin.loc.getLongitude(), 4.f);
    }

    @Override
    public void centerMapOnCurrentLocation() {
        // Prefers the current location held by the map location controller and falls back to the
        // device manager's location, which is dropped if the user has disabled it.
        FragmentActivity a = getActivity();
        Logger.dLog(TAG, "Attempting center map on current location", getContext());
        // With no activity attached the call only logs and does nothing.
        if (a != null) {
            BSMapLocation mapLocation = mapLocationController.getCurrentLocation();
            BSLocationModel location = mapLocation != null ? mapLocation.location : null;
            if (location == null) {
                BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getDeviceLocation(true, false, true);
                location = deviceLocation;
                if (deviceLocation != null && !deviceLocation.getUserEnabled()) {
                    location = null; //Device location is not enabled by the user
                }
            }
            // No pan happens if the map is not ready or no usable location was found.
            if (mapController.isMapAvailable() && location != null) {
                if (location.hasValidCoordinates()) {
                    // Tablet subclasses zoom to 13, every other fragment to 9.
                    mapController.panToLocation(location.getLatitude(), location.getLongitude(), (this instanceof BSMapFragment_Tablet) ? 13 : 9);
                } else {
                    // A location without valid coordinates sends the camera to a fixed fallback
                    // point at wide zoom 3.
                    mapController.panToLocation(39.82, -98.57, 3);
                }
            }
        }
    }

    @Override
    public List<BSMapLocation> getLocationList() {
        return mapLocationController.getLocations(true);
    }

    //Interface: Current Location Controller
    @Override
    public BSMapLocation getLocationForID(String uuid) {
        return mapLocationController.getFavoriteLocationForID(uuid);
    }

    @Override
    public BSMapLocation getDeviceLocation() {
        return mapLocationController.getCurrentLocation();
    }

    @Override
    public BSMapLocation getActiveLocation() {
        return mapLocationController.getActiveLocation();
    }

    /**
     * Pins layer is set up before pins are built, and pins are built before centering, because
     * centerMapOnSelectedLocation finds pins by uuid and needs their markers.
     */
    @Override
    public void mapLoaded() {
        pinController.setupPinsLayer(this);
        if (mapController.shouldShowLocationPins()) {
            pinController.rebuildPins();
        }
        updateProductIndicators();
        centerMapOnSelectedLocation(true);
    }

    @Override
    public void mapUpdated() {
    }

    @Override
    public void legendLoaded() {
        super.legendLoaded();
    }

    @Override
    public void init() {
        // The superclass runs first; the name and padding update only when the child fragment is a
        // WeatherMapFragment, and then the saved camera is restored.
        super.init();

        if (getChildFragmentManager().findFragmentById(R.id.weather_map_fragment) instanceof WeatherMapFragment) {
            updateLocationName();
            adjustZoomControlsToLegend(false);
        }

        centerMapOnStoredPrefs();
    }

    /**
     * Preferences file "MapsConfiguration", opened in onCreate, holding latitude and longitude as
     * microdegree ints and zoom as a float written in onPause.
     */
    protected SharedPreferences sharedPrefs;
    /**
     * With a legend the bottom padding grows to mapPaddingWithLegend so the zoom controls clear
     * it; a zero mapPaddingBottom leaves padding and extraPadding untouched.
     */
    private void adjustZoomControlsToLegend(boolean hasLegend) {
        if (mapPaddingBottom == 0)
            return;

        extraPadding = hasLegend;
        mapController.setMapPadding(0, mapPaddingTop, 0, hasLegend ? mapPaddingWithLegend : mapPaddingBottom);
    }

    /**
     * Without a stored "latitude" key the map centers on the current location instead.
     */
    private void centerMapOnStoredPrefs() {
        if (!sharedPrefs.contains("latitude")) {
            centerMapOnCurrentLocation();
            return;
        }

        // Skipped after alert centering so the saved camera does not undo it.
        if (!centeredMapOnAlertLocations) {

            // Stored as microdegrees: 40000000 * 1e-6 gives 40.0; the defaults apply only when a
            // key is missing.
            double lat = sharedPrefs.getInt("latitude", 40000000) * 1e-6;
            double lon = sharedPrefs.getInt("longitude", -95000000) * 1e-6;
            float zoom = sharedPrefs.getFloat("zoom", 3);

            if (mapController.isMapAvailable()) {
                mapController.getMap().moveCamera(new LatLng(lat, lon), zoom);
            }
        }
    }

    //Centers the map on the alerted locations, the requested location or the selected location
    private void centerMapOnSelectedLocation(boolean flashMarker) {
        // Nothing happens until the map is available; the branches run in priority order and only
        // the first that applies is used.
        if (mapController.isMapAvailable()) {

            BSMapLocation selectedLocation = mapLocationController.getSelectedLocation();

            // Pans to the center of the bounds around all alert points, e.g. points at (30, -90)
            // and (40, -80) give (35, -85).
            if (BaronForecast.getInstance().getAlertLocations() != null && BaronForecast.getInstance().getAlertLocations().length > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                LatLng[] locations = BaronForecast.getInstance().getAlertLocations();
                for (LatLng latLng : locations) {
                    builder.include(latLng);
                }
                LatLngBounds bound = builder.build();
                mapController.panToLocation(bound.getCenter().latitude, bound.getCenter().longitude, (this instanceof BSMapFragment_Tablet) ? 13 : 9);
                // The flag and the cleared alert list make this centering happen once and stop the
                // saved camera from overriding it.
                centeredMapOnAlertLocations = true;
                BaronForecast.getInstance().clearAlertLocation();
                return;

            } else if (BaronForecast.getInstance().centerMapOnLocation != null) {

                BaseLocationModel location = BaronForecast.getInstance().centerMapOnLocation;
                if (location != null && location.getUuid().length() != 0) {
                    PlacePin pin = pinController.getPin(location.getUuid());
                    // The pin needs a marker, and coordinates of exactly (0, 0) count as unset:
                    // latitude 0 with longitude 10 still pans.
                    if (pin != null && pin.marker != null) {
                        Location loc = pin.loc;
                        if (loc != null && (loc.getLatitude() != 0.0 || loc.getLongitude() != 0.0)) {
                            mapController.panToLocation(loc.getLatitude(), loc.getLongitude(), (this instanceof BSMapFragment_Tablet) ? 13 : 9);
                            if (flashMarker) {
                                pin.flashMarker();
                            }
                        }
                    }
                    // The request is cleared whether or not a pin was found, so it is used only
                    // once.
                    BaronForecast.getInstance().centerMapOnLocation = null;
                }

            } else if (selectedLocation != null) {

                BaseLocationModel location = selectedLocation.location;
                if (location != null && location.getUuid().length() != 0) {
                    PlacePin pin = pinController.getPin(location.getUuid());
                    if (pin != null && pin.marker != null) {
                        Location loc = pin.loc;
                        if (loc != null && (loc.getLatitude() != 0.0 || loc.getLongitude() != 0.0)) {
                            mapController.panToLocation(loc.getLatitude(), loc.getLongitude(), (this instanceof BSMapFragment_Tablet) ? 13 : 9);
                            if (flashMarker) {
                                pin.flashMarker();
                            }
                        }
                    }
                    // Selection is cleared both here and in whichever source holds it, the data
                    // source or the active location manager, so a later resume does not recenter
                    // again.
                    mapLocationController.clearSelectedLocation();
                    if (dataSource != null) {
                        dataSource.clearSelectedLocation();
                    } else {
                        BSActiveLocationManager.getInstance().clearSelected();
                    }
                }
            }
        }
    }


    @Override
    public void checkPlaces() {
        // Highlights the selected location's pin before alert markers and favorites are rebuilt.
        BSMapLocation selectedLocation = mapLocationController.getSelectedLocation();
        if (selectedLocation != null && selectedLocation.location != null) {
            pinController.setSelectedLocationPin(selectedLocation.location.getUuid());
        }

        // Place Alert Marker
        if (BaronForecast.getInstance().isAlertLocationSet() && mapController.isMapAvailable()) {

            // A list of alert points becomes a set of temporary markers; otherwise the single
            // alert coordinate gets one marker and a pan. Either way the alert is cleared so it is
            // placed once.
            if (BaronForecast.getInstance().getAlertLocations() != null) {
                pinController.updateTemporaryMarkers(BaronForecast.getInstance().getAlertLocations(), "Alerted location", true, false);
                BaronForecast.getInstance().clearAlertLocation();
            } else {
                LatLng alertLocation = new LatLng(BaronForecast.getInstance().getAlertLat(), BaronForecast.getInstance().getAlertLon());
                pinController.updateTemporaryMarker(alertLocation, "Alerted location", false, false);
                mapController.panToLocation(BaronForecast.getInstance().getAlertLat(), BaronForecast.getInstance().getAlertLon());
                BaronForecast.getInstance().clearAlertLocation();
            }
        }

        if (mapController.isMapAvailable()) {
            // Favorite pins are rebuilt first and then all pins are removed when the settings hide
            // location pins.
            pinController.rebuildFavoritePlacePins();

            if (!mapController.shouldShowLocationPins()) {
                pinController.removeAllPins();
            }

            checkMapAutoPan();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The delegate must be set before any pin work because the pin controller calls back into
        // this fragment for the map and factories.
        pinController = new PinController(getContext());
        pinController.delegate = this;

        progressBar = new Util.ProgressBarManager();
        mapLocationController = new BSMapLocationController();

        // Uses getActivity(), so the fragment must already be attached when this runs.
        sharedPrefs = getActivity().getSharedPreferences("MapsConfiguration", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view starts without the alert-centering flag, so the saved camera can be restored
        // again.
        centeredMapOnAlertLocations = false;
    }

    private BSFavLocManagerListener getLocManagerListener() {

        if (this.locManagerListener == null) {
            this.locManagerListener = new BSFavLocManagerListener() {

                public void locationsLoaded(BSLocationModel selectedLocation) {

                }

                @Override
                public void locationDeleted(String locationID) {
                    // A deletion reruns the whole resume path: location refresh, pin rebuild,
                    // listener registration and centering.
                    onResume();
                }

                @Override
                public void locationAdded(BSLocationModel location) {
                }

                @Override
                public void locationDisabled(BSLocationModel location) {
                }

                @Override
                public void locationEnabled(BSLocationModel location) {
                }

                @Override
                public void alertTappedForLocation(BSLocationModel alertLocation) {
                }

                @Override
                public void currentLocationAdded() {
                }

                @Override
                public void locationsRearranged() {
                }
            };
        }

        return this.locManagerListener;
    }


    private BSActiveLocationManagerListener getActiveLocListener() {

        if (activeListener == null) {
            activeListener = new BSActiveLocationManagerListener() {
                @Override
                public void activeLocationChanged(BSLocationModel newActiveLocation) {
                    // A change of active location recomputes pins and alert markers through
                    // checkPlaces.
                    checkPlaces();
                }

                @Override
                public void selectedLocationChanged(BSLocationModel newSelectedLocation) {
                    //No action needed at the moment
                }
            };
        }

        return this.activeListener;
    }

    // Places the current location pin once the device location has been geocoded
    private BSDeviceManagerListener getDeviceManagerListener() {

        if (this.deviceManagerListener == null) {
            this.deviceManagerListener = new BSDeviceManagerListener() {
                @Override
                public void currentLocationGeocoded(BSDeviceLocationModel location, double distanceFromCoordinateMeters) {
                    // The current location pin is placed when none exists yet or the device has
                    // moved more than 500 m, e.g. 300 m with a pin present does nothing, and only
                    // while location pins are shown.
                    if ((pinController.hasCurrentLocationPin() == false || distanceFromCoordinateMeters > 500) && mapController.shouldShowLocationPins()) {
                        pinController.placeCurrentLocationPin();
                    }
                }

            };
        }

        return this.deviceManagerListener;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Locations are refreshed before pins are rebuilt because pins are built from these lists.
        if (dataSource != null) {
            mapLocationController.refreshForDataSource(dataSource);
        } else {
            mapLocationController.refreshWithoutDataSource();
        }

        // Before the weather map loads, mapLoaded does the pin and centering work instead.
        if (mapController.weatherMapLoaded) {
            if (mapController.shouldShowLocationPins()) {
                pinController.rebuildPins(false);
                pinController.showLastSelectedPinInfoWindow();
            } else {
                pinController.removeAllPins();
            }
            centerMapOnStoredPrefs();
        }

        // Each registration pairs with a removal in onPause using the same lazily created
        // instance.
        BSFavLocManager.getInstance().addLocationChangeListener(getLocManagerListener());
        BSDeviceManager.getInstance().addDeviceChangeListener(getDeviceManagerListener());
        BSActiveLocationManager.getInstance().addLocationChangeListener(getActiveLocListener());
        updateProgressBar();
        progressBar.activate(this);

        // A one-shot request: the active location pin is chosen if there is one, else the current
        // location pin, and the flag is reset.
        if (showInfoWindowOnResume) {
            if (mapLocationController.hasActiveLocation()) {
                pinController.selectActiveLocationPin(true);
            } else {
                pinController.selectCurrentLocationPin(true);
            }
            showInfoWindowOnResume = false;
        }

        // Centering runs on each resume so a selection or alert request made elsewhere is applied
        // on return.
        centerMapOnSelectedLocation(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are removed first so no manager callback reaches a paused fragment.
        BSFavLocManager.getInstance().removeLocationChangeListener(getLocManagerListener());
        BSDeviceManager.getInstance().removeDeviceChangeListener(getDeviceManagerListener());
        BSActiveLocationManager.getInstance().removeLocationChangeListener(getActiveLocListener());

        if (mapController.getMap() != null) {
            CameraPosition position = mapController.getMap().getCameraPosition();
            if (position != null) {
                LatLng target = position.target;

                if (target != null) {
                    Logger.iLog(TAG, String.format(Locale.US, "Camera position %1$.6f %2$.6f (%3$.1f)",
                            target.latitude,
                            position.target.longitude,
                            position.zoom), getContext());
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // Degrees are stored as ints in microdegrees: 40.1234567 becomes 40123456, cut
                    // toward zero; ±180e6 fits in an int.
                    editor.putInt("latitude", (int) (position.target.latitude * 1e6));
                    editor.putInt("longitude", (int) (position.target.longitude * 1e6));
                    editor.putFloat("zoom", position.zoom);
                    editor.apply();
                }
            }
        }

        pinController.updateInfoWindowState();
        progressBar.deactivate(this);
        // Alert state is dropped on pause so old alerts do not recenter the map on the next
        // resume.
        centeredMapOnAlertLocations = false;
        BaronForecast.getInstance().clearAlertLocations();
    }

    public void loadLegend(String param) {

        // Existing legends are removed first so only the displayed product's legend is shown.
        mLegendsBar.removeLegends();

        if (mapController.shouldShowLegend()) {
            showLegendsBar();

            MapProductEntry productEntry = mapController.getDisplayedProduct();
            // Products whose codes are in this list get no legend and the bar is hidden.
            List<String> nonLegends = Arrays.asList("alert-all", "alert-marine", "alert-poly", "alert-all-poly", "SA3-0x0301-0", "C09-0x0316-0", "C39-0x0304-0");

            if (productEntry != null && !nonLegends.contains(productEntry.code)) {
                mLegendsBar.addLegend(productEntry.displayName, productEntry.code, productEntry.config);
            } else {
                hideLegendsBar();
            }
        } else {
            hideLegendsBar();
        }
    }

    public boolean isLegendsBarVisible() {
        // A missing view counts as not visible.
        if (legendsBarView == null) {
            return false;
        }

        return legendsBarView.getVisibility() == View.VISIBLE;
    }

    public void showLegendsBar() {
        if (legendsBarView == null) {
            return;
        }

        // The view is made visible only when hidden and legends are allowed, but
        // mapController.showLegend runs in every non-null case.
        if (!isLegendsBarVisible() && mapController.shouldShowLegend()) {
            legendsBarView.setVisibility(View.VISIBLE);
        }

        mapController.showLegend();
    }

    public void hideLegendsBar() {
        if (legendsBarView == null) {
            return;
        }

        // INVISIBLE hides the bar but keeps its layout space.
        legendsBarView.setVisibility(View.INVISIBLE);

        mapController.hideLegend();
    }

    public void toggleLapse() {
        boolean lapsing = mapController.toggleLapse();
        // Info windows are closed only when the toggle turns lapsing on.
        if (lapsing) {
            pinController.hideAllInfoWindows();
        }
    }

    @Override
    public void updateProductIndicators() {

        // Superclass indicators update first; then the legend and product text follow the
        // displayed product, and nothing more happens when none is displayed.
        super.updateProductIndicators();

        MapProductEntry displayedProduct = mapController.getDisplayedProduct();
        if (displayedProduct != null) {
            //Load legend
            loadLegend(displayedProduct.code);
            setProductText(displayedProduct.displayName, displayedProduct.pastFrames, displayedProduct.futureFrames);
        }

    }

    public void updateProgressBar() {
        // The progress bar is always set hidden here.
        progressBar.setVisible(this, false);
    }


    /**
     * Always false here; isMapLapsing depends on this value.
     */
    public boolean isLapsing() {
        return false;
    }

    public void setLegendImage(int visibility) {
        // Only 0 (View.VISIBLE) is treated as having a legend, so INVISIBLE counts as no
        // legend.
        adjustZoomControlsToLegend(visibility == 0);
    }

    /**
     * Concrete subclasses show these texts and the location name in their own layouts.
     */
    public abstract void setSecondaryProductText(String text);

    public abstract void setProductText(String displayName, int pastFrames, int futureFrames);
    public abstract void updateLocationName();

    public void showPlacesChooser() {
        // Request code 102 is handled in onActivityResult.
        startActivityForResult(new Intent(getActivity(), BSLocationsActivity.class), 102);
    }

    public void showMapLayersActivity(int requestedTab) {
        // The controller builds the current settings bundle, and the requested tab is added before
        // launch with code 101.
        Bundle args = mapController.buildBundleForMapLayersActivity();
        args.putInt("requestedTab", requestedTab);
        showMapLayersActivity(args);
    }

    public void showMapLayersActivity(Bundle args) {
        Intent intent = new Intent(getActivity(), MapLayerSelectionV2.class);
        intent.putExtra("args", args);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Map layer selection finished
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            mapController.updateSettingsWithIntent(data);
            return;
        }

        // Places chooser finished
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // The chosen place is read from the data source if one is set, otherwise from the
            // active location manager; pins are rebuilt and the map recentered on it.
            BaseLocationModel selectedLocation;
            if (dataSource != null) {
                selectedLocation = dataSource.getSelectedLocation();
            } else {
                selectedLocation = BSActiveLocationManager.getInstance().getSelectedLocation();
            }
            if (selectedLocation != null) {
                pinController.setSelectedLocationID(selectedLocation.getUuid());
            }
            if (mapController.shouldShowLocationPins()) {
                pinController.rebuildPins(true);
            }
            centerMapOnSelectedLocation(true);
        }
    }

}
