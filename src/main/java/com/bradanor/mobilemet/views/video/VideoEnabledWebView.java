/*
 * The WebView of the article, twitter and feed pages; its chrome client shows a page's video full
 * screen. When the chrome client set on it is a VideoEnabledWebChromeClient, the page gets a
 * JavaScript bridge through which the script that the client injects reports the end of an HTML5
 * video, so the full-screen view closes by itself.
 */
package com.bradanor.mobilemet.views.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class VideoEnabledWebView extends WebView {

    /**
     * The name under which the bridge is visible to the page's scripts.
     */
    public static final String JS_BRIDGE_NAME = "_VideoEnabledWebView";

    public VideoEnabledWebChromeClient videoEnabledWebChromeClient;
    public boolean bridgeAdded = false;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls from the page arrive on a WebView background thread, so the close is posted to the
     * main thread.
     */
    public class JavascriptBridge {
        @JavascriptInterface
        public void notifyVideoEnd() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (videoEnabledWebChromeClient != null) {
                    videoEnabledWebChromeClient.onHideCustomView();
                }
            });
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof VideoEnabledWebChromeClient) {
            videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
            // The bridge is added once; a later client set on the same view reuses it.
            if (!bridgeAdded) {
                addJavascriptInterface(new JavascriptBridge(), JS_BRIDGE_NAME);
                bridgeAdded = true;
            }
        }
        super.setWebChromeClient(client);
    }
}
