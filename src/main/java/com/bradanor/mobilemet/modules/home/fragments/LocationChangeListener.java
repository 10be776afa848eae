/*
 * Favourite-location listener of the tablet home fragment. An added location is added to the home
 * screen's LocationViewModel and a deleted one removed from it; any other change to the favourite
 * locations makes the view model fetch the ordered list again. Events before the fragment has its
 * view model are dropped.
 */
package com.bradanor.mobilemet.modules.home.fragments;

import com.bradanor.mobilemet.modules.home.vm.LocationViewModel;
import com.sybemex.forecastsdk.controllers.BSFavLocManagerListener;
import com.sybemex.forecastsdk.models.BSLocationModel;

public final class LocationChangeListener extends BSFavLocManagerListener {

    public final TiledHomeFragment fragment;

    public LocationChangeListener(TiledHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void locationChanged() {
        renew("locationChanged");
    }

    @Override
    public final void locationAdded(BSLocationModel addedLocation) {
        LocationViewModel viewModel = fragment.locationViewModel;
        if (viewModel != null) {
            viewModel.addLocation(addedLocation);
        }
    }

    @Override
    public final void currentLocationAdded() {
        renew("currentLocationAdded");
    }

    @Override
    public final void locationsRearranged() {
        renew("locationsRearranged");
    }

    @Override
    public final void locationDisabled(BSLocationModel disabledLocation) {
        renew("locationDisabled");
    }

    @Override
    public final void locationEnabled(BSLocationModel enabledLocation) {
        renew("locationEnabled");
    }

    @Override
    public final void locationDeleted(String locationUid) {
        LocationViewModel viewModel = fragment.locationViewModel;
        if (viewModel != null) {
            viewModel.removeLocation(locationUid);
        }
    }

    private void renew(String state) {
        LocationViewModel viewModel = fragment.locationViewModel;
        if (viewModel != null) {
            viewModel.renewLocations(state);
        }
    }
}
