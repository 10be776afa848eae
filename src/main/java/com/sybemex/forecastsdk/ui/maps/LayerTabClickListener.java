/*
 * Lets one click listener class serve the three tab buttons of the map layers screen. The
 * selector, fixed at construction, picks which tab's fragment the activity shows.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.view.View;

// Routes tab button clicks to the activity, picked by selector.
public final class LayerTabClickListener implements View.OnClickListener {
    public final MapLayerSelectionV2 activity;
    public final int selector;

    public LayerTabClickListener(MapLayerSelectionV2 activity, int i) {
        this.selector = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                MapLayerSelectionV2.showPrimaryFragment(this.activity, view);
                return;
            case 1:
                MapLayerSelectionV2.showSecondaryFragment(this.activity, view);
                return;
            // Any other selector opens the map options tab.
            default:
                MapLayerSelectionV2.showMapTypeFragment(this.activity, view);
                return;
        }
    }
}
