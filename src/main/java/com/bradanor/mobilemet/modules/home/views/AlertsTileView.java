/*
 * Home tile with the alerts image; a tap opens the alerts tab.
 */
package com.bradanor.mobilemet.modules.home.views;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.application.controllers.TabController;

public class AlertsTileView extends ImageTileView {

	@Override
	public int getLayoutId() {
		return R.layout.tablet_alerts_tile;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The image is chosen per current orientation on every resume so it follows rotations.
		if (getContext() != null) {
			updateImageForOrientation(getContext().getResources().getConfiguration().orientation);
		}
	}

	@Override
	public void tileWasTapped() {
		// The tab controller may not be set up yet; the tap is then ignored.
		TabController tabController = SybeMexApplication.getInstance().tabController;
		if (tabController != null) {
			tabController.requestTab(TabController.TabType.STD_ALERTS);
			// Log analytics event for the tile tap
			AnalyticsManager.getInstance().logEvent("Alerts_Tile_Clicked", null);
		}
	}

	@Override
	public boolean allowsTap() {
		return true;
	}
}
