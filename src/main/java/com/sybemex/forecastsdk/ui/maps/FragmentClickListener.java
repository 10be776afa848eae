/*
 * Click listener for the small radar map: the transparent view over SimpleMapFragment's map hands
 * its taps to the fragment's map button handling, which opens the full map. The selector is fixed
 * at construction; 3 is the only one the map fragments use.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.view.View;

// Routes clicks to the fragment, picked by selector.
public final class FragmentClickListener implements View.OnClickListener {
    public final int selector;
    public final Object fragment;

    public FragmentClickListener(int i, Object fragment) {
        this.selector = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.selector) {
            // Every selector reaches the map button handler, so the object must be a
            // SimpleMapFragment.
            default:
                SimpleMapFragment.forwardMapButtonClick((SimpleMapFragment) this.fragment, view);
                return;
        }
    }
}
