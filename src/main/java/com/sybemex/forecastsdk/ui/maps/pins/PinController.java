/*
 * Keeps the weather map's place pins in step with the app's locations: saved places, a pin for the
 * device location, and temporary pins dropped by a tap or long press. Two indexes are kept in
 * step: pinMap finds a pin by location ID, and markerToPinMap finds a pin by its map Marker, which
 * is how layer click callbacks reach a pin. A delegate supplies the map, the pin and marker
 * factories and the location lists, so it must be connected and setupPinsLayer called before pins
 * are built. The single selected pin carries one shared weather listener that redraws its info
 * window when its data changes. rebuildPins runs a full refresh in a fixed order.
 */
package com.sybemex.forecastsdk.ui.maps.pins;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Map.WeatherMap;
import com.bradanor.velocityweather.Utilities.Geocoder;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModelListener;
import com.sybemex.forecastsdk.ui.maps.AdvancedMapFragment;
import com.sybemex.forecastsdk.ui.maps.BSMapLocation;
import com.sybemex.forecastsdk.ui.maps.MetarPinsLayer;
import com.sybemex.forecastsdk.ui.maps.MetarPinsLayerListener;
import com.sybemex.forecastsdk.ui.maps.MetarPinsLayerOptions;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered with the pins layer in setupPinsLayer, so map taps, long presses, marker clicks and
 * info window clicks arrive through the metarPinsLayer callbacks below.
 */
public class PinController implements MetarPinsLayerListener {

    /**
     * Log tag passed to Logger.iLog in each early return that fires while no delegate is
     * connected.
     */
    protected static final String TAG = "BaronWx:Pins";

    /**
     * Fixed pinMap key for the device location pin, whatever that location's own ID is.
     */
    public static final String DEVICE_LOCATION_PIN_ID = "device";
    /**
     * Used as a prefix and matched with contains, so keys such as tempDevice1 and tempDevice0 from
     * updateTemporaryMarkers also count as temporary.
     */
    public static final String TEMPORARY_LOCATION_PIN_ID = "tempDevice";

    /**
     * Location ID (or the device key) to pin; the sweeps in rebuildFavoritePlacePins and
     * removeAllPins remove entries by loc.getUuid().
     */
    protected HashMap<String, PlacePin> pinMap = new HashMap<>();

    protected MetarPinsLayer    pinsLayer        = null;
    public    PinControllerDelegate delegate;

    /**
     * Marker of the most recent temporary pin; handleMapClick and handleMapLongClick test whether
     * it is on screen to decide between removing it and dropping a new one.
     */
    protected Marker            temporaryMarker  = null;

    /**
     * The only pin with the shared weather listener attached; it is set through setLastSelectedPin
     * and cleared through clearLastSelectedPin so that listener is attached and removed in pairs.
     */
    protected PlacePin lastSelectedPin  = null;
    /**
     * Compared with each pin's uuid in rebuildMarkerForPin to set pin.selected;
     * setSelectedLocationID changes it without touching markers.
     */
    protected String   selectedLocationID = "";

    /**
     * Set by destroy; both select methods return early once it is true.
     */
    private boolean isDestroyed = false;
    private Context context;
    private BSWeatherLocationModelListener locListener;

    /**
     * Reverse index used to resolve clicked markers; rebuildMarkerForPin removes the old marker's
     * entry before adding the new one, so a rebuilt pin never leaves a stale key behind.
     */
    public final HashMap<Marker, PlacePin> markerToPinMap = new HashMap<>();

    /**
     * The context is kept for logging and for the marker factory; the delegate is assigned later
     * through its public field, and most methods log and return until it is.
     */
    public PinController(Context context) {

        this.context = context;
    }

    public PlacePin getPin(String id){

        return pinMap.get(id);
    }

