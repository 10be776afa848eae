/*
 * A dialog fragment that hosts a WebView able to play video and loads either inline HTML or a URL
 * taken from its arguments. onCreateView inflates the layout, reads an asset script into memory,
 * configures the WebView settings, and attaches the chrome client, the page client and the
 * "android" JavaScript bridge. onStart calls refresh, which loads the content or URL. A URL
 * containing "m3u8" is instead handed once to PlayerActivity, and the page is then popped.
 * onDestroy marks the bridge closed, and onDestroyView blanks the page and drops the view
 * references, so refresh needs a view that is currently live.
 */
package com.bradanor.mobilemet.views.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.media3.exoplayer.source.FullscreenVideoToggle;

import app.ugc.ChromeClient;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.activities.PlayerActivity;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.bradanor.mobilemet.views.video.VideoEnabledWebChromeClient;
import com.bradanor.mobilemet.views.video.VideoEnabledWebView;
import com.sybemex.forecastsdk.utils.Logger;

import java.io.IOException;
import java.io.InputStreamReader;

public class TabletWebView extends DialogFragment {
    protected static final String TAG = "TabletWebView";
    /**
     * When true, every onStart calls refresh, so coming back to the fragment reloads the page.
     */
    protected boolean autorefresh;
    /**
     * The layout resource inflated by onCreateView.
     */
    protected int custom_layout;
    /**
     * When non-null at onDestroy, this view is hidden and customcallback is told it was dismissed.
     */
    protected View custom;
    protected WebChromeClient.CustomViewCallback customcallback;
    protected boolean destroyed;
    protected JavascriptThunk jsobj;
    /**
     * Cached script text; while it is empty, loadJavaScript will try again to read it from
     * javascript_src.
     */
    protected String javascript;
    protected String javascript_src;
    protected FrameLayout mainframe;
    protected boolean intercept;
    protected VideoEnabledWebChromeClient webChromeClient;
    protected LinearLayout webframe;
    protected VideoEnabledWebView webview;
    /**
     * Becomes true once an m3u8 URL has been handed to the player; after that, refresh loads
     * nothing for a URL.
     */
    protected Boolean videoPlayed;

    public TabletWebView() {
        this.custom_layout = R.layout.tablet_twitter_webview;
        this.custom = null;
        this.customcallback = null;
        this.javascript = "";
        this.javascript_src = "fix_twitter_links.js";
        this.destroyed = false;
        this.autorefresh = true;
        this.intercept = false;
        this.videoPlayed = false;
    }

    /**
     * webChromeClient is created in onCreateView, so this may only be called once the view exists.
     */
    public boolean isPlayingVideoFullScreen() {
        return this.webChromeClient.isVideoFullscreen();
    }

