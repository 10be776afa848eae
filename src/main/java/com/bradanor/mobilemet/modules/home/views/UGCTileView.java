/*
 * Tablet home tile for user-generated content. When tapped, it asks the application's tab
 * controller to switch to the STD_UGC tab and logs a tap event. It hides the SDK transparent
 * overlay after inflation and refreshes its image for the current orientation on every resume.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.application.controllers.TabController;

public class UGCTileView extends ImageTileView {

    @Override
    public int getLayoutId() {
        return R.layout.tablet_ugc_tile;
    }

    public void launch() {
        TabController tabController = SybeMexApplication.getInstance().tabController;
        // With no tab controller available, the tap is ignored and no analytics event is logged.
        if (tabController != null) {
            tabController.requestTab(TabController.TabType.STD_UGC);
            // Log analytics event for the tile tap
            AnalyticsManager.getInstance().logEvent("UGC_Tile_Clicked", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
        View v = super.onCreateView(inflater, container, inState);

        // The overlay is hidden only when the layout contains it.
        ImageView transparentImageView = (ImageView) v.findViewById(com.sybemex.forecastsdk.R.id.transparent_image_view);
        if (transparentImageView != null) {
            transparentImageView.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped when the fragment is no longer attached to a context.
        if (getContext() != null) {
            updateImageForOrientation(getContext().getResources().getConfiguration().orientation);
        }
    }

    @Override
    public void tileWasTapped() {
        launch();
    }

    @Override
    public boolean allowsTap() {
        return true;
    }
}
