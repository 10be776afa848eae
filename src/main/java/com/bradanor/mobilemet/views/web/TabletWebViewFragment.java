/*
 * A fragment that hosts a VideoEnabledWebView, shows inline HTML or a URL taken from its
 * arguments, and exposes a small JavaScript bridge named "android". onCreate builds the bridge
 * object. onCreateView reads the asset script, configures the WebView, installs
 * FragmentWebViewClient in mode 0 and adds a chrome client that handles full-screen video. onStart
 * calls refresh while autorefresh is set. refresh hands .m3u8 URLs to PlayerActivity once and pops
 * the page. For other URLs it may wipe cookies and storage and set identity cookies before
 * loading. onDestroyView blanks the page and drops the view references, so webview is null until
 * the next onCreateView.
 */
package com.bradanor.mobilemet.views.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.ugc.ChromeClient;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.activities.PlayerActivity;
import com.bradanor.mobilemet.fragments.WindowInsetsListener;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.modules.identity.IdentityViewModel;
import com.bradanor.mobilemet.views.video.VideoEnabledWebChromeClient;
import com.bradanor.mobilemet.views.video.VideoEnabledWebView;
import com.sybemex.forecastsdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TabletWebViewFragment extends Fragment
{
	protected final static String TAG = "TabletWebView";
	/**
	 * Inflated in onCreateView; it must contain the webviewparent, videoLayout, nonVideoLayout,
	 * webview and adContainer ids, which that method looks up.
	 */
	protected int custom_layout = R.layout.tablet_twitter_webview;
	protected View custom = null;
	protected WebChromeClient.CustomViewCallback customcallback = null;
	protected LinearLayout webframe;
	protected FrameLayout mainframe;
    protected VideoEnabledWebView webview;
	/**
	 * An empty string means "not loaded yet" to loadJavaScript and "inject nothing" to
	 * FragmentWebViewClient.
	 */
	protected String javascript = "";
	/**
	 * Asset path read by loadJavaScript; null turns loading off.
	 */
	protected String javascript_src = "fix_twitter_links.js";
	protected JavascriptThunk jsobj;
	protected boolean destroyed = false;
	/**
	 * While true, onStart reloads the content each time the fragment starts.
	 */
	protected boolean autorefresh = true;
	protected boolean intercept = false;
    public IdentityViewModel identityViewModel;
	protected VideoEnabledWebChromeClient webChromeClient;
	/**
	 * Set once an m3u8 URL has been handed to PlayerActivity; after that, refresh loads nothing
	 * for a url argument.
	 */
	protected Boolean videoPlayed = false;

	@SuppressWarnings("deprecation")
	public boolean isPlayingVideoFullScreen() {
		// Valid only after onCreateView has created webChromeClient; before that it throws
		// NullPointerException.
		return webChromeClient.isVideoFullscreen();
	}

	public class JavascriptThunk
	{
		public boolean closed = false;

		@JavascriptInterface
		public void launch(String url)
		{
			Logger.iLog(TAG, String.format("Launch: %1$s", url),getContext());
			// Clearing the component and selector keeps the intent implicit, so the system picks
			// the handler by action, the BROWSABLE category and the URI.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			startActivity(intent);
		}

		@JavascriptInterface
		public boolean isClosed() {
			return closed;
		}

		/**
		 * Flips the flag that page scripts poll through isClosed; onDestroy calls this.
		 */
		public void close() {
			closed = true;
		}

		@JavascriptInterface
		public void log(String nsg) {
			Logger.iLog(TAG, String.format("JS message: %1$s", nsg),getContext());
		}
	}

	public void loadJavaScript()
	{
		// if not already loaded
		if (javascript.length() == 0 && javascript_src != null) {
			// If the read fails with IOException (for example, a missing asset), javascript stays
			// empty and pages load without the injected script.
			try {
				StringBuilder buf = new StringBuilder();
				// Needs the fragment to be attached, since the assets come from getActivity().
				InputStream json = getActivity().getAssets().open(javascript_src);
				InputStreamReader in = new InputStreamReader(json);

				// Reads 1024-char chunks, decoded with the platform default charset, until read
				// returns -1 at end of stream.
				char[] bytes = new char[1024];
				while (true) {
					int count = in.read(bytes);
					if (count == -1) {
						break;
					}
					buf.append(bytes, 0, count);
				}
				in.close();

				javascript = buf.toString();
			} catch (IOException ignored) {
			}
		}

    }

	/**
	 * Returns true when it used a back press to step back through the WebView's history. Returns
	 * false when there is no view or no history, leaving the back press to the caller.
	 */
	public boolean moveBackBrowserIfNeeded() {
		if(webview == null) {
			return false;
		}
		if (webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.dLog(TAG, "onCreate", getContext());

		this.setHasOptionsMenu(true);
		// Created before any view exists, so onCreateView can register it and onDestroy can close
		// it.
		jsobj = new JavascriptThunk();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Context ctx=getActivity().getApplicationContext();
		Bundle bundle=getArguments();
		String url=null;
		// Arguments must be set; the url key is optional, and without it the page view is logged
		// with a null url.
		if(bundle.containsKey("url"))
			url=getArguments().getString("url");
		Util.logPageView(ctx,this, url);

	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		Logger.dLog(TAG, "onCreateOptionsMenu", getContext());
		super.onCreateOptionsMenu(menu, inflater);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Logger.dLog(TAG, "onCreateView", getContext());
		destroyed = false;
		// Inflated without a parent; the fragment manager attaches the returned view.
		View view = inflater.inflate(custom_layout, null, false);
		view.setBackgroundColor(getResources().getColor(R.color.tablet_web_view_background_color));

		Util.setupAd(this, view, 0);

        RelativeLayout webViewWithAdContainerLayout = (RelativeLayout) view.findViewById(R.id.webviewparent);
		ViewGroup videoLayout = view.findViewById(R.id.videoLayout);
		View nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
        webview = (VideoEnabledWebView) view.findViewById(R.id.webview);
		RelativeLayout adContainerLayout = (RelativeLayout) view.findViewById(R.id.adContainer);

        // Apply window inset padding to the web view parent layout
        ViewGroupCompat.installCompatInsetsDispatch(webViewWithAdContainerLayout);
        ViewCompat.setOnApplyWindowInsetsListener(webViewWithAdContainerLayout, new WindowInsetsListener(8));

		// Captured once; the full-screen callback below uses it to hide and show the support
		// action bar.
		AppCompatActivity activity = (AppCompatActivity) getActivity();

		// get javascript from file if necessary
		loadJavaScript();

		// Mixed content as TabletWebView allows it: an https page still shows http pictures, but http
		// scripts, which would reach the "android" bridge, are blocked
		webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webview.setWebViewClient(new FragmentWebViewClient(1, this));

		// Together with LOAD_NO_CACHE below, this makes each load fetch from the network rather
		// than from a stored copy.
		webview.clearCache(true);
		webview.clearHistory();
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDisplayZoomControls(false);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		// Lets the injected video.play() calls start playback without a user tap.
		webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webview.getSettings().setLoadWithOverviewMode(true);

		webview.setWebChromeClient(new ChromeClient(this, 2));
		webview.setWebViewClient(new FragmentWebViewClient(0, this));
		// Registered before refresh first loads a page (onStart follows onCreateView), so the
		// first page already sees window.android.
		webview.addJavascriptInterface(jsobj, "android");

		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout,null, webview);
		// Hide or show the ad, bottom navigation and action bar when the video goes full screen
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
		{
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				if (fullscreen) {
					WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
					// |= adds only these two flags, and the other branch removes exactly the same
					// two with &= ~, so the window's other flags are left as they were.
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
					getActivity().getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					}
					adContainerLayout.setVisibility(View.GONE);
					if (getActivity() instanceof MobileMetActivity) {
						((MobileMetActivity) getActivity()).hideBottomNavigation();
					}
					activity.getSupportActionBar().hide();

				} else {
					WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
					getActivity().getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
					adContainerLayout.setVisibility(View.VISIBLE);
					if (getActivity() instanceof MobileMetActivity) {
						((MobileMetActivity) getActivity()).showBottomNavigation();
					}
					activity.getSupportActionBar().show();
				}

			}
		});

		// Set the webChromeClient on the webView
		webview.setWebChromeClient(webChromeClient);
		
		return view;
	}

	@Override
	public void onDestroy()
	{
		Logger.dLog(TAG, "onDestroy()",getContext());
		super.onDestroy();

		// Page scripts that poll isClosed see true from here on.
		jsobj.close();

		// if custom dialog, hide it
		if (custom!=null)
		{
			custom.setVisibility(View.GONE);
			customcallback.onCustomViewHidden();
		}
	}

	@Override
	public void onDestroyView()
	{
		Logger.dLog(TAG, "onDestroyView()", getContext());
		super.onDestroyView();

		// Navigating to about:blank ends the current page, including any playing video, before the
		// reference is dropped.
		webview.loadUrl("about:blank");

		// clean up local resources
		mainframe = null;
		webframe = null;
		// refresh dereferences webview directly, so it is only valid between onCreateView and
		// here; moveBackBrowserIfNeeded checks for null.
		webview = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart follows onCreateView, so webview is already set here.
		if(autorefresh)
			refresh();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getActivity() != null) {
			// Scoped to the activity, so identity state is shared with the activity's other
			// fragments; it stays null when there is no activity, and refresh treats null as
			// signed out.
			identityViewModel = new ViewModelProvider(getActivity()).get(IdentityViewModel.class);
		}
	}

	public void refresh() {
		Logger.dLog(TAG, "refresh",getContext());

		Bundle bundle = getArguments();
		if (bundle != null)
		{
			String baseurl = null;
			String data;

			// content takes precedence over url. baseurl, which may be null, resolves relative
			// links, and the HTML is loaded as UTF-8 text/html.
			if (bundle.containsKey("content"))
			{
				if (bundle.containsKey("baseurl"))
					baseurl = bundle.getString("baseurl");

				data = bundle.getString("content");

				webview.loadDataWithBaseURL(baseurl, data, "text/html", "utf-8", null);
			}
			else if(bundle.containsKey("url")) {
				// Any URL containing "m3u8" anywhere, for example ".../live.m3u8?x=1", is treated
				// as a stream and never loaded in the WebView.
				if(bundle.getString("url")!=null
						&& bundle.getString("url").contains("m3u8")
						&&videoPlayed==false
				){
					Uri  uri = Uri.parse(bundle.getString("url") );

					Intent intent = new Intent(getContext(), PlayerActivity.class);
					intent.putExtra("url", bundle.getString("url") );
					intent.putExtra("mimetype", "video/m3u8");
					intent.setDataAndType(uri, "video/m3u8");

					try {
						// If no activity handles the intent, this only logs; the URL is still
						// marked as played and the page is still popped.
						getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.i("TabletCategoriesView", "ActivityNotFoundException: " + e.getLocalizedMessage());
					}

					// Set whether or not the player started, so this URL is not tried again by
					// later refresh calls.
					videoPlayed =true;
					FragmentActivity activity = getActivity();

					if (activity instanceof MobileMetActivity)
					{
						MobileMetActivity mobileMetActivity = (MobileMetActivity) activity;
						// After the hand-off, this page is removed through the activity's router.
						mobileMetActivity.getAppRouter().popPage(mobileMetActivity);
					}
				}
				else if(videoPlayed==false) {
					// When this boolean resource is true, all cookies, cache and web storage are
					// wiped before every load, whether the user is signed in or not.
					if (getResources().getBoolean(R.bool.arc_xp_identity)) {
						String _url = bundle.getString("url");
						//clear all cookies, cache and web storage
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.setAcceptCookie(true);
						// This clears cookies for every site, not just the target URL's.
						cookieManager.removeAllCookies(null);
						cookieManager.flush();
						webview.clearCache(true);
						WebStorage.getInstance().deleteAllData();
						if (identityViewModel != null && identityViewModel.hasToken()) {
							Log.e("okh", "start with auth");
							Uri uri = Uri.parse(_url);
							String _domain = "";
							String _origin = uri.getScheme() + "://" + uri.getHost();
							if (null != uri.getHost()) _domain = uri.getHost().replace("www.", ".");
							else _domain = null;
							Map<String, String> map = new HashMap<String, String>();
							map.put("X-Baron-UUID", identityViewModel.getUserId());
							map.put("X-Baron-Access-Token", identityViewModel.getToken());
							map.put("X-Baron-Refresh-Token", identityViewModel.getRefreshToken());
							//allow third party cookies for this webview
							cookieManager.setAcceptThirdPartyCookies(webview, true);
							// Each of the three entries becomes one cookie for the origin through
							// CookieOrDataConsumer kind 0.
							map.forEach(new CookieOrDataConsumer(_domain, cookieManager, _origin));
							//flush cookies right after creating them
							cookieManager.flush();
							// The same three values are also sent as an explicit Cookie header on
							// this first request; later requests depend on the stored cookies.
							String headerCookie = "X-Baron-UUID=" + identityViewModel.getUserId() + "; " +
									"X-Baron-Access-Token=" + identityViewModel.getToken() + "; " +
									"X-Baron-Refresh-Token=" + identityViewModel.getRefreshToken();

							Log.e("okh", "head cookie prepared");
							// Logs only whether any cookie now exists for the origin, not the
							// values.
							Log.e("okh", "cooked " + (cookieManager.getCookie(_origin) != null));
							//load url with new cookie
							webview.loadUrl(_url, Collections.singletonMap("Cookie", headerCookie));

						} else {
							Log.e("okh", "start no auth");
							// Signed out, the URL loads after the wipe with no identity cookies.
							webview.loadUrl(bundle.getString("url"));
						}
					} else {
						// With the resource false, the URL loads with the existing cookies and
						// storage left in place.
						webview.loadUrl(bundle.getString("url"));
					}
				}
			}
		}
	}
}