    /**
     * Creates a saved-place pin and its marker, replacing any existing pin's marker while keeping
     * its info window open if it was. Returns null when no delegate is connected; the only caller
     * checks the delegate first.
     */
    private PlacePin addPlacePin(BSMapLocation mapLocation, boolean shouldShowInfo) {

        if (delegate == null){
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to add a place pin.", context);
            return null;
        }

        //If this place pin already exists, remove it since we want to replace it
        PlacePin existingPin = pinMap.get(mapLocation.getID());
        boolean placeInfoWindow = false;
        if (existingPin != null && existingPin.marker != null){
            // Captured before the old marker is removed, because after removal its info window
            // state can no longer be read.
            placeInfoWindow = existingPin.marker.isInfoWindowShown();

            markerToPinMap.remove(existingPin.marker);
            pinMap.remove(DEVICE_LOCATION_PIN_ID);
            pinsLayer.removeMarker(existingPin.marker);
        }

        //Create the new pin
        PlacePin pin = delegate.getPinFactory().createPlacePin(mapLocation, PlacePin.PinStyle.STANDARD, !shouldShowInfo);
        // Passes false so rebuildMarkerForPin does not reopen the window; the block below reopens
        // it and selects the pin instead.
        rebuildMarkerForPin(pin, false);

        if(placeInfoWindow){
            pin.marker.showInfoWindow();
            setLastSelectedPin(pin);
        }

        return pin;
    }

    /**
     * Detaching the listener here stops alert and condition updates for the previous location from
     * refreshing an info window that now belongs to another pin.
     */
    private void clearLastSelectedPin(){

        if (this.lastSelectedPin != null) {
            this.lastSelectedPin.loc.removeWeatherListener(getLocListener());
            this.lastSelectedPin = null;
        }
    }

    /**
     * Lazily creates one listener shared by every pin; because the same instance is added and
     * removed, removeWeatherListener in clearLastSelectedPin matches what setLastSelectedPin
     * added.
     */
    private BSWeatherLocationModelListener getLocListener(){

        if (locListener == null) {
            locListener = new BSWeatherLocationModelListener() {
                @Override public void willUpdateDailyForecast() { }
                @Override public void willUpdateCurrentConditions() {}
                @Override public void willUpdateAlerts() { }
                @Override public void willUpdateTodayForecast() { }
                @Override public void willUpdateMoonPhases() { }
                @Override public void willUpdateHourlyForecast() { }
                @Override public void willUpdateSunEvents() { }

                @Override
                public void didUpdateDailyForecast() { }

                @Override
                public void didUpdateHourlyForecast() {

                }

                @Override
                public void didUpdateMoonPhases() {

                }

                @Override
                public void didUpdateSunEvents() {

                }

                @Override
                public void didUpdateTodayForecast() {

                }

                public void didUpdateAlerts() {

                    // Hiding and then showing again makes Google Maps redraw the info window,
                    // which otherwise keeps the content it rendered when first opened; the window
                    // is only redrawn if it is open already.
                    if(lastSelectedPin != null && lastSelectedPin.marker != null){
                        if(lastSelectedPin.marker.isInfoWindowShown()){
                            lastSelectedPin.marker.hideInfoWindow();
                            lastSelectedPin.marker.showInfoWindow();
                        }
                    }
                }

                @Override
                public void didUpdateCurrentConditions() {

                    // Same redraw as for alerts, so new current conditions appear in the open
                    // window.
                    if(lastSelectedPin != null && lastSelectedPin.marker != null){
                        if(lastSelectedPin.marker.isInfoWindowShown()){
                            lastSelectedPin.marker.hideInfoWindow();
                            lastSelectedPin.marker.showInfoWindow();
                        }
                    }
                }
            };
        }

        return locListener;
    }

    /**
     * Selects the clicked pin and opens the conditions dialog only when the location's alert list
     * is not null and either the pin is temporary or it has at least one alert. A saved place with
     * an empty alert list is selected but opens no dialog.
     */
    private void handleInfoWindowClick(Marker marker) {

        PlacePin pin = markerToPinMap.get(marker);
        if (pin != null) {

            setLastSelectedPin(pin);
            if (pin.loc.getAlerts() != null && (pin.loc.getUuid().contains(TEMPORARY_LOCATION_PIN_ID)
                                            || pin.loc.getAlerts().size() > 0)) {
                if (delegate != null){
                    delegate.showLocationConditionsDialog(pin);
                }
            }
        }
    }

