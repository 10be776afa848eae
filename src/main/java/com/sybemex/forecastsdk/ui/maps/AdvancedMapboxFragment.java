/*
 * Hosts a Mapbox weather map with location pins, a legend bar and product labels, leaving the
 * location name and the product text to subclasses. onCreate builds the pin controller, the map
 * location controller and the "MapsConfiguration" preferences that the later callbacks use, so it
 * must run before them. On resume the locations are refreshed, pins are rebuilt, the saved camera
 * is restored and four manager listeners are registered; onPause removes those same listener
 * objects and saves the camera center and zoom. When the map loads or is replaced, a pins layer is
 * set up and the camera is panned by priority: alert locations, then a location requested through
 * BaronForecast, then the selected location. Two child activities report back through
 * onActivityResult: request 101 applies new map settings and request 102 reselects a place and
 * recenters on it.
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
import com.bradanor.velocityweather.Mapbox.WeatherMapbox;
import com.bradanor.velocityweather.Mapbox.WeatherMapboxFragment;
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
import com.sybemex.forecastsdk.controllers.BaronForecastListener;
import com.sybemex.forecastsdk.interfaces.BSLocationDataSource;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BaseLocationModel;
import com.sybemex.forecastsdk.ui.locations.BSLocationsActivity;
import com.sybemex.forecastsdk.ui.maps.mapboxpins.MapboxPinController;
import com.sybemex.forecastsdk.ui.maps.mapboxpins.PinControllerDelegate;
import com.sybemex.forecastsdk.ui.maps.mapboxpins.PinFactory;
import com.sybemex.forecastsdk.ui.maps.mapboxpins.PlacePin;
import com.sybemex.forecastsdk.ui.maps.mapboxpins.interfaces.PinFactoryInterface;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.Util;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Acts as the delegate of MapboxPinController, answering its location and map queries from
 * mapLocationController and mapController.
 */
abstract public class AdvancedMapboxFragment extends SimpleMapboxFragment implements PinControllerDelegate
{
    /**
     * Log tag passed to Logger for the centering and camera-position messages.
     */
    private static final String TAG = "BaronWx:Mapbox";

    /**
     * Created in onCreate and replaced by a new instance in onMapUpdated, so code should read the
     * field each time rather than keep its own reference.
     */
    protected MapboxPinController pinController = null;
    /**
     * Supplies the active, device, favorite and selected locations used by the delegate queries
     * and the centering code; it is reloaded from dataSource when one is attached, otherwise from
     * the shared managers.
     */
    protected BSMapLocationController mapLocationController = null;
    /**
     * Holds the saved camera: "latitude" and "longitude" as int millionths of a degree and "zoom"
     * as a float, written in onPause and read back in centerMapOnStoredPrefs.
     */
    protected SharedPreferences sharedPrefs;

    /**
     * Activated in onResume and deactivated in onPause for this fragment.
     */
    private Util.ProgressBarManager progressBar;
    /**
     * The four listener fields are created on first use by their getters and then kept, so the
     * object removed in onPause is the same one that was added in onResume.
     */
    private BSFavLocManagerListener locManagerListener;
    private BSDeviceManagerListener deviceManagerListener;
    private BSActiveLocationManagerListener activeListener;
    /**
     * May stay null; the legend show and hide methods then return without doing anything.
     */
    protected LegendsBarView legendsBarView;
    protected LegendsBar mLegendsBar;
    private BaronForecastListener forecastListener;
    private int numberOfSavedLocations;
    private final SimpleDateFormat shortFormat = new SimpleDateFormat("h:mm aa", Locale.US);
    private boolean showInfoWindowOnResume = false;
    /**
     * Set once the camera has been moved to alert locations, so that restoring the stored camera
     * does not move it back; reset in onPause and onDestroyView.
     */
    private boolean centeredMapOnAlertLocations = false;



