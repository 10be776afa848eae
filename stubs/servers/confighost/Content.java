/*
 * The station's content on the config host stand-in (ConfigHost): the RSS feeds ui.json names (news, weather and a
 * video feed), their items dated back from the current half hour so that they stay the same, with the same ETag, until
 * the next one, each with its picture (a placeholder PNG of the images folder, one solid shape); the small HTML pages
 * the config's web pages, posts and legal links name; and the media the config and the feeds name, made here as WAV
 * audio (a tone), which players recognise by its content whatever the URL's extension: the radio and the live stream
 * without end, the video feed's clips 30 seconds long.
 */
package confighost;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

final class Content {
    private static final String HOST = "http://localhost:8079";

    /** An item of a feed: its title, its text, and for a video feed the clip it plays. */
    private record Item(String title, String text, String clip) {
    }

    private static final List<Item> NEWS = List.of(
            new Item("City crews ready plows ahead of the first snow", "Public works has 40 trucks on standby and asks drivers to give them room.", null),
            new Item("School board delays vote on the new calendar", "The board will take up the proposal again at its January meeting.", null),
            new Item("Power restored to most homes after the wind storm", "The utility says fewer than 200 customers are still waiting.", null),
            new Item("Holiday market opens downtown this weekend", "Vendors, music and a skating rink run through Sunday evening.", null),
            new Item("Bridge repairs to close two lanes overnight", "Crews will work from 9 PM to 5 AM through Thursday.", null));
    private static final List<Item> WEATHER = List.of(
            new Item("A cold front brings gusty winds tonight", "Winds turn northwest behind the front and gust near 35 mph; temperatures fall into the teens by morning.", null),
            new Item("How much snow will we get this weekend?", "A quick-moving system could bring one to three inches Saturday night, most of it north of the city.", null),
            new Item("December so far: drier and warmer than normal", "Only a third of the usual precipitation has fallen, and highs have run four degrees above average.", null));
    private static final List<Item> VIDEO = List.of(
            new Item("Forecast update: the weekend snow chance", "The meteorologist walks through the timing of Saturday's system.", "clip-1.mp4"),
            new Item("Behind the scenes at the weather center", "A look at the radar and the tools the team uses every day.", "clip-2.mp4"),
            new Item("Winter driving tips", "How to get your car ready for snow and ice.", "clip-3.mp4"));

    private Content() {
    }

    /** The time the feeds' items are dated from: the start of the current half hour. */
    static Instant feedTime(Instant now) {
        Instant hour = now.truncatedTo(ChronoUnit.HOURS);
        return now.isBefore(hour.plus(30, ChronoUnit.MINUTES)) ? hour : hour.plus(30, ChronoUnit.MINUTES);
    }

    /** The RSS 2.0 document of a feed ("news", "weather", "video"), or null when there is no such feed. */
    static String rss(String name, Instant now) {
        List<Item> items = switch (name) {
            case "news" -> NEWS;
            case "weather" -> WEATHER;
            case "video" -> VIDEO;
            default -> null;
        };
        if (items == null) return null;
        Instant base = feedTime(now);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n<channel>\n")
                .append("<title>MobileMet ").append(name).append("</title>\n<link>").append(HOST).append("/</link>\n");
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            String slug = name + "-" + (i + 1);
            String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(base.minus(37L * i + 5, ChronoUnit.MINUTES).atOffset(ZoneOffset.UTC));
            xml.append("<item>\n<title>").append(escape(item.title)).append("</title>\n")
                    .append("<link>").append(HOST).append("/pages/article.html?id=").append(slug).append("</link>\n")
                    .append("<guid>").append(slug).append("</guid>\n<pubDate>").append(date).append("</pubDate>\n")
                    .append("<dc:creator>MobileMet ").append(name.equals("weather") ? "Weather Team" : "Newsroom").append("</dc:creator>\n")
                    .append("<description>").append(escape(item.text)).append("</description>\n");
            if (item.clip != null) {
                xml.append("<media:content url=\"").append(HOST).append("/media/").append(item.clip).append("\" type=\"video/mp4\" medium=\"video\"/>\n");
            }
            // The item's picture, in each of the forms feeds give it: an enclosure, a media thumbnail (a video's too), an
            // image media content.
            String picture = HOST + "/images/" + slug + ".png";
            if (item.clip != null || i % 3 == 1) {
                xml.append("<media:thumbnail url=\"").append(picture).append("\" width=\"320\" height=\"180\"/>\n");
            } else if (i % 3 == 0) {
                long length = new java.io.File(ConfigHost.DIR, "images/" + slug + ".png").length();
                xml.append("<enclosure url=\"").append(picture).append("\" length=\"").append(length).append("\" type=\"image/png\"/>\n");
            } else {
                xml.append("<media:content url=\"").append(picture).append("\" type=\"image/png\" medium=\"image\" width=\"320\" height=\"180\"/>\n");
            }
            xml.append("</item>\n");
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    /** A small HTML page of the station's site, or null when there is no such page. */
    static String page(String name) {
        String[] page = switch (name) {
            case "article.html" -> new String[] {"Article", "The full story, as the station's site shows it."};
            case "station.html" -> new String[] {"MobileMet", "News, weather and traffic for the whole area, around the clock."};
            case "closings.html" -> new String[] {"School Closings", "No closings or delays have been reported."};
            case "cams.html" -> new String[] {"Weather Cams", "Live views from the tower cam, the airport and downtown."};
            case "timeline.html" -> new String[] {"Station Posts", "The weather team's latest posts."};
            case "privacy.html" -> new String[] {"Privacy Policy", "What the app collects and how it is used."};
            case "terms.html" -> new String[] {"Terms of Use", "The terms under which the app and its forecasts are provided."};
            default -> null;
        };
        if (page == null) return null;
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head>\n<body><h1>" + page[0]
                + "</h1>\n<p>" + page[1] + "</p></body></html>\n";
    }

    /** The WAV header of a medium ("radio.mp3", "live.mp4", "clip-N.mp4"), or null when there is no such medium. */
    static byte[] mediaHeader(String name) {
        long size;
        if (name.equals("radio.mp3") || name.equals("live.mp4")) size = 0xFFFFFFFFL;
        else if (VIDEO.stream().anyMatch(item -> name.equals(item.clip))) size = 30L * BYTE_RATE;
        else return null;
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) Math.min(size + 36, 0xFFFFFFFFL)).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(BYTE_RATE).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt((int) size);
        return header.array();
    }

    static final int RATE = 32000, BYTE_RATE = RATE * 2;

    /** The 16-bit samples of a 440 Hz tone from byte offset {@code from} of the data, {@code length} bytes of them. */
    static byte[] tone(long from, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length / 2; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * (from / 2 + i) / RATE));
            out[2 * i] = (byte) sample;
            out[2 * i + 1] = (byte) (sample >> 8);
        }
        return out;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
