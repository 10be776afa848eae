package com.sybemex.forecastsdk.ui.maps.mapboxpins;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Address;
import android.os.BaseBundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Mapbox.MapboxUtilK;
import com.bradanor.velocityweather.Mapbox.MbUtil;
import com.bradanor.velocityweather.Mapbox.WeatherMapbox;
import com.bradanor.velocityweather.Utilities.Geocoder;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModelListener;
import com.sybemex.forecastsdk.ui.maps.AdvancedMapboxFragment;
import com.sybemex.forecastsdk.ui.maps.BSMapLocation;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.Util;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.CoordinateBounds;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Follows the delegation pattern between the {@link PinControllerDelegate} but still maintains its own map of {@link PlacePin}s.
 *
 * @see AdvancedMapboxFragment
 * @see Logger
 * @see PlacePin
 */
public class MapboxPinController implements MetarPinsLayerListener {

    /** Tag for this as a debug object. */
    protected static final String TAG = "BaronWx:Pins";
    /** Constant specifying that the device location pin should be used. */
    public static final String DEVICE_LOCATION_PIN_ID = "device";
    /** Constant specifying that the temporary device location pin should be used. */
    public static final String TEMPORARY_LOCATION_PIN_ID = "tempDevice";
    public static final String PUSH_INFO_UUID = "pushLocationUuid";

    /** The app Context. */
    private Context context;
    /** The delegate for this controller. */
    public PinControllerDelegate delegate;
    /** The map holding the displayed PlacePins. */
    protected HashMap<String, PlacePin> pinMap = new HashMap<>();
    /** Custom pin layer for Metars. */
    protected MetarPinsLayer pinsLayer = null;
    /** The temporary pin to be displayed. */
    protected PointAnnotation temporaryMarker = null;
    /** The last selected pin. */
    protected PlacePin lastSelectedPin = null;
    /** The pin for the location opened from a push notification. */
    protected PlacePin openPushPin = null;
    /** The id of the currently selected location. */
    protected String selectedLocationID = "";
    private String pushMarkerUuid = "";

    /** Whether or not this controller has been destroyed. */
    private boolean isDestroyed = false;
    /** Listener for Location data updates. */
    private BSWeatherLocationModelListener locListener;

    // Maps each displayed marker back to its pin.
    public final HashMap<PointAnnotation, PlacePin> markerToPinMap = new HashMap<>();

    /**
     * Constructor for the {@link MapboxPinController}.
     *
     * @param context The Application ({@link Context})
     */
    public MapboxPinController(Context context) { this.context = context; }

    /**
     * Attempts to add a {@link PlacePin} into the map at the location specified by {@link BSMapLocation}.
     *
     * @param placeLoc The {@link BSMapLocation} to use
     * @param as_fav Whether or not to display the pin as a favorite (supposedly)
     * @return {@link PlacePin} if it worked, null if no delegate is connected
     */
    private PlacePin addPlacePin(BSMapLocation placeLoc, boolean as_fav) {
        // Pins are built through the delegate's factory, so nothing can be added before a delegate
        // is connected.
        if (this.delegate == null) {
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to add a place pin.", this.context);
            return null;
        }

        boolean infoWindowShown = false;
        PlacePin foundPlacePin = this.pinMap.get(placeLoc.getID());
        PointAnnotation foundPlacePinMarker = foundPlacePin != null ? foundPlacePin.marker : null;
        if (foundPlacePinMarker != null) {
            infoWindowShown = isInfoWindowShown(foundPlacePinMarker);
            this.markerToPinMap.remove(foundPlacePinMarker);
            this.pinMap.remove(DEVICE_LOCATION_PIN_ID);
            this.pinsLayer.removeMarker(foundPlacePinMarker);
        }

        // The pin is rebuilt with false so that no window opens inside rebuildMarkerForPin. The
        // window state captured above is restored just below instead.
        PlacePin place_annotation = this.delegate.getPinFactory().createPlacePin(placeLoc, PlacePin.PinStyle.STANDARD, !as_fav, this);
        rebuildMarkerForPin(place_annotation, false);

        if (infoWindowShown) {
            showInfoWindow(place_annotation.marker);
            setLastSelectedPin(place_annotation);
        }

        return place_annotation;
    }

    private void clearLastSelectedPin() {
        if (this.lastSelectedPin != null) {
            this.lastSelectedPin.loc.removeWeatherListener(getLocListener());
            this.lastSelectedPin = null;
        }
    }

