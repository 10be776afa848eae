/*
 * Displays a single URL in a WebView. The caption, URL and cookie choice travel as intent extras:
 * provideIntent writes them, and the static getters and onCreate read them back under the same
 * keys. JavaScript and caching are off, and the cookie choice is applied to the process-wide
 * CookieManager before the page loads. onStart logs an entry event named after the caption, and
 * onResume logs a page view for the URL.
 */
package com.bradanor.mobilemet.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ugc.ChromeClient;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;

/**
 * Activity that shows a web page in a WebView.
 */
public class WebViewActivity extends Activity
{
    public String caption;
    public String url;
    public View progressView;

    public boolean acceptCookies;

    public static Intent provideIntent(Context context, String caption, String url, boolean acceptCookies)
    {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_activity_caption_extra", caption);
        intent.putExtra("webview_activity_url_extra", url);
        intent.putExtra("webview_activity_accept_cookie", acceptCookies);
        return intent;
    }

    public static String getCaption(Intent intent)
    {

        return intent.getStringExtra("webview_activity_caption_extra");
    }

    public static String getUrl(Intent intent)
    {
        return intent.getStringExtra("webview_activity_url_extra");
    }

    /**
     * An intent is usable only when it is non-null and carries a URL extra; the caption and cookie
     * extras are optional.
     */
    public static boolean isValidIntent(Intent intent)
    {
        if (intent != null)
        {
            String url = intent.getStringExtra("webview_activity_url_extra");
            return (url != null);
        }
        else
            return false;
    }

    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);

        setContentView(R.layout.webview_activity);

        progressView = findViewById(R.id.progress);

        caption = getIntent().getStringExtra("webview_activity_caption_extra");
        url = getIntent().getStringExtra("webview_activity_url_extra");
        // Defaults to true when the extra is missing, so intents built without provideIntent still
        // accept cookies.
        acceptCookies = getIntent().getBooleanExtra("webview_activity_accept_cookie",true);

        WebView wv = (WebView) findViewById(R.id.webview);

        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // A plain WebViewClient keeps links the user follows inside this WebView instead of
        // handing them to another app.
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new ChromeClient(this, 0));

        // cookies are accepted only if the intent asks for it
        CookieManager.getInstance().setAcceptCookie(acceptCookies);
        // CookieManager is a single instance for the whole process, so this choice also governs
        // other WebViews until it is changed again. flush writes the current cookie store to
        // persistent storage.
        CookieManager.getInstance().flush();

        wv.loadUrl(url);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // If the caption extra is missing, caption is null, and string concatenation renders the
        // event as "null page entered".
        Util.logEvent(this.getApplicationContext(), caption + " page entered");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Util.logPageView(this.getApplicationContext(), this, url);
    }
}