    /**
     * Reads the asset in 1024-character chunks using the default charset. It runs only while no
     * script is cached and a source name is set. An IOException is swallowed and leaves javascript
     * empty, so a later call tries again. It needs an attached activity for getAssets.
     */
    public void loadJavaScript() {
        if (this.javascript.length() == 0 && this.javascript_src != null) {
            try {
                StringBuilder buffer = new StringBuilder();
                InputStreamReader reader = new InputStreamReader(getActivity().getAssets().open(this.javascript_src));
                char[] tmp = new char[1024];
                while (true) {
                    int l = reader.read(tmp);
                    if (l == -1) {
                        break;
                    }
                    buffer.append(tmp, 0, l);
                }
                reader.close();
                this.javascript = buffer.toString();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns true when it used one step of the WebView's own history. It returns false when there
     * is no view or no earlier page, so the caller can handle back itself.
     */
    public boolean moveBackBrowserIfNeeded() {
        if (this.webview == null) {
            return false;
        }
        if (!this.webview.canGoBack()) {
            return false;
        }
        this.webview.goBack();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.dLog("TabletWebView", "onCreate", getContext());
        setHasOptionsMenu(true);
        // The bridge object is made here, before onCreateView registers it with the WebView;
        // onDestroy later closes it.
        this.jsobj = new JavascriptThunk();
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (getArguments() != null) {
            dialog.setTitle(getArguments().getString("title"));
        }
        // Style 1 is DialogFragment.STYLE_NO_TITLE, applied together with the app dialog theme.
        setStyle(1, R.style.BaronWxDialogTheme);
        return dialog;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        Logger.dLog("TabletWebView", "onCreateOptionsMenu", getContext());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.dLog("TabletWebView", "onCreateView", getContext());
        this.destroyed = false;
        View v = inflater.inflate(this.custom_layout, null, false);
        v.setBackgroundColor(getResources().getColor(R.color.tablet_web_view_background_color));
        Util.setupAd(this, v, 0);
        AppCompatActivity appcompactactivity = (AppCompatActivity) getActivity();
        // The script is loaded before the WebView is set up, so its text is ready for the page
        // client.
        loadJavaScript();
        RelativeLayout webviewParent = (RelativeLayout) v.findViewById(R.id.webviewparent);
        RelativeLayout adContainer = (RelativeLayout) v.findViewById(R.id.adContainer);
        this.webview = (VideoEnabledWebView) v.findViewById(R.id.webview);
        ((WebView) this.webview).getSettings().setJavaScriptEnabled(true);
        ((WebView) this.webview).getSettings().setDisplayZoomControls(false);
        ((WebView) this.webview).getSettings().setBuiltInZoomControls(true);
        ((WebView) this.webview).getSettings().setDomStorageEnabled(true);
        ((WebView) this.webview).getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        VideoEnabledWebView web = (VideoEnabledWebView) this.webview;
        ((WebView) web).getSettings().setCacheMode(2);
        ((WebView) web).getSettings().setPluginState(WebSettings.PluginState.ON);
        web = (VideoEnabledWebView) this.webview;
        ((WebView) web).getSettings().setMediaPlaybackRequiresUserGesture(false);
        ((WebView) web).getSettings().setMixedContentMode(2);
        ((WebView) this.webview).setWebChromeClient(new ChromeClient(this, 1));
        ((WebView) this.webview).setWebViewClient(new FragmentWebViewClient(2, this));
        ((WebView) this.webview).addJavascriptInterface(this.jsobj, "android");
        ViewGroup videoLayout = (ViewGroup) v.findViewById(R.id.videoLayout);
        View nonVideoLayout = v.findViewById(R.id.nonVideoLayout);
        // The video client receives both the normal layout and the video layout along with the
        // WebView. The fullscreen toggle listener is given the ad container and the activity.
        this.webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, this.webview);
        this.webChromeClient.setOnToggledFullscreen(new FullscreenVideoToggle(this, 9, adContainer, appcompactactivity));
        ((WebView) this.webview).setWebChromeClient((WebChromeClient) this.webChromeClient);
        return v;
    }

    @Override
    public void onDestroy() {
        Logger.dLog("TabletWebView", "onDestroy()", getContext());
        super.onDestroy();
        // After this, page scripts that call isClosed get true.
        this.jsobj.close();
        if (this.custom != null) {
            this.custom.setVisibility(View.GONE);
            this.customcallback.onCustomViewHidden();
        }
    }

    @Override
    public void onDestroyView() {
        Logger.dLog("TabletWebView", "onDestroyView()", getContext());
        super.onDestroyView();
        ((WebView) this.webview).loadUrl("about:blank");
        this.mainframe = null;
        this.webframe = null;
        this.webview = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getActivity().getApplicationContext();
        Bundle b = getArguments();
        // Logs the page view with the URL argument, or with null when there is none.
        Util.logPageView(context, this, !b.containsKey("url") ? null : b.getString("url"));
        ElriFenManager.logScreenOpen(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.autorefresh) {
            refresh();
        }
    }

    public void refresh() {
        Bundle b = getArguments();
        // Inline content has priority over a URL. If neither key is present, nothing loads.
        if (b != null) {
            if (b.containsKey("content")) {
                ((WebView) this.webview).loadDataWithBaseURL(!b.containsKey("baseurl") ? null : b.getString("baseurl"), b.getString("content"), "text/html", "utf-8", null);
                return;
            } else if (!b.containsKey("url")) {
                return;
            } else {
                // Any URL containing "m3u8", for example ".../live/index.m3u8?t=1", goes to the
                // native player on the first refresh only.
                if (b.getString("url").contains("m3u8") && !this.videoPlayed.booleanValue()) {
                    Uri uri = Uri.parse(b.getString("url"));
                    Intent in_video = new Intent(getContext(), PlayerActivity.class);
                    in_video.putExtra("url", b.getString("url"));
                    in_video.putExtra("mimetype", "video/m3u8");
                    in_video.setDataAndType(uri, "video/m3u8");
                    try {
                        getContext().startActivity(in_video);
                    } catch (ActivityNotFoundException actnfex) {
                        Log.i("TabletCategoriesView", "ActivityNotFoundException: " + actnfex.getLocalizedMessage());
                    }
                    // The flag is set before popping, so a later onStart does not start the player
                    // again.
                    this.videoPlayed = true;
                    // The host activity must be a MobileMetActivity for this cast and the pop
                    // through its router to work.
                    MobileMetActivity pf = (MobileMetActivity) getActivity();
                    pf.getAppRouter().popPage(pf);
                    return;
                } else if (this.videoPlayed.booleanValue()) {
                    return;
                } else {
                    String url = b.getString("url");
                    // Facebook URLs get a desktop browser user agent. It is set before loadUrl so
                    // this request uses it, and it stays on this WebView for later loads.
                    if (url != null && url.startsWith("https://www.facebook.com")) {
                        ((WebView) this.webview).getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.157 " +
                                "Safari/537.36");
                    }
                    ((WebView) this.webview).loadUrl(url);
                    return;
                }
            }
        }
    }

    /**
     * Bridge exposed to page JavaScript. The WebView calls its annotated methods on its own
     * background thread, not on the main thread.
     */
    public class JavascriptThunk {
        /**
         * Starts false and becomes true only through close, which onDestroy calls.
         */
        public boolean closed;

        public JavascriptThunk() {
            this.closed = false;
        }

        public void close() {
            this.closed = true;
        }

        @JavascriptInterface
        public boolean isClosed() {
            return this.closed;
        }

        @JavascriptInterface
        public void launch(String url) {
            Logger.iLog("TabletWebView", String.format("Launch: %1$s", new Object[]{url}), TabletWebView.this.getContext());
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            TabletWebView.this.startActivity(intent);
        }

        @JavascriptInterface
        public void log(String msg) {
            Logger.iLog("TabletWebView", String.format("JS message: %1$s", new Object[]{msg}), TabletWebView.this.getContext());
        }
    }
}