    // pass a boolean to adjust padding and the zoom controls based on whether the legend image is displayed
    private void adjustZoomControlsToLegend(boolean useLegend)
    {
        // Padding changes only when a bottom padding is configured; with mapPaddingBottom at 0
        // neither the padding nor extraPadding is touched.
        if (mapPaddingBottom != 0)
        {
            extraPadding = useLegend;

            // With useLegend true the bottom inset becomes mapPaddingWithLegend, and with false it
            // becomes mapPaddingBottom; the left and right insets stay 0.
            int padBottom = useLegend ? mapPaddingWithLegend : mapPaddingBottom;
            mapController.setMapPadding(0, mapPaddingTop, 0, padBottom);
        }
    }



    // pan the map to the location that should be shown first
    // priority order is: alert locations, the location requested through BaronForecast, then the selected location
    private void centerMapOnSelectedLocation(boolean animated)
    {
        // No pan happens and no request is consumed until the map is available; mapLoaded calls
        // this method once the map is ready.
        if ( !mapController.isMapAvailable() )
            return;

        BSMapLocation selectedMapLocation = mapLocationController.getSelectedLocation();

        // support for centering map on an alert location(s)
        if ( BaronForecast.getInstance().getAlertLocations() != null && BaronForecast.getInstance().getAlertLocations().length > 0 )
        {
            // With several alert points the camera goes to the center of their bounding box at
            // zoom 9; for example, points at (30, -90) and (32, -88) give a center of (31, -89).
            if (BaronForecast.getInstance().getAlertLocations().length > 1)
            {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng item : BaronForecast.getInstance().getAlertLocations())
                {
                    builder.include(item);
                }

                LatLngBounds bounds = builder.build();

                mapController.panToLocation(true, bounds.getCenter().latitude, bounds.getCenter().longitude, 9);
            }
            else
            {
                LatLng latLng = BaronForecast.getInstance().getAlertLocations()[0];
                mapController.panToLocation(true, latLng.latitude, latLng.longitude, 9);
            }


            // Clearing the selection and the alert list makes later calls fall through to the
            // other branches instead of panning to the alerts again, and the flag keeps
            // centerMapOnStoredPrefs from overriding this view.
            mapLocationController.clearSelectedLocation();
            BSActiveLocationManager.getInstance().clearSelected();

            centeredMapOnAlertLocations = true;
            BaronForecast.getInstance().clearAlertLocation();
        }
        // support for centering map on a specific item passed in the baron forecast instance
        else if ( BaronForecast.getInstance().centerMapOnLocation != null)
        {
            BSLocationModel bslMapLocation = BaronForecast.getInstance().centerMapOnLocation;

            // An empty uuid returns before the request is cleared, so centerMapOnLocation stays
            // set and is tried again on the next call.
            if (bslMapLocation.getUuid().length()==0)
                return;

            // The device location's pin is stored under the key "device", and every other
            // location's pin is stored under its uuid.
            PlacePin pin = bslMapLocation.isDeviceLocation() ? pinController.getPin("device") :
                    pinController.getPin(bslMapLocation.getUuid());
            if ( (pin != null) && (pin.marker != null) )
            {
                Location location = pin.loc;
                // A location at exactly 0,0 is treated as having no coordinates, so the camera is
                // not moved to it.
                if ( (location != null) && ((location.getLatitude() != 0) || (location.getLongitude() != 0) ) )
                {
                    mapController.panToLocation(animated, location.getLatitude(), location.getLongitude(), 9);
                }
            }

            // The request is consumed whether or not a pin was found, so it causes at most one
            // pan.
            mapLocationController.clearSelectedLocation();
            BSActiveLocationManager.getInstance().clearSelected();

            BaronForecast.getInstance().centerMapOnLocation = null;
        }
        else if ( selectedMapLocation != null && !pinController.hasPushPin())
        {
            BSLocationModel selectedLocation = selectedMapLocation.location;
            if ( selectedLocation != null )
            {
                // An empty uuid returns early and leaves the selection in place.
                if (selectedLocation.getUuid().length()==0)
                    return;
                {
                    PlacePin pin = selectedLocation.isDeviceLocation() ? pinController.getPin("device") :
                            pinController.getPin(selectedLocation.getUuid());
                    if ( (pin != null) && (pin.marker != null) )
                    {
                        Location location = pin.loc;
                        if ( (location != null) && ((location.getLatitude() != 0) || (location.getLongitude() != 0) ) )
                        {
                            mapController.panToLocation(animated, location.getLatitude(), location.getLongitude(), 9, true);
                        }
                    }

                    mapLocationController.clearSelectedLocation();
                    BSActiveLocationManager.getInstance().clearSelected();
                }

                // The selection is also cleared in whichever source supplied it: the data source
                // if one is attached, otherwise the shared active location manager.
                if ( dataSource != null )
                {
                    dataSource.clearSelectedLocation();
                }
                else
                {
                    BSActiveLocationManager.getInstance().clearSelected();
                }
            }
        }
    }


    /**
     * Restores the camera saved by onPause, or centers on the current location when no latitude
     * has been saved yet.
     */
    private void centerMapOnStoredPrefs()
    {
        // apply map center/zoom
        if ( !sharedPrefs.contains("latitude") )
        {
            centerMapOnCurrentLocation();
        }
        else
        {
            // don't center the map on last location if we've just been launched from an alert
            if (!centeredMapOnAlertLocations)
            {
                // coordinates are stored as millionths of a degree
                double lat = sharedPrefs.getInt("latitude", 40000000) * 1e-06;
                // A stored 40123456 reads back as 40.123456 degrees; the defaults (40.0, -95.0 and
                // zoom 3) only fill in keys that are missing beside a saved latitude.
                double lon = sharedPrefs.getInt("longitude", -95000000) * 1e-06;
                float zoom = sharedPrefs.getFloat("zoom", 3.0F);

                if (mapController.isMapAvailable()) {
                    mapController.getMap().moveCamera(Point.fromLngLat(lon, lat), zoom);
                }
            }
        }
    }



    /**
     * The forecast listener refreshes the legend and the product labels when the units change.
     */
    private BaronForecastListener getForecastListener()
    {
        if (forecastListener == null)
        {
            forecastListener = new BaronForecastListener()
            {
                @Override
                public void unitsUpdated()
                {
                    updateProductIndicators();
                }
            };
        }

        return forecastListener;
    }

    /**
     * Of the active-location events, only activeLocationChanged reacts, by resyncing the pins
     * through checkPlaces; changes to the selection are ignored here.
     */
    private BSActiveLocationManagerListener getActiveLocListener()
    {
        if (activeListener == null)
        {
            activeListener = new BSActiveLocationManagerListener()
            {
                @Override
                public void selectedLocationChanged(BSLocationModel location)
                {

                }

                @Override
                public void activeLocationChanged(BSLocationModel loc)
                {
                    checkPlaces();
                }
            };
        }

        return activeListener;
    }

    /**
     * The device listener reacts when the device's current location has been geocoded.
     */
    private BSDeviceManagerListener getDeviceManagerListener()
    {
        if (deviceManagerListener == null)
        {
            deviceManagerListener = new BSDeviceManagerListener()
            {
                @Override
                public void currentLocationGeocoded(BSDeviceLocationModel loc, double mOldLatLng)
                {
                    // Place the current location pin if there is none on the map yet,
                    // or if the reported distance exceeds the 500 tolerance.
                    if ( !pinController.hasCurrentLocationPin() || (mOldLatLng > 500.0d) )
                    {
                        // Even when the distance check passes, the pin is placed only while the
                        // map settings show location pins.
                        if (mapController.shouldShowLocationPins())
                        {
                            pinController.placeCurrentLocationPin();
                        }
                    }
                }
            };
        }

        return deviceManagerListener;
    }


    /**
     * Of the favorite-location events, only a deletion is handled; every other callback is empty.
     */
    private BSFavLocManagerListener getLocManagerListener()
    {
        if (locManagerListener == null)
        {
            locManagerListener = new BSFavLocManagerListener()
            {
                public void locationsLoaded(BSLocationModel mCurrentLocation)        {}

                @Override
                public void locationAdded(BSLocationModel location)                {}

                @Override
                public void currentLocationAdded()                                {}

                @Override
                public void locationsRearranged()
                {
                }


                @Override
                public void locationDeleted(String uuid)
                {
                    // Reruns the whole resume path, which reloads the locations and rebuilds the
                    // pins so that the deleted location's pin goes away.
                    onResume();
                }

                @Override
                public void locationDisabled(final BSLocationModel location)
                {
                }

                @Override
                public void locationEnabled(BSLocationModel location)
                {

                }

                @Override
                public void alertTappedForLocation(BSLocationModel loc)
                {
                }
            };
        }

        return locManagerListener;
    }


    @Override
    public void init()
    {
        // Runs the base setup first; the location name and the legend-free padding are set only
        // when the map child fragment is a WeatherMapboxFragment, while the saved camera is
        // restored in every case.
        super.init();

        if (getChildFragmentManager().findFragmentById(R.id.weather_mapbox_fragment) instanceof WeatherMapboxFragment)
        {
            updateLocationName();
            adjustZoomControlsToLegend(false);
        }

        centerMapOnStoredPrefs();
    }


    @Override
    public PinFactoryInterface getPinFactory()
    {
        return new PinFactory();
    }


    /**
     * Subclasses show the name of the current location; init calls this once the map fragment is
     * found.
     */
    public abstract void updateLocationName();


    /**
     * Receives the displayed product's name and its past and future frame counts from
     * updateProductIndicators.
     */
    public abstract void setProductText(String primary, int origFrameCount, int futFrameCount);

    public abstract void setSecondaryProductText(String secondary);


    @Override
    public boolean shouldUseLongPressQuery()
    {
        return mapController.shouldUseLongPressQuery();
    }


    @Override
    public boolean shouldUseViewCentering()
    {
        return mapController.shouldUseViewCentering();
    }


    @Override
    public void checkPlaces()
    {
        // Syncs the pins with the current state: it marks the selected pin, places any pending
        // alert markers, then rebuilds the favorite pins and runs the auto-pan check.
        BSMapLocation selectedLocation = mapLocationController.getSelectedLocation();
        if (selectedLocation != null)
        {
            BaseLocationModel selectedLocationModel = selectedLocation.location;
            if (selectedLocationModel != null)
                pinController.setSelectedLocationPin(selectedLocationModel.getUuid());
        }

        if ( BaronForecast.getInstance().isAlertLocationSet() && mapController.isMapAvailable() )
        {
            // An array of alert locations becomes temporary markers without moving the camera,
            // while a single alert point also gets an unanimated pan; in both cases the alert is
            // cleared so that it is placed only once.
            if ( BaronForecast.getInstance().getAlertLocations() != null)
            {
                pinController.updateTemporaryMarkers(BaronForecast.getInstance().getAlertLocations(), "Alerted location", true, false);
                BaronForecast.getInstance().clearAlertLocation();
            }
            else
            {
                Point point = Point.fromLngLat(BaronForecast.getInstance().getAlertLon(), BaronForecast.getInstance().getAlertLat());

                pinController.updateTemporaryMarker(point, "Alerted location", false, false);

                mapController.panToLocation(false, BaronForecast.getInstance().getAlertLat(), BaronForecast.getInstance().getAlertLon());

                BaronForecast.getInstance().clearAlertLocation();
            }
        }

        if ( mapController.isMapAvailable() )
        {
            // rebuild the pins but don't reset the selection
            pinController.rebuildFavoritePlacePins();

            // Pins are rebuilt first and then all removed when location pins are turned off, so
            // the map ends up with none.
            if (!mapController.shouldShowLocationPins())
                pinController.removeAllPins();

            checkMapAutoPan();
        }
    }


    /**
     * These delegate queries read from mapLocationController, so they reflect the last refresh
     * done in onResume or by the conditions dialog.
     */
    @Override
    public BSMapLocation getActiveLocation()
    {
        return mapLocationController.getActiveLocation();
    }

    @Override
    public BSMapLocation getDeviceLocation()
    {
        return mapLocationController.getCurrentLocation();
    }

    @Override
    public BSMapLocation getLocationForID(String id)
    {
        return mapLocationController.getFavoriteLocationForID(id);
    }

    @Override
    public List<BSMapLocation> getLocationList()
    {
        return mapLocationController.getLocations(true);
    }

    @Override
    public WeatherMapbox getMap()
    {
        return mapController.map;
    }


    public PlacePin getPinForMarker(PointAnnotation marker)
    {
        return pinController.getPin(marker);
    }


    @Override
    public boolean isMapLoaded()
    {
        return mapController.isMapAvailable();
    }


    @Override
    public void centerMapLocation(double latitude, double longitude)
    {
        // Pans without animation at a fixed zoom of 4.
        mapController.panToLocation(false, latitude, longitude, 4.0F);
    }


    @Override
    public void centerMapLocation(double latitude, double longitude, float zoomLevel)
    {
        mapController.panToLocation(false, latitude, longitude, zoomLevel);
    }


    @Override
    public void centerMapOnCurrentLocation()
    {
        FragmentActivity activity = getActivity();
        Logger.dLog(TAG, "Attempting center map on current location", getContext());
        // Returns without moving the camera while the fragment is detached from an activity.
        if (activity == null)
            return;

        BSMapLocation currentLocation = mapLocationController.getCurrentLocation();

        BSLocationModel location = currentLocation != null ? currentLocation.location : null;
        if (location == null)
        {
            // With no current location in the map location controller, the device manager is asked
            // for one instead.
            BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getDeviceLocation(true, false, true);
            // only use the device location if the user has it enabled
            location = ( (deviceLocation != null) && deviceLocation.getUserEnabled() ) ? deviceLocation : null;
        }

        if ( mapController.isMapAvailable() && (location != null) )
        {
            // A location without valid coordinates still moves the camera, to a fixed wide view at
            // zoom 3, while valid coordinates zoom in to 9.
            boolean hasValidCoordinates = location.hasValidCoordinates();
            if ( hasValidCoordinates )
                mapController.panToLocation(true, location.getLatitude(), location.getLongitude(), 9.0F);
            else
                mapController.panToLocation(true, 39.82, -98.57, 3.0F);

        }
    }


    @Override
    public boolean isSimple()
    {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 101 comes from showMapLayersActivity: the returned settings are applied and the
        // map is redrawn for them. A null intent changes nothing.
        if ((requestCode == 101) && (resultCode == Activity.RESULT_OK))
        {
            if (data != null)
            {
                mapController.updateSettingsWithIntent(data);
                mapController.updateMapForSettings(false);
            }
        }
        else if ((requestCode == 102) && (resultCode == Activity.RESULT_OK))
        {
            // Request 102 comes from showPlacesChooser: the chosen place becomes the selected pin,
            // the pins are rebuilt, and the camera pans to it through centerMapOnSelectedLocation.
            BaseLocationModel selectedLocation = dataSource!=null ? dataSource.getSelectedLocation() : BSActiveLocationManager.getInstance().getSelectedLocation();
            if (selectedLocation != null)
                pinController.setSelectedLocationID(selectedLocation.getUuid());

            if (mapController.shouldShowLocationPins())
            {
                pinController.rebuildPins(true);
            }
            centerMapOnSelectedLocation(true);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // These objects are created here, before any later lifecycle callback reads them; reading
        // sharedPrefs requires the fragment to be attached to an activity.
        pinController = new MapboxPinController(getContext());
        pinController.delegate = this;
        progressBar = new Util.ProgressBarManager();
        mapLocationController = new BSMapLocationController();
        sharedPrefs = getActivity().getSharedPreferences("MapsConfiguration", Context.MODE_PRIVATE);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        centeredMapOnAlertLocations = false;        // need to reset this here in case we are launched again before onPause() is called
        // The pins and the cached locations are released together with the view; onResume and
        // mapLoaded rebuild them.
        pinController.destroy();
        mapLocationController.clearAllLocations(true);
    }


    @Override
    public void mapUpdated()
    {
        onMapUpdated();
    }


    public void onMapUpdated()
    {
        // The old controller is destroyed before it is replaced, so its pin layer and markers are
        // not left behind. The camera is left where it is: a pan begun before this update (to the
        // selected location, or an alert's) goes on.
        pinController.destroy();

        pinController = new MapboxPinController(getContext());
        pinController.delegate = this;
        // The new controller needs its pins layer set up before pins can be rebuilt into it.
        pinController.setupPinsLayer(this);
        if (mapController.shouldShowLocationPins())
            pinController.rebuildPins();
    }


    @Override
    public void onPause()
    {
        super.onPause();

        // Remove listeners:

        BSFavLocManager.getInstance().removeLocationChangeListener(getLocManagerListener());
        BSDeviceManager.getInstance().removeDeviceChangeListener(getDeviceManagerListener());
        BSActiveLocationManager.getInstance().removeLocationChangeListener(getActiveLocListener());
        BaronForecast.getInstance().removeUpdateListener(getForecastListener());

        // The camera is saved only when both a map and a camera state exist; otherwise the
        // previously saved view is kept.
        if ( mapController.getMap() != null )
        {
            CameraState cameraState = mapController.getMap().getCameraState();

            if ( cameraState != null)
            {
                Logger.iLog(TAG, String.format(Locale.US, "Camera position %1$.6f %2$.6f (%3$.1f)", cameraState.getCenter().latitude(), cameraState.getCenter().longitude(), cameraState.getZoom()), getContext());

                // store location for next time, as millionths of a degree
                SharedPreferences.Editor editor = sharedPrefs.edit();

                // The cast truncates toward zero, so latitude 40.1234567 is stored as 40123456; a
                // full ±180 degrees is ±180000000, which fits within int range.
                editor.putInt("latitude", (int) (cameraState.getCenter().latitude() * 1E06));
                editor.putInt("longitude", (int) (cameraState.getCenter().longitude() * 1E06));
                editor.putFloat("zoom", (float) cameraState.getZoom());
                editor.apply();
            }
        }

        pinController.updateInfoWindowState();

        progressBar.deactivate(this);

        // Clearing the flag lets the next resume restore the stored camera, and dropping the alert
        // list keeps old alerts from being shown later.
        centeredMapOnAlertLocations = false;

        // cleanup the alert locations
        BaronForecast.getInstance().clearAlertLocations();
    }



    @Override
    public void onResume()
    {
        super.onResume();

        // Locations are reloaded before the pins are rebuilt, so the pins reflect the latest list.
        if (dataSource != null)
            mapLocationController.refreshForDataSource(dataSource);
        else
            mapLocationController.refreshWithoutDataSource();

        // Pins and camera are handled here only after the weather map has loaded; before that,
        // mapLoaded does this work.
        if (mapController.weatherMapLoaded)
        {
            if (mapController.shouldShowLocationPins())
            {
                pinController.rebuildPins(false);
                pinController.showLastSelectedPinInfoWindow();
            }
            else
            {
                pinController.removeAllPins();
            }

            // Restores the saved camera unless alert locations were just centered.
            centerMapOnStoredPrefs();
        }

        // Add Listeners:

        BSFavLocManager.getInstance().addLocationChangeListener(getLocManagerListener());
        BSDeviceManager.getInstance().addDeviceChangeListener(getDeviceManagerListener());
        BSActiveLocationManager.getInstance().addLocationChangeListener(getActiveLocListener());
        BaronForecast.getInstance().addUpdateListener(getForecastListener());

        // The progress bar is hidden first and then activated for this fragment.
        updateProgressBar();
        progressBar.activate(this);

        // place the info window for the active location, or else the current location
        if ( showInfoWindowOnResume )
        {
            if ( mapLocationController.hasActiveLocation() )
            {
                pinController.selectActiveLocationPin(true);
            }
            else
            {
                pinController.selectCurrentLocationPin(true);
            }

            showInfoWindowOnResume = false;
        }
    }



    @Override
    public void legendLoaded()
    {
        super.legendLoaded();
    }


    /**
     * Always false here; isMapLapsing reports this value, and subclasses may override it.
     */
    public boolean isLapsing()
    {
        return false;
    }


    /**
     * Notification that the map has loaded.
     */
    @Override
    public void mapLoaded()
    {
        // The pins layer must exist before the pins are rebuilt into it; the product indicators
        // and the first centering follow.
        pinController.setupPinsLayer(this);

        if (mapController.shouldShowLocationPins())
        {
            pinController.rebuildPins();
        }

        updateProductIndicators();

        centerMapOnSelectedLocation(true);
    }

    @Override
    public boolean isMapLapsing()
    {
        return isLapsing();
    }

    public boolean isLegendsBarVisible()
    {
        if(legendsBarView==null)
            return false;

        return legendsBarView.getVisibility() == View.VISIBLE;
    }

    public void showLegendsBar()
    {
        if(legendsBarView==null)
            return;

        // The bar becomes visible only when the map settings allow a legend, yet
        // mapController.showLegend runs either way.
        if(!isLegendsBarVisible() && mapController.shouldShowLegend())
            legendsBarView.setVisibility(View.VISIBLE);

        mapController.showLegend();
    }

    public void hideLegendsBar()
    {
        if(legendsBarView==null)
            return;

        legendsBarView.setVisibility(View.INVISIBLE);

        mapController.hideLegend();
    }

    public void loadLegend(String currentProduct)
    {
        // Old legends are removed first, so at most one product's legend is shown.
        mLegendsBar.removeLegends();

        if ( mapController.shouldShowLegend() )
        {
            showLegendsBar();

            MapProductEntry entry = mapController.getDisplayedProduct();

            // The alert products and the three listed product codes never get a legend; for them,
            // or when no product is displayed, the bar is hidden.
            List<String> disabledLegendProducts = Arrays.asList("alert-all", "alert-marine", "alert-poly", "alert-all-poly", "SA3-0x0301-0", "C09-0x0316-0", "C39-0x0304-0");
            if ((entry != null) && !disabledLegendProducts.contains(entry.code))
            {
                mLegendsBar.addLegend(entry.displayName, entry.code, entry.config);
            }
            else
            {
                hideLegendsBar();
            }
        }
        else
        {
            hideLegendsBar();
        }
    }


    @Override
    public void showLocationConditionsDialog(PlacePin pin)
    {
        String title = pin.loc.getNickName();
        String subTitle = null;

        ArrayList<LocationConditionsDialog.Entry> list = new ArrayList<>();

        List<BSLocationModel> orderedLocations = null;
        // The list of saved locations comes from the data source when one is attached; otherwise
        // it is the favorites plus the enabled device location, and its size decides whether a
        // temporary pin can be saved.
        if (dataSource != null)
        {
            orderedLocations = dataSource.getOrderedLocationList(true);
        }
        else
        {
            orderedLocations = BSFavLocManager.getInstance().getLocations();
            BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
            if (deviceLocation != null)
                orderedLocations.add(deviceLocation);
        }

        // Pins whose uuid contains "tempDevice" are temporary: they get a save option instead of a
        // details option.
        if (!pin.loc.getUuid().contains("tempDevice"))
        {
            list.add(new LocationConditionsDialog.LocationDetailsEntry("More Conditions", pin.loc.getUuid(), pin.loc.getNickName(), pin.loc.getLatitude(), pin.loc.getLongitude(), 1));
        }

        // For example, with 15 locations listed a temporary pin can still be saved, but at 16 the
        // option is left out.
        if (pin.loc.getUuid().contains("tempDevice") && (orderedLocations.size() < 16))
        {
            // temporary locations can be saved while there is room in the list
            list.add(new LocationConditionsDialog.LocationDetailsEntry("Save location", pin.loc.getUuid(), pin.loc.getNickName(), pin.loc.getLatitude(), pin.loc.getLongitude(), 0));
        }

        // Sets cachedCalendar to the pin's time zone before the alert end times below are
        // formatted with it.
        SimpleMapboxFragment.updateTimeZone(cachedCalendar, pin.loc.getTimezone(), cachedTimeZone);

        List<Alert> alertList = pin.loc.getAlerts();
        if (alertList != null)
        {
            // one entry per alert type
            Set<String> tesSet = new HashSet<>();
            for (Alert alert : pin.loc.getAlerts())
            {
                String headline_type = null;
                // Only the first alert of each type becomes an entry; later alerts of the same
                // type are skipped even if their end time differs.
                if (!tesSet.contains(alert.type))
                {
                    if (alert.validEnd != null)
                    {
                        // End times are parsed as UTC text and then shown in the location's zone
                        // through cachedCalendar.
                        DateFormat getGMTDateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                        getGMTDateTime.setTimeZone(TimeZone.getTimeZone("GMT"));
                        try
                        {
                            Date test = getGMTDateTime.parse(alert.validEnd);

                            cachedCalendar.setTime(test);
                            headline_type = String.format("Until %1$s %2$s", MapUtils.dateStr(cachedCalendar), MapUtils.timeStr(cachedCalendar, true, true));
                        }
                        // Unparseable end time: no expiry is shown for this alert
                        catch (ParseException ignored) {}
                    }
                    list.add(new LocationConditionsDialog.AlertEntry(alert.type, headline_type, alert.text));
                    tesSet.add(alert.type);
                }
            }
        }

        // A subtitle is added only when both a condition and its text exist; otherwise the dialog
        // shows just the title.
        if (pin.loc.getCondition() != null)
        {
            String currentCondition = pin.loc.getCondition().weatherCodeText;
            if ( currentCondition != null)
            {
                subTitle = "Current weather: " + currentCondition;
            }
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        LocationConditionsDialog locationConditionsDialog = LocationConditionsDialog.newInstance(title, subTitle, list);
        // refresh the locations and pins when the dialog reports a state change
        locationConditionsDialog.addStateListener(() -> {
            if (dataSource != null)
                mapLocationController.refreshForDataSource(dataSource);
            else
                mapLocationController.refreshWithoutDataSource();

            checkPlaces();

            // Once the refresh is done, the info window of the selected pin is rebuilt for its
            // uuid.
            BSMapLocation selectedLocation = mapLocationController.getSelectedLocation();
            if (selectedLocation != null)
            {
                BaseLocationModel selectedLocationModel = selectedLocation.location;
                if (selectedLocationModel != null)
                    pinController.rebuildInfoWindowAfterSaveLocation(selectedLocationModel.getUuid());
            }
        });
        locationConditionsDialog.show(fm, "fragment_location_conditions_popup");
    }


    /**
     * Method to scroll our map to a specific pin
     *
     * @param pin the pin to center on
     */
    @Override
    public void centerMapOnPin(PlacePin pin)
    {
        // Pans without animation at zoom 4, the same as the two-argument centerMapLocation.
        mapController.panToLocation(false, pin.loc.getLatitude(), pin.loc.getLongitude(), 4.0F);
    }


    @Override
    public void centerMapOnSavedData()
    {
        mapController.centerMapOnSettings();
    }


    public void setLegendImage(int currentOption)
    {
        // Option 0 means no legend image; any other value switches the map to the legend padding.
        adjustZoomControlsToLegend(currentOption != 0);
    }


    /**
     * Switch to the map layer activity.
     *
     * @param args settings passed to the map layer activity
     */
    public void showMapLayersActivity(Bundle args)
    {
        Intent intent = new Intent(getActivity(), MapLayerSelectionV2.class);
        intent.putExtra("args", args);
        // The result comes back through onActivityResult with request code 101.
        startActivityForResult(intent, 101);
    }

    public void showMapLayersActivity(int selectedTabToSet)
    {
        Bundle settingsBundle = mapController.buildBundleForMapLayersActivity();
        // requestedTab tells the layer activity which tab to open.
        settingsBundle.putInt("requestedTab", selectedTabToSet);
        showMapLayersActivity(settingsBundle);
    }

    public void showPlacesChooser()
    {
        Intent intent = new Intent(getActivity(), BSLocationsActivity.class);
        // The result comes back through onActivityResult with request code 102.
        startActivityForResult(intent, 102);
    }

    public void toggleLapse()
    {
        // Info windows are hidden only when toggleLapse returns true.
        if ( mapController.toggleLapse() )
            pinController.hideAllInfoWindows();
    }


    public void updateProgressBar()
    {
        // Hides the bar for this fragment; onResume calls this before activating the progress bar
        // manager.
        progressBar.setVisible(this, false);
    }


    @Override
    public void updateProductIndicators()
    {
        // Runs after the base class update, then reloads the legend and the product text for the
        // displayed product; when no product is displayed, neither one changes.
        super.updateProductIndicators();

        MapProductEntry entry = mapController.getDisplayedProduct();

        if ( entry != null )
        {
            loadLegend(entry.code);
            setProductText(entry.displayName, entry.pastFrames, entry.futureFrames);
        }
    }
}
