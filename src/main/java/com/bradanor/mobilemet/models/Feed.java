package com.bradanor.mobilemet.models;

import android.content.Context;
import android.text.Html;
import android.util.Xml;

import androidx.annotation.Nullable;

import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Feed {
    public static class LoadResult {
        public static final int status_error = 0;
        public static final int status_not_a_feed = 1;
        public static final int status_up_to_date = 2;
        public static final int status_ok = 3;

        public final int code;
        public final Feed feed;
        public final String etag;
        public final String modified;

        public LoadResult(int code, Feed feed, String etag, String modified) {
            this.code = code;
            this.feed = feed;
            this.etag = etag;
            this.modified = modified;
        }
    }

    /**
     * Loads this feed from url taking into account what option might be enabled for this feed.
     * Checks the content-type of a url while making a network request.
     *
     * @param _url                 the url to the feed being fetched
     * @param _etag                the previously fetched etag from the previous fetch, used to let the server know if this is a new request
     * @param _lastModified        the previously fetched lastModified value, used to let the server know if there is a newer request
     * @param allowOnlyKnownFormat a flag used by the caller; when true, the content-type value is not checked
     * @return a Feed.LoadResult object that captures the state of the operation, whether it errored, was not a feed, was up to date, or was successfully updated
     */
    public static LoadResult download(@Nullable String _url, @Nullable String _etag, @Nullable String _lastModified, boolean allowOnlyKnownFormat) {
        final Context context = ApplicationContextManager.getInstance().getAppContext();

        HttpURLConnection conn = null;
        try {
            /*
             * We use the HEAD method to send a request to the remote server to check feed content type
             */
            URL urlx = new URL(_url);

            conn = (HttpURLConnection) urlx.openConnection();
            conn.setRequestMethod("HEAD");

            // Check if the feed is etag has been set, meaning a previous successful fetch has been made
            if ((_etag == null || _etag.isEmpty()) && !allowOnlyKnownFormat) {
                Logger.dLog("Feed", "No etag set, doing HEAD request", context);
                conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                conn.setReadTimeout(READ_TIMEOUT_MS);

                conn.connect();

                // If the connection was successful and the content wasn't a feed then this is not a feed so we return out with the appropriate enum specifying that
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && !isFeedContentType(conn.getContentType())) {
                    return new LoadResult(LoadResult.status_not_a_feed, null, null, null);
                }
            }

            conn.disconnect();
            urlx = new URL(_url);
            conn = (HttpURLConnection) urlx.openConnection();
            conn.setRequestMethod("GET");

            //Check the etag & lastModified parameters passed in by the caller, this tells the remote server the parameters of the last successful fetch
            if (_etag != null && !_etag.isEmpty()) {
                Logger.dLog("Feed", "ETag was set, adding to header " + _etag, context);
                conn.setRequestProperty("If-None-Match", _etag);
            }

            if (_lastModified != null && !_lastModified.isEmpty()) {
                Logger.dLog("Feed", "Last-Modified was set, adding to header " + _lastModified, context);
                conn.setRequestProperty("If-Modified-Since", _lastModified);
            }

            // In the case that the RSS feed was compressed, we accept gzip and handle it appropriately
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.connect();
            boolean gzip = (conn.getContentEncoding() != null && conn.getContentEncoding().equalsIgnoreCase("gzip"));
            boolean deflate = (conn.getContentEncoding() != null && conn.getContentEncoding().equalsIgnoreCase("deflate"));

            int responseCode = conn.getResponseCode();
            // If we had a new feed returned or if the feed hadn't been modified we return out appropriately
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    return new LoadResult(LoadResult.status_up_to_date, null, _etag, _lastModified);
                }
                // Doesn't seem like a feed!
                if (!allowOnlyKnownFormat && !isFeedContentType(conn.getContentType())) {
                    return new LoadResult(LoadResult.status_not_a_feed, null, null, null);
                } else {
                    String modified;
                    String etag;
                    modified = conn.getHeaderField("Last-Modified");
                    etag = conn.getHeaderField("Etag");
                    if (modified == null)
                        modified = "";
                    if (etag == null)
                        etag = "";

                    Feed feed = new Feed();
                    InputStream is;
                    if (gzip) {
                        is = new GZIPInputStream(conn.getInputStream());
                    } else if (deflate) {
                        is = new InflaterInputStream(conn.getInputStream());
                    } else {
                        is = conn.getInputStream();
                    }
                    if (is == null) {
                        return new LoadResult(LoadResult.status_error, null, null, null);
                    }
                    feed.parseStream(is);
                    return new LoadResult(LoadResult.status_ok, feed, etag, modified);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new LoadResult(LoadResult.status_error, null, null, null);
    }

    public static class Item implements Comparable<Item> {
        public Item(int i) {
            index = i;
            enclosures = new ArrayList<>();
        }

        public static class Enclosure {
            public String url;
            public String mimetype;
        }

        public static class Media {
            public Media() {
                width = 1;
                height = 1;
            }

            public String url;
            public String mimetype;
            public int width;
            public int height;
        }

        public String guid = null;
        public String title = null;
        public String description = null;
        public String content = null;
        public String url = null;
        public String author = null;
        public Date date = null;
        public String category = null;
        public Media thumbnail = null;
        public Media media = null;
        public List<Enclosure> enclosures;

        public int index;

        public String subtitle() {
            StringBuilder subtitle = new StringBuilder();

            java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(SybeMexApplication.getInstance().getApplicationContext());
            java.text.DateFormat tf = android.text.format.DateFormat.getTimeFormat(SybeMexApplication.getInstance().getApplicationContext());

            if (date != null) {
                if (author != null && author.length() > 0) {
                    subtitle.append("By ").append(Html.fromHtml(author).toString());
                } else {
                    subtitle.append("Published ");
                }
                subtitle.append(" on ");
                subtitle.append(df.format(date));
                subtitle.append(" at ");
                subtitle.append(tf.format(date));
                subtitle.append(".");
            }

            return subtitle.toString();
        }

        public String getTitle() {
            return title != null ? Html.fromHtml(title).toString() : "";
        }

        public String getDescription() {
            String txt;
            if (description != null) {
                txt = description;
            } else if (content != null) {
                txt = content;
            } else {
                return "";
            }
            txt = txt.replaceAll("<img.+?/(img)*>", "");
            return Html.fromHtml(txt).toString().trim();
        }

        public String getContent() {
            if (content != null) {
                return content + getEnclosures();
            } else if (description != null) {
                return description + getEnclosures();
            } else {
                return "";
            }
        }

        /**
         * Returns the guid of this item; if this item does not specify a guid,
         * returns a constructed guid, if possible
         *
         * @param df   a date formatter for converting date objects to strings, as needed
         * @return first of the following that can be determined:
         * <ul>
         *  <li>this.guid</li>
         *  <li>this.url</li>
         *  <li>a concatenation of this.date and this.title</li>
         *  <li>a concatenation of this.date and this.index</li>
         *  <li>a concatenation of this.index</li>
         * </ul>
         */
        public String getGuid(SimpleDateFormat df) {
            if (guid != null && guid.length() > 0) {
                return guid;
            }
            if (url != null && url.length() > 0) {
                return url;
            }
            if (date != null && title != null && title.length() > 0) {
                return df.format(date) + "-" + title;
            }
            if (date != null) {
                return String.format(Locale.US, "item-%1$s-%2$d", df.format(date), index);
            }
            return String.format(Locale.US, "item-%1$d", index);
        }

        public String getThumbnail() {
            if (thumbnail != null) {
                return thumbnail.url;
            } else if (media != null && media.mimetype != null && media.mimetype.startsWith("image/")) {
                return media.url;
            } else {
                for (Enclosure e : enclosures) {
                    if (e.mimetype.equals("image/jpg") || e.mimetype.equals("image/jpeg") || e.mimetype.equals("image/png") || e.mimetype.contains("image")) {
                        return e.url;
                    }
                }
                return null;
            }
        }

        public String getEnclosures() {
            StringBuilder iconText = new StringBuilder();
            for (Enclosure e : enclosures) {
                if (e.mimetype.equals("image/jpg") || e.mimetype.equals("image/jpeg") || e.mimetype.equals("image/png") || e.mimetype.contains("image")) {
                    iconText.append("<img src=\"")
                            .append(e.url)
                            .append("\">");
                }
            }
            return iconText.toString();
        }

        public String formatWebView() {
            StringBuilder newData = new StringBuilder();
            newData.append("<html><head><style></style></head><body style=\"padding-left:10px;padding-right:10px\">");

            java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(SybeMexApplication.getInstance().getApplicationContext());
            java.text.DateFormat tf = android.text.format.DateFormat.getTimeFormat(SybeMexApplication.getInstance().getApplicationContext());

            if (title != null) {
                newData.append("<h3 style=\"margin:0px;padding:0px\">").append(title).append("</h3>");
                newData.append("<hr style=\"margin-top:2px;margin-bottom:2px;margin-left:0px;margin-right:0px;padding:0px;\">");
                if (date != null) {
                    newData.append("<div style=\"color:gray\">");
                    if (author != null) {
                        newData.append("By ").append(author);
                    } else {
                        newData.append("Published ");
                    }
                    newData.append(" on ");
                    newData.append(df.format(date));
                    newData.append(" at ");
                    newData.append(tf.format(date));
                    newData.append(".");
                    newData.append("</div>");
                }
            }
            if (description != null) {
                newData.append("<div>").append(description).append("</div>");
            }

            for (Enclosure e : enclosures) {
                Logger.dLog("RSS", e.url, ApplicationContextManager.getInstance().getAppContext());
                if (e.mimetype.equals("image/jpg") || e.mimetype.equals("image/jpeg") || e.mimetype.equals("image/png") || e.mimetype.contains("image")) {
                    newData.append("<img src=\"")
                            .append(e.url)
                            .append("\">");
                }
            }

            newData.append("</body></html>");
            return newData.toString();
        }

        /*
         * Define sort order here. Higher dates first.
         */
        @Override
        public int compareTo(Item t) {
            if (date != null && t.date != null) {
                return (date.compareTo(t.date)) * -1;
            }
            return index - t.index;
        }
    }

    public final List<Item> items = new ArrayList<>();    // list of items of this feed
    public long id;
    public String url;
    public String item_display;

    public Feed() {
    }

    /**
     * Returns a set of all item guids in this feed; any item that does not specify
     * a "guid" will be assigned one according to the values of its url, date, title
     *
     * @param df - a date formatter for converting date objects to strings, as needed
     * @return a set of all item guids
     */
    public Set<String> getGuids(SimpleDateFormat df) {
        Set<String> guids = new HashSet<>();
        for (Item item : items) {
            guids.add(item.getGuid(df));
        }
        return guids;
    }

    /**
     * Compares a content-type value against a set of standard known
     * content-type values that match content-type values of RSS feeds.
     */
    public static boolean isFeedContentType(String contentType) {

        if (contentType != null) {
            // remove parameters
            String[] parts = contentType.trim().split(";");
            if (parts.length > 0) {
                String contentAttribute = parts[0];

                if (    //some feeds return this content-type!
                        contentAttribute.equalsIgnoreCase("application/rss+xml") ||
                                contentAttribute.equalsIgnoreCase("application/xml") ||
                                contentAttribute.equalsIgnoreCase("text/xml") ||
                                contentAttribute.equalsIgnoreCase("text/rss+xml") ||
                                contentAttribute.equalsIgnoreCase("text/html")
                        ) {
                    return true;
                } else {
                    Logger.dLog("Feed", "Content-Type \"" + contentAttribute + "\" not a feed", ApplicationContextManager.getInstance().getAppContext());
                }
            }
        }
        return false;
    }

    /**
     * Parse a text stream as an RSS feed
     *
     * @throws IOException
     */
    public final void parseStream(InputStream is) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);
            parser.nextTag();
            LocationModelDeserializer feedParser = new LocationModelDeserializer();
            feedParser.parseFeed(this, parser, SybeMexApplication.getInstance().getApplicationContext());
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        } finally {
            is.close();
        }
    }

    public static final int CONNECT_TIMEOUT_MS = 20000;
    public static final int READ_TIMEOUT_MS = 20000;
}
