/*
 * Shows a card-sized radar map that opens a full map when tapped, and serves as the location data
 * source for the embedded map. The constructor sets up the default radar product and registers
 * this view as the map's BSLocationDataSource, whose methods delegate to singleton location and
 * device managers. Callers must call setViewModel before any click, call init with a lifecycle
 * owner (repeat calls are ignored), and use setLocation to pass a location to the map.
 * onInterceptTouchEvent returns true, so touches are taken by this view before any child, the map
 * included, can handle them.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.controllers.GPSManager;
import com.sybemex.forecastsdk.interfaces.BSLocationDataSource;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.ui.maps.BSMapboxActivity;
import com.sybemex.forecastsdk.ui.maps.SimpleMapboxView;

import java.util.List;

public class RadarView extends BaseDataView implements BSLocationDataSource {

    public RadarViewDelegate delegate;
    private final SimpleMapboxView mapView;
    private BSWeatherLocationModel location = null;
    /**
     * Guards init so that mapView.initViews runs once per view.
     */
    private boolean isInit = false;
    private BSForecastFragmentViewModel bsForecastFragmentViewModel = null;

    public RadarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        View view = LayoutInflater.from(context).inflate(R.layout.view_radar, this, true);
        View container = view.findViewById(R.id.container);
        // The click (handleClick) needs bsForecastFragmentViewModel, which is null until
        // setViewModel is called; a click before that would fail.
        container.setOnClickListener(new ForecastClickListener(this, context, 1));

        mapView = view.findViewById(R.id.simple_mapbox_view);
        // Enable default radar product defined in SDK for card mode
        mapView.useDefaultRadarProduct = true;
        // Provide this view as the data source for locations used by the map logic
        mapView.setDataSource(this);
    }

    /**
     * Click of the radar, routed here by ForecastClickListener (any selector but 0).
     */
    static void handleClick(RadarView radarView, Context context, View v) {
        // Marks the location at the page's current index as selected, by its uuid; an index past
        // the end of the list skips the selection, but the map is still opened.
        List<BSLocationModel> locationModels = radarView.bsForecastFragmentViewModel.getLocations();
        int currentLocation = radarView.bsForecastFragmentViewModel.getCurrentLocationIndex();
        if (currentLocation < locationModels.size()) {
            BSLocationModel location = locationModels.get(currentLocation);
            BSActiveLocationManager.getInstance().setSelectedLocation(location.getUuid());
        }
        // A delegate takes priority; the built-in map activity is started only when no delegate is
        // set.
        if (radarView.delegate != null) {
            radarView.delegate.radarViewMapButtonPressed();
        } else {
            context.startActivity(new Intent(radarView.getContext(), BSMapboxActivity.class));
        }
    }

    /**
     * The forecast page's state, whose place on screen the radar click selects.
     */
    public void setViewModel(BSForecastFragmentViewModel viewModel) {
        bsForecastFragmentViewModel = viewModel;
    }

    public void init(LifecycleOwner lifecycleOwner) {
        if (isInit) {
            return;
        }
        // Must be called before the map can follow a lifecycle; isInit is set only after initViews
        // returns.
        mapView.initViews(lifecycleOwner);
        isInit = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setLocation(BSWeatherLocationModel location) {
        this.location = location;
        mapView.setLocation(location);
    }

    @Override
    public BSLocationModel getLocationForId(@Nullable String uuid) {
        return BSFavLocManager.getInstance().getLocationForId(uuid);
    }

    @Override
    public BSLocationModel getDeviceLocation() {
        BSDeviceLocationModel locationModel = BSDeviceManager.getInstance().getDeviceLocation(true, false, true);
        // Returns null when there is no device location or the user has turned it off, so callers
        // see the same result in both cases.
        if (locationModel == null || !locationModel.getUserEnabled()) {
            return null;
        }

        return locationModel;
    }

    @Override
    public BSLocationModel getSelectedLocation() {
        return BSActiveLocationManager.getInstance().getSelectedLocation();
    }

    @Override
    public void clearSelectedLocation() {
        BSActiveLocationManager.getInstance().clearSelected();
    }

    @Override
    public BSLocationModel getActiveLocation() {
        return BSActiveLocationManager.getInstance().getActiveLocation();
    }

    @Override
    public List<BSLocationModel> getOrderedLocationList(boolean inactive) {
        List<BSLocationModel>  currentLocations = BSFavLocManager.getInstance().getLocations();
        BSDeviceLocationModel deviceLocationModel = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        // The device location is put first only when inactive is true and GPS is available;
        // moveActiveToFront then reorders the list, so the active location can end up ahead of it.
        if (deviceLocationModel != null && GPSManager.getInstance().hasGPS() && inactive) {
            currentLocations.add(0, deviceLocationModel);
        }

        BSActiveLocationManager.getInstance().moveActiveToFront(currentLocations);

        return currentLocations;
    }

    public interface RadarViewDelegate {
        /**
         * Tells the delegate that the map has been requested.
         */
        void radarViewMapButtonPressed();
    }
}
