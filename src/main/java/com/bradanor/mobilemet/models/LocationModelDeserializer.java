/*
 * The news feed parser (FeedService downloads through Feed.download, and Feed.parseStream hands
 * the document here). Reads RSS 2.0 (rss/channel/item), RSS 1.0 (rdf:RDF/item) and Atom
 * (feed/entry). The parser comes without namespace processing, standing on the root element, so
 * namespaced elements arrive under their prefixed names (media:content, dc:creator,
 * content:encoded). Every item or entry element becomes one Feed.Item, numbered in document order;
 * the items are then sorted newest first (Feed.Item's order).
 */
package com.bradanor.mobilemet.models;

import android.content.Context;

import com.sybemex.forecastsdk.utils.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LocationModelDeserializer {

    private static final String TAG = "BaronWx:FeedParser";

    /**
     * Date layouts tried in order: RFC 822 (RSS) with and without the weekday and seconds, and
     * ISO 8601 (Atom, dc:date) with and without fractions and zone.
     */
    private static final String[] DATE_FORMATS = {
            "EEE, d MMM yyyy HH:mm:ss Z",
            "EEE, d MMM yyyy HH:mm:ss zzz",
            "EEE, d MMM yyyy HH:mm Z",
            "EEE, d MMM yyyy HH:mm zzz",
            "d MMM yyyy HH:mm:ss Z",
            "d MMM yyyy HH:mm:ss zzz",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };

    public LocationModelDeserializer() {
    }

    /**
     * Adds the items of the document to the feed. The parser must stand on the root element's start
     * tag; it is left at the end of the document.
     */
    public void parseFeed(Feed feed, XmlPullParser parser, Context context) throws XmlPullParserException, IOException {
        int index = 0;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equals(name) || "entry".equals(name)) {
                    feed.items.add(parseItem(parser, index++));
                }
            }
            eventType = parser.next();
        }
        Collections.sort(feed.items);
        Logger.dLog(TAG, "Parsed " + feed.items.size() + " items", context);
    }

    /**
     * Reads one item or entry; the parser stands on its start tag and is left on its end tag.
     */
    public Feed.Item parseItem(XmlPullParser parser, int index) throws XmlPullParserException, IOException {
        Feed.Item item = new Feed.Item(index);
        int depth = parser.getDepth();
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_DOCUMENT
                    || (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                break;
            }
            if (eventType != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "title":
                    item.title = readText(parser);
                    break;
                case "link":
                    readLink(parser, item);
                    break;
                case "guid":
                case "id":
                    item.guid = readText(parser);
                    break;
                case "description":
                case "summary":
                    item.description = readText(parser);
                    break;
                case "content:encoded":
                case "content":
                    item.content = readText(parser);
                    break;
                case "author":
                    // RSS holds the address as text, Atom a name element inside.
                    item.author = readAuthor(parser);
                    break;
                case "dc:creator":
                    item.author = readText(parser);
                    break;
                case "pubDate":
                case "dc:date":
                case "published":
                    item.date = parseDate(readText(parser));
                    break;
                case "updated":
                    // Atom's updated stands in only when the entry has no published date.
                    Date updated = parseDate(readText(parser));
                    if (item.date == null) {
                        item.date = updated;
                    }
                    break;
                case "category":
                    String term = parser.getAttributeValue(null, "term");
                    String category = readText(parser);
                    if (item.category == null) {
                        item.category = term != null ? term : category;
                    }
                    break;
                case "enclosure":
                    Feed.Item.Enclosure enclosure = new Feed.Item.Enclosure();
                    enclosure.url = parser.getAttributeValue(null, "url");
                    enclosure.mimetype = parser.getAttributeValue(null, "type");
                    if (enclosure.url != null) {
                        item.enclosures.add(enclosure);
                    }
                    break;
                case "media:thumbnail":
                    if (item.thumbnail == null) {
                        item.thumbnail = readMedia(parser);
                    }
                    break;
                case "media:content":
                    // The first media element is the item's media; a thumbnail inside it is read
                    // on the following loop passes.
                    if (item.media == null) {
                        item.media = readMedia(parser);
                    }
                    break;
                case "media:group":
                    // Entered, so the media elements it groups are read on the next passes.
                    break;
                default:
                    // Other elements are passed over whole, so that elements nested in them (an
                    // Atom source's title, for one) are not taken for the item's own.
                    readText(parser);
                    break;
            }
        }
        return item;
    }

    /**
     * RSS gives the link as text. Atom gives it in href: the alternate link (or one without rel) is
     * the item's URL and an enclosure link becomes an enclosure.
     */
    public void readLink(XmlPullParser parser, Feed.Item item) throws XmlPullParserException, IOException {
        String href = parser.getAttributeValue(null, "href");
        if (href == null) {
            item.url = readText(parser);
            return;
        }
        String rel = parser.getAttributeValue(null, "rel");
        if (rel == null || "alternate".equals(rel)) {
            if (item.url == null) {
                item.url = href;
            }
        } else if ("enclosure".equals(rel)) {
            Feed.Item.Enclosure enclosure = new Feed.Item.Enclosure();
            enclosure.url = href;
            enclosure.mimetype = parser.getAttributeValue(null, "type");
            item.enclosures.add(enclosure);
        }
        readText(parser);
    }

    /**
     * The media URL with its type (the type attribute, else the medium such as "image" or
     * "video") and its size, which stays 1x1 when not given.
     */
    public Feed.Item.Media readMedia(XmlPullParser parser) {
        Feed.Item.Media media = new Feed.Item.Media();
        media.url = parser.getAttributeValue(null, "url");
        media.mimetype = parser.getAttributeValue(null, "type");
        if (media.mimetype == null) {
            media.mimetype = parser.getAttributeValue(null, "medium");
        }
        media.width = parseSize(parser.getAttributeValue(null, "width"), media.width);
        media.height = parseSize(parser.getAttributeValue(null, "height"), media.height);
        return media;
    }

    public String readAuthor(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        StringBuilder text = new StringBuilder();
        String name = null;
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_DOCUMENT
                    || (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                break;
            }
            if (eventType == XmlPullParser.START_TAG && "name".equals(parser.getName())) {
                name = readText(parser);
            } else if (eventType == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return name != null ? name : text.toString().trim();
    }

    /**
     * All the text inside the current element, nested elements included (as Atom's xhtml content
     * has), trimmed. The parser stands on the start tag and is left on the matching end tag.
     */
    public String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        StringBuilder text = new StringBuilder();
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.END_DOCUMENT
                    || (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                break;
            }
            if (eventType == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return text.toString().trim();
    }

    /**
     * The first layout that reads the text wins; a text no layout reads gives null, so the item is
     * treated as undated.
     */
    public static Date parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Java's zone letters do not read a bare "Z" (UTC) in ISO dates, nor "UT" in RFC 822.
        String value = text.trim();
        if (value.endsWith("Z") && value.contains("T")) {
            value = value.substring(0, value.length() - 1) + "+00:00";
        } else if (value.endsWith(" UT")) {
            value = value + "C";
        }
        for (String format : DATE_FORMATS) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            if (!format.endsWith("Z") && !format.endsWith("zzz") && !format.endsWith("XXX")) {
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                return dateFormat.parse(value);
            } catch (ParseException ignored) {
                // try the next layout
            }
        }
        return null;
    }

    private static int parseSize(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