    /**
     * In long-press mode a tap only dismisses the current selection. Otherwise a tap toggles: it
     * clears a selected pin, or removes an on-screen temporary marker by passing null, or drops a
     * new temporary pin at the tap.
     */
    public void handleMapClick(LatLng latLng){

        if (delegate != null && delegate.shouldUseLongPressQuery()) {
            if (lastSelectedPin != null && lastSelectedPin.marker != null) {
                clearTemporaryPin();
            }
            return;
        }

        //Perform an auto deselect since we're going to select something else.
        if (lastSelectedPin != null && lastSelectedPin.marker != null) {
            clearTemporaryPin();
        } else {
            if (temporaryMarker != null && isVisible(temporaryMarker)) {
                // A null coordinate removes all temporary pins and clears the selection without
                // creating a new pin.
                updateTemporaryMarker(null);
            } else {
                updateTemporaryMarker(latLng);
            }
        }
    }

    /**
     * Does the same toggle as a tap, but only while the delegate asks for long-press queries;
     * otherwise long presses are ignored.
     */
    public void handleMapLongClick(LatLng latLng){

        if(delegate == null){
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting handleMapLongClick.", context);
            return;
        }

        if (delegate.shouldUseLongPressQuery()) {
            if (lastSelectedPin != null && lastSelectedPin.marker != null) {
                clearTemporaryPin();
            } else {
                if (temporaryMarker != null && isVisible(temporaryMarker)) {
                    updateTemporaryMarker(null);
                } else {
                    updateTemporaryMarker(latLng);
                }
            }
        }
    }

    /**
     * Looks only under the fixed device key, so it reports whether placeCurrentLocationPin has put
     * a pin there.
     */
    public boolean hasCurrentLocationPin(){

        PlacePin deviceLocationPin = (PlacePin)pinMap.get(DEVICE_LOCATION_PIN_ID);

        return deviceLocationPin != null;
    }

    public void hideAllInfoWindows(){

        if (pinsLayer != null){
            pinsLayer.hideAllInfoWindows();
        }
    }

    /**
     * True when the marker's position lies inside the map's currently visible bounds; with no
     * delegate or map it returns false, which makes the click handlers drop a new pin rather than
     * remove the old one.
     */
    public boolean isVisible(Marker marker) {

        if(delegate != null && delegate.getMap() != null){

            LatLng position = marker.getPosition();

            return delegate.getMap().getProjection().getVisibleRegion().latLngBounds.contains(position);
        }

        return false;
    }

    @Override
    public void metarPinsLayerOnInfoWindowClick(Marker marker) {

        handleInfoWindowClick(marker);
    }

    @Override
    public void metarPinsLayerOnMapClick(LatLng coord) {

        handleMapClick(coord);
    }

    @Override
    public void metarPinsLayerOnMapLongClick(LatLng coord) {

        handleMapLongClick(coord);
    }

    /**
     * Any selected pin is cleared first, and then the clicked marker becomes selected if it
     * belongs to a known pin. A second click on the same marker hides its window; a first click
     * shows it and may center the map, passing -1 as the third argument.
     */
    @Override
    public void metarPinsLayerOnMarkerClick(Marker marker) {

        //Perform an auto deselect since we're going to select something else.
        if(lastSelectedPin != null && lastSelectedPin.marker != null) {
            clearTemporaryPin();
        }

        PlacePin pin = markerToPinMap.get(marker);
        if (pin != null){
            setLastSelectedPin(pin);
        }

        if(marker.isInfoWindowShown()){
            marker.hideInfoWindow();
        }else{
            marker.showInfoWindow();
            if (delegate != null && delegate.shouldUseViewCentering()){
                delegate.centerMapLocation(marker.getPosition().latitude, marker.getPosition().longitude, -1);
            }
        }
    }

