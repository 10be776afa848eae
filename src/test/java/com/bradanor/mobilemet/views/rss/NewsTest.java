/*
 * Exercises the station's news against the config and weather servers: the Top Stories tile and
 * News page lists, article pages reached by tapping and swiping, the drawer's web pages, the
 * quarter tiles, and refreshes where the feed fails or answers unchanged. shows() needs an exact
 * on-screen string, while pageShows() needs only a substring of an entry in host.webPages(). The
 * refresh tests idle the main looper past the refresh interval, relaunch, and read
 * ConfigHost.requests, whose entries give method, path and status. @After resets the static
 * failFeeds flag and stops both servers.
 */
package com.bradanor.mobilemet.views.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bradanor.mobilemet.activities.TabletArticlesActivity;
import com.bradanor.mobilemet.activities.WebViewActivity;
import com.bradanor.mobilemet.host.Host;
import com.bradanor.mobilemet.views.ThumbnailView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import confighost.ConfigHost;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The station's news: feeds on the home tile and the News page, articles, web pages and the quarter tiles. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private final Host host = new Host(new File("target/screens/news"));

    @After
    public void stopServers() {
        host.close();
        // failFeeds is static and outlives the test, so it is cleared before the servers stop.
        ConfigHost.failFeeds = false;
        ConfigHost.stop();
        WeatherApi.stop();
    }

    private Host home() throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        host.launch().settle(Duration.ofSeconds(10));
        return host.tap("okButton").settle(Duration.ofSeconds(8));
    }

    /**
     * Exact match against each text on screen, so leading spaces, as in the page titles checked
     * below, are part of the string.
     */
    private boolean shows(String text) {
        return host.texts().contains(text);
    }

    /**
     * Substring match, so a partial headline is enough. The other tests show that webPages()
     * entries hold URLs as well as page text.
     */
    private boolean pageShows(String text) {
        return host.webPages().stream().anyMatch(p -> p.contains(text));
    }

    @Test
    public void theTopStoriesTileAndTheNewsPageListEachCategorysItems() throws Exception {
        home().tap("playerThumbnailView").settle(Duration.ofSeconds(2)); // the Top Stories tile
        assertTrue(shows("  Top Stories"));
        assertTrue(shows("City crews ready plows ahead of the first snow"));
        host.swipe(false).settle(Duration.ofSeconds(2));
        assertTrue(shows("A cold front brings gusty winds tonight"));
        host.back().settle(Duration.ofSeconds(1)).drawer("News").settle(Duration.ofSeconds(2));
        assertTrue(shows("School board delays vote on the new calendar"));
    }

    @Test
    public void anItemOpensItsArticleWhoseNeighboursAreASwipeAwayAndTheBlogShowsItsArticle() throws Exception {
        home().drawer("News").settle(Duration.ofSeconds(2));
        host.tap("playerThumbnailView").settle(Duration.ofSeconds(2));
        // The page list is the failure message, so a miss prints every page that was shown.
        assertTrue(host.webPages().toString(), pageShows("City crews ready plows"));
        host.swipe(false).settle(Duration.ofSeconds(1));
        assertTrue(pageShows("School board delays vote"));
        // Swiping the other way returns to the first article, so both neighbours are checked.
        host.swipe(true).settle(Duration.ofSeconds(1));
        assertTrue(pageShows("City crews ready plows"));
        host.back().settle(Duration.ofSeconds(1)).drawer("Weather Blog").settle(Duration.ofSeconds(2));
        // Weather Blog opens its own activity class instead of a page within the current one.
        assertEquals(TabletArticlesActivity.class, host.activity().getClass());
        assertTrue(pageShows("A cold front brings gusty winds tonight"));
    }

    @Test
    public void aNewsRowShowsThePictureItsItemNamesAndItsArticleHeadsWithIt() throws Exception {
        home().drawer("News").settle(Duration.ofSeconds(3));
        ThumbnailView first = (ThumbnailView) host.find("playerThumbnailView"); // City crews ready plows, news-1
        Bitmap shown = ((BitmapDrawable) ((ImageView) first.getChildAt(0)).getDrawable()).getBitmap();
        Bitmap served = BitmapFactory.decodeFile(new File(ConfigHost.DIR, "images/news-1.png").getPath());
        // One pixel at the centre of the served file and of the shown bitmap is compared, so a
        // scaled copy still matches while another image fails unless it happens to share that
        // colour.
        assertEquals(served.getPixel(served.getWidth() / 2, served.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        host.tap(first).settle(Duration.ofSeconds(2));
        // The article names the same image file as the row, so the picture and the text come from
        // one item.
        assertTrue(host.webPages().toString(), pageShows("[image http://localhost:8079/images/news-1.png] City crews ready plows"));
    }

    @Test
    public void theWebPagesLoadAndOurWebsiteOpensInItsOwnScreen() throws Exception {
        home().drawer("School Closings").settle(Duration.ofSeconds(2));
        // List contains needs the exact page URL, unlike the substring check in pageShows.
        assertTrue(host.webPages().contains("http://localhost:8079/pages/closings.html"));
        host.drawer("Posts").settle(Duration.ofSeconds(2));
        assertTrue(host.webPages().contains("http://localhost:8079/pages/timeline.html"));
        host.drawer("Our Website").settle(Duration.ofSeconds(2));
        assertEquals(WebViewActivity.class, host.activity().getClass());
        // Equality with a one-element list means the new screen holds only that web page.
        assertEquals(List.of("http://localhost:8079/pages/station.html"), host.webPages());
    }

    @Test
    public void theQuarterTilesShowAndOpenTheirPages() throws Exception {
        home();
        assertTrue(host.texts().containsAll(List.of("School Closings", "Our Website", "Weather Cams", "Traffic")));
        assertTrue(host.webPages().contains("http://localhost:8079/pages/cams.html")); // the cams tile shows its page
        host.tap("School Closings").settle(Duration.ofSeconds(2));
        assertTrue(shows("  School Closings"));
        assertTrue(host.webPages().contains("http://localhost:8079/pages/closings.html"));
    }

    /** The feed service's clock is the phone's, so that the host can let the five minutes between refreshes pass. */
    @Test
    @Config(instrumentedPackages = "com.bradanor.mobilemet.services")
    public void aFeedThatFailsToDownloadLeavesTheItemsShownBefore() throws Exception {
        home().drawer("News").settle(Duration.ofSeconds(2));
        assertTrue(shows("City crews ready plows ahead of the first snow"));
        // The flag is set after the first load so that only the refresh fails. Clearing requests
        // drops the first download, so the check below sees only the refresh.
        ConfigHost.failFeeds = true;
        ConfigHost.requests.clear();
        // Six minutes is one more than the interval, so the next load counts as a refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        host.relaunch().settle(Duration.ofSeconds(10)).drawer("News").settle(Duration.ofSeconds(2));
        // A 500 in the log shows the refresh was tried, so the items still shown are the earlier
        // ones.
        assertTrue(ConfigHost.requests.toString(), ConfigHost.requests.contains("GET /feeds/news.xml 500"));
        assertTrue(host.texts().toString(), shows("City crews ready plows ahead of the first snow"));
    }

    /** A refresh that the feed answers as unchanged (304, no body) keeps its items. */
    @Test
    @Config(instrumentedPackages = "com.bradanor.mobilemet.services")
    public void anUnchangedFeedKeepsTheItemsShownBefore() throws Exception {
        home().drawer("News").settle(Duration.ofSeconds(2));
        // failFeeds stays off here, and the second download's answer is expected to be 304 because
        // the feed is unchanged.
        ConfigHost.requests.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        host.relaunch().settle(Duration.ofSeconds(10)).drawer("News").settle(Duration.ofSeconds(2));
        assertTrue(ConfigHost.requests.toString(), ConfigHost.requests.contains("GET /feeds/news.xml 304"));
        assertTrue(host.texts().toString(), shows("City crews ready plows ahead of the first snow"));
    }
}
