/*
 * The app's map page: hosts the forecast SDK's Mapbox map (BSMapboxFragment) in the main activity
 * and is that map's location source, answering from the active-location, device and favourite
 * location managers as the SDK's own map activity does. The page's arguments go on to the map, so
 * a push alert's location uuid (pushLocationUuid) opens that location's pin. A map widget's
 * coordinates (widgetLatitude, widgetLongitude) become the map's stored camera centre, where the
 * map opens. Opened from a menu page, it first gives the SDK the page's configured map ad. Each
 * resume logs a page view.
 */
package com.bradanor.mobilemet.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.interfaces.BSLocationDataSource;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.ui.maps.BSMapboxFragment;
import com.sybemex.forecastsdk.ui.maps.MapboxController;

import java.util.List;

public class MapboxViewFragment extends Fragment implements BSLocationDataSource {

    public BSMapboxFragment mapboxFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // The SDK map reads its ad when it creates its view.
            if (args.containsKey("page_id")) {
                BaronForecast.mapAdKey = AlertInboxFragment.getPageAd(args.getInt("page_id"));
            }

            // Only a first creation moves the camera; a restored page keeps the camera it saved.
            double latitude = args.getDouble("widgetLatitude", 0);
            double longitude = args.getDouble("widgetLongitude", 0);
            if (savedInstanceState == null && (latitude != 0 || longitude != 0)) {
                // Stored as millionths of a degree, the form the map reads its camera centre in.
                SharedPreferences prefs = requireContext().getSharedPreferences(MapboxController.MAP_CONFIGS_PREF, Context.MODE_PRIVATE);
                prefs.edit()
                        .putInt(MapboxController.LATITUDE_PREF_KEY, (int) (latitude * 1E06))
                        .putInt(MapboxController.LONGITUDE_PREF_KEY, (int) (longitude * 1E06))
                        .apply();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout mapContainer = new FrameLayout(inflater.getContext());
        mapContainer.setId(R.id.mapFragmentContainer);
        mapContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mapContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored child manager already holds the map; it only needs its data source again.
        mapboxFragment = (BSMapboxFragment) getChildFragmentManager().findFragmentById(R.id.mapFragmentContainer);
        if (mapboxFragment == null) {
            mapboxFragment = new BSMapboxFragment();
            mapboxFragment.setArguments(getArguments());
            mapboxFragment.setDataSource(this);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.mapFragmentContainer, mapboxFragment)
                    .commit();
        } else {
            mapboxFragment.setDataSource(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Util.logPageView(requireActivity().getApplicationContext(), this);
        ElriFenManager.logScreenOpen(this);
    }

    @Override
    public BSLocationModel getActiveLocation() {
        return BSActiveLocationManager.getInstance().getActiveLocation();
    }

    @Override
    public BSLocationModel getDeviceLocation() {
        return BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
    }

    @Override
    public BSLocationModel getSelectedLocation() {
        return BSActiveLocationManager.getInstance().getSelectedLocation();
    }

    @Override
    public BSLocationModel getLocationForId(String id) {
        return BSFavLocManager.getInstance().getLocationForId(id);
    }

    /**
     * The favourite locations, after the device location when asked for and available, with the
     * active location moved to the front.
     */
    @Override
    public List<BSLocationModel> getOrderedLocationList(boolean addDeviceLocation) {
        List<BSLocationModel> locations = BSFavLocManager.getInstance().getLocations();

        BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        if (deviceLocation != null && addDeviceLocation) {
            locations.add(0, deviceLocation);
        }

        BSActiveLocationManager.getInstance().moveActiveToFront(locations);

        return locations;
    }

    @Override
    public void clearSelectedLocation() {
        BSActiveLocationManager.getInstance().clearSelected();
    }
}
