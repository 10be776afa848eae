/*
 * Shows a single article as HTML built on the device when the fragment arguments carry "content".
 * The page is made from two raw CSS resources, an escaped header with an optional image, the
 * author and date, and the content itself, then loaded into the inherited web view. When creating
 * its view, the fragment chooses the phone or tablet article script from a resource flag and
 * applies a text size saved in the "settings" preferences. Without "content", refresh falls back
 * to the parent's behaviour.
 */
package com.bradanor.mobilemet.views.web;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bradanor.mobilemet.R;
import com.sybemex.forecastsdk.utils.Logger;

import strings.StringConcat;

import d2.FloatLerp;

import java.io.InputStream;

public class TabletArticlesWebView extends TabletWebViewFragment {
    protected static final String TAG = "TabletArticlesWebView";

    public TabletArticlesWebView() {
        // These inherited settings are set in the constructor, so they are in place before any
        // lifecycle method runs.
        this.custom_layout = R.layout.tablet_articles_webview;
        this.intercept = true;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Bundle b = getArguments();
        // The script is chosen only for inline articles, and the choice follows the tablet_mode
        // boolean resource rather than the screen size.
        if (b.containsKey("content")) {
            if (!getResources().getBoolean(R.bool.tablet_mode)) {
                this.javascript_src = "phone_article.js";
            } else {
                this.javascript_src = "tablet_article.js";
            }
        }
        // The saved zoom defaults to 100, which setZoomLevel maps to normal text size.
        SharedPreferences sp = getActivity().getSharedPreferences("settings", 0);
        // This runs after the parent has built the view; if the inherited webview is still null,
        // setZoomLevel changes nothing.
        setZoomLevel(sp.getInt("articles.webview.zoomlevel", 100));
        return v;
    }

    /**
     * Reads the whole raw fonts resource into a buffer sized by available() and decodes it with
     * the platform default charset. On any exception it logs the error and returns an empty
     * string, so the page still builds, just without font rules.
     */
    public String readFontsCSS() {
        try (InputStream fontsparas = getResources().openRawResource(R.raw.fonts)) {
            byte[] allcontent = new byte[fontsparas.available()];
            // Each read refills the same buffer from offset zero until the stream reports end of
            // data.
            while (fontsparas.read(allcontent) != -1) {
            }
            return new String(allcontent);
        } catch (Exception e) {
            Logger.eLog("ArticlesAdapter", "" + e.toString(), getActivity());
            return "";
        }
    }

    /**
     * Works the same way as readFontsCSS but for the style resource; on failure it also logs and
     * returns an empty string.
     */
    public String readStyleCSS() {
        try (InputStream fontsparas = getResources().openRawResource(R.raw.style)) {
            byte[] allcontent = new byte[fontsparas.available()];
            while (fontsparas.read(allcontent) != -1) {
            }
            return new String(allcontent);
        } catch (Exception e) {
            Logger.eLog("ArticlesAdapter", "" + e.toString(), getActivity());
            return "";
        }
    }

    @Override
    public void refresh() {
        Bundle b = getArguments();
        if (b.containsKey("content")) {
            String fonts = readFontsCSS();
            // The head holds the style CSS first and the font CSS second, each in its own style
            // block, so for equal selectors the font rules come later.
            StringBuilder html = FloatLerp.append(StringConcat.concat("<html><head><style>", readStyleCSS(), "</style><style>", fonts, "</style></head><body>"), "<div id=\"header\">");
            if (b.containsKey("img")) {
                String url = b.getString("img");
                html.append("<img width=\"100%%\" src=\"");
                // The image URL is HTML-encoded because it sits inside a quoted src attribute.
                html.append(escapeHtml(url));
                html.append("\"/>");
            }
            html.append("<h3>");
            html.append(escapeHtml(b.getString("title")));
            html.append("</h3></div>");
            String author = b.getString("author");
            String date = b.getString("date");
            // The author block is written only when both author and date are present; one without
            // the other shows neither.
            if (!(author == null || date == null)) {
                StringConcat.appendAll(html, "<div id=\"author-info\"><div id=\"author\">", escapeHtml(author), "</div><div id=\"date\">", escapeHtml(date));
                html.append("</div></div>");
            }
            html.append("<div style=\"color:#212121; font-family: 'Roboto'; font-weight:300; font-size: 20px; font-stretch:normal;\">");
            // Unlike the title, author and date, the content is inserted without escaping, so its
            // markup renders as HTML.
            html.append(b.getString("content"));
            html.append(".</div>");
            html.append("</body></html>");
            ((WebView) this.webview).loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
            return;
        }
        // Arguments without "content" are handled by the parent's refresh.
        super.refresh();
    }

    /**
     * Returns null for null input instead of throwing. Otherwise TextUtils.htmlEncode replaces
     * characters such as &, <, > and quotes with entities.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        return TextUtils.htmlEncode(text);
    }

    /**
     * Maps a saved percentage to one of the WebView text sizes; for example 150 gives LARGER. A
     * value outside 50, 75, 100, 150 and 200, such as 120, falls back to NORMAL. Nothing happens
     * while webview is null.
     */
    public void setZoomLevel(int zoomLevel) {
        if (this.webview != null) {
            switch (zoomLevel) {
                case 50:
                    ((WebView) this.webview).getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                    return;
                case 75:
                    ((WebView) this.webview).getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                    return;
                case 100:
                    ((WebView) this.webview).getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    return;
                case 150:
                    ((WebView) this.webview).getSettings().setTextSize(WebSettings.TextSize.LARGER);
                    return;
                case 200:
                    ((WebView) this.webview).getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                    return;
                default:
                    ((WebView) this.webview).getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    return;
            }
        }
    }
}
