/*
 * Home tile with an external web page's image; a tap opens the page in its own web view activity
 * (cookies accepted), as the external web page tab does.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.activities.WebViewActivity;
import com.bradanor.mobilemet.modules.config.models.tiles.WebViewTileModel;

public class ExternalWebPageView extends ImageTileView {

	@Override
	public int getLayoutId() {
		return R.layout.tablet_image_tile;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getContext() != null) {
			updateImageForOrientation(getContext().getResources().getConfiguration().orientation);
		}
	}

	@Override
	public void tileWasTapped() {
		if (tile instanceof WebViewTileModel && getContext() != null) {
			WebViewTileModel webTile = (WebViewTileModel) tile;
			Bundle bundle = new Bundle();
			bundle.putString("url", webTile.www.url);
			AnalyticsManager.getInstance().logEvent("Web_Tile_Clicked", bundle);
			startActivity(WebViewActivity.provideIntent(getContext(), webTile.label, webTile.www.url, true));
		}
	}

	@Override
	public boolean allowsTap() {
		return true;
	}
}