    /**
     * Returns the listener for weather data.
     *
     * @return {@link BSWeatherLocationModelListener}
     */
    private BSWeatherLocationModelListener getLocListener() {
        // The listener is created once and reused. removeWeatherListener relies on getting back
        // the same instance that was added.
        if (this.locListener == null) {
            this.locListener = new BSWeatherLocationModelListener() {

                @Override
                public void willUpdateCurrentConditions() {}

                @Override
                public void didUpdateCurrentConditions() {
                    // Both weather callbacks refresh only a window that is already showing. Hiding
                    // and reshowing forces the info window to redraw with the new conditions or
                    // alerts.
                    if (MapboxPinController.this.lastSelectedPin != null && MapboxPinController.this.lastSelectedPin.marker != null && isInfoWindowShown(MapboxPinController.this.lastSelectedPin.marker)) {
                        hideInfoWindow(MapboxPinController.this.lastSelectedPin.marker);
                        showInfoWindow(MapboxPinController.this.lastSelectedPin.marker);
                    }
                }

                @Override
                public void willUpdateTodayForecast() {}

                @Override
                public void didUpdateTodayForecast() {}

                @Override
                public void willUpdateHourlyForecast() {}

                @Override
                public void didUpdateHourlyForecast() {}

                @Override
                public void willUpdateDailyForecast() {}

                @Override
                public void didUpdateDailyForecast() {}

                @Override
                public void willUpdateAlerts() {}

                @Override
                public void didUpdateAlerts(BSWeatherLocationModel loc) {
                    if (MapboxPinController.this.lastSelectedPin != null && MapboxPinController.this.lastSelectedPin.marker != null && isInfoWindowShown(MapboxPinController.this.lastSelectedPin.marker)) {
                        hideInfoWindow(MapboxPinController.this.lastSelectedPin.marker);
                        showInfoWindow(MapboxPinController.this.lastSelectedPin.marker);
                    }
                }

                @Override
                public void willUpdateSunEvents() {}

                @Override
                public void didUpdateSunEvents() {}

                @Override
                public void willUpdateMoonPhases() {}

                @Override
                public void didUpdateMoonPhases() {}
            };
        }

        return this.locListener;
    }

    /**
     * Handles when the info window with the {@link PlacePin} {@code marker} is clicked on.
     *
     * @param marker {@link PointAnnotation}
     */
    private void handleInfoWindowClick(PointAnnotation marker) {
        PlacePin p = this.markerToPinMap.get(marker);
        if (p != null) {
            setLastSelectedPin(p);
            // The conditions dialog opens only when alerts are non-null and the pin is either
            // temporary or has at least one alert. A saved pin with an empty alert list opens
            // nothing.
            if ((p.loc.getAlerts() == null) || !(p.loc.getUuid().contains(TEMPORARY_LOCATION_PIN_ID) || p.loc.getAlerts().size() > 0)) return;
            if (this.delegate != null) this.delegate.showLocationConditionsDialog(p);
        }
    }

    /**
     * Hides the displayed info window by deselecting the map's markers.
     *
     * @param marker {@link PointAnnotation}
     */
    private void hideInfoWindow(@SuppressWarnings("unused") PointAnnotation marker) {
        this.delegate.getMap().deselectMarkers();
    }

    /**
     * Returns whether or not the info window with the {@link PlacePin} {@code marker} is displayed.
     *
     * @param marker {@link PointAnnotation}
     *
     * @return {@link Boolean}
     */
    @SuppressWarnings("unused")
    private boolean isInfoWindowShown(@SuppressWarnings("unused") PointAnnotation marker) {
        return this.pinsLayer.isInfoWindowVisible();
    }

    private boolean isOpenPush(BSLocationModel loc) {
        // Objects.equals tolerates a null UUID. pushMarkerUuid defaults to "" when the fragment
        // arguments carry no push UUID.
        boolean result = loc != null && Objects.equals(loc.getUuid(), this.pushMarkerUuid);
        return result;
    }

    /**
     * Attempts to show the device's current location on the mapView.
     *
     * @param loc the {@link BSMapLocation} of the location to place
     */
    private void placeCurrentLocationPin(BSMapLocation loc) {
        if (this.delegate != null && this.delegate.getMap() != null && this.pinsLayer != null) {
            boolean infoWindowShown = false;
            PlacePin existingPin = this.pinMap.get(DEVICE_LOCATION_PIN_ID);
            PointAnnotation deviceMarker = existingPin != null ? existingPin.marker : null;
            if (deviceMarker != null) {
                infoWindowShown = isInfoWindowShown(deviceMarker);
                this.markerToPinMap.remove(deviceMarker);
                this.pinMap.remove(DEVICE_LOCATION_PIN_ID);
                this.pinsLayer.removeMarker(deviceMarker);
            }

            // When loc is null, the old device pin has already been removed above, so passing null
            // only clears it.
            if (loc != null) { // get the this Device's location
                PlacePin device_pin = this.delegate.getPinFactory().createPlacePin(loc, PlacePin.PinStyle.DEVICE_LOC, true, this);
                this.pinMap.put(DEVICE_LOCATION_PIN_ID, device_pin);

                rebuildMarkerForPin(device_pin, false);

                // The device pin can also be the pin opened from a push notification. rebuildPins
                // then centers on it and opens its window.
                if (isOpenPush(loc.location)) this.openPushPin = device_pin;

                // The window state is read from the old marker before removal, so a rebuilt device
                // pin reopens its window if one was showing.
                if (infoWindowShown) {
                    showInfoWindow(device_pin.marker);
                    setLastSelectedPin(device_pin);
                }
            }
        }
    }

