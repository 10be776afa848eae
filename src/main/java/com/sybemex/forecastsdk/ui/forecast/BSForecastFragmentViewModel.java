/*
 * State of the forecast page shared by BSForecastFragment, its tabs (WeatherBaseFragment) and the
 * radar (RadarView): the places the page can show, in BSLocationManager's order (the active place
 * first, the device location when the user enabled it), and the index of the place on screen. The
 * page opens on the selected location of BSActiveLocationManager (the one a home tile or the map
 * chose), otherwise on the first place. Changes of the saved places or of the device location
 * reload the list while the model lives.
 */
package com.sybemex.forecastsdk.ui.forecast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManagerListener;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManagerListener;
import com.sybemex.forecastsdk.controllers.BSLocationManager;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.ArrayList;
import java.util.List;

public class BSForecastFragmentViewModel extends ViewModel {

    private final MutableLiveData<List<BSLocationModel>> locationsLiveData = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<Integer> currentLocationIndexLiveData = new MutableLiveData<>(0);
    private final BSLocationManager locationManager = new BSLocationManager();

    /**
     * The managers may call these off the main thread, so loadLocations posts its values.
     */
    private final BSFavLocManagerListener favoritesListener = new BSFavLocManagerListener() {
        @Override
        public void locationChanged() {
            loadLocations();
        }

        @Override
        public void locationAdded(BSLocationModel addedLocation) {
            loadLocations();
        }

        @Override
        public void locationsRearranged() {
            loadLocations();
        }

        @Override
        public void locationDeleted(String locationUid) {
            loadLocations();
        }
    };

    private final BSDeviceManagerListener deviceListener = new BSDeviceManagerListener() {
        @Override
        public void currentLocationDisabled(BSDeviceLocationModel sender) {
            loadLocations();
        }

        @Override
        public void currentLocationEnabled(BSDeviceLocationModel sender) {
            loadLocations();
        }

        @Override
        public void currentLocationGeocoded(BSDeviceLocationModel sender, double distance) {
            loadLocations();
        }
    };

    public BSForecastFragmentViewModel() {
        BSFavLocManager.getInstance().addLocationChangeListener(favoritesListener);
        BSDeviceManager.getInstance().addDeviceChangeListener(deviceListener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        BSFavLocManager.getInstance().removeLocationChangeListener(favoritesListener);
        BSDeviceManager.getInstance().removeDeviceChangeListener(deviceListener);
    }

    public LiveData<List<BSLocationModel>> getLocationsLiveData() {
        return locationsLiveData;
    }

    public LiveData<Integer> getCurrentLocationIndexLiveData() {
        return currentLocationIndexLiveData;
    }

    public List<BSLocationModel> getLocations() {
        List<BSLocationModel> locations = locationsLiveData.getValue();
        return locations != null ? locations : new ArrayList<>();
    }

    public int getCurrentLocationIndex() {
        Integer index = currentLocationIndexLiveData.getValue();
        return index != null ? index : 0;
    }

    /**
     * The place on screen, or null while there is none.
     */
    @Nullable
    public BSLocationModel getCurrentLocation() {
        List<BSLocationModel> locations = getLocations();
        int index = getCurrentLocationIndex();
        return index >= 0 && index < locations.size() ? locations.get(index) : null;
    }

    /**
     * Re-reads the places and puts the selected location on screen; with no selected location, or
     * one that is no longer in the list, the first place (the active one).
     */
    public void loadLocations() {
        List<BSLocationModel> locations = locationManager.getOrderedLocationList(true);
        int index = 0;
        BSLocationModel selected = BSActiveLocationManager.getInstance().getSelectedLocation();
        if (selected != null) {
            for (int i = 0; i < locations.size(); i++) {
                if (locations.get(i).getUuid().equals(selected.getUuid())) {
                    index = i;
                    break;
                }
            }
        }
        locationsLiveData.postValue(locations);
        currentLocationIndexLiveData.postValue(index);
    }

    /**
     * Puts the place at index on screen (called on the main thread, when the user swipes the
     * page's place strip) and makes it the selected location, so the map and a later visit to the
     * page show the same place. An index outside the list is ignored.
     */
    public void selectLocation(int index) {
        List<BSLocationModel> locations = getLocations();
        if (index < 0 || index >= locations.size() || index == getCurrentLocationIndex()) {
            return;
        }
        currentLocationIndexLiveData.setValue(index);
        BSActiveLocationManager.getInstance().setSelectedLocation(locations.get(index).getUuid());
    }
}
