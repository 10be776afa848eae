/*
 * Binds one adapter and one location model to a click handler, so each row view gets its own
 * listener instance. The selector fixed at construction decides whether the click counts as a row,
 * menu or checkbox tap, and the model is passed on with the clicked view.
 */
package com.sybemex.forecastsdk.ui.locations;

import android.view.View;

import com.sybemex.forecastsdk.models.BSLocationModel;

// Routes clicks on a location row to the adapter, picked by selector.
public final class AdapterItemClickListener implements View.OnClickListener {
    public final BSLocationsAdapter adapter;
    public final BSLocationModel model;
    public final int selector;

    public AdapterItemClickListener(BSLocationsAdapter bSLocationsAdapter, BSLocationModel bSLocationModel, int i) {
        this.selector = i;
        this.adapter = bSLocationsAdapter;
        this.model = bSLocationModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                BSLocationsAdapter.onLocationClick(this.adapter, this.model, view);
                return;
            case 1:
                BSLocationsAdapter.onLocationMenuClick(this.adapter, this.model, view);
                return;
            // Every selector other than 0 and 1 ends here, so an unexpected value is treated as a
            // checkbox click.
            default:
                BSLocationsAdapter.onLocationCheckboxClick(this.adapter, this.model, view);
                return;
        }
    }
}
