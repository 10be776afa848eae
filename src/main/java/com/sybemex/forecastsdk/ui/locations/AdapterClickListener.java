/*
 * Serves clicks that are not tied to one location model: the current location, GPS, add location,
 * header and footer handlers, plus view holder clicks. The selector picks the static handler, and
 * the stored object is cast to match it. The object given to the constructor must therefore fit
 * the selector.
 */
package com.sybemex.forecastsdk.ui.locations;

import android.view.View;

// Routes clicks to the adapter or its view holder, picked by selector.
public final class AdapterClickListener implements View.OnClickListener {
    /**
     * Typed Object because it holds a BSLocationsAdapter for selectors 0 to 6 and a
     * BSLocationsAdapter.ViewHolder otherwise.
     */
    public final Object adapter;
    public final int selector;

    public AdapterClickListener(Object obj, int i) {
        this.selector = i;
        this.adapter = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                BSLocationsAdapter.onCurrentLocationClick((BSLocationsAdapter) this.adapter, view);
                return;
            case 1:
                BSLocationsAdapter.onCurrentLocationMenuClick((BSLocationsAdapter) this.adapter, view);
                return;
            case 2:
                BSLocationsAdapter.onCurrentLocationCheckboxClick((BSLocationsAdapter) this.adapter, view);
                return;
            case 3:
                BSLocationsAdapter.onGpsClick((BSLocationsAdapter) this.adapter, view);
                return;
            case 4:
                BSLocationsAdapter.onAddLocationClick((BSLocationsAdapter) this.adapter, view);
                return;
            case 5:
                BSLocationsAdapter.onHeaderClick((BSLocationsAdapter) this.adapter, view);
                return;
            case 6:
                BSLocationsAdapter.onFooterClick((BSLocationsAdapter) this.adapter, view);
                return;
            // Any selector above 6, or a negative one, treats the stored object as a view holder.
            // A mismatch throws ClassCastException on click, not at construction.
            default:
                BSLocationsAdapter.onViewHolderClick((BSLocationsAdapter.ViewHolder) this.adapter, view);
                return;
        }
    }
}