    /**
     * Mark and sweep against the delegate's location list. Example: pins exist for A and B and the
     * list holds B and C, so A is marked absent, B is marked present again, C is created, and the
     * sweep removes A. Temporary pins and pins without a uuid are not marked, so they are never
     * swept.
     */
    public void rebuildFavoritePlacePins(){

        if (delegate == null){
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to update saved pins.", context);
            return;
        }

        PlacePin pin;

        // Only the reference is dropped here; the temporary marker itself stays on the map.
        temporaryMarker = null;

        Set<Map.Entry<Marker, PlacePin>> set = markerToPinMap.entrySet();

        for (Map.Entry<Marker, PlacePin> anEntrySet : set) {
            pin = anEntrySet.getValue();
            if (pin.loc.getUuid() != null && pin.loc.getUuid().length() > 0
                    && !pin.loc.getUuid().contains(TEMPORARY_LOCATION_PIN_ID)) {
                anEntrySet.getValue().stillPresent = false;
            }
        }

        List<BSMapLocation> mLocs = delegate.getLocationList();

        for (int i = 0; i < mLocs.size(); i++) {
            BSMapLocation mLoc = mLocs.get(i);
            // Locations flagged isCurrent are skipped, because the device location pin is placed
            // separately under its own key.
            if (!mLoc.isCurrent) {
                //Check to see if a place pin already exists
                pin = pinMap.get(mLoc.getID());
                if (pin == null) {
                    //No, add it.
                    pin = addPlacePin(mLoc, true);
                    pinMap.put(mLoc.getID(), pin);
                }
                pin.stillPresent = true;
            }
        }

        // The set is a live view of markerToPinMap, so pins created in the loop above are also
        // visited here, already marked present.
        Iterator<Map.Entry<Marker, PlacePin>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Marker, PlacePin> entry = iterator.next();
            pin = entry.getValue();

            if (pin.loc == null || pin.loc.getUuid() == null || pin.loc.getUuid().length() <= 0) {
                continue;
            } else if (pin.style.name().equals("DEVICE_LOC")) {
                continue;
            }

            if (!pin.stillPresent) {
                if (pin == lastSelectedPin){
                    clearLastSelectedPin();
                }
                pinsLayer.removeMarker(pin.marker);
                pinMap.remove(pin.loc.getUuid());
                // Removing through the iterator keeps markerToPinMap in step with pinMap and
                // avoids a ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    /**
     * Replaces a pin's marker with a fresh one from the marker factory, recomputing pin.selected
     * first so the factory can style it. If the factory returns null the pin is left without a
     * marker and is not indexed. The window is reopened only when it was shown before and
     * shouldShowInfo is true.
     */
    public void rebuildMarkerForPin(PlacePin pin, boolean shouldShowInfo){

        if (delegate == null){
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to update markers.", context);
            return;
        }

        // Exact, case-sensitive match against the selected ID.
        pin.selected = pin.loc.getUuid().equals(selectedLocationID);
        boolean wasInfoWindowShown = false;
        Marker m = pin.marker;
        if(m != null){
            wasInfoWindowShown = m.isInfoWindowShown();

            markerToPinMap.remove(m);
            pinsLayer.removeMarker(m);
        }

        m = delegate.getMarkerFactory().createMarker(context, pinsLayer, pin);
        pin.marker = m;

        if(pin.marker != null){

            markerToPinMap.put(pin.marker, pin);

            if(wasInfoWindowShown && shouldShowInfo){
                pin.marker.showInfoWindow();
                setLastSelectedPin(pin);
            }
        }
    }

    /**
     * Rebuilds every marker, reopening windows from pin.infoWindowShown, so updateInfoWindowState
     * should run before anything that closes the windows for this to restore them.
     */
    public void rebuildMarkersForPins(){

        // Cleared up front because each rebuild would otherwise look up old markers one by one.
        markerToPinMap.clear();

        Collection<PlacePin> pins = pinMap.values();
        for (PlacePin pin : pins) {

            rebuildMarkerForPin(pin, false);

            if(pin.infoWindowShown){
                setLastSelectedPin(pin);
                pin.marker.showInfoWindow();
            }
        }
    }

    public void rebuildPins() {

        rebuildPins(true, true, true, true, true);
    }

    public void rebuildPins(boolean shouldSelectLocationPin) {

        rebuildPins(true, true, true, true, shouldSelectLocationPin);
    }

    /**
     * Refreshes in order: remove pins, place the device pin, mark the selected pin, sync saved
     * pins, handle a pending alert location, rebuild all markers, then frame the camera. The map
     * must report itself loaded, or nothing happens.
     */
    public void rebuildPins(boolean shouldRemovePins, boolean placeCurrentLocationPin, boolean buildNewPlacePins, boolean shouldAnimateToZoom, boolean shouldSelectLocationPin){

        if (delegate == null || !delegate.isMapLoaded()){
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to rebuildPins.", context);
            return;
        }

        WeatherMap map = delegate.getMap();
        if(map == null){
            return;
        }

        if (shouldRemovePins) {
            removeAllPins();
        }

        if (placeCurrentLocationPin) {
            placeCurrentLocationPin();
        }

        if (shouldSelectLocationPin) {
            BSMapLocation loc = delegate.getLocationForID(selectedLocationID);
            if (loc != null) {
                setSelectedLocationPin(loc.location.getUuid());
            }
        }

        if (buildNewPlacePins) {
            rebuildFavoritePlacePins();
        }

        if (shouldAnimateToZoom && (BaronForecast.getInstance().isAlertLocationSet()) && delegate.isMapLoaded()) {

            // When several alert locations are set they are only cleared here; the camera framing
            // for them happens below. A single alert point animates the camera there at the
            // current zoom.
            if (BaronForecast.getInstance().getAlertLocations() != null) {
                BaronForecast.getInstance().clearAlertLocation();
            } else {
                map.animateCamera(new LatLng(BaronForecast.getInstance().getAlertLat(), BaronForecast.getInstance().getAlertLon()), map.getCameraPosition().zoom);
                BaronForecast.getInstance().clearAlertLocation();
            }
        }

        rebuildMarkersForPins();

        // Example: alert locations at (30, -90) and (32, -86) give a bounding box whose center is
        // (31, -88); the camera moves there using a fixed value of 7 where the branch above passes
        // the current zoom.
        if (pinMap.get("tempDevice" + "1") != null){

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            LatLng [] locs = BaronForecast.getInstance().getAlertLocations();

            for(LatLng loc : locs) {
                builder.include(loc);
            }

            LatLngBounds bounds = builder.build();
            map.moveCamera(bounds.getCenter(), 7);

            PlacePin pin = pinMap.get("tempDevice" + "1");

            if (pin.marker != null){
                setLastSelectedPin(pin);
            }
        }else{
            // With no temporary alert pin, the delegate decides where to center from saved data.
            delegate.centerMapOnSavedData();
        }
    }

    /**
     * Refreshes a pin's window only if it is open, using the hide-and-show redraw; a pin without a
     * marker is left alone.
     */
    public final void redisplayInfoWindow(PlacePin pin){

        Marker m = pin.marker;

        if(m != null){
            if(m.isInfoWindowShown()){
                pin.marker.hideInfoWindow();
                pin.marker.showInfoWindow();
            }
        }
    }

    public void redisplayWeatherInfo(PlacePin targetPin){

        redisplayInfoWindow(targetPin);
    }

    /**
     * Removes every indexed marker from the layer and its pin from pinMap by uuid, dropping the
     * selection first if it points at a removed pin so its listener is detached.
     */
    public void removeAllPins(){

        Iterator<Map.Entry<Marker, PlacePin>> iterator = markerToPinMap.entrySet().iterator();
        PlacePin p;
        while (iterator.hasNext())
        {
            Map.Entry<Marker, PlacePin> entry = iterator.next();
            p = entry.getValue();

            if (p == lastSelectedPin){
                clearLastSelectedPin();
            }

            pinsLayer.removeMarker(p.marker);
            pinMap.remove(p.loc.getUuid());
            iterator.remove();
        }
    }

    /**
     * Selects the delegate's active location's pin, opens its window and optionally centers on it;
     * it does nothing when no pin or marker exists for that location.
     */
    public void selectActiveLocationPin(boolean shouldCenter) {

        if(delegate == null){
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to select active location pin.", context);
            return;
        }

        if(isDestroyed == true){
            return;
        }

        BSMapLocation currLoc = delegate.getActiveLocation();
        if (currLoc != null){

            PlacePin pin = pinMap.get(currLoc.getID());
            if (pin != null && pin.marker != null){

                setLastSelectedPin(pin);
                pin.marker.showInfoWindow();

                if (shouldCenter){
                    delegate.centerMapOnPin(pin);
                }
            }
        }
    }

    /**
     * Same as selectActiveLocationPin, but looks up the pin by the device location's ID.
     */
    public void selectCurrentLocationPin(boolean shouldCenter){

        if(delegate == null){
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to select current location pin.", context);
            return;
        }

        if(isDestroyed == true){
            return;
        }

        BSMapLocation deviceLoc = delegate.getDeviceLocation();
        if (deviceLoc != null){

            PlacePin pin = pinMap.get(deviceLoc.getID());
            if (pin != null && pin.marker != null){

                setLastSelectedPin(pin);
                pin.marker.showInfoWindow();

                if (shouldCenter){
                    delegate.centerMapOnPin(pin);
                }
            }
        }
    }

    /**
     * Only records the ID; markers pick up the change the next time they are rebuilt.
     */
    public void setSelectedLocationID(String id){

        selectedLocationID = id;
    }

    /**
     * The new ID is stored before the rebuilds, so the old pin is rebuilt as unselected and the
     * new one as selected. The comparison here ignores case while rebuildMarkerForPin compares
     * exactly.
     */
    public void setSelectedLocationPin(String id){

        if(!id.equalsIgnoreCase(selectedLocationID)) {

            String oldSelectedLocation = selectedLocationID;
            selectedLocationID = id;

            PlacePin pin = pinMap.get(oldSelectedLocation);
            if (pin != null) {
                rebuildMarkerForPin(pin, true);
            }

            pin = pinMap.get(id);
            if (pin != null) {
                rebuildMarkerForPin(pin, true);
            }
        }
    }

    /**
     * Adds the pins layer to the map and routes its events to this controller; methods that remove
     * markers use pinsLayer, so this must run after the delegate is connected.
     */
    public void setupPinsLayer(AdvancedMapFragment metarMapFragment) {

        if (delegate == null){
            return;
        }

        MetarPinsLayerOptions options = new MetarPinsLayerOptions();
        pinsLayer = delegate.getMap().addLayer(MetarPinsLayer.class, options);
        pinsLayer.setMapFragment(metarMapFragment);
        pinsLayer.setListener(this);
    }

    public void showLastSelectedPinInfoWindow() {

        if (lastSelectedPin != null && lastSelectedPin.marker != null) {
            if (lastSelectedPin.marker.isInfoWindowShown()) {
                lastSelectedPin.marker.hideInfoWindow();
                lastSelectedPin.marker.showInfoWindow();
            }
        }
    }

    /**
     * Records each pin's current window state for rebuildMarkersForPins; pins without a marker are
     * recorded as closed.
     */
    public void updateInfoWindowState(){

        Collection<PlacePin> pins = pinMap.values();

        for (PlacePin pin : pins) {
            Marker m = pin.marker;
            pin.infoWindowShown = false;

            if(m != null){
                pin.infoWindowShown = m.isInfoWindowShown();
            }
        }
    }

    public void updateTemporaryMarker(LatLng coord){

        updateTemporaryMarker(coord, null, true, false);
    }

    /**
     * Removes all temporary pins and clears the selection before anything else, so at most one
     * temporary pin from this method exists at a time. A null name leaves the nickname empty and
     * starts a reverse geocode that fills it in later.
     */
    public void updateTemporaryMarker(LatLng coord, String name, boolean show, boolean shouldAnimate){

        if(delegate == null){
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to update temp markers.", context);
            return;
        }

        removeAllTemporaryPins();
        temporaryMarker = null;

        clearLastSelectedPin();

        boolean reverseGeocode = false;

        if (coord != null){

            if (name == null){
                name = "";
                reverseGeocode = true;
            }

            PlacePin pin = delegate.getPinFactory().createPlacePin(TEMPORARY_LOCATION_PIN_ID, name, PlacePin.PinStyle.TEMPORARY, coord);
            rebuildMarkerForPin(pin, false);

            // Captured so the asynchronous callback can set the nickname on this pin's model even
            // if another pin is selected by then.
            final BSLocationModel loc = pin.loc;

            if (reverseGeocode){

                Geocoder.OnGeocodeCompletionCallback completionBlock = new Geocoder.OnGeocodeCompletionCallback() {
                    @Override
                    public void onComplete(@NonNull PlacemarkArray places) {

                        // Example: city Austin with state short name TX gives the nickname Austin,
                        // TX; without a state the nickname is just the city.
                        Placemark place = places.get(0);
                        if (place.state != null && place.state.getShortName() != null) {
                            loc.setNickName(place.city + ", " + place.state.getShortName());
                        }else if (place.state != null){
                            loc.setNickName(place.city + ", " + place.state);
                        }else {
                            loc.setNickName(place.city);
                        }

                        // Redraws whichever pin is selected when the answer arrives, so its window
                        // shows the new name.
                        if(lastSelectedPin != null && lastSelectedPin.marker != null){
                            if(lastSelectedPin.marker.isInfoWindowShown()){
                                lastSelectedPin.marker.hideInfoWindow();
                                lastSelectedPin.marker.showInfoWindow();
                            }
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {}
                };

                Geocoder.reverseGeocodeCoordinate(coord, completionBlock);
            }


            temporaryMarker = pin.marker;

            if (show){

                setLastSelectedPin(pin);

                //Show the info window for the newly created pin
                pin.marker.showInfoWindow();

                if (shouldAnimate){
                    delegate.centerMapLocation(coord.latitude, coord.longitude);
                }
            }
        }
    }

    /**
     * Drops one temporary pin per location. IDs count down from the prefix plus 1: with three
     * locations they are tempDevice1, tempDevice0 and tempDevice-1. No info window is opened; with
     * show true each pin is selected in turn, so the last one ends up selected and, if animating,
     * centered.
     */
    public void updateTemporaryMarkers(LatLng[] locations, String name, boolean show, boolean shouldAnimate){

        if (delegate == null){
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to update temp markers.", context);
            return;
        }

        removeAllTemporaryPins();
        temporaryMarker = null;

        clearLastSelectedPin();

        if (locations != null){

            for(int i = 0; i < locations.length; i++){

                LatLng coord = locations[i];
                boolean reverseGeocode = false;

                String pinName = name;
                if (name == null){
                    pinName = "";
                    reverseGeocode = true;
                }

                PlacePin pin = delegate.getPinFactory().createPlacePin(TEMPORARY_LOCATION_PIN_ID + (1 - i), pinName, PlacePin.PinStyle.TEMPORARY, coord);
                rebuildMarkerForPin(pin, false);

                final BSLocationModel loc = pin.loc;

                if (reverseGeocode){

                    Geocoder.OnGeocodeCompletionCallback completionBlock = new Geocoder.OnGeocodeCompletionCallback() {
                        @Override
                        public void onComplete(@NonNull PlacemarkArray places) {

                            Placemark place = places.get(0);
                            if (place.state != null && place.state.getShortName() != null) {
                                loc.setNickName(place.city + ", " + place.state.getShortName());
                            }else if (place.state != null){
                                loc.setNickName(place.city + ", " + place.state);
                            }else {
                                loc.setNickName(place.city);
                            }

                            if(lastSelectedPin != null && lastSelectedPin.marker != null){
                                if(lastSelectedPin.marker.isInfoWindowShown()){
                                    lastSelectedPin.marker.hideInfoWindow();
                                    lastSelectedPin.marker.showInfoWindow();
                                }
                            }
                        }

                        @Override
                        public void onDataNotAvailable() {}
                    };

                    Geocoder.reverseGeocodeCoordinate(coord, completionBlock);
                }

                // After the loop this holds the last location's marker.
                temporaryMarker = pin.marker;

                if (show){

                    setLastSelectedPin(pin);

                    if (shouldAnimate){
                        delegate.centerMapLocation(coord.latitude, coord.longitude);
                    }
                }
            }
        }
    }

    public PlacePin getPin(Marker m){

        return markerToPinMap.get(m);
    }

    public void setLastSelectedPin(Marker m){

    }

    /**
     * Any previous selection is cleared first so that only one location at a time carries the
     * shared listener. The pin must not be null.
     */
    private void setLastSelectedPin(PlacePin pin){

        if (lastSelectedPin != null){
            clearLastSelectedPin();
        }

        lastSelectedPin = pin;
        pin.loc.addWeatherListener(getLocListener());
    }

    /**
     * Callers in this class invoke it only when a selected pin with a marker exists. Only a
     * temporary pin's marker is removed from the layer; a saved pin just loses its window and
     * selection.
     */
    public void clearTemporaryPin(){

        lastSelectedPin.marker.hideInfoWindow();
        if(lastSelectedPin.isTemporary()){
            pinsLayer.removeMarker(lastSelectedPin.marker);
        }
        clearLastSelectedPin();
        temporaryMarker = null;
    }

    /**
     * Walks pinMap and removes each entry whose key contains the temporary prefix from both
     * indexes and from the layer.
     */
    private void removeAllTemporaryPins(){

        PlacePin pin;
        Iterator<Map.Entry<String, PlacePin>> iterator = pinMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PlacePin> entry = iterator.next();
            if(!entry.getKey().contains(TEMPORARY_LOCATION_PIN_ID)){
                continue;
            }

            pin = entry.getValue();
            markerToPinMap.remove(pin.marker);
            pinsLayer.removeMarker(pin.marker);
            // Removed through the iterator, so the loop goes on without a
            // ConcurrentModificationException and takes every entry whose key contains the
            // temporary ID.
            iterator.remove();
        }
    }

    /**
     * Skips a device location whose latitude or longitude is exactly zero, and does nothing while
     * the delegate reports the map as lapsing.
     */
    public void placeCurrentLocationPin(){

        if(delegate == null){
            Logger.iLog(TAG, "Please connect PinControllerDelegate to controller before attempting to place current location.", context);
            return;
        }

        BSMapLocation deviceLoc = delegate.getDeviceLocation();
        if (deviceLoc != null && deviceLoc.location != null && deviceLoc.location.getLatitude() != 0 && deviceLoc.location.getLongitude() != 0){
            if(!delegate.isMapLapsing()){
                placeCurrentLocationPin(deviceLoc);
            }
        }
    }

    /**
     * Replaces the device pin under its fixed key, reopening and reselecting it if the old pin's
     * window was open. A null location only removes the old pin.
     */
    private void placeCurrentLocationPin(BSMapLocation mapLoc){

        if (delegate == null || delegate.getMap() == null || pinsLayer == null){
            return;
        }

        //Remove the current location place pin if it already exists
        PlacePin deviceLocationPin = (PlacePin)pinMap.get(DEVICE_LOCATION_PIN_ID);
        boolean placeInfoWindow = false;
        if(deviceLocationPin != null && deviceLocationPin.marker != null) {
            placeInfoWindow = deviceLocationPin.marker.isInfoWindowShown();

            markerToPinMap.remove(deviceLocationPin.marker);
            pinMap.remove(DEVICE_LOCATION_PIN_ID);
            pinsLayer.removeMarker(deviceLocationPin.marker);
        }

        if(mapLoc == null){
            return;
        }

        //Create the new location pin
        PlacePin pin = delegate.getPinFactory().createPlacePin(mapLoc, PlacePin.PinStyle.DEVICE_LOC, true);

        // Stored under the fixed device key rather than the location's ID, which is what
        // hasCurrentLocationPin reads.
        pinMap.put(DEVICE_LOCATION_PIN_ID, pin);
        rebuildMarkerForPin(pin, false);

        if(placeInfoWindow){
            //Show the info window for the newly created pin
            pin.marker.showInfoWindow();

            setLastSelectedPin(pin);
        }
    }

    /**
     * Tears the controller down: removes pins, drops the layer and context, and sets the flag the
     * select methods check. Methods that use pinsLayer or context should not be called afterwards.
     */
    public void destroy() {

        removeAllPins();

        //Clear Vars
        Iterator<PlacePin> it = markerToPinMap.values().iterator();
        while (it.hasNext()) {
            PlacePin p = it.next();
            p.marker = null;
        }
        markerToPinMap.clear();

        pinsLayer = null;
        isDestroyed = true;
        context = null;
    }
}
