/*
 * A single WebViewClient whose behaviour is chosen by mode. Mode 0 serves a TabletWebViewFragment
 * and mode 2 a TabletWebView; mode 1 and any other value mostly defer to the default
 * WebViewClient. Branches that log cast host to the type their mode expects, so a mode paired with
 * the other host type throws ClassCastException when such a branch runs. Mode 0 keeps only
 * http/https navigation inside the view and injects the host's script and a layout fix-up after
 * each page. Mode 1 logs load errors and reloads a failed main document, and mode 2 starts the
 * first video after load.
 */
package com.bradanor.mobilemet.views.web;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.sybemex.forecastsdk.utils.Logger;

public final class FragmentWebViewClient extends WebViewClient {

    /**
     * Supplies the Context for logging and, in mode 0, the javascript string injected after load.
     */
    public final Fragment host;
    public final int mode;

    public FragmentWebViewClient(int mode, Fragment host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Mode 1 and any unknown mode share the default path.
        switch (this.mode) {
            case 0:
                Logger.dLog("TabletWebView", "onPageStarted " + url, ((TabletWebViewFragment) this.host).getContext());
                Log.i("okh", "onPageStarted: " + url);
                return;
            case 1:
            default:
                super.onPageStarted(webView, url, bitmap);
                return;
            case 2:
                Logger.dLog("TabletWebView", "onPageStarted " + url, ((TabletWebView) this.host).getContext());
                return;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        int mode = this.mode;
        if (mode == 0) {
            Logger.dLog("TabletWebView", "onPageFinished " + url, ((TabletWebViewFragment) this.host).getContext());
            TabletWebViewFragment tabletWebViewFragment = (TabletWebViewFragment) this.host;
            // The host's script is wrapped as "(script)();", so the asset must hold a single
            // function expression; a null or empty script skips that step. The layout and video
            // script below runs after every page in mode 0 either way.
            if (!(tabletWebViewFragment.javascript == null || tabletWebViewFragment.javascript.isEmpty())) {
                webView.loadUrl("javascript:(" + tabletWebViewFragment.javascript + ")();");
            }

            // Inject CSS and JavaScript to handle window sizes
            webView.loadUrl("javascript:(function() {"
                    // Step 1: Add the viewport meta tag
                    + "var meta=document.createElement('meta');"
                    + "meta.name='viewport';"
                    + "meta.content='width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=3.0, user-scalable=yes';"
                    + "document.head.appendChild(meta);"

                    // Step 2: Apply responsive styles for all media types
                    + "var all=document.querySelectorAll('img, video, iframe, table');"
                    + "for(var i=0;i<all.length;i++){"
                    + "  all[i].style.maxWidth='100%';"
                    + "  all[i].style.height='auto';"
                    + "  all[i].style.boxSizing='border-box';"
                    + "}"

                    // Step 3: Replace broken images with a placeholder
                    + "var imgs=document.getElementsByTagName('img');"
                    + "for(var i=0;i<imgs.length;i++){"
                    + "  imgs[i].onerror=function(){"
                    + "    this.style.maxWidth='100%';"
                    + "    this.style.width='100%';"
                    + "    this.style.height='auto';"
                    + "    this.style.objectFit='contain';"
                    + "    this.src='data:image/png;base64,"
                    + "    iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/UuCEJwAAAABJRU5ErkJggg==';"
                    + "  };"
                    + "}"

                    // Step 4: Trigger video playback
                    + "var v=document.getElementsByTagName('video')[0];"
                    + "if(v){v.play();}"
                    + "})();");

        } else if (mode != 2) {
            // Mode 1 and unknown modes inject nothing.
            super.onPageFinished(webView, url);
        } else {
            Logger.dLog("TabletWebView", "onPageFinished 2 " + url, ((TabletWebView) this.host).getContext());
            TabletWebView tabletWebView = (TabletWebView) this.host;
            tabletWebView.javascript.length();
            // Mode 2 skips the host's script and only starts the first video element.
            webView.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        int mode = this.mode;
        if (mode == 0) {
            Logger.dLog("TabletWebView", "shouldOverrideUrlLoading " + url, ((TabletWebViewFragment) this.host).getContext());
            Log.i("okh", "shouldOverrideUrlLoading 1: " + url);
            // Returning true cancels the WebView's own navigation, so any URL other than http or
            // https (for example mailto: or intent:) goes nowhere, while http and https pages load
            // inside the view.
            return !URLUtil.isNetworkUrl(url);
        } else if (mode != 2) {
            return super.shouldOverrideUrlLoading(webView, url);
        } else {
            Logger.dLog("TabletWebView", "shouldOverrideUrlLoading " + url, ((TabletWebView) this.host).getContext());
            return !URLUtil.isNetworkUrl(url);
        }
    }

    /**
     * This request-based overload applies the same rule as the String overload above to the
     * request's URL; WebView calls this form on API 24 and later.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        int mode = this.mode;
        if (mode == 0) {
            Logger.dLog("TabletWebView", String.format("shouldOverrideUrlLoading %s", webResourceRequest.getUrl()), ((TabletWebViewFragment) this.host).getContext());

            Log.i("okh", "shouldOverrideUrlLoading 2: "+webResourceRequest.getUrl());

            return !URLUtil.isNetworkUrl(webResourceRequest.getUrl().toString());
        } else if (mode != 2) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        } else {
            Logger.dLog("TabletWebView", String.format("shouldOverrideUrlLoading %s", webResourceRequest.getUrl()), ((TabletWebView) this.host).getContext());
            return !URLUtil.isNetworkUrl(webResourceRequest.getUrl().toString());
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        int mode = this.mode;
        // Only mode 1 logs HTTP errors, and that branch expects a TabletWebViewFragment host.
        if (mode != 1) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            return;
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        Logger.dLog("TabletWebView", "onReceivedHttpError: " + webResourceResponse.getStatusCode() + " " + webResourceResponse.getReasonPhrase(), ((TabletWebViewFragment) this.host).getContext());
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        int mode = this.mode;
        if (mode != 1) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            return;
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        Logger.dLog("TabletWebView", "onReceivedError: " + webResourceError.getDescription(), ((TabletWebViewFragment) this.host).getContext());
        // Only a failed main document triggers a reload; failed subresources such as images are
        // just logged. Each main-frame failure starts another reload.
        if (webResourceRequest.isForMainFrame()) {
            webView.reload();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Returning null makes the WebView fetch the resource itself; modes 0 and 2 never
        // substitute a response.
        switch (this.mode) {
            case 0:
                return null;
            case 2:
                Logger.dLog("TabletWebView", "Request headers no: " + url, ((TabletWebView) this.host).getContext());
                return null;
            default:
                return super.shouldInterceptRequest(webView, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Every mode ends up returning the default result.
        if (this.mode != 2) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        webResourceRequest.getRequestHeaders();
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }
}
