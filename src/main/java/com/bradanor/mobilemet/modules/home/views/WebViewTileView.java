/*
 * Home tile that shows a live web page inside the tile. Links tapped in the page do not navigate
 * the tile: TileWebViewClient opens them as web pages of the app. A tap on the tile outside the
 * page opens the tile's own page the same way.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.config.models.tiles.WebViewTileModel;

public class WebViewTileView extends BaseTileView {

	public WebView webView;

	@Override
	public int getLayoutId() {
		return R.layout.web_view_tile;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		webView = v.findViewById(R.id.web_tile_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new TileWebViewClient(this));

		if (tile instanceof WebViewTileModel) {
			webView.loadUrl(((WebViewTileModel) tile).www.url);
		}

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		webView.destroy();
	}

	@Override
	public void tileWasTapped() {
		if (tile instanceof WebViewTileModel && getContext() != null) {
			WebViewTileModel webTile = (WebViewTileModel) tile;
			Bundle bundle = new Bundle();
			bundle.putString("url", webTile.www.url);
			AnalyticsManager.getInstance().logEvent("Web_Tile_Clicked", bundle);
			// The hosting activity must implement PageRequestHandler, as for links in the page.
			Util.PageRequestHandler handler = (Util.PageRequestHandler) getContext();
			handler.showWebPage(bundle, webTile.label);
		}
	}

	@Override
	public boolean allowsTap() {
		return true;
	}
}
