/*
 * Home tile with a web page's image; a tap opens the tile's web page inside the app.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.config.models.tiles.WebViewTileModel;

public class WebPageTileView extends ImageTileView {

	@Override
	public int getLayoutId() {
		return R.layout.tablet_image_tile;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getContext() != null) {
			// Chooses the tile image for the device's current orientation each time the tile
			// resumes, and only when the fragment still has a context.
			updateImageForOrientation(getContext().getResources().getConfiguration().orientation);
		}
	}

	@Override
	public void tileWasTapped() {
		// A tap does nothing for any other tile model or while the fragment is detached.
		if (tile instanceof WebViewTileModel && getContext() != null) {
			WebViewTileModel webTile = (WebViewTileModel) tile;
			// One bundle holding the url and the title serves both as the analytics event's
			// parameters and as the page request.
			Bundle bundle = new Bundle();
			bundle.putString("url", webTile.www.url);
			bundle.putString("title", webTile.label);
			AnalyticsManager.getInstance().logEvent("Web_Tile_Clicked", bundle);
			// The hosting activity must implement PageRequestHandler.
			Util.PageRequestHandler handler = (Util.PageRequestHandler) getContext();
			handler.showWebPage(bundle, webTile.label);
		}
	}

	@Override
	public boolean allowsTap() {
		return true;
	}
}
