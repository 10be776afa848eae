/*
 * Keeps the map's list of locations: favorites, temporary locations and at most one current
 * (device) location. Each is wrapped in a BSMapLocation that carries active, selected, temporary
 * and current flags. A refresh clears the lists, loads favorites, adds the device location, and
 * then marks the active and selected entries by UUID. The marking has to come last because the
 * setters only flag entries that are already loaded. Active state exists only among favorites,
 * while selection covers favorites plus the current location through getLocations(true), and
 * temporary locations are held apart from both.
 */
package com.sybemex.forecastsdk.ui.maps;

import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.controllers.GPSManager;
import com.sybemex.forecastsdk.interfaces.BSLocationDataSource;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.ArrayList;
import java.util.List;

public class BSMapLocationController {
    /**
     * Assigned only by refreshForDataSource with a non-null argument, so it stays null until that
     * runs.
     */
    BSLocationDataSource dataSource;

    List<BSMapLocation> favlocations;
    List<BSMapLocation> templocations;
    BSMapLocation currentLocation;

    public BSMapLocationController(){
        favlocations = new ArrayList<BSMapLocation>();
        templocations = new ArrayList<BSMapLocation>();
        currentLocation = null;
        dataSource = null;
    }

    /**
     * A null argument leaves any existing current location in place instead of clearing it.
     */
    public void addCurrentLocation(BSLocationModel location){
        if(location != null) {
            currentLocation = new BSMapLocation(location);
            currentLocation.isCurrent = true;
        }
    }

    /**
     * Duplicates by UUID are skipped, so re-adding a favorite keeps the first wrapper and its
     * flags. The argument must be non-null because getUuid is called on it.
     */
    public void addFavoriteLocation(BSLocationModel location){
        if(!favoritesContainsLocationWithID(location.getUuid())){
            BSMapLocation mapLocation = new BSMapLocation(location);
            favlocations.add(mapLocation);
        }
    }

    public void addFavoriteLocations(List<BSLocationModel> locations){
        for(BSLocationModel location : locations){
            addFavoriteLocation(location);
        }
    }

    /**
     * Duplicates are checked only within the temporary list, so a temporary location may share a
     * UUID with a favorite.
     */
    public void addTempLocation(BSLocationModel location){
        if(!tempContainsLocationWithID(location.getUuid())){
            BSMapLocation mapLocation = new BSMapLocation(location);
            mapLocation.isTemporary = true;
            templocations.add(mapLocation);
        }
    }

    /**
     * Only favorites are reset; the current location's isActive flag is left untouched.
     */
    public void clearActiveLocation(){
        for(BSMapLocation location : favlocations){
            location.isActive = false;
        }
    }

    /**
     * The temporary list is kept only when keepTemps is true. Both refresh methods pass false,
     * so a refresh clears temporary locations.
     */
    public void clearAllLocations(boolean keepTemps){
        clearCurrentLocation();
        clearFavoriteLocations();
        clearActiveLocation();
        clearSelectedLocation();
        if(!keepTemps){
            clearTempLocations();
        }
    }

    public void clearCurrentLocation(){
        currentLocation = null;
    }

    public void clearFavoriteLocations(){
        favlocations.clear();
    }

    public void clearSelectedLocation(){
        // getLocations(true) includes the current location, so its selection is cleared too.
        for(BSMapLocation location : getLocations(true)){
            location.isSelected = false;
        }
    }

    public void clearTempLocations(){
        templocations.clear();
    }

    public int countFavoriteLocations(){
        return favlocations.size();
    }

    /**
     * Counts temporary locations even though getLocations never returns them. For example, 3
     * favorites, 2 temporary locations and a current location give 3 + 2 + 1 = 6.
     */
    public int countLocations(){
        int count = countFavoriteLocations();
        count += countTempLocations();
        count += hasCurrentLocation() ? 1 : 0;
        return count;
    }

    public int countTempLocations(){
        return templocations.size();
    }

