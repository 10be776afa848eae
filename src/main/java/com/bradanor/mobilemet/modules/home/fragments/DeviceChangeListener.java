/*
 * Device-location listener with two owners, told apart by mode. Mode 0 belongs to the tablet home
 * fragment: every device-location event makes its LocationViewModel fetch the locations again,
 * with the event's name as the reason (distance changes are skipped there once every location has
 * a name). Mode 1 belongs to the image upload service's DeviceLocationHolder and keeps its device
 * location current: it takes the new location on each event and drops it when the device location
 * is disabled.
 */
package com.bradanor.mobilemet.modules.home.fragments;

import callbacks.DeviceLocationHolder;

import com.bradanor.mobilemet.modules.home.vm.LocationViewModel;
import com.sybemex.forecastsdk.controllers.BSDeviceManagerListener;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;

public final class DeviceChangeListener extends BSDeviceManagerListener {

    /**
     * A TiledHomeFragment for mode 0, a DeviceLocationHolder for mode 1.
     */
    public final Object target;
    public final int mode;

    public DeviceChangeListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void currentLocationDisabled(BSDeviceLocationModel sender) {
        if (mode == 0) {
            renew(LocationViewModel.LOCATION_CURRENT_DISABLED);
        } else {
            ((DeviceLocationHolder) target).deviceLocation = null;
        }
    }

    @Override
    public final void currentLocationEnabled(BSDeviceLocationModel sender) {
        if (mode == 0) {
            renew(LocationViewModel.LOCATION_CURRENT_ENABLED);
        } else {
            ((DeviceLocationHolder) target).deviceLocation = sender;
        }
    }

    @Override
    public final void currentLocationDistanceChanged(BSDeviceLocationModel sender, double distance) {
        if (mode == 0) {
            renew(LocationViewModel.LOCATION_CURRENT_CHANGED);
        } else {
            ((DeviceLocationHolder) target).deviceLocation = sender;
        }
    }

    @Override
    public final void currentLocationGeocoded(BSDeviceLocationModel sender, double distance) {
        if (mode == 0) {
            renew(LocationViewModel.LOCATION_CURRENT_GEOCODED);
        } else {
            ((DeviceLocationHolder) target).deviceLocation = sender;
        }
    }

    private void renew(String state) {
        // The home fragment has a view model only once its view was created with an activity.
        LocationViewModel viewModel = ((TiledHomeFragment) target).locationViewModel;
        if (viewModel != null) {
            viewModel.renewLocations(state);
        }
    }
}
