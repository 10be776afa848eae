/*
 * WebView client for a web tile that never lets the tile navigate itself. Each link request is
 * logged as a "Web_Tile_Clicked" analytics event carrying the URL, and the same bundle is handed
 * to the hosting context to show as a web page.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.Util;

public final class TileWebViewClient extends WebViewClient {

    public final WebViewTileView tileView;

    public TileWebViewClient(WebViewTileView tileView) {
        this.tileView = tileView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String urlstr = request.getUrl().toString();
        Bundle bundle = new Bundle();
        bundle.putString("url", urlstr);
        AnalyticsManager.getInstance().logEvent("Web_Tile_Clicked", bundle);
        // The tile's context is cast to PageRequestHandler, so a host that doesn't implement it
        // throws ClassCastException here.
        Util.PageRequestHandler listener = (Util.PageRequestHandler) this.tileView.getContext();
        if (listener != null) {
            listener.showWebPage(bundle, "");
        }
        // Returning true cancels the load inside the tile's own WebView.
        return true;
    }
}
