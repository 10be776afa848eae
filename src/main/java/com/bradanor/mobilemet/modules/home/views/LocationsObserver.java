/*
 * Observer of the home screen's locations and visible index for the master forecast tile (mode 0,
 * the only one used). Each change shows or hides the "no locations" label, gives the card list its
 * adapter the first time (with the scroll callback) or the new locations afterwards, adds the
 * tile's alerts listener to every location, scrolls to the visible location and shows the alert
 * icon for it.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Observer;

import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.List;

public final class LocationsObserver implements Observer<Pair<List<BSLocationModel>, Integer>> {

    public final MasterWeatherConditionView tile;
    public final LocationAdapterCallback callback;
    public final int mode;

    public LocationsObserver(MasterWeatherConditionView tile, LocationAdapterCallback callback, int mode) {
        this.tile = tile;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void onChanged(Pair<List<BSLocationModel>, Integer> value) {
        List<BSLocationModel> locations = value.first;
        // The combiner clamps the index into the list, so it is 0 for an empty list.
        int index = value.second;

        tile.noLocTextView.setVisibility(locations.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        // A recreated view has a new list without an adapter, even when the tile kept its old one.
        if (tile.recyclerView.getAdapter() == null) {
            tile.adapter = new WeatherConditionAdapter(locations);
            tile.recyclerView.setAdapter(tile.adapter);
            tile.recyclerView.addOnScrollListener(callback);
        } else if (!tile.adapter.locations.equals(locations)) {
            tile.adapter.setLocations(locations);
        }

        for (BSLocationModel location : locations) {
            location.addWeatherListener(tile.locationListener);
        }

        if (locations.isEmpty()) {
            tile.showAlertIcon(null);
        } else {
            tile.recyclerView.scrollToPosition(index);
            tile.showAlertIcon(locations.get(index));
        }
    }
}