    public boolean favoritesContainsLocationWithID(String ID){
        for(BSMapLocation location : favlocations){
            // Every stored location needs a non-null UUID. A null ID simply never matches, because
            // String.equals(null) is false.
            if(location.location.getUuid().equals(ID)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first flagged favorite, or null if none is flagged. Favorites are unique by
     * UUID, so setActiveLocationWithID leaves at most one flagged.
     */
    public BSMapLocation getActiveLocation(){
        BSMapLocation val = null;
        for(BSMapLocation location : favlocations){
            if(location.isActive){
                val = location;
                break;
            }
        }
        return val;
    }

    public BSMapLocation getCurrentLocation(){
        return currentLocation;
    }

    public BSMapLocation getFavoriteLocationForID(String ID){
        List<BSMapLocation> arr = new ArrayList<BSMapLocation>();
        BSMapLocation val = null;
        for(BSMapLocation location : favlocations){
            if(location.location.getUuid().equals(ID)){
                val = location;
                break;
            }
        }
        return val;
    }

    /**
     * Builds a new list on each call, so callers can reorder or trim it without touching
     * favlocations. The elements are shared, though, so flag changes do reach the stored entries.
     * The current location goes last.
     */
    public List<BSMapLocation> getLocations(boolean includeCurrentLocation){
        List<BSMapLocation> retlocs = new ArrayList<BSMapLocation>();
        for(BSMapLocation location : favlocations){
            retlocs.add(location);
        }
        if(includeCurrentLocation && this.getCurrentLocation() !=null) {
            retlocs.add(this.getCurrentLocation());
        }
        return retlocs;
    }

    /**
     * Favorites are searched before the current location, and the first selected entry wins.
     */
    public BSMapLocation getSelectedLocation(){
        BSMapLocation val = null;
        for(BSMapLocation location : getLocations(true)){
            if(location.isSelected){
                val = location;
                break;
            }
        }
        return val;
    }

    /**
     * Returns null when no temporary location has the ID.
     */
    public BSMapLocation getTempLocationForID(String ID){
        List<BSMapLocation> arr = new ArrayList<BSMapLocation>();
        BSMapLocation val = null;
        for(BSMapLocation location : templocations){
            if(location.location.getUuid().equals(ID)){
                val = location;
                break;
            }
        }
        return val;
    }

    public boolean hasActiveLocation() {
        return getActiveLocation() != null;
    }

    public boolean hasCurrentLocation() {
        return getCurrentLocation() != null;
    }

    public boolean hasSelectedLocation(){
        // Favorites and the current location are checked, matching getSelectedLocation
        for(BSMapLocation location : getLocations(true)){
            if(location.isSelected){
                return true;
            }
        }
        return false;
    }

    /**
     * A null argument is ignored entirely, keeping the previous locations and data source.
     * Favorites are requested with false, which leaves the device location out of the ordered
     * list; it is added separately as the current location.
     */
    public void refreshForDataSource(BSLocationDataSource loadForDataSource){
        if( loadForDataSource != null) {
            dataSource = loadForDataSource;
            clearAllLocations(false);
            addFavoriteLocations(dataSource.getOrderedLocationList(false));
            addCurrentLocation(dataSource.getDeviceLocation());
            // The data source is queried twice here, once for the null check and once for the
            // UUID.
            if(dataSource.getActiveLocation()!=null) {
                setActiveLocationWithID(dataSource.getActiveLocation().getUuid());
            }
            if(dataSource.getSelectedLocation()!=null) {
                setSelectedLocationWithID(dataSource.getSelectedLocation().getUuid());
            }
        }
    }

    /**
     * Runs the same sequence as refreshForDataSource, but reads directly from the manager
     * singletons. The device location is added only when the device also has GPS.
     */
    public void refreshWithoutDataSource(){

        clearAllLocations(false);
        addFavoriteLocations(BSFavLocManager.getInstance().getLocations());
        BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        if(deviceLocation !=null && GPSManager.getInstance().hasGPS()) {
            addCurrentLocation(deviceLocation);
        }
        if(BSActiveLocationManager.getInstance().getActiveLocation()!=null) {
            setActiveLocationWithID(BSActiveLocationManager.getInstance().getActiveLocation().getUuid());
        }
        if(BSActiveLocationManager.getInstance().getSelectedLocation()!=null) {
            setSelectedLocationWithID(BSActiveLocationManager.getInstance().getSelectedLocation().getUuid());
        }
    }

    /**
     * Every favorite is reassigned, so the previous active flag is cleared as a side effect. With
     * favorites A, B and C and ID "B", only B ends up active; an unknown ID leaves none active.
     */
    public void setActiveLocationWithID(String ID){
        for(BSMapLocation location : favlocations){
            location.isActive = location.location.getUuid().equals(ID);
        }
    }

    /**
     * Works like setActiveLocationWithID, but over favorites plus the current location. If the
     * current location shares its UUID with a favorite, both become selected.
     */
    public void setSelectedLocationWithID(String ID){
        for(BSMapLocation location : getLocations(true)){
            location.isSelected = location.location.getUuid().equals(ID);
        }
    }

    /**
     * Looks only at temporary locations; favorites are not consulted.
     */
    public boolean tempContainsLocationWithID(String ID){
        for(BSMapLocation location : templocations){
            if(location.location.getUuid().equals(ID)){
                return true;
            }
        }
        return false;
    }

}
