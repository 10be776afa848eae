/*
 * View model that keeps the home screen's location list and the index of the visible location as
 * live data. Each add, remove or renew re-reads the ordered list from BSLocationManager, adjusts
 * it and posts it. getLocations joins the list and the index into pairs. renewLocations records
 * whether any location still has the undefined default name, so that distance-change events are
 * skipped once every name is known.
 */
package com.bradanor.mobilemet.modules.home.vm;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.home.state.ListIndexCombiner;

import app.widget.DelayedAction;

import com.bradanor.mobilemet.modules.home.utils.LiveDataUtils;
import com.sybemex.forecastsdk.controllers.BSLocationManager;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

public class LocationViewModel extends ViewModel {

    public final static String LOCATION_CURRENT_ENABLED = "currentLocationEnabled";
    public final static String LOCATION_CURRENT_DISABLED = "currentLocationDisabled";
    public final static String LOCATION_CURRENT_CHANGED = "currentLocationDistanceChanged";
    public final static String LOCATION_CURRENT_NAME_CHANGED = "currentLocationNameChanged";
    public final static String LOCATION_CURRENT_GEOCODED = "currentLocationGeocoded";
    public final static String LOCATION_CURRENT_UNDEFINED_NAME = "Location 0";
    public final static String ON_RESUME = "onResume";
    /**
     * Raw MutableLiveData; readers cast its value to List<BSLocationModel>. It is set with
     * postValue, so getValue may still return the old list right after a post.
     */
    public final MutableLiveData locationsLiveData = new MutableLiveData<List<BSLocationModel>>();
    public final MutableLiveData<Integer> visibleLocationIndex = new MutableLiveData<>(0);

    public final BSLocationManager locationManager = new BSLocationManager();
    public Timer geocodeTimer;
    /**
     * True while some location's actual name starts with LOCATION_CURRENT_UNDEFINED_NAME; it is
     * read and written under this object's lock in renewLocations.
     */
    public boolean hasUndefinedName;

    public void addLocation(BSLocationModel location) {
        List<BSLocationModel> locations = locationManager.getOrderedLocationList(true);

        /*
          Only one current location entry is kept: replace the existing one.
         */
        if (Objects.equals(location.getNickName(), "Current Location")) {
            BSLocationModel match = null;
            for (BSLocationModel locationModel : locations) {
                if (Objects.equals(locationModel.getNickName(), "Current Location")) {
                    match = locationModel;
                    break;
                }//if
            }//for
            if (match != null) {
                locations.remove(match);
            }//if
            locations.add(location);
        } else {
            // Locations other than the current location are appended only if no entry shares their
            // uuid, so a duplicate leaves the list unchanged.
            boolean contains = false;
            for (BSLocationModel model : locations) {
                if (Objects.equals(model.getUuid(), location.getUuid())) {
                    contains = true;
                    break;
                }
            }//for
            if (!contains) {
                locations.add(location);
            }//if
        }//if

        locationsLiveData.postValue(locations);
    }

    public LiveData<Pair<List<BSLocationModel>, Integer>> getLocations() {
        ListIndexCombiner combiner = new ListIndexCombiner();
        return LiveDataUtils.combineWith(locationsLiveData, visibleLocationIndex, combiner);
    }

    /**
     * Compares by reference with the entry at the visible index. A null index counts as 0. A null
     * list or an index past the end gives false; for example, 3 locations with index 3 fails size
     * 3 > 3.
     */
    public boolean isActiveLocation(BSWeatherLocationModel location) {
        List<BSLocationModel> locations = ((List<BSLocationModel>) locationsLiveData.getValue());
        Integer selected = visibleLocationIndex.getValue();
        if (selected == null) {
            selected = 0;
        }//if
        return locations != null && locations.size() > selected && location == locations.get(selected);
    }

    /**
     * Matches the uuid ignoring case and removes only the first match; an unknown uuid still posts
     * the unchanged list.
     */
    public void removeLocation(String uuid) {
        List<BSLocationModel> locations = locationManager.getOrderedLocationList(true);

        BSLocationModel found = null;
        for (BSLocationModel loc : locations) {
            if (loc.getUuid().equalsIgnoreCase(uuid)) {
                found = loc;
                break;
            }
        }//for
        if (found != null) {
            locations.remove(found);
        }//if

        locationsLiveData.postValue(locations);
    }

    /**
     * Fetch the ordered location list. A location distance change is only handled while some
     * location still carries the undefined name; any other state always refreshes the list.
     *
     * @param state The location event that triggered the refresh.
     */
    public void renewLocations(String state) {
        synchronized (this) {
            if (!hasUndefinedName && Objects.equals(state, LOCATION_CURRENT_CHANGED)) {
                return;
            }//if
            List<BSLocationModel> locations = locationManager.getOrderedLocationList(true);
            locationsLiveData.postValue(locations);
            // Cleared before the scan so the flag reflects only the list just fetched. Once no
            // name starts with "Location 0", later distance changes return early.
            hasUndefinedName = false;
            for (BSLocationModel location : locations) {
                if (location.getActualName() != null && location.getActualName().startsWith(LOCATION_CURRENT_UNDEFINED_NAME)) {
                    hasUndefinedName = true;
                }//if
            }//for
        }
    }

    public void setVisibleLocationIndex(int index) {
        MutableLiveData<Integer> liveData = this.visibleLocationIndex;
        // Posting is skipped when the index already equals the current value, so observers aren't
        // notified again for the same index.
        if (liveData.getValue() != null && Objects.equals(liveData.getValue(), index)) {
            return;
        }
        liveData.postValue(index);
    }

    public void startGeocodeCheck() {
        stopGeocodeCheck();

        final long delayInMS = 1000 * 30;
        geocodeTimer = new Timer();
        // The task runs immediately and then every 30,000 ms on the timer's own thread; calling
        // stopGeocodeCheck first keeps only one timer running.
        geocodeTimer.schedule(new DelayedAction(this, 1), 0, delayInMS);
    }

    public void stopGeocodeCheck() {
        if (geocodeTimer != null) {
            // A cancelled Timer can't be scheduled again, so startGeocodeCheck always creates a
            // new one.
            geocodeTimer.cancel();
            geocodeTimer = null;
        }//if
    }
}
