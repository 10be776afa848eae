/*
 * Singleton that holds the active location id and the selected location id, and resolves each id
 * first against BSFavLocManager's favourites, then against BSDeviceManager's valid, user-enabled
 * device location. Only the active id is persisted, as JSON in SharedPreferences, through save and
 * load; the selected id lives in memory only. makeLocationActive and its variants check that the
 * id resolves, then save and notify listeners, unless a load is in progress. The loading and
 * saving flags stop re-entry and decide whether changes are saved and broadcast.
 */
package com.sybemex.forecastsdk.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BSActiveLocationManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile BSActiveLocationManager instance = null;

    private String activeLocationId;
    private String selectedLocationId;
    /**
     * While true, the makeLocationActive methods set the id but skip saving and notifying.
     */
    private Boolean loading = false;
    /**
     * Taken once when the singleton is created; load and save read preferences through it.
     */
    private final Context context = ApplicationContextManager.getInstance().getAppContext();
    private Boolean saving = false;

    /**
     * Kept in insertion order; addLocationChangeListener rejects entries already present by
     * equals.
     */
    private final ArrayList<BSActiveLocationManagerListener> activeListeners = new ArrayList<>();

    private BSActiveLocationManager() {
    }

    public void addLocationChangeListener(BSActiveLocationManagerListener listener) {
        if (!activeListeners.contains(listener)) {
            activeListeners.add(listener);
        }
    }

    public void clearActiveLocation() {
        activeLocationId = null;
    }

    public void clearSelected() {
        selectedLocationId = null;
    }

    /**
     * Returns null when the id matches neither a favourite nor the current device location, for
     * example an id left behind after a favourite was removed.
     */
    public BSLocationModel getActiveLocation() {
        if (activeLocationId == null) return null;

        BSLocationModel activeLocation = null;
        List<BSLocationModel> locations = BSFavLocManager.getInstance().getLocations();

        for (BSLocationModel location : locations) {
            if (location.getUuid().equals(activeLocationId)) {
                activeLocation = location;
                break;
            }
        }

        if (activeLocation == null) {
            // Active location could be the device location.
            BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
            if (deviceLocation != null) {
                if (deviceLocation.getUuid().equals(activeLocationId)) activeLocation = deviceLocation;
            }
        }

        return activeLocation;
    }

    public String getActiveLocationId() {
        return activeLocationId;
    }

    public static BSActiveLocationManager getInstance() {
        if (instance == null) {
            synchronized (BSActiveLocationManager.class) {
                if (instance == null) instance = new BSActiveLocationManager();
            }
        }
        return instance;
    }

    public Context getContext() { return this.context;}

    public BSLocationModel getSelectedLocation() {
        if (selectedLocationId == null) return null;

        BSLocationModel selectedLocation = null;
        List<BSLocationModel> locations = BSFavLocManager.getInstance().getLocations();

        for (BSLocationModel location: locations) {
            if (location.getUuid().equals(selectedLocationId)) {
                selectedLocation = location;
                break;
            }
        }

        if (selectedLocation == null) {
            // Selected location could be the device location. Let's see if that's the case.
            BSDeviceLocationModel deviceModel = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
            if (deviceModel != null) {
                if (deviceModel.getUuid().equals(selectedLocationId)) {
                    selectedLocation = deviceModel;
                }
            }
        }

        return selectedLocation;
    }

    /**
     * Positions follow a display order in which the device location sits at index 0 when it is
     * active and at index 1 otherwise. Example: favourites [A, B] with device D not active gives
     * [A, D, B], so selecting D returns 1; with D active it gives [D, A, B] and returns 0. Returns
     * -1 if the id is not found.
     */
    public int getSelectedLocationIndex() {
        if (selectedLocationId == null) return -1;
        int selectedIndex = -1;

        List<BSLocationModel> locations = BSFavLocManager.getInstance().getLocations();

        // Need to let device location go at front of list.
        BSDeviceLocationModel deviceModel = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        if (deviceModel != null) {
            if (locations.size() == 0) {
                // Put at 0 since nothing else exists, active or not.
                locations.add(deviceModel);
            }
            else
            {
                // Inserting at index 1 is valid here only because the empty-list case was handled
                // above, so the list has at least one element.
                if (deviceModel.getUuid().equals(activeLocationId)) {
                    // Active location is device, so lets insert there.
                    locations.add(0, deviceModel);
                }
                else {
                    // Configure as first to be tracked location (put device location on index 1).
                    locations.add(1, deviceModel);
                }
            }
        }

        for (int x = 0; x < locations.size(); x++) {
            if (locations.get(x).getUuid().equals(selectedLocationId)) {
                selectedIndex = x;
                break;
            }
        }

        return selectedIndex;
    }

    /**
     * False when there is no valid, user-enabled device location, even if the stored active id was
     * once the device's.
     */
    public boolean isDeviceLocationActive() {
        BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        if (deviceLocation == null) return false;
        return isLocationActive(deviceLocation.getUuid());
    }

    public boolean isLocationActive(String uuid) {
        if (activeLocationId == null) return false;
        return uuid.equals(activeLocationId);
    }

    // Loads the active location id from storage.
    @SuppressLint("ApplySharedPref")
    public void load() {
        // Re-entry guard; while loading is set, makeLocationActive calls made meanwhile neither
        // save nor notify.
        if (loading) return;
        loading = true;

        try {
            String lp = "BSCombo! BSActiveLocMgr";
            Logger.iLog(lp, "Starting to load V2", context);
            // Same file name and key as save; mode 0 is Context.MODE_PRIVATE.
            SharedPreferences globalVariables = context.getSharedPreferences("BaronActiveLocation_v2", 0);

            String jsonData = globalVariables.getString("activeLocation_v2", null);
            // If nothing was saved yet, the in-memory active id is left unchanged.
            if (jsonData != null) {
                Logger.iLog(lp, "V2 found, beginning load", context);
                // V2 is found, load using Json object.
                GsonBuilder gsonLoadBuilder = new GsonBuilder();
                Gson gsonLoad = gsonLoadBuilder.create();
                // Malformed JSON throws here and is caught below, leaving the active id unchanged;
                // a saved null id loads as null.
                SaveDataObject loadObject = gsonLoad.fromJson(jsonData, SaveDataObject.class);

                activeLocationId = loadObject.activeLocation;
                Logger.iLog("BSCombo! LOADING", "Done Loading", context);
            }

        } catch (Exception e) {
            Logger.iLog("BSCombo! LOADING EXCEP", "Done Loading - "+e.toString(), context);
        }

        // Reset after the try/catch so the flag clears even when loading fails.
        loading = false;
    }

    public void makeDeviceLocationActive() {
        BSDeviceManager deviceManager = BSDeviceManager.getInstance();
        BSDeviceLocationModel deviceLocationModel = deviceManager.getValidAndUserEnabledDeviceLocation();
        // Does nothing when no device location is available, so the current active id stays.
        if (deviceLocationModel == null) return;

        activeLocationId = deviceLocationModel.getUuid();

        if (!loading) {
            // Save.
            save();

            // Notify Listeners
            for (BSActiveLocationManagerListener listener : activeListeners) {
                listener.activeLocationChanged(deviceLocationModel);
            }
        }
    }

    public void makeLocationActive(BSLocationModel location) {
        if (location == null) return;
        makeLocationActiveWithID(location.getUuid());
    }

    /**
     * Only accepts an id that resolves to a favourite or to the device location; any other id
     * leaves the active location as it was.
     */
    public void makeLocationActiveWithID(String locationID) {
        if (locationID == null) return;

        BSLocationModel activeLocation = BSFavLocManager.getInstance().getLocationForId(locationID);
        if (activeLocation == null) {
            // Check to see if it is the device location.
            BSDeviceManager deviceManager = BSDeviceManager.getInstance();
            BSDeviceLocationModel deviceLocationModel = deviceManager.getValidAndUserEnabledDeviceLocation();
            if (deviceLocationModel != null) {
                if (deviceLocationModel.getUuid().equals(locationID)) {
                    // The device location is the active location.
                    activeLocation = deviceLocationModel;
                }
            }
        }

        if (activeLocation == null) return;

        activeLocationId = locationID;
        if (!loading) {
            // Save.
            save();

            // Notify Listeners
            for (BSActiveLocationManagerListener listener : activeListeners) {
                listener.activeLocationChanged(activeLocation);
            }
        }
    }

    /**
     * Reorders the caller's list in place. The loop breaks right after removing, because
     * continuing a for-each over a list that was just modified would throw
     * ConcurrentModificationException.
     */
    public void moveActiveToFront(List<BSLocationModel> favLocs) {
        if (activeLocationId == null) return;

        for (BSLocationModel loc: favLocs) {
            if (loc.getUuid().equals(activeLocationId)) {
                // Found the location, now move to beginning of list.
                favLocs.remove(loc);
                favLocs.add(0, loc);
                break;
            }
        }
    }

    public void removeLocationChangeListener(BSActiveLocationManagerListener listener) {
        activeListeners.remove(listener);
    }

    // Saves the active location id to storage.
    @SuppressLint("ApplySharedPref")
    public void save() {
        // Guards against nested saves, for example from a listener that triggers another save.
        if (saving) return;
        saving = true;

        try
        {
            GsonBuilder gsonLoadBuilder = new GsonBuilder();
            // Writes a cleared id as an explicit null, so setActiveLocationId(null) saves
            // {"activeLocation":null,...} and a later load restores null.
            gsonLoadBuilder.serializeNulls();
            Gson gson = gsonLoadBuilder.create();

            SaveDataObject saveObject = new SaveDataObject();
            saveObject.version = "1.0";
            saveObject.activeLocation = activeLocationId;

            Type type = new TypeToken<SaveDataObject>() {}.getType();
            String objectAsJson = gson.toJson(saveObject, type);

            SharedPreferences sharedPreferences = context.getSharedPreferences("BaronActiveLocation_v2", 0);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("activeLocation_v2", objectAsJson);
            // commit writes synchronously on the calling thread, which is why the lint warning is
            // suppressed.
            edit.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        saving = false;
    }

    /**
     * Unlike makeLocationActiveWithID, this neither checks that the id resolves nor notifies
     * listeners.
     */
    public void setActiveLocationId(String value) {
        activeLocationId = value;
        save();
    }

    /**
     * Listeners hear about the change only when the new id resolves; the id is stored either way
     * and is never saved.
     */
    public void setSelectedLocation(String value) {
        selectedLocationId = value;

        // Get the selected location.
        BSLocationModel selectedLocation = getSelectedLocation();

        if (selectedLocation != null) {
            // Notify Listeners
            for (BSActiveLocationManagerListener listener : activeListeners) {
                listener.selectedLocationChanged(selectedLocation);
            }
        }
    }

    /**
     * A fallback runs only when the active id does not resolve: the device location is preferred,
     * otherwise the first favourite. It neither saves nor notifies, and if neither fallback exists
     * the stale id stays.
     */
    public void updateActiveLocationIfNeeded() {
        BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();

        BSLocationModel activeLocation = getActiveLocation();
        if (activeLocation == null) {
            if (deviceLocation != null) {
                activeLocationId = deviceLocation.getUuid();
            } else {
                List<BSLocationModel> favLocs = BSFavLocManager.getInstance().getLocations();
                if (favLocs.size() > 0) {
                    activeLocationId = favLocs.get(0).getUuid();
                }
            }
        }
    }

    // A simple object that will get saved as Json
    public static class SaveDataObject implements Serializable {
        public String activeLocation;
        public String version;

        /**
         * Gson can still create instances through this private no-argument constructor when
         * loading.
         */
        private SaveDataObject() {
        }
    }
}