    /**
     * Removes all PlacePins marked as Temporary Pins from the map and placePins map.
     */
    private void removeAllTemporaryPins() {
        Iterator<Map.Entry<String, PlacePin>> it = this.pinMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, PlacePin> entry = it.next();
            if (!entry.getKey().contains(TEMPORARY_LOCATION_PIN_ID)) continue;
            PlacePin pin = entry.getValue();
            this.markerToPinMap.remove(pin.marker);
            this.pinsLayer.removeMarker(pin.marker);
            it.remove();
        }
    }

    /**
     * Sets the last selected {@link PlacePin}.
     *
     * @param pin {@link PlacePin}
     */
    private void setLastSelectedPin(PlacePin pin) {
        // The old selection's weather listener is removed before the new one is attached, so only
        // one location ever drives the refresh callbacks.
        if (this.lastSelectedPin != null) clearLastSelectedPin();
        this.lastSelectedPin = pin;
        this.lastSelectedPin.loc.addWeatherListener(getLocListener());
    }

    /**
     * Clears the cached "last temporary" and "last selected" pin markers if necessary.
     */
    public void clearTemporaryPin() {
        if (this.lastSelectedPin.isTemporary()) { // if the last marker is the temp one
            this.pinsLayer.removeMarker(this.lastSelectedPin.marker);
        }
        this.clearLastSelectedPin();
        this.temporaryMarker = null;
    }

    // General

    /**
     * Tells the controller to cleanup. Sets all markers to null so that the map will remove them.
     */
    public void destroy() {
        // Markers are cleared and window flags reset before the maps are emptied. The layer and
        // delegate references are dropped last, after removeAllPins has used them.
        for (PlacePin pp : this.pinMap.values()) {
            pp.marker = null;
            pp.infoWindowShown = false;
        }
        removeAllPins();
        this.markerToPinMap.clear();
        this.pinsLayer = null;
        this.isDestroyed = true;
        this.context = null;
        this.delegate = null;
    }

    /**
     * Returns the {@link PlacePin} that contains the {@link BSMapLocation} with ID.
     *
     * @param locID {@link BSMapLocation}'s ID
     *
     * @return {@link PlacePin}
     */
    public PlacePin getPin(String locID) {
        return this.pinMap.get(locID);
    }

    public void handleClickCallout(Feature feature, PointF point, PointF anchor) {
        View customView = new View(this.context);
        View calloutView = new View(this.context);
        Rect clickableArea = new Rect();
        calloutView.getHitRect(clickableArea);

        clickableArea.offset((int) anchor.x, (int) anchor.y);

        int calloutHeight = customView.getMeasuredHeight();

        // Shift the clickable area up by the callout's height
        clickableArea.offset(0, -calloutHeight);

        if (clickableArea.contains((int) point.x, (int) point.y)) {
            feature.getStringProperty("call-out");
        }
    }

    public void handleMapClick(Point point) {
        // With long-press query on, a plain tap only clears the selection. Temporary pins are then
        // placed by handleMapLongClick instead.
        if (this.delegate != null && this.delegate.shouldUseLongPressQuery()) {
            if (this.lastSelectedPin != null && this.lastSelectedPin.marker != null) {
                clearTemporaryPin();
            }
        } else if (this.lastSelectedPin == null || this.lastSelectedPin.marker == null) {
            // A tap with nothing selected toggles the temporary pin: one that is visible is
            // removed, otherwise one is placed at the tap.
            if ((this.temporaryMarker != null && this.isVisible(this.temporaryMarker))) {
                this.updateTemporaryMarker(null);
            } else {
                this.updateTemporaryMarker(point);
            }
        } else {
            clearTemporaryPin();
            if (this.pinsLayer != null) {
                this.pinsLayer.hideInfoWindow();
            }
        }
    }

    /**
     * -------------------------------------------------------------------------------
     * -------------------------------------------------------------------------------
     * ------------------------------Interaction Methods------------------------------
     * -------------------------------------------------------------------------------
     * -------------------------------------------------------------------------------
     */

    /**
     * Handles when the map is long clicked on.
     *
     * @param point {@link Point}
     */
    public void handleMapLongClick(Point point) {
        if (this.delegate == null) {
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting handleMapLongClick.", this.context);
            return;
        }
        if (this.delegate.shouldUseLongPressQuery()) {
            if (this.lastSelectedPin != null && this.lastSelectedPin.marker != null) { // clear last selected pin if necessary
                this.clearTemporaryPin();
            } else if (this.temporaryMarker != null && this.isVisible(this.temporaryMarker)) {
                this.updateTemporaryMarker(null);
            } else {
                this.updateTemporaryMarker(point);
            }
        }
    }

    public boolean hasCurrentLocationPin(){
        PlacePin currentLocPin = this.pinMap.get(DEVICE_LOCATION_PIN_ID);
        return currentLocPin != null;

    }

    public boolean hasPushPin() { return this.openPushPin != null; }

    // Handle Location Pins

    /**
     * Hides all displayed info windows.
     */
    public void hideAllInfoWindows() {
        if (this.pinsLayer != null) {
            this.pinsLayer.hideAllInfoWindows();
        }
    }

    public boolean isVisible(PointAnnotation pointAnnotation) {
        if (this.delegate != null && this.delegate.getMap() != null) {
            Point ll = pointAnnotation.getPoint();
            // The current camera state is turned into bounds so visibility matches what is on
            // screen. Without a delegate or map the marker counts as not visible.
            CameraOptions cameraState = MapboxUtilK.INSTANCE.toCameraOptions(this.delegate.getMap().getCameraState());
            CoordinateBounds bounds = this.delegate.getMap().getMap().coordinateBoundsForCamera(cameraState);
            // The second argument of contains is passed as true.
            return bounds.contains(ll, true);
        } else return false;
    }

    @Override
    public void metarPinsLayerOnFeatureClick(Feature feature) {
        if (this.lastSelectedPin != null && this.lastSelectedPin.marker != null) { // clear last selected pin if necessary
            this.clearTemporaryPin();
        }

        String id = feature.getStringProperty("id");

        // The match uses the feature's "id" property against the marker IDs of pins in pinMap. The
        // first match is selected and its window opened.
        for (PlacePin p : this.pinMap.values()) {
            if (Objects.equals(id, p.marker.getId())) {
                setLastSelectedPin(p);
                showInfoWindow(p.marker);
                return;
            }
        }
    }

    @Override
    public void metarPinsLayerOnInfoWindowClick(PointAnnotation marker) {
        handleInfoWindowClick(marker);
    }

    @Override
    public void metarPinsLayerOnMapClick(Point point) {
        handleMapClick(point);
    }

    @Override
    public void metarPinsLayerOnMapLongClick(Point point) {
        handleMapLongClick(point);
    }

    @Override
    public void metarPinsLayerOnMarkerClick(PointAnnotation marker) {
        PointAnnotation lastSelectedMarker = null;

        if (this.lastSelectedPin != null && this.lastSelectedPin.marker != null) { // clear last selected pin if necessary
            lastSelectedMarker = this.lastSelectedPin.marker;
            this.clearTemporaryPin();
        }

        PlacePin selectedPin = this.markerToPinMap.get(marker);
        if (selectedPin != null) {
            setLastSelectedPin(selectedPin);
        }

        // The window opens when a different marker is tapped or when none is visible. Tapping the
        // marker that is already open closes its window instead.
        if (!Objects.equals(lastSelectedMarker, marker) || !this.pinsLayer.isInfoWindowVisible()) {
            showInfoWindow(marker);
            // The -1.0F third argument is passed through to centerMapLocation here and in
            // rebuildInfoWindowAfterSaveLocation.
            if (this.delegate != null && this.delegate.shouldUseViewCentering()) {
                this.delegate.centerMapLocation(marker.getPoint().latitude(), marker.getPoint().longitude(), -1.0F);
            }
        } else {
            clearTemporaryPin();
            hideInfoWindow(marker);
        }
    }

    // Update Location pins

    /**
     * Marks the existing favorites pins, places pins for locations that do not have one yet
     * and removes the pins whose locations are no longer in the delegate's location list.
     */
    public void rebuildFavoritePlacePins() {
        if (this.delegate == null) {
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to update saved pins.", this.context);
            return;
        }

        //since the pins are being rebuilt force the temp marker that is held by the controller to null
        this.temporaryMarker = null;
        // set all of the favorites pins in the set to false. will be reset below
        Set<Map.Entry<PointAnnotation, PlacePin>> markersAndPins = this.markerToPinMap.entrySet();
        // Mark phase of a mark-and-sweep. Every non-temporary pin that has a UUID is flagged as
        // not present, and the loop below sets the flag back for each location still in the
        // delegate's list.
        for (Map.Entry<PointAnnotation, PlacePin> entry : markersAndPins) {
            PlacePin placePin = entry.getValue();
            if(placePin.loc.getUuid() != null && placePin.loc.getUuid().length() > 0 && !(placePin.loc.getUuid().contains(TEMPORARY_LOCATION_PIN_ID))) {
                entry.getValue().stillPresent = false;
            }
        }
        List<BSMapLocation> favLocs = this.delegate.getLocationList();
        for (int i = 0; i < favLocs.size(); i++) {
            BSMapLocation locs = favLocs.get(i);
            // The device location is handled by placeCurrentLocationPin, so the current location
            // is skipped here to avoid a second pin for it.
            if (!locs.isCurrent) {
                PlacePin placePin = this.pinMap.get(locs.getID());
                if (placePin == null) {
                    // addPlacePin passes !as_fav as the third factory argument, so favorites are
                    // created with false there.
                    placePin = this.addPlacePin(locs, true);
                    this.pinMap.put(locs.getID(), placePin);
                }
                // A pin that already exists is kept and only re-marked. Only missing locations
                // cause a new marker to be built.
                placePin.stillPresent = true;
                if (isOpenPush(locs.location)) this.openPushPin = placePin;
            }
        }
        markersAndPins = this.markerToPinMap.entrySet();
        // Sweep phase. The explicit iterator is needed because entries are deleted with
        // it.remove(); removing through the map inside a for-each would throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<PointAnnotation, PlacePin>> it = markersAndPins.iterator();
        while (it.hasNext()) {
            PlacePin p = it.next().getValue();
            // The device pin and pins without a UUID are never swept, even when they are absent
            // from the location list.
            if (p.loc != null && p.loc.getUuid() != null && p.loc.getUuid().length() > 0 && !p.style.name().equals("DEVICE_LOC")) {
                //need to remove this pin it shouldn't be present.
                if (!p.stillPresent) {
                    // The selection is cleared before its marker goes, so the weather listener is
                    // detached from the location being dropped.
                    if (p == this.lastSelectedPin) {
                        this.clearLastSelectedPin();
                    }
                    this.pinsLayer.removeMarker(p.marker);
                    // pinMap is keyed by location UUID here. This assumes BSMapLocation.getID()
                    // and loc.getUuid() give the same key.
                    this.pinMap.remove(p.loc.getUuid());
                    it.remove();

                }
            }
        }
    }

    public void rebuildInfoWindowAfterSaveLocation(String locId){
        PlacePin saveFromMap = this.pinMap.get(locId);
        if(saveFromMap != null){
            if (delegate != null && delegate.shouldUseViewCentering()) {
                // Latitude comes from the marker and longitude from the location model.
                this.delegate.centerMapLocation(saveFromMap.marker.getPoint().latitude(), saveFromMap.loc.getLongitude(), -1.0F);
            }
            metarPinsLayerOnMarkerClick(saveFromMap.marker);
        }
    }


    public void rebuildMarkerForPin(PlacePin pp, boolean showInfoWindowIfWas) {
        if (this.delegate == null) {
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to update markers.", this.context);
            return;
        }
        // The selected flag is recomputed on every rebuild, so the marker's look follows
        // selectedLocationID, not earlier state.
        pp.selected = pp.loc.getUuid().equals(this.selectedLocationID);
        boolean infoWindowIsShown = false;
        // The old marker is taken out of both the lookup map and the layer before a new one is
        // made. Otherwise markerToPinMap would hold a stale key.
        if (pp.marker != null) {
            infoWindowIsShown = isInfoWindowShown(pp.marker);
            this.markerToPinMap.remove(pp.marker);
            this.pinsLayer.removeMarker(pp.marker);
        }
        pp.marker = this.pinsLayer.createMarker(this.context, this.pinsLayer, pp);
        // createMarker may return null when no map is present. In that case the pin stays out of
        // markerToPinMap.
        if (pp.marker != null) { // map could be null
            this.markerToPinMap.put(pp.marker, pp);
            // The window is reopened only when the caller asks for it and it was visible before
            // this rebuild.
            if (infoWindowIsShown && showInfoWindowIfWas) {
                showInfoWindow(pp.marker);
                setLastSelectedPin(pp);
            }
        }
    }

    public void rebuildMarkersForPins() {
        // The lookup map is emptied first because every pin gets a new marker object, and the old
        // keys would never match again.
        this.markerToPinMap.clear();

        for (PlacePin pp : this.pinMap.values()) {
            rebuildMarkerForPin(pp, false);

            // show info windows on open pins
            if (pp.infoWindowShown) {
                setLastSelectedPin(pp);
                showInfoWindow(pp.marker);
            }
        }
    }

    /**
     * Removes all previous PlacePins and re-places the one that represents the device's current location.
     *
     * @param shouldFetchDeviceLocation determines if the device's current location pin should also be place on the map
     */
    public void rebuildPins(boolean replaceExisting, boolean shouldFetchDeviceLocation, boolean loadSavedLocations, boolean selectAlertLocation, boolean shouldFetchActiveLocation) {
        // Pins cannot be configured before the map has loaded, so the whole call does nothing
        // until the delegate reports that it has.
        if (this.delegate == null || !this.delegate.isMapLoaded()) {
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to rebuildPins.", this.context);
            return;  //the map isn't loaded so nothing can currently be configured for pins.
        }

        WeatherMapbox map = this.delegate.getMap();
        if (map == null) return; //the map failed to load so there is nothing to do.

        // The flags run in a fixed order: clear, device pin, active selection, favorites, alert
        // camera, marker rebuild, camera placement. Each later step reads the pinMap state built
        // by the earlier ones.
        if (replaceExisting) {
            removeAllPins();
        }
        if (shouldFetchDeviceLocation) {
            placeCurrentLocationPin();
        }
        if (shouldFetchActiveLocation) {
            // selectedLocationID is looked up through the delegate. The found location's UUID is
            // then passed to setSelectedLocationPin, whose equalsIgnoreCase check skips the
            // rebuild when the selection is unchanged.
            BSMapLocation activeLoc = this.delegate.getLocationForID(this.selectedLocationID);
            if (activeLoc != null) {
                setSelectedLocationPin(activeLoc.location.getUuid());
            }
        }
        if (loadSavedLocations) rebuildFavoritePlacePins();

        if (selectAlertLocation) {// if were displaying an alert update the camera to focus on the location
            if (BaronForecast.getInstance().isAlertLocationSet() && this.delegate.isMapLoaded()) {
                // When a list of alert locations is present, only the stored alert is cleared and
                // the camera is left alone here. The multi-location framing happens further down,
                // once the temporary pins exist.
                if (BaronForecast.getInstance().getAlertLocations() != null) {
                    BaronForecast.getInstance().clearAlertLocation();
                } else {
                    // Point.fromLngLat takes longitude first, which is the reverse of the
                    // getAlertLat/getAlertLon order used elsewhere.
                    Point ll = Point.fromLngLat(BaronForecast.getInstance().getAlertLon(), BaronForecast.getInstance().getAlertLat());
                    // The current camera zoom is converted with MbUtil.fromGm before it is passed
                    // to animateCamera, so the animation keeps the present zoom level.
                    map.animateCamera(ll, MbUtil.fromGm(map.getCameraState().getZoom()));
                    BaronForecast.getInstance().clearAlertLocation();
                }
            }
        }

        // Markers are rebuilt after all the add, remove and selection steps above, so each marker
        // reflects the final selectedLocationID and pin set. Anything that must read pin.marker
        // has to come after this call.
        rebuildMarkersForPins();

        // A pin under the base temporary ID plus "1" exists only after updateTemporaryMarkers
        // placed at least one point. Its presence means an alert area is on screen, so the camera
        // is framed on all alert locations instead of the push pin or the saved data.
        if (this.pinMap.get(TEMPORARY_LOCATION_PIN_ID + "1") != null) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            // getAlertLocations is iterated without a null check. This branch relies on the alert
            // locations still being set whenever the suffix-1 temporary pin exists.
            for (LatLng latLng : BaronForecast.getInstance().getAlertLocations()) {
                boundsBuilder.include(latLng);
            }
            // The camera goes to the center of the bounds enclosing every alert location, at a
            // fixed zoom of 7.0. The zoom does not change with the size of the area.
            map.moveCamera(MbUtil.fromGm(boundsBuilder.build().getCenter()), 7.0);
            PlacePin pin = this.pinMap.get(TEMPORARY_LOCATION_PIN_ID + "1");
            if (pin.marker != null) {
                setLastSelectedPin(pin);
            }
        } else if (openPushPin != null) {
            // Centering on the push pin reads its marker point. This relies on
            // rebuildMarkersForPins having just given that pin a marker.
            this.delegate.centerMapLocation(openPushPin.marker.getPoint().latitude(), openPushPin.marker.getPoint().longitude());
        } else {
            this.delegate.centerMapOnSavedData();
        }
        // The push pin's info window is opened after the camera has moved. It is also made the
        // last selected pin, so weather updates refresh its window.
        if (this.openPushPin != null) {
            showInfoWindow(openPushPin.marker);
            setLastSelectedPin(this.openPushPin);
        }
    }

    // Weather Pins

    /**
     * Calls for the displayed Info Window to re-display.
     *
     * @param pp {@link PlacePin}
     */
    public final void redisplayInfoWindow(PlacePin pp) {
        if (pp.marker != null && isInfoWindowShown(pp.marker)) {
            hideInfoWindow(pp.marker);
            showInfoWindow(pp.marker);
        }
    }

    /**
     * Re-displays the weather info for the selected Pin.
     *
     * @param pp {@link PlacePin}
     */
    public void redisplayWeatherInfo(PlacePin pp) {
        redisplayInfoWindow(pp);
    }

    public void removeAllPins() {
        // The explicit iterator lets entries be removed during the loop. Clearing the selection
        // first detaches its weather listener.
        Iterator<Map.Entry<PointAnnotation, PlacePin>> it = this.markerToPinMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PointAnnotation, PlacePin> mapEntry = it.next();
            PlacePin p = mapEntry.getValue();

            if(p == this.lastSelectedPin){
                this.clearLastSelectedPin();
            }
            this.pinsLayer.removeMarker(mapEntry.getKey());
            it.remove();
        }
        this.pinMap.clear();
    }

    /**
     * Attempts to select the active location. If it succeeds, the pin is showing and the map views may be centered on it.
     *
     * @param shouldCenterMapView if the map view should center on the selected location
     */
    public void selectActiveLocationPin(boolean shouldCenterMapView) {
        if (this.delegate == null) {
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to select active location pin.", this.context);
            return;
        }
        if (!this.isDestroyed) {
            BSMapLocation activeMapLoc = this.delegate.getActiveLocation();
            if (activeMapLoc != null) { // if not null, placed it.
                PlacePin pp = this.pinMap.get(activeMapLoc.getID());
                if (pp != null && pp.marker != null) { // shouldn't be null but just in case
                    setLastSelectedPin(pp);
                    showInfoWindow(pp.marker);
                    // center the map on the marker
                    if (shouldCenterMapView) {
                        this.delegate.centerMapOnPin(pp);
                    }
                }
            }
        }
    }

    /**
     * Attempts to select the current location. If it succeeds, the pin is showing and the map views may be centered on it.
     *
     * @param shouldCenterMapView if the map view should center on the selected location
     */
    public void selectCurrentLocationPin(boolean shouldCenterMapView) {
        if (this.delegate == null) {
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to select current location pin.", this.context);
            return;
        }
        if (!this.isDestroyed) {
            BSMapLocation deviceMapLoc = this.delegate.getDeviceLocation();
            if (deviceMapLoc != null) { // if not null, placed it.
                PlacePin pp = this.pinMap.get(deviceMapLoc.getID());
                if (pp != null && pp.marker != null) { // shouldn't be null but just in case
                    setLastSelectedPin(pp);
                    showInfoWindow(pp.marker);
                    // center the map on the marker
                    if (shouldCenterMapView) {
                        this.delegate.centerMapOnPin(pp);
                    }
                }
            }
        }
    }

    public void setSelectedLocationID(String selID) {
        this.selectedLocationID = selID;
    }

    /**
     * Unselects the current selected location pin (if there is one) and selects the pin with the id constant uuid.
     *
     * @param uuid Id of the location pin to select
     */
    public void setSelectedLocationPin(String uuid) {
        // The comparison ignores case, so IDs that differ only in case do not trigger a rebuild.
        if (!uuid.equalsIgnoreCase(this.selectedLocationID)) {
            String oldSel = this.selectedLocationID;
            this.selectedLocationID = uuid;
            // The previous pin is rebuilt to drop its selected look and the new one to gain it.
            // Both keep an open info window through the true argument.
            PlacePin placePin = this.pinMap.get(oldSel);
            if (placePin != null) this.rebuildMarkerForPin(placePin, true);
            placePin = this.pinMap.get(this.selectedLocationID);
            if (placePin != null) this.rebuildMarkerForPin(placePin, true);
        }
    }

    public void setupPinsLayer(AdvancedMapboxFragment fragment) {
        if (this.delegate == null) { return; }
        BaseBundle bundle = fragment.getArguments();
        if (bundle != null) {
            // The push UUID is read once, when the layer is set up. Pins placed later are matched
            // against it by isOpenPush.
            this.pushMarkerUuid = bundle.getString(PUSH_INFO_UUID, "");
        }
        MetarPinsLayerOptions metarPinsLayerOptions = new MetarPinsLayerOptions();
        // The layer is registered with the map, wired to the fragment and to the map's symbol
        // manager, and then given this controller as listener. Click events reach the
        // metarPinsLayer callbacks below only after this step.
        this.pinsLayer = this.delegate.getMap().addPinLayer(MetarPinsLayer.class, metarPinsLayerOptions);
        this.pinsLayer.setMapFragment(fragment);
        this.pinsLayer.setPointAnnotationManager(this.delegate.getMap().getSymbolManager());
        this.pinsLayer.setListener(this);
    }

    /**
     * Attempts to show the Location Window for a given {@link PointAnnotation}.
     *
     * @param marker the {@link PointAnnotation} with the Info Window to display
     */
    public void showInfoWindow(PointAnnotation marker) {
            this.pinsLayer.showInfoWindow(marker, this.context);
    }

    /**
     * Displays the {@link #lastSelectedPin} if it and it's {@link com.mapbox.maps.plugin.annotation.generated.PointAnnotation} are not null.
     * If {@link com.mapbox.maps.plugin.annotation.generated.PointAnnotation} is already displayed, it is hidden and then redisplayed.
     * Will only ever display the one info window for the marker.
     */
    public void showLastSelectedPinInfoWindow() {
        if (this.lastSelectedPin != null && this.lastSelectedPin.marker != null && isInfoWindowShown(this.lastSelectedPin.marker)) {
            hideInfoWindow(this.lastSelectedPin.marker);
            showInfoWindow(this.lastSelectedPin.marker);
        }
    }

    /**
     * Iterates through all PlacePins and resets their "infoWindowShown" status.
     */
    public void updateInfoWindowState() {
        // hideInfoWindow deselects every map marker regardless of its argument, so a single call
        // already hides them all. The loop is still what resets each pin's flag.
        for (PlacePin loc : this.pinMap.values()) {
            hideInfoWindow(loc.marker);
            loc.infoWindowShown = false;
        }
    }

    public void updateTemporaryMarker(Point temporaryPoint) {
        this.updateTemporaryMarker(temporaryPoint, null, true, false);
    }

    /**
     * Creates a new temporary Pin. It will be added to the map at name for the desired coordinate. It will also be added to the placePins array list.
     * If the map is null then it wont be added because there is no map for it to be used in.
     *
     * @param temporaryMarkerPoint the {@link Point} for the new temp pin
     * @param name                 the {@link String} to try to use as the name of the temp pin
     */
    public void updateTemporaryMarker(Point temporaryMarkerPoint, String name, boolean shouldSelect, boolean shouldCenter) {
        if (this.delegate == null) {
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to update temp markers.", this.context);
            return;
        }

        // Only one temporary pin exists at a time. The previous one and the selection are cleared
        // before the new pin is made.
        removeAllTemporaryPins(); // make sure all previous temp pins are removed
        this.temporaryMarker = null;
        this.clearLastSelectedPin();

        if (temporaryMarkerPoint != null) {

            //create the place pin and set the type
            //add the flag informing that this is a temp pin only

            boolean needsName = name == null;
            // An empty name is shown until reverse geocoding supplies a city and state.
            if (name == null) name = "";

            PlacePin temporaryPin = this.delegate.getPinFactory().createPlacePin(TEMPORARY_LOCATION_PIN_ID, name, PlacePin.PinStyle.TEMPORARY, temporaryMarkerPoint, this);
            rebuildMarkerForPin(temporaryPin, false);
            BSLocationModel clLocModel = temporaryPin.loc;

            if (needsName) {
                // The Velocity geocoder is tried first. If it has no data, the platform Geocoder
                // below is used as a fallback.
                Geocoder.reverseGeocodeCoordinate(MbUtil.toGm(temporaryMarkerPoint), new Geocoder.OnGeocodeCompletionCallback() {
                    @Override
                    public void onComplete(@NonNull PlacemarkArray locations) {
                        // Only the first placemark is used. The state short name is preferred and
                        // the city alone is used when no state is present.
                        Placemark loc = locations.get(0);
                        if (loc.state != null && loc.state.getShortName() != null)
                            clLocModel.setNickName(loc.city + ", " + loc.state.getShortName());
                        else if (loc.state != null) clLocModel.setNickName(loc.city + ", " + loc.state);
                        else clLocModel.setNickName(loc.city);
                        if (MapboxPinController.this.lastSelectedPin != null && MapboxPinController.this.lastSelectedPin.marker != null && isInfoWindowShown(MapboxPinController.this.lastSelectedPin.marker)) {
                            hideInfoWindow(MapboxPinController.this.lastSelectedPin.marker);
                            showInfoWindow(MapboxPinController.this.lastSelectedPin.marker);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {
                        android.location.Geocoder geo = new android.location.Geocoder(MapboxPinController.this.context);
                        List<Address> places = null; //you can get more results if you want by changing the "5"
                        try {
                            // Up to five addresses are requested but only the first is read. An
                            // IOException leaves places null, and the name stays empty.
                            places = geo.getFromLocation(clLocModel.getLatitude(), clLocModel.getLongitude(), 5);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (places != null && !places.isEmpty()) {
                            Address a = places.get(0);
                            String city = a.getLocality();
                            String state = a.getAdminArea();
                            String abr = Util.getStateAbr(state);
                            String featureName = a.getFeatureName();

                            // When no locality is available, the address feature name stands in
                            // for the city. Without a state abbreviation only the city is shown.
                            if (city == null) {
                                city = featureName;
                            }
                            String cityState = abr == null ? city : city + ", " + abr;

                            clLocModel.setNickName(cityState);
                            if (MapboxPinController.this.lastSelectedPin != null && MapboxPinController.this.lastSelectedPin.marker != null && isInfoWindowShown(MapboxPinController.this.lastSelectedPin.marker)) {
                                hideInfoWindow(MapboxPinController.this.lastSelectedPin.marker);
                                showInfoWindow(MapboxPinController.this.lastSelectedPin.marker);
                            }
                        }
                    }
                });
            }

            // temporaryMarker stays null when no marker could be created, for example when there
            // is no map.
            this.temporaryMarker = temporaryPin.marker;

            // Centering happens only when the pin is also selected.
            if (shouldSelect) {
                setLastSelectedPin(temporaryPin);
                showInfoWindow(temporaryPin.marker);
                if (shouldCenter) {
                    delegate.centerMapLocation(temporaryMarkerPoint.latitude(), temporaryMarkerPoint.longitude());
                }
            }
        }
    }

    public void updateTemporaryMarkers(LatLng[] temporaryMarkerPoints, String name, boolean shouldSelect, boolean shouldCenter) {
        if (this.delegate == null) {
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to update temp markers.", this.context);
            return;
        }

        removeAllTemporaryPins(); // make sure all previous temp pins are removed
        this.temporaryMarker = null;
        this.clearLastSelectedPin();

        if (temporaryMarkerPoints != null) {

            //create the place pin and set the type
            //add the flag informing that this is a temp pin only

            for (int i = 0; i < temporaryMarkerPoints.length; i++) {
                LatLng tempMarker = temporaryMarkerPoints[i];
                boolean needsName = name == null;
                String pinName = needsName ? "" : name;

                // Temporary pin IDs count down from the base ID: with two points, index 0 gets
                // suffix 1 and index 1 gets suffix 0. rebuildPins looks up the suffix-1 pin to
                // decide whether to frame the alert locations, so this numbering and that lookup
                // must stay in step.
                PlacePin temporaryPin = this.delegate.getPinFactory().createPlacePin(TEMPORARY_LOCATION_PIN_ID + (1 - i), pinName, PlacePin.PinStyle.TEMPORARY, MbUtil.fromGm(tempMarker), this);
                rebuildMarkerForPin(temporaryPin, false);
                BSLocationModel clLocModel = temporaryPin.loc;

                if (needsName) {
                    Geocoder.reverseGeocodeCoordinate(tempMarker, new Geocoder.OnGeocodeCompletionCallback() {
                        @Override
                        public void onComplete(@NonNull PlacemarkArray locations) {
                            Placemark loc = locations.get(0);
                            if (loc.state != null && loc.state.getShortName() != null)
                                clLocModel.setNickName(loc.city + ", " + loc.state.getShortName());
                            else if (loc.state != null) clLocModel.setNickName(loc.city + ", " + loc.state);
                            else clLocModel.setNickName(loc.city);
                            if (MapboxPinController.this.lastSelectedPin != null && MapboxPinController.this.lastSelectedPin.marker != null && isInfoWindowShown(MapboxPinController.this.lastSelectedPin.marker)) {
                                hideInfoWindow(MapboxPinController.this.lastSelectedPin.marker);
                                showInfoWindow(MapboxPinController.this.lastSelectedPin.marker);
                            }
                        }

                        @Override
                        public void onDataNotAvailable() {
                        }
                    });
                }

                // With several points, temporaryMarker ends up holding the marker of the last
                // point in the array.
                this.temporaryMarker = temporaryPin.marker;

                // The camera centers on each point in turn, so the last point is where it ends up.
                if (shouldSelect && shouldCenter) {
                    delegate.centerMapLocation(tempMarker.latitude, tempMarker.longitude);
                }
            }

        }
    }

    /**
     * Getter method for PlacePin.
     * Returns the PlacePin belonging to the passed in PointAnnotation.
     *
     * @param marker {@link PointAnnotation}
     *
     * @return {@link PlacePin}
     */
    public PlacePin getPin(PointAnnotation marker) {
        return this.markerToPinMap.get(marker);
    }

    /**
     * Does nothing.
     *
     * @param marker {@link PointAnnotation}
     */
    public void setLastSelectedPin(PointAnnotation marker) {
    }

    // Helpers

    /**
     * Attempts to show the device's current location on the mapView.
     */
    public void placeCurrentLocationPin() {
        if (this.delegate == null) {
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to place current location.", this.context);
            return;
        }
        BSMapLocation loc = this.delegate.getDeviceLocation();
        // Zero latitude or longitude is treated as having no fix. No device pin is placed while
        // the map is animating through time.
        if (loc != null && loc.location != null && (loc.location.getLatitude() != 0) && (loc.location.getLongitude() != 0) && !this.delegate.isMapLapsing()) { // get the this Device's location
            placeCurrentLocationPin(loc);
        }
    }

    /**
     * Convenience form that clears and rebuilds everything, including the device pin, favorites
     * and alert camera.
     */
    public void rebuildPins(boolean shouldFetchActiveLocation) {
        this.rebuildPins(true, true, true, true, shouldFetchActiveLocation);
    }

    public void rebuildPins() {
        this.rebuildPins(true, true, true, true, true);
    }
}
