/*
 * Scroll listener of the master forecast tile's card list. When a swipe comes to rest, the card
 * that is fully in view becomes the visible location of the shared LocationViewModel, so the rest
 * of the home screen follows the card the user chose.
 */
package com.bradanor.mobilemet.modules.home.views;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class LocationAdapterCallback extends RecyclerView.OnScrollListener {

    public final MasterWeatherConditionView tile;

    public LocationAdapterCallback(MasterWeatherConditionView tile) {
        this.tile = tile;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && tile.locationViewModel != null) {
            // The snap helper leaves exactly one card in full view once scrolling stops.
            int position = tile.layoutManager.findFirstCompletelyVisibleItemPosition();
            if (position != RecyclerView.NO_POSITION) {
                tile.locationViewModel.setVisibleLocationIndex(position);
            }
        }
    }
}
