/*
 * One window-insets listener class for several app and forecast SDK screens; the mode given to the
 * constructor picks the view it serves. The app pages shown under the main toolbar (livestream
 * list 4 and its ad container 5, the tablet web page's web view and ad parent 8) pad their sides
 * and bottom. The SDK screens use their own public inset helpers: the locations screen's toolbar
 * (10) and list (11), the map layer selection's toolbar (22) and tab row (23), and its map type
 * (24), primary layer (25) and secondary layer (26) tabs. Insets are system bars plus display
 * cutout, and every mode returns CONSUMED, so children of the padded view are not padded again.
 */
package com.bradanor.mobilemet.fragments;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.sybemex.forecastsdk.ui.locations.BSLocationsActivity;
import com.sybemex.forecastsdk.ui.maps.MapLayerSelectionV2;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {

    public final int mode;

    public WindowInsetsListener(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        switch (mode) {
            case 10:
                return BSLocationsActivity.applyToolbarInsets(view, insets);
            case 11:
                return BSLocationsActivity.applyListInsets(view, insets);
            case 22:
                return MapLayerSelectionV2.applyTopInsets(view, insets);
            case 23:
                return MapLayerSelectionV2.applyHorizontalInsets(view, insets);
            case 24:
                return MapLayerSelectionV2.MapTypeSelectionFragment.applyBottomInsets(view, insets);
            case 25:
                return MapLayerSelectionV2.PrimaryLayerSelectionFragment.applyBottomInsets(view, insets);
            case 26:
                return MapLayerSelectionV2.SecondaryLayerSelectionFragment.applyBottomInsets(view, insets);
            default: {
                // 4, 5 and 8: the toolbar above already takes the top inset.
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                view.setPadding(bars.left, 0, bars.right, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }
}
