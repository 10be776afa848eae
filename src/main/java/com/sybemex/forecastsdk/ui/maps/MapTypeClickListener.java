/*
 * Lets one click listener class serve the seven map type radio buttons of the map layers screen's
 * map type tab. The selector, fixed at construction, picks the fragment's static select method.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.view.View;

// Routes map type button clicks to the fragment, picked by selector.
public final class MapTypeClickListener implements View.OnClickListener {
    public final MapLayerSelectionV2.MapTypeSelectionFragment fragment;
    public final int selector;

    public MapTypeClickListener(MapLayerSelectionV2.MapTypeSelectionFragment fragment, int i) {
        this.selector = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                MapLayerSelectionV2.MapTypeSelectionFragment.selectNormalMap(this.fragment, view);
                return;
            case 1:
                MapLayerSelectionV2.MapTypeSelectionFragment.selectSatelliteMap(this.fragment, view);
                return;
            case 2:
                MapLayerSelectionV2.MapTypeSelectionFragment.selectHybridMap(this.fragment, view);
                return;
            case 3:
                MapLayerSelectionV2.MapTypeSelectionFragment.selectAutoMap(this.fragment, view);
                return;
            case 4:
                MapLayerSelectionV2.MapTypeSelectionFragment.selectDarkMap(this.fragment, view);
                return;
            case 5:
                MapLayerSelectionV2.MapTypeSelectionFragment.selectLightMap(this.fragment, view);
                return;
            // Any other selector is the Baron satellite button, the last one set up.
            default:
                MapLayerSelectionV2.MapTypeSelectionFragment.selectBaronSatelliteMap(this.fragment, view);
                return;
        }
    }
}
