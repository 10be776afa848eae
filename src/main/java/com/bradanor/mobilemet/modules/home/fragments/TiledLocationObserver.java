/*
 * Observer of two live values for the tablet home fragment, told apart by mode. Mode 0 gets the
 * home screen's locations paired with the visible index and shows them in the current-location
 * strip. Mode 1 gets the feed service's update flag: each time it turns true, the feed items of
 * the feeds on the home screen are loaded again (loader 0), so the feed tiles show the newest
 * items.
 */
package com.bradanor.mobilemet.modules.home.fragments;

import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.Observer;
import androidx.loader.app.LoaderManager;

import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.List;

public final class TiledLocationObserver implements Observer<Object> {

    public final TiledHomeFragment fragment;
    public final int mode;

    public TiledLocationObserver(TiledHomeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            case 0: {
                Pair<List<BSLocationModel>, Integer> locations = (Pair<List<BSLocationModel>, Integer>) value;
                fragment.binding.currentLocationViewPagerView.setLocations(locations.first, locations.second);
                break;
            }
            default: {
                // The loader needs at least one feed id; a home screen without feed tiles loads
                // nothing.
                if (Boolean.TRUE.equals(value) && !fragment.feedRowIndex.isEmpty()) {
                    Bundle args = new Bundle();
                    args.putStringArray("FeedsRowsArg", fragment.feedRowIndex.keySet().toArray(new String[0]));
                    LoaderManager.getInstance(fragment).restartLoader(0, args, fragment);
                }
                break;
            }
        }
    }
}
