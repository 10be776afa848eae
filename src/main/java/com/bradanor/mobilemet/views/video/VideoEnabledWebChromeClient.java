/*
 * Chrome client that plays a page's video full screen inside the hosting layout: when the page
 * asks for a custom view, the non-video layout is hidden and the video view is added to the video
 * layout; when the video ends or the page leaves full screen, the two are swapped back. The host
 * hears about each switch through its ToggledFullscreenCallback, to hide or show its own chrome
 * (action bar, ad, navigation).
 */
package com.bradanor.mobilemet.views.video;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class VideoEnabledWebChromeClient extends WebChromeClient
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    /**
     * Injected when an HTML5 video goes full screen: it calls the web view's bridge once the
     * page's first video ends. The listener is added only once per video element.
     */
    public static final String VIDEO_END_SCRIPT = "javascript:(function() {"
            + "var v = document.getElementsByTagName('video')[0];"
            + "if (v != undefined && v !== window._videoEnabledLastVideo) {"
            + "  window._videoEnabledLastVideo = v;"
            + "  v.addEventListener('ended', function() { " + VideoEnabledWebView.JS_BRIDGE_NAME + ".notifyVideoEnd(); });"
            + "}"
            + "})()";

    public final View activityNonVideoView;
    public final ViewGroup activityVideoView;
    public final View loadingView;
    public final VideoEnabledWebView webView;

    public boolean isVideoFullscreen = false;
    public FrameLayout videoViewContainer;
    public CustomViewCallback videoViewCallback;
    public ToggledFullscreenCallback toggledFullscreenCallback;

    /**
     * nonVideoView is the layout hidden while a video shows full screen, videoView the layout that
     * receives the video, loadingView the view shown while a video loads (null for the default).
     */
    public VideoEnabledWebChromeClient(View nonVideoView, ViewGroup videoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = nonVideoView;
        this.activityVideoView = videoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            View focusedChild = frameLayout.getFocusedChild();

            isVideoFullscreen = true;
            videoViewContainer = frameLayout;
            videoViewCallback = callback;

            activityNonVideoView.setVisibility(View.INVISIBLE);
            activityVideoView.addView(videoViewContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activityVideoView.setVisibility(View.VISIBLE);

            if (focusedChild instanceof VideoView) {
                // A native video view reports its own end
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else if (webView != null && webView.getSettings().getJavaScriptEnabled()) {
                // An HTML5 video reports its end through the page's script
                webView.loadUrl(VIDEO_END_SCRIPT);
            }

            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(true);
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (isVideoFullscreen) {
            activityVideoView.setVisibility(View.INVISIBLE);
            activityVideoView.removeView(videoViewContainer);
            activityNonVideoView.setVisibility(View.VISIBLE);

            // The Chromium callback hides its view by itself, and calling it again here makes it
            // fail on some versions.
            if (videoViewCallback != null && !videoViewCallback.getClass().getName().contains(".chromium.")) {
                videoViewCallback.onCustomViewHidden();
            }

            isVideoFullscreen = false;
            videoViewContainer = null;
            videoViewCallback = null;

            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(false);
            }
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onHideCustomView();
    }

    /**
     * Returning false lets the video view report the error and then call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
