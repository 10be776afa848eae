/*
 * Keeps the app's runtime configuration in memory: drawer pages and home tiles, feed, ad, media,
 * Twitter, web and interstitial settings keyed by id, a livestream list, and open handles on two
 * downloaded archives. Downloads are saved under a .tmp name, and the static initialize methods
 * rename that file to its real name before opening it, so the next load picks up the new content.
 * loadUIConfig reads ui.json from ui.zip, or the bundled ui2.json asset. It fills the id-keyed
 * maps from the "data" section first, then builds pages from the "phone" or "tablet" section by
 * looking ids up in those maps, links home tiles to category pages and syncs the feed table
 * through the feed content provider. The static archive handles are shared by every instance, and
 * fragments find their page through the application's config by the index stored under "page_id".
 */
package com.bradanor.mobilemet.utils.config;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.listeners.ProductDownloadListener;
import com.bradanor.mobilemet.listeners.SecondarySplashDownloadListener;
import com.bradanor.mobilemet.listeners.UIDownloadListener;
import com.bradanor.mobilemet.models.FeedProvider;
import com.bradanor.mobilemet.models.Livestream;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.FeedConfigModel;
import com.bradanor.mobilemet.modules.config.models.InterstitialConfigModel;
import com.bradanor.mobilemet.modules.config.models.MediaConfigModel;
import com.bradanor.mobilemet.modules.config.models.TwitterConfigModel;
import com.bradanor.mobilemet.modules.config.models.WebConfigModel;
import com.bradanor.mobilemet.modules.config.models.pages.CategoriesFeedModel;
import com.bradanor.mobilemet.modules.config.models.pages.CategoriesPageModel;
import com.bradanor.mobilemet.modules.config.models.pages.ExtAppPageModel;
import com.bradanor.mobilemet.modules.config.models.pages.HomePageModel;
import com.bradanor.mobilemet.modules.config.models.pages.MediaPageModel;
import com.bradanor.mobilemet.modules.config.models.pages.PageModel;
import com.bradanor.mobilemet.modules.config.models.pages.RSSArticlePageModel;
import com.bradanor.mobilemet.modules.config.models.pages.TwitterPageModel;
import com.bradanor.mobilemet.modules.config.models.pages.UGCPageModel;
import com.bradanor.mobilemet.modules.config.models.pages.WebPageModel;
import com.bradanor.mobilemet.modules.config.models.tiles.AdTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.AlertsTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.ArticleFeedTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.ExtAppTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.FeedTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.ForecastTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.HomeTile;
import com.bradanor.mobilemet.modules.config.models.tiles.LivestreamTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.MapTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.MediaTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.TileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.TwitterTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.UGCTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.WebViewTileModel;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSAdInfo;
import com.sybemex.forecastsdk.utils.ImageUtil;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.weather.ConfigRefreshRunnable;
import app.weather.WeatherDownloadTask;

public class SybeMexConfig {
    /**
     * Open handle on ui.zip, shared by every instance. initializeUIZipFile replaces it and closes
     * the old handle only after the new one has opened; if opening fails, the old value stays.
     * While it is null, imagePathForFilename falls back to bundled drawables,
     * inputStreamForArchivedFile returns null and loadUIConfig reads the bundled asset instead.
     */
    public static ZipFile uiZipFile;
    /**
     * Open handle on node_assets.zip, managed the same way by initializeSecondarySplashZipFile.
     * While it is null, inputStreamForArchivedSplashFile returns null and
     * imagePathForSplashFilename uses bundled drawables.
     */
    public static ZipFile secondarySplashZipFile;
    /**
     * Set to live.json in the app's files directory by initializeLiveStreamFile, whether or not
     * that file exists; loadLivestreams reads it.
     */
    public static File liveStreamFile;
    /**
     * Result of the last loadLivestreams that parsed a JSON object. It is set to null when loading
     * throws, and left as it was when the file holds something other than an object.
     */
    public Livestream livestream;
    public LivestreamCallback livestreamCallback;
    /**
     * The listener lists are plain ArrayLists: adding the same listener twice registers it twice,
     * and remove takes out only its first occurrence.
     */
    public final ArrayList<UIDownloadListener> uiDownloadListeners = new ArrayList<>();
    public final ArrayList<SecondarySplashDownloadListener> secondarySplashDownloadListeners = new ArrayList<>();

    /**
     * Told through productsDownloaded by refreshProductConfig when it decides that no product
     * download is needed.
     */
    public final ArrayList<ProductDownloadListener> productDownloadListeners = new ArrayList<>();
    /**
     * Set from the "preRollAdsUrl" entry of the data section when that entry is a primitive;
     * otherwise it keeps the value from an earlier load.
     */
    public String preRollAdsUrl;
    /**
     * Guards refreshDynamicUI: once it is true, later calls return at once. Nothing in this class
     * sets it back to false.
     */
    public boolean refreshingUI = false;
    /**
     * Attempt counters for the three downloads. Each call increments its counter before trying,
     * and a failure retries recursively while the counter is below 3, so a first failing call
     * makes three attempts (counter 1, 2, 3). The counters are never reset here, so after that a
     * later call makes a single attempt with no retry.
     */
    public int uiRetryCount = 0;
    public int productConfigRetryCount = 0;
    public int secondarySplashRetryCount = 0;
    /**
     * Ordered page list. A page's index here is the page id used by getPage, getPageId and the
     * "page_id" fragment argument. parseUIPages replaces the whole content, and a removal in
     * disableMaps shifts the ids of the pages after it.
     */
    public final List<PageModel> pages = new ArrayList<>();
    /**
     * Feeds keyed by their id from the data section's "rss" array. parseDataRSS clears it before
     * filling it, and initDatabase gives each entry the id of its row.
     */
    public Map<String, FeedConfigModel> feedConfigMap = new HashMap<String, FeedConfigModel>();
    /**
     * Ad settings keyed by id; after parseDataAds it always holds a "none" entry. Unlike the feed
     * map, this map and the ones below are never cleared in this class, so ids from an earlier
     * load stay until the same id is parsed again.
     */
    public Map<String, BSAdInfo> adConfigMap = new HashMap<String, BSAdInfo>();
    public Map<String, MediaConfigModel> mediaConfigMap = new HashMap<String, MediaConfigModel>();
    public Map<String, TwitterConfigModel> twitterConfigMap = new HashMap<String, TwitterConfigModel>();
    public Map<String, WebConfigModel> webConfigMap = new HashMap<String, WebConfigModel>();
    public Map<String, InterstitialConfigModel> interstitialConfigMap = new HashMap<String, InterstitialConfigModel>();

    /**
     * Only logs; no configuration is read here, and loading happens in loadUIConfig and the
     * refresh methods.
     */
    public void init(final Context context) {
        Log.d("SybeMexConfig", "Initialize Configuration");
    }

    /**
     * Renames a downloaded live.json.tmp to live.json, then points liveStreamFile at live.json.
     * The old live.json is deleted first, and the .tmp name is deleted afterwards in any case, so
     * a download is promoted at most once. Without a .tmp file nothing on disk changes.
     */
    public static void initializeLiveStreamFile(Context context) {
        File temp = context.getFileStreamPath("live.json.tmp");
        File production = context.getFileStreamPath("live.json");
        boolean tempPresent = true;
        if (temp == null || !temp.exists()) {
            tempPresent = false;
        }
        if (tempPresent) {
            production.delete();
            temp.renameTo(production);
            context.getFileStreamPath("live.json.tmp").delete();
        }
        // Set even when live.json does not exist; loadLivestreams then cannot open it, and its
        // catch sets livestream to null.
        liveStreamFile = context.getFileStreamPath("live.json");
    }

    /**
     * Renames ui.zip.tmp to ui.zip the same way as the livestream file, then opens ui.zip as
     * uiZipFile. loadUIConfig calls it first every time, so a file saved by downloadUIConfig takes
     * effect on the next load.
     */
    public static void initializeUIZipFile(Context context) {
        File temp = context.getFileStreamPath("ui.zip.tmp");
        File production = context.getFileStreamPath("ui.zip");
        boolean tempPresent = true;
        if (temp == null || !temp.exists()) {
            tempPresent = false;
        }
        if (tempPresent) {
            production.delete();
            temp.renameTo(production);
            context.getFileStreamPath("ui.zip.tmp").delete();
        }
        File zf = null;
        try {
            zf = context.getFileStreamPath("ui.zip");
            boolean exists = zf.exists();
            boolean exists2 = context.getFileStreamPath("ui.zip.tmp").exists();
            // The new archive is opened before the old handle is closed, so uiZipFile never points
            // at a closed archive. If opening throws, the catch only logs and uiZipFile keeps its
            // previous value, which is null on first use.
            ZipFile previous = uiZipFile;
            uiZipFile = new ZipFile(zf);
            if (previous != null) {
                previous.close();
            }
        } catch (IOException e) {
            Log.e(".", "...");
            Logger.iLog("SybeMexConfig initializeUIZipFile exception " + e, context);

        }

    }

    public static void initializeSecondarySplashZipFile(Context context) {
        // Same promotion as the UI archive: a downloaded node_assets.zip.tmp becomes
        // node_assets.zip before it is opened, and secondarySplashZipFile keeps its previous value
        // when the archive cannot be opened.
        File temp = context.getFileStreamPath("node_assets.zip.tmp");
        File production = context.getFileStreamPath("node_assets.zip");
        if (temp != null && temp.exists()) {
            production.delete();
            temp.renameTo(production);
        }
        try {
            // As in initializeUIZipFile, the new archive is opened before the old handle is
            // closed.
            ZipFile previous = secondarySplashZipFile;
            secondarySplashZipFile = new ZipFile(production);
            if (previous != null) {
                previous.close();
            }
        } catch (IOException e) {
            Logger.iLog("SybeMexConfig initializeSecondarySplashZipFile exception " + e, context);
        }
    }

    public static String imagePathForFilename(String filename, Context context) {
        if (context == null) {
            return null;
        }
        if (uiZipFile == null) {
            int id = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
            String fp = "android.resource://" + context.getPackageName() + '/' + id;
            return fp;
        }

        // Search order of the density folders. The empty suffix stands for the unqualified
        // "Android/drawable" folder, and the switch below picks where the search starts.
        final String[] densities = {"", "-hdpi", "-large", "-ldpi", "-mdpi", "-sw600dp", "-xhdpi", "-xxhdpi"};

        int startIndex = 0;

        // Maps the device density to a starting folder: 160 dpi starts at "-mdpi" (4), 240 at
        // "-hdpi" (1), 320 at "-xhdpi" (6). Any other density starts at the unqualified folder
        // (0).
        switch(context.getResources().getDisplayMetrics().densityDpi) {
            case 160:
                startIndex = 4;
                break;
            case 240:
                startIndex = 1;
                break;
            case 320:
                startIndex = 6;
                break;
            default:
                break;
        }

        // Try every density folder once, starting at the device's own and wrapping around.
        int densityIndex = startIndex;
        // Counts the folders tried; once all eight have missed, the bundled drawable is used.
        int attempts = 0;
        // For a 320 dpi device the folders are tried as -xhdpi and -xxhdpi, then, after wrapping,
        // the unqualified folder, -hdpi, -large, -ldpi, -mdpi and -sw600dp.
        while (true) {
            if (densityIndex >= densities.length) {
                densityIndex = 0;
            }
            final String drawableDir = "Android/drawable" + densities[densityIndex];

            String zipFileImagePath = drawableDir + "/" +  filename;
            // A name with no dot gets ".png": "logo" becomes "Android/drawable-mdpi/logo.png" on a
            // 160 dpi device, while "logo.jpg" is used as given.
            if(TextUtils.indexOf(filename, '.') == -1) {
                zipFileImagePath += ".png";
            }
            InputStream imageStream = null;
            // The entry is built from the name alone. ZipFile looks the name up and returns a null
            // stream when the archive has no such entry, so the stream serves only as a presence
            // test and is closed right away.
            ZipEntry ze = new ZipEntry(zipFileImagePath);
            try {
                imageStream = uiZipFile.getInputStream(ze);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // We found a good path.
                return zipFileImagePath;
            }
            // After the eighth miss, attempts reaches 8 and the bundled drawable URI is returned
            // instead.
            if(++attempts >= densities.length) {
				int id = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
				String fp = "android.resource://" + context.getPackageName() + '/' + id;
				Logger.iLog("SybeMexConfig filepath!: " + fp, context);
				return fp;
			}
            densityIndex++;
        }
    }

    /**
     * Picks the bundled portrait or landscape secondary splash drawable from the rotation reported
     * for the application context, not for the context passed in. "PRT" and "LND" are the only
     * rotation values handled; any other gives null. The downloaded splash archive is not read
     * here.
     */
    public static String imagePathForSecondarySplashScreen(Context context){
        if(context == null){
            return null;
        }
            if( ImageUtil.getRotation(ApplicationContextManager.getInstance().getAppContext()).equals("PRT")) {
                int id = context.getResources().getIdentifier("secondary_splash_screen_portrait", "drawable", context.getPackageName());
                    String fp = "android.resource://" + context.getPackageName() + '/' + id;
                return fp;
            }
            else if (ImageUtil.getRotation(ApplicationContextManager.getInstance().getAppContext()).equals("LND")){
                int id = context.getResources().getIdentifier("secondary_splash_screen_landscape", "drawable", context.getPackageName());
                String fp = "android.resource://" + context.getPackageName() + '/' + id;
                return fp;
            }
        return null;
    }

    /**
     * With no splash archive it returns the bundled drawable URI for filename. With an archive it
     * builds "node_assets/app_build_assets/images/secondary_splash_screen/<filename>", adding
     * ".png" when the name has no dot, opens and closes a stream on that entry, and then returns
     * the bundled drawable URI, so both branches give the same kind of result.
     */
    public static String imagePathForSplashFilename(String filename, Context context) {
        if (context == null) {
            return null;
        }
        if (secondarySplashZipFile == null) {
            int id = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
            String fp = "android.resource://" + context.getPackageName() + '/' + id;
            return fp;
        } else {

            String zipFileImagePath;

                  zipFileImagePath = "node_assets/app_build_assets/images/secondary_splash_screen/" +  filename;

            if(TextUtils.indexOf(filename, '.') == -1) {
                zipFileImagePath += ".png";
            }
            ZipEntry ze;

            ze = new ZipEntry(zipFileImagePath);

            InputStream imageStream;
            try {
                imageStream = secondarySplashZipFile.getInputStream(ze);
                if (imageStream != null) {
                    imageStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


            int id = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
            String fp = "android.resource://" + context.getPackageName() + '/' + id;
            Logger.iLog("SybeMexConfig filepath for splash : " + fp, context);
            return fp;
        }

    }


    /**
     * Opens an entry of ui.zip by its exact path, such as a path returned by imagePathForFilename.
     * Returns null when no archive is open, the entry is absent or opening fails. A non-null
     * stream belongs to the caller, who must close it.
     */
    public static InputStream inputStreamForArchivedFile(String path, Context context) {
        if (uiZipFile == null) {
            return null;
        }

        ZipEntry ze = uiZipFile.getEntry(path);
        if (ze == null) {
            return null;
        }

        try {
            return uiZipFile.getInputStream(ze);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks a random splash image from node_assets.zip for the current rotation. Entry names
     * containing "secondarySplashScreenPortrait" or "secondarySplashScreenLandscape" are collected
     * into two lists, and a name containing both goes only to the portrait list. Returns null when
     * no archive is open, the rotation is neither "PRT" nor "LND", the matching list is empty or
     * opening fails. The caller closes a returned stream.
     */
    public static InputStream inputStreamForArchivedSplashFile() {
        Random r = new Random();
        int randomInt;
        ArrayList<String> portrait = new ArrayList<String>();
        ArrayList<String> landscape = new ArrayList<String>();
        if (secondarySplashZipFile == null) {
            Logger.iLog("SybeMexConfig inputStreamForArchivedSplashFile: secondarySplashZipFile null ", ApplicationContextManager.getInstance().getAppContext());
            return null;
        }
        Enumeration<? extends ZipEntry> secondarySplashZipFileEntries = secondarySplashZipFile.entries();
        while(secondarySplashZipFileEntries.hasMoreElements()){
            ZipEntry entry = secondarySplashZipFileEntries.nextElement();
            String file = entry.getName();
            if(file.contains("secondarySplashScreenPortrait")){
                portrait.add(file);
            }
            else if (file.contains("secondarySplashScreenLandscape")){
                landscape.add(file);
            }
            Logger.iLog("SybeMexConfig secondarySplashZipFile " + file, ApplicationContextManager.getInstance().getAppContext());
        }
        String selectedImage = null;
        // With three portrait entries, nextInt(3) gives 0, 1 or 2 with equal chance, so each image
        // is equally likely.
        if(ImageUtil.getRotation(ApplicationContextManager.getInstance().getAppContext()).equals("PRT") && portrait.size() > 0) {
            selectedImage = portrait.get(r.nextInt(portrait.size()));
        }
        else if (ImageUtil.getRotation(ApplicationContextManager.getInstance().getAppContext()).equals("LND") && landscape.size() > 0){
            selectedImage = landscape.get(r.nextInt(landscape.size()));
        }
        if (selectedImage != null) {
            ZipEntry ze = secondarySplashZipFile.getEntry(selectedImage);
            if (ze == null) {
                Logger.iLog("SybeMexConfig inputStreamForArchivedSplashFile: ze null ", ApplicationContextManager.getInstance().getAppContext());

                return null;
            }
            try {
                return secondarySplashZipFile.getInputStream(ze);
            } catch (IOException e) {
                Logger.iLog("SybeMexConfig inputStreamForArchivedSplashFile: is null using ze: " + ze.toString(), ApplicationContextManager.getInstance().getAppContext());
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Fetches productConfig.json through Util from the R.string.updateUrl base with
     * "/productConfig.json" appended, and stores it under that name. Only exceptions that reach
     * this method count as failures and trigger the retry described at productConfigRetryCount.
     */
    public final void downloadProductConfig(Context context) {
        try {
            productConfigRetryCount++;
            String uiUrl = context.getResources().getString(R.string.updateUrl) + "/productConfig.json";
            Util.fetchRemoteProductConfigFile(context, uiUrl, "productConfig.json", "ProductConfig");
        } catch (Exception e) {
            Log.e("SybeMexConfig", "Error downloading UI", e);
            if (productConfigRetryCount < 3) {
                downloadProductConfig(context);
            }
        }
    }

    /**
     * This will load any UI data that has been downloaded and loaded during
     * the last call to this method.
     *
     * @param context
     */
    public final void loadUIConfig(Context context) {
        InputStream is = null;
        try {
            initializeUIZipFile(context);
            // initializeUIZipFile has already renamed any pending download. With an archive,
            // ui.json is read from it; without one, the bundled asset ui2.json is used. A missing
            // ui.json entry gives a null entry, which makes getInputStream throw, so the catch
            // below installs the default pages.
            if (uiZipFile != null) {

                String uiJson = "ui.json";
                ZipEntry ze = uiZipFile.getEntry(uiJson);
                is = uiZipFile.getInputStream(ze);
            }
             else {
                is = context.getResources().getAssets().open("ui2.json");
            }
            // Decoded as UTF-8. A top-level value that is not an object skips both sections but
            // still runs the linking and database steps below.
            JsonElement jsonElement = JsonParser.parseReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            if (jsonElement.isJsonObject()) {
                JsonObject json = jsonElement.getAsJsonObject();
                // The data section is parsed before the pages because page and tile parsing look
                // up feeds, ads, media, Twitter and web settings by id in the maps it fills.
                JsonObject dataJson = json.getAsJsonObject("data");
                if (dataJson != null) {
                    parseData(context, dataJson);
                }
                // R.bool.tablet_mode decides which section builds the pages, and the other section
                // is ignored. If the chosen section or its "pages" array is missing, the pages
                // from an earlier load stay.
                if (context.getResources().getBoolean(R.bool.tablet_mode)) {
                    JsonObject tabletJson = json.getAsJsonObject("tablet");
                    if (tabletJson != null) {
                        parseTabletUI(context, tabletJson);
                    }
                } else {
                    JsonObject phoneJson = json.getAsJsonObject("phone");
                    if (phoneJson != null) {
                        parsePhoneUI(context, phoneJson);
                    }
                }
            }
            // Runs after the pages are built, because it links home pages to the current category
            // pages.
            linkTabletCategories();
            // The SDK's forecast page shows the banners configured for the app's forecast page.
            PageModel forecastPage = getPageByType(TabController.TabType.STD_FORECAST);
            // Copied into a new list, so the SDK does not hold the page's own list object; null
            // when there is no forecast page.
            BaronForecast.forecastAdKeys = forecastPage == null ? null : new ArrayList<>(forecastPage.ad_list);
            // Runs last, so that each feed object shared by feedConfigMap and the pages gets its
            // row id.
            initDatabase(context);
        } catch (Exception e) {
            // Any failure while reading or parsing drops pages and feeds and installs the phone
            // defaults. On a tablet addDefaultPhonePages adds nothing, so pages ends up empty,
            // while the ad, media, Twitter, web and interstitial maps keep whatever was already
            // parsed.
            Log.e("SybeMexConfig", "" + e.getMessage());
            pages.clear();
            feedConfigMap.clear();
            addDefaultPhonePages(context);
        } finally {
            // The stream is closed whether parsing succeeded or failed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends the Forecast, Map and Alerts pages on phones only; on a tablet it adds nothing. It
     * does not clear pages, so callers clear it first, as loadUIConfig's catch does, and all three
     * pages share one empty ad list.
     */
    public final void addDefaultPhonePages(Context context) {
        ArrayList<BSAdInfo> ads = new ArrayList<>();
        if (!context.getResources().getBoolean(R.bool.tablet_mode)) {
            pages.add(new PageModel(TabController.TabType.STD_FORECAST, "Forecast", "Forecast", "drawer_forecast", ads));
            pages.add(new PageModel(TabController.TabType.STD_MAP, "Map", "Map", "drawer_map", ads));
            pages.add(new PageModel(TabController.TabType.STD_ALERTS, "Alerts", "Alerts", "drawer_alerts", ads));
        }
    }

    /**
     * Removes every map page, and every map tile on home pages. Both loops walk backwards so that
     * a removal never shifts an element still to be checked. The cast holds because parseUIPages
     * builds every STD_TILES page as a HomePageModel.
     */
    public void disableMaps() {
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).type == TabController.TabType.STD_MAP) {
                pages.remove(i);
            } else if (pages.get(i).type == TabController.TabType.STD_TILES) {
                HomePageModel pageModel = (HomePageModel) pages.get(i);
                for (int j = pageModel.tiles.size() - 1; j >= 0; j--) {
                    if (pageModel.tiles.get(j).getType() == HomeTile.Type.STD_MAP) {
                        pageModel.tiles.remove(j);
                    }
                }
            }
        }
        // Removing a page moves the ones after it, so the feed tiles are linked to their category pages again.
        linkTabletCategories();
    }

    /**
     * Downloads the archive named by R.string.uiUpdateUrl into ui.zip.tmp; an empty URL skips the
     * download. The file takes effect when the next loadUIConfig renames it through
     * initializeUIZipFile.
     */
    public final void downloadUIConfig(Context context) {
        try {
            uiRetryCount++;
            String uiUrl = context.getString(R.string.uiUpdateUrl);
            if (uiUrl != null && uiUrl.length() > 0) {
                Util.fetchRemoteUIConfigFile(context, uiUrl, "ui.zip.tmp", "ui.zip.tmp");
            }
        } catch (Exception e) {
            Log.e("SybeMexConfig", "Error downloading UI", e);
            if (uiRetryCount < 3) {
                downloadUIConfig(context);
            }
        }
    }

    /**
     * Same pattern for the splash archive: the R.string.secondarySplashUrl download goes to
     * node_assets.zip.tmp, which initializeSecondarySplashZipFile renames to node_assets.zip.
     */
    public final void downloadSecondarySplashScreens(Context context) {
        try {
            secondarySplashRetryCount++;

            String uiUrl = context.getString(R.string.secondarySplashUrl);


            if (uiUrl != null && !uiUrl.isEmpty()) {
                Util.fetchSecondarySplashScreenFile(context, uiUrl, "node_assets.zip.tmp", "node_assets.zip.tmp");
            }
        } catch (Exception e) {
            Log.e("SybeMexConfig", "Error downloading Splashscreens", e);
            if (secondarySplashRetryCount < 3) {
                downloadSecondarySplashScreens(context);
            }
        }
    }

    /**
     * Builds "<files dir>/data/ui_data/ui.json" from the application singleton's files directory.
     * This is a plain file path, not an entry of ui.zip.
     */
    public String getExternalUserInterfaceConfigPath() {
        return SybeMexApplication.getInstance().getFilesDir() + "/data/ui_data/ui.json";
    }

    public void addUIDownloadListener(UIDownloadListener downloadListener) {
        uiDownloadListeners.add(downloadListener);
    }

    public void removeUIDownloadListener(UIDownloadListener downloadListener) {
        uiDownloadListeners.remove(downloadListener);
    }


    public void addSecondarySplashDownloadListener(SecondarySplashDownloadListener secondarySplashDownloadListener) {
        secondarySplashDownloadListeners.add(secondarySplashDownloadListener);
    }

    public void removeSecondarySplashDownloadListener(SecondarySplashDownloadListener secondarySplashDownloadListener) {
        secondarySplashDownloadListeners.remove(secondarySplashDownloadListener);
    }

    public void addProductDownloadListener(ProductDownloadListener downloadListener) {
        productDownloadListeners.add(downloadListener);
    }

    public void removeProductDownloadListener(ProductDownloadListener downloadListener) {
        productDownloadListeners.remove(downloadListener);
    }

    /**
     * True only when R.string.updateUrl exists and is non-empty; a missing resource is caught and
     * treated like an empty one.
     */
    public boolean hasProductConfigUpdateUrl(Context context) {
        try {
            String productConfigUrl = context.getResources().getString(R.string.updateUrl);
            if (productConfigUrl.length() == 0) {
                Log.d("SybeMexConfig", "No update url configured for this app");
                return false;
            }
        } catch (Resources.NotFoundException e) {
            Log.d("SybeMexConfig", "No update url configured for this app");
            return false;
        }

        return true;
    }

    /**
     * Downloads the product config only when an update URL exists and one of these holds: no
     * update time is stored (0), the last update is more than an hour old, or productConfig.json
     * is missing locally. Otherwise every product listener is told at once. Example: an update 30
     * minutes ago with the file present gives 1,800,000 ms, below 3,600,000, so the download is
     * skipped. This method reads "ProductConfig.LastUpdate" but does not write it.
     */
    public void refreshProductConfig(Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        long lastUpdate = settings.getLong("ProductConfig.LastUpdate", 0);
        boolean failSafeFileAvailable = context.getFileStreamPath("productConfig.json").exists();

        boolean updateProducts = (hasProductConfigUpdateUrl(context) && (lastUpdate == 0 || System.currentTimeMillis() - lastUpdate > 60 * 60 * 1000)) || (hasProductConfigUpdateUrl(context) && !failSafeFileAvailable);

        if (updateProducts) {
            Log.d("SybeMexConfig", "Checking for product config update");
            // The download runs in a WeatherDownloadTask bound to this config, and this branch
            // does not call the listeners itself.
            WeatherDownloadTask wdt = new WeatherDownloadTask(this, 1);
            wdt.execute(context);
        } else {
            Log.d("SybeMexConfig", "Skip check for product config updates");
            for (int i = 0; i < productDownloadListeners.size(); i++) {
                productDownloadListeners.get(i).productsDownloaded();
            }
        }
    }

    /**
     * Starts the splash download task on every call, with no age check, unlike
     * refreshProductConfig.
     */
    public void refreshSecondarySplashImages(Context context) {
        WeatherDownloadTask wdt = new WeatherDownloadTask(this, 0);
        wdt.execute(context);
    }

    /**
     * Loads what is already on disk synchronously on the caller's thread, then starts a
     * ConfigRefreshRunnable on a new thread. Because of the refreshingUI guard, within this class
     * this happens at most once per instance.
     */
    public void refreshDynamicUI(Context context) {
        if (refreshingUI) return;
        refreshingUI = true;

        loadUIConfig(context);

        Thread t = new Thread(new ConfigRefreshRunnable(this, context, 1));
        t.start();
    }

    /**
     * Only the first livestream item is considered. It is returned when it has a non-empty DAI
     * asset key or a non-empty URL; otherwise the result is null, even if a later item has one.
     */
    public Livestream.LivestreamItem getActiveLivestream() {
        if (livestream != null && livestream.getItems() != null && !livestream.getItems().isEmpty()) {
            if (!TextUtils.isEmpty(livestream.getItems().get(0).getDaiAssetKey()) || !TextUtils.isEmpty(livestream.getItems().get(0).getUrl())) {
                return livestream.getItems().get(0);
            }
        }
        return null;
    }

    public void setLivestreamCallback(LivestreamCallback livestreamCallback) {
        this.livestreamCallback = livestreamCallback;
    }

    /**
     * Does nothing without a context, or unless R.string.livestreamsUrl is an http or https URL.
     * Otherwise it loads live.json synchronously and then starts a ConfigRefreshRunnable on a new
     * thread.
     */
    public void refreshLivestreams(Context context) {
        if (context == null) return;
        String livestreamUrl = context.getString(R.string.livestreamsUrl);
        if (TextUtils.isEmpty(livestreamUrl) || (!URLUtil.isHttpUrl(livestreamUrl) && !URLUtil.isHttpsUrl(livestreamUrl))) return;
        loadLivestreams(context);

        Thread t = new Thread(new ConfigRefreshRunnable(this, context, 0));
        t.start();
    }

    /**
     * Parses live.json into a new Livestream and assigns it to livestream only after the whole
     * file is read, so a failure part way through never leaves a half-filled object visible; the
     * catch sets livestream to null instead.
     */
    public final void loadLivestreams(Context context) {
        InputStream is = null;
        try {
            initializeLiveStreamFile(context);
            if (liveStreamFile != null) {
                is = new FileInputStream(liveStreamFile);
            }

            if (is != null) {
                JsonElement jsonElement = JsonParser.parseReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                if (jsonElement.isJsonObject()) {
                    JsonObject livestreamJsonObject = jsonElement.getAsJsonObject();
                    Livestream livestream = new Livestream();
                    // Missing fields default to empty strings, and a missing timestamp to 0.
                    livestream.setTitle(Util.Json.get_optional_string(livestreamJsonObject, "title", ""));
                    livestream.setIdentifier(Util.Json.get_optional_string(livestreamJsonObject, "identifier", ""));
                    livestream.setTimestamp(Util.Json.get_optional_long(livestreamJsonObject, "timestamp", 0));

                    JsonElement assets = livestreamJsonObject.get("assets");
                    ArrayList<Livestream.LivestreamItem> streamItemList = new ArrayList<>();
                    // Asset entries that are not objects are skipped. A missing "assets" array
                    // gives an empty item list, for which getActiveLivestream returns null.
                    if (assets != null && assets.isJsonArray()) {
                        JsonArray assetsJsonArray = assets.getAsJsonArray();
                        for (int i = 0; i < assetsJsonArray.size(); i++) {
                            JsonElement element = assetsJsonArray.get(i);
                            if (element != null && element.isJsonObject()) {
                                JsonObject jsonObject = element.getAsJsonObject();
                                Livestream.LivestreamItem livestreamItem = new Livestream.LivestreamItem();

                                livestreamItem.setTitle(Util.Json.get_optional_string(jsonObject, "title", ""));
                                livestreamItem.setId(Util.Json.get_optional_string(jsonObject, "id", ""));
                                livestreamItem.setUrl(Util.Json.get_optional_string(jsonObject, "url", ""));
                                livestreamItem.setDaiAssetKey(Util.Json.get_optional_string(jsonObject, "daiAssetKey", ""));
                                livestreamItem.setAdTagMidRoll(Util.Json.get_optional_string(jsonObject, "adTag_midroll", ""));
                                livestreamItem.setAdTagPreRoll(Util.Json.get_optional_string(jsonObject, "adTag_preroll", ""));

                                livestreamItem.setImage(Util.Json.get_optional_string(jsonObject, "image", ""));
                                livestreamItem.setDescription(Util.Json.get_optional_string(jsonObject, "description", ""));
                                livestreamItem.setCanonicalUrl(Util.Json.get_optional_string(jsonObject, "canonical_url", ""));
                                livestreamItem.setCanonicalWebsite(Util.Json.get_optional_string(jsonObject, "canonical_website", ""));

                                livestreamItem.setPublished(Util.Json.get_optional_string(jsonObject, "published", ""));
                                livestreamItem.setUpdated(Util.Json.get_optional_string(jsonObject, "updated", ""));
                                livestreamItem.setStreamSource(Util.Json.get_optional_string(jsonObject, "stream_source", ""));
                                livestreamItem.setStreamClass(Util.Json.get_optional_string(jsonObject, "stream_class", ""));
                                JsonElement distributionJsonElement = jsonObject.get("distribution");

                                List<String> distributionList = new ArrayList<>();

                                // Only primitive entries of "distribution" are kept, read as
                                // strings; objects, arrays and JSON nulls are skipped.
                                if (distributionJsonElement != null && distributionJsonElement.isJsonArray()) {
                                    JsonArray distributionJsonArray = distributionJsonElement.getAsJsonArray();
                                    for (int j = 0; j < distributionJsonArray.size(); j++) {
                                        JsonElement distributionElement = distributionJsonArray.get(j);
                                        if(distributionElement != null && distributionElement.isJsonPrimitive()) {
                                            distributionList.add(distributionElement.getAsString());
                                        }
                                    }
                                }

                                livestreamItem.setDistribution(distributionList);
                                streamItemList.add(livestreamItem);
                            }
                        }
                    }

                    livestream.setItems(streamItemList);
                    this.livestream = livestream;
                }
            }
        } catch (Exception e) {
            Log.e("SybeMexConfig", "er init " + e.getMessage());
            this.livestream = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Empties feedConfigMap one entry at a time through the values iterator, whose remove takes
     * each entry out of the map itself.
     */
    public void removeAllFeeds() {
        Iterator<FeedConfigModel> iterator = feedConfigMap.values().iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    /**
     * Despite the name, this keeps every feed and resets its _id to 0. initDatabase then gives
     * each one the id of its row, or inserts it when the table has none.
     */
    public void removeUnusedFeeds() {
        Iterator<FeedConfigModel> iterator = feedConfigMap.values().iterator();
        while (iterator.hasNext()) {
            FeedConfigModel feed = iterator.next();
            feed._id = 0;
        }
    }

    /**
     * Syncs the feed table with feedConfigMap. A row whose URL a configured feed still has keeps
     * its id (and with it its stored items and ETag); any other row is deleted by URL. Then each
     * feed with _id 0, a feed new to the table, is inserted and takes its new row id.
     */
    public void initDatabase(Context context) {
        // One ContentValues object is reused for every insert and cleared before each one.
        ContentValues values = new ContentValues();
        // Every _id is reset to 0 first, so a feed keeps a non-zero id only if the loop below
        // finds its URL in the table.
        removeUnusedFeeds();
        Cursor cursor = context
                .getContentResolver()
                .query(FeedProvider.Feeds.CONTENT_URI,
                        new String[]{
                                "_id",
                                "url"
                        }, null, null, null);
        // Each row is checked against every configured feed, so if two feeds share a URL, both
        // take that row's id. Example: rows (5, A) and (7, B) with configured feeds for A and C
        // give feed A the id 5, delete row B, and insert C as a new row whose id C takes.
        while (cursor.moveToNext()) {
            String[] args = {cursor.getString(1)};
            boolean configured = false;
            for (FeedConfigModel feed : feedConfigMap.values()) {
                if (args[0].equals(feed.url)) {
                    feed._id = cursor.getLong(0);
                    configured = true;
                }
            }
            if (!configured) {
                // The selection deletes every row with that URL, not only the current one.
                context.getContentResolver().delete(FeedProvider.Feeds.CONTENT_URI, "url = ?", args);
            }
        }
        for (FeedConfigModel feed : feedConfigMap.values()) {

            if (feed._id == 0) {
                values.clear();
                values.put("url", feed.url);
                Uri uri = context
                        .getContentResolver()
                        .insert(FeedProvider.Feeds.CONTENT_URI, values);
                // A null insert result leaves the feed's id at 0, which getFeed(0) would then
                // match.
                if (uri != null) {
                    feed._id = ContentUris.parseId(uri);
                }
            }
        }

        cursor.close();


    }

    /**
     * Each section is optional. A key holding something other than an array makes getAsJsonArray
     * throw, which ends the whole load in loadUIConfig's catch.
     */
    public void parseData(Context context, JsonObject json) {
        JsonArray rssOnlyFeedJson = json.getAsJsonArray("rss");
        if (rssOnlyFeedJson != null) {
            parseDataRSS(context, rssOnlyFeedJson);
        }
        JsonArray twitterJson = json.getAsJsonArray("twitter");
        if (twitterJson != null) {
            parseDataTwitter(context, twitterJson);
        }
        JsonArray adsJson = json.getAsJsonArray("ads");
        if (adsJson != null) {
            parseDataAds(context, adsJson);
        }
        JsonArray mediaJson = json.getAsJsonArray("media");
        if (mediaJson != null) {
            parseDataMedia(context, mediaJson);
        }
        JsonArray wwwJson = json.getAsJsonArray("www");
        if (wwwJson != null) {
            parseDataWWW(context, wwwJson);
        }
        JsonArray interstitialJson = json.getAsJsonArray("interstitialAd");
        if (interstitialJson != null) {
            parseDataInterstitial(context, interstitialJson);
        }
        JsonElement preRollElement = json.get("preRollAdsUrl");
        if (preRollElement != null && preRollElement.isJsonPrimitive()) {
            preRollAdsUrl = preRollElement.getAsString();
        }
    }

    /**
     * Each ad object needs "id" and "key"; "size" defaults to "banner". Example:
     * {"id":"top","key":"k1"} is stored under "top" as BSAdInfo("k1", "banner"). A later object
     * with the same id replaces the earlier one, entries that are not objects are skipped, and the
     * "none" entry added after the loop replaces any "none" from the data.
     */
    public void parseDataAds(Context context, JsonArray json) {
        Pair<String, String> pairAdInfo;

        for (JsonElement jsonElement : json) {
            if (jsonElement.isJsonObject()) {
                JsonObject element = jsonElement.getAsJsonObject();
                String id = Util.Json.get_required_string(element, "id");
                if (Util.Json.get_optional_string(element, "size", null) != null) {
                    pairAdInfo = new Pair(Util.Json.get_required_string(element, "key"), Util.Json.get_required_string(element, "size"));
                } else {
                    pairAdInfo = new Pair(Util.Json.get_required_string(element, "key"), "banner");
                }

                BSAdInfo adInfo = new BSAdInfo(pairAdInfo.first.toString(), pairAdInfo.second.toString());
                adConfigMap.put(id, adInfo);
            }
        }

        // Insert a fake "none" ad config to support no ads.
        adConfigMap.put("none", new BSAdInfo("none", "banner"));

    }

    /**
     * All four fields are read as strings, including "frequency"; a later object with the same id
     * replaces the earlier one.
     */
    public void parseDataInterstitial(Context context, JsonArray json) {
        InterstitialConfigModel interstitialConfigModel;

        for (JsonElement jsonElement : json) {
            if (jsonElement.isJsonObject()) {
                JsonObject element = jsonElement.getAsJsonObject();
                String id = Util.Json.get_required_string(element, "id");
                interstitialConfigModel = new InterstitialConfigModel(id,
                        Util.Json.get_required_string(element, "network"),
                        Util.Json.get_required_string(element, "key"),
                        Util.Json.get_required_string(element, "frequency")
                );
                interstitialConfigMap.put(id, interstitialConfigModel);
            }
        }
    }

    /**
     * Besides "id", only "url" is read as required; title and subtitle default to null.
     */
    public void parseDataMedia(Context context, JsonArray json) {
        MediaConfigModel media;
        for (JsonElement jsonElement : json) {
            if (jsonElement.isJsonObject()) {
                JsonObject element = jsonElement.getAsJsonObject();
                String id = Util.Json.get_required_string(element, "id");
                media = new MediaConfigModel(Util.Json.get_required_string(element, "url"),
                        Util.Json.get_optional_string(element, "title", null),
                        Util.Json.get_optional_string(element, "subtitle", null));
                mediaConfigMap.put(id, media);
            }
        }
    }

    /**
     * Clears feedConfigMap before filling it, so only feeds from this load remain, and
     * "item_display" defaults to "description". The FeedConfigModel objects made here are the ones
     * pages and tiles point at and initDatabase gives ids to.
     */
    public void parseDataRSS(Context context, JsonArray json) {
        FeedConfigModel feed;
        feedConfigMap.clear();

        for (JsonElement jsonElement : json) {
            if (jsonElement.isJsonObject()) {
                JsonObject element = jsonElement.getAsJsonObject();
                String id = Util.Json.get_required_string(element, "id");
                feed = new FeedConfigModel(Util.Json.get_required_string(element, "url"),
                        Util.Json.get_optional_string(element, "item_display", "description"));
                feedConfigMap.put(id, feed);
            }
        }
    }

    /**
     * A missing "backcolor" gives Color.WHITE; title, url and "data-widget-id" are read as
     * required.
     */
    public void parseDataTwitter(Context context, JsonArray json) {
        TwitterConfigModel twitter;
        for (JsonElement jsonElement : json) {
            if (jsonElement.isJsonObject()) {
                JsonObject element = jsonElement.getAsJsonObject();
                String id = Util.Json.get_required_string(element, "id");
                twitter = new TwitterConfigModel(
                        id,
                        Util.Json.get_required_string(element, "title"),
                        Util.Json.get_required_string(element, "url"),
                        Util.Json.get_required_string(element, "data-widget-id"),
                        Util.Json.get_optional_color(element, "backcolor", Color.WHITE));
                twitterConfigMap.put(id, twitter);
            }
        }
    }

    /**
     * Each web entry holds only a URL under its id; pages and tiles whose "www" id is absent from
     * this map are skipped later.
     */
    public void parseDataWWW(Context context, JsonArray json) {
        WebConfigModel web;
        for (JsonElement jsonElement : json) {
            if (jsonElement.isJsonObject()) {
                JsonObject element = jsonElement.getAsJsonObject();
                String id = Util.Json.get_required_string(element, "id");
                web = new WebConfigModel(Util.Json.get_required_string(element, "url"));
                webConfigMap.put(id, web);
            }
        }
    }

    /**
     * Reads only the section's "pages" array; a missing array leaves the current pages in place.
     */
    public void parsePhoneUI(Context context, JsonObject json) {
        JsonArray pagesJson = json.getAsJsonArray("pages");
        if (pagesJson != null) {
            parseUIPages(context, pagesJson);
        }
    }

    /**
     * Builds one category entry per object, pairing the feed found by its "rss" id with a label,
     * an optional icon and an image that defaults to "categories_news". An unknown feed id gives
     * an entry with a null feed, which getFeedID skips. The array must be present: for an STD_RSS
     * page without it the loop throws NullPointerException, which parseUIPages does not catch.
     */
    public List<CategoriesFeedModel> parseCategoriesRSS(Context context, JsonArray json) {
        List<CategoriesFeedModel> feeds;
        Log.d("SybeMexConfig", "Parsing CategoriesFeed");
        feeds = new ArrayList<>();
        for (JsonElement jsonElement : json) {
            if (jsonElement.isJsonObject()) {
                JsonObject element = jsonElement.getAsJsonObject();
                String feedId = Util.Json.get_required_string(element, "rss");
                String title = Util.Json.get_required_string(element, "label");
                String icon = Util.Json.get_optional_icon_resource(context, element, "icon", null);
                String image = Util.Json.get_optional_icon_resource(context, element, "image", "categories_news");
                feeds.add(new CategoriesFeedModel(feedConfigMap.get(feedId), title, icon, image));
            }
        }

        return feeds;
    }


    /**
     * Builds the new page list in a local list and swaps it into pages only after the loop, so an
     * exception escaping part way leaves the previous pages in place. Type strings are normalised
     * for TabType.valueOf: "std-rss-article" becomes "STD_RSS_ARTICLE". Elements without "type"
     * are skipped.
     */
    public void parseUIPages(Context context, JsonArray json) {
        PageModel page;
        List<PageModel> sink = new ArrayList<>();
        Log.d("SybeMexConfig", "Parsing Pages");
        for (JsonElement jsonElement : json) {
            // A non-object element makes getAsJsonObject throw IllegalStateException, which the
            // catch below does not cover, so it ends the whole load.
            JsonObject element = jsonElement.getAsJsonObject();
            if (element != null && element.has("type")) {
                String typeString = element.get("type").getAsString();
                typeString = typeString.replace('-', '_').toUpperCase(Locale.US);
                try {
                    TabController.TabType type = TabController.TabType.valueOf(typeString);
                    String menuTitle = Util.Json.get_required_string(element, "menu_title");
                    // The title defaults to menu_title, and the action bar icon to null.
                    String title = Util.Json.get_optional_string(element, "title", menuTitle);
                    String actionBarIcon = Util.Json.get_optional_string(element, "icon", null);
                    String feedKey;

                    switch (type) {
                        case STD_EXTAPP:
                            String packageName = Util.Json.get_required_string(element, "package");
                            page = new ExtAppPageModel(menuTitle, title, actionBarIcon, parsePageAds(context, element.getAsJsonArray("ads")), packageName);
                            break;
                        case STD_UGC:
                            String ugcInfo = Util.Json.get_optional_string(element, "info", null);
                            page = new UGCPageModel(ugcInfo, menuTitle, title, actionBarIcon, parsePageAds(context, element.getAsJsonArray("ads")));
                            break;
                        case STD_ALERTS:
                            page = new PageModel(type, menuTitle, title, actionBarIcon, parsePageAds(context, element.getAsJsonArray("ads")));
                            break;
                        case STD_TILES:
                            page = new HomePageModel(menuTitle,
                                    title,
                                    actionBarIcon,
                                    parsePageAds(context, element.getAsJsonArray("ads")),
                                    parseHomePageTiles(context, element.getAsJsonArray("tiles")));
                            break;
                        case STD_RSS:
                            page = new CategoriesPageModel(
                                    menuTitle,
                                    title,
                                    actionBarIcon,
                                    parsePageAds(context, element.getAsJsonArray("ads")),
                                    parseCategoriesRSS(context, element.getAsJsonArray("rss")));
                            break;
                        case STD_TWITTER:
                        // Map pages are built as TwitterPageModel with their own type. With no
                        // "twitter" id the lookup runs with null and yields a null Twitter
                        // setting.
                        case STD_MAP:
                            String twitterId = Util.Json.get_optional_string(element, "twitter", null);
                            page = new TwitterPageModel(type,
                                    twitterConfigMap.get(twitterId),
                                    menuTitle,
                                    title,
                                    actionBarIcon, parsePageAds(context, element.getAsJsonArray("ads")));
                            break;
                        case STD_EXTWEB:
                        case STD_WEB:
                            feedKey = Util.Json.get_required_string(element, "www");
                            // Web and media pages whose id is not in its map are left out of the
                            // list, whereas RSS article pages with an unknown id keep a null feed.
                            if (webConfigMap.get(feedKey) == null)
                                continue;
                            page = new WebPageModel(
                                    type,
                                    webConfigMap.get(feedKey),
                                    menuTitle,
                                    title,
                                    actionBarIcon, parsePageAds(context, element.getAsJsonArray("ads")));
                            break;
                        case STD_MEDIA:
                            feedKey = Util.Json.get_optional_string(element, "media", null);
                            if (mediaConfigMap.get(feedKey) == null)
                                continue;
                            page = new MediaPageModel(mediaConfigMap.get(feedKey),
                                    menuTitle,
                                    title,
                                    actionBarIcon, parsePageAds(context, element.getAsJsonArray("ads")));
                            break;
                        case STD_RSS_ARTICLE:
                            feedKey = Util.Json.get_required_string(element, "rss");
                            page = new RSSArticlePageModel(feedConfigMap.get(feedKey),
                                    menuTitle,
                                    title,
                                    actionBarIcon, parsePageAds(context, element.getAsJsonArray("ads")));
                            break;
                        default:
                            page = new PageModel(type, menuTitle, title, actionBarIcon, parsePageAds(context, element.getAsJsonArray("ads")));
                            break;
                    }
                    sink.add(page);
                } catch (IllegalArgumentException e) {
                    Log.e("SybeMexConfig", "Ignoring unknown page " + typeString + e.getMessage());
                }
            }
        }
        pages.clear();
        pages.addAll(sink);
    }

    /**
     * Returns an empty list for a null array. Type strings are normalised as in parseUIPages,
     * unknown tile types are skipped, and default labels fill in where "label" is optional.
     */
    public List<HomeTile> parseHomePageTiles(Context context, JsonArray json) {
        Log.d("SybeMexConfig", "Parsing HomePage Tiles");
        List<HomeTile> tiles = new ArrayList<>();

        if (json != null) {
            for (JsonElement jsonElement : json) {
                JsonObject item = jsonElement.getAsJsonObject();

                if (item != null && item.has("type")) {
                    String typeString = item.get("type").getAsString();
                    typeString = typeString.replace('-', '_').toUpperCase(Locale.US);
                    try {
                        HomeTile.Type type = HomeTile.Type.valueOf(typeString);

                        switch (type) {
                            case STD_FORECAST:
                                tiles.add(new ForecastTileModel(
                                        Util.Json.get_optional_string(item, "label", "Currents and Forecast"),
                                        Util.Json.get_optional_size(item)));
                                break;
                            case STD_RSS:
                                String feedKey = Util.Json.get_required_string(item, "rss");
                                FeedTileModel feedTileModel = new FeedTileModel(feedConfigMap.get(feedKey),
                                        Util.Json.get_required_string(item, "label"),
                                        Util.Json.get_optional_icon_resource(context, item, "image", "categories_news"),
                                        Util.Json.get_optional_size(item));
                                tiles.add(feedTileModel);
                                break;
                            case STD_RSS_ARTICLE:
                                feedKey = Util.Json.get_required_string(item, "rss");
                                tiles.add(new ArticleFeedTileModel(feedConfigMap.get(feedKey),
                                        Util.Json.get_required_string(item, "label"),
                                        Util.Json.get_optional_icon_resource(context, item, "image", null),
                                        Util.Json.get_optional_size(item)));
                                break;
                            case STD_MAP:
                                tiles.add(new MapTileModel(Util.Json.get_optional_string(item, "label", "Weather Map"),
                                        Util.Json.get_optional_size(item)));
                                break;
                            case STD_ALERTS:
                                AlertsTileModel atm = new AlertsTileModel(Util.Json.get_optional_icon_resource(context, item, "image", "background_default"),
                                        Util.Json.get_optional_landscape_icon_resource(context, item, "image", "landscape_background_default"),
                                        Util.Json.get_optional_string(item, "label", "Alerts"),
                                        Util.Json.get_optional_size(item));
                                tiles.add(atm);
                                break;
                            case STD_EXTAPP:
                                ExtAppTileModel extAppTile = new ExtAppTileModel(
                                        Util.Json.get_optional_size(item),
                                        Util.Json.get_optional_string(item, "label", "External app"),
                                        Util.Json.get_required_icon_resource(context, item, "image"),
                                        Util.Json.get_required_string(item, "package"));
                                tiles.add(extAppTile);
                                break;
                            case STD_WEB:
                            case STD_EXTWEB:
                                feedKey = Util.Json.get_required_string(item, "www");
                                // The continue skips only this tile; web tiles need a known "www"
                                // id.
                                if (webConfigMap.get(feedKey) == null)
                                    continue;
                                WebViewTileModel webTileModel = new WebViewTileModel(
                                        type,
                                        Util.Json.get_optional_string(item, "label", null),
                                        Util.Json.get_required_icon_resource(context, item, "image"),
                                        Util.Json.get_required_landscape_icon_resource(context, item, "image"),
                                        webConfigMap.get(feedKey),
                                        Util.Json.get_optional_size(item));
                                tiles.add(webTileModel);
                                break;
                            // Live web tiles get empty strings for both images instead of reading
                            // "image".
                            case STD_WEB_LIVE:
                                feedKey = Util.Json.get_required_string(item, "www");
                                if (webConfigMap.get(feedKey) == null)
                                    continue;
                                WebViewTileModel liveWebTileModel = new WebViewTileModel(
                                        type,
                                        Util.Json.get_optional_string(item, "label", null),
                                        "",
                                        "",
                                        webConfigMap.get(feedKey),
                                        Util.Json.get_optional_size(item));
                                tiles.add(liveWebTileModel);
                                break;
                            case STD_TWITTER:
                                feedKey = Util.Json.get_required_string(item, "twitter");
                                tiles.add(new TwitterTileModel(twitterConfigMap.get(feedKey),
                                        Util.Json.get_optional_string(item, "title", ""),
                                        Util.Json.get_required_string(item, "label"),
                                        Util.Json.get_required_string(item, "text"),
                                        Util.Json.get_optional_size(item),
                                        Util.Json.get_optional_icon_resource(context, item, "image", null),
                                        Util.Json.get_optional_landscape_icon_resource(context, item, "image", null)));
                                break;
                            case STD_MEDIA:
                                feedKey = Util.Json.get_required_string(item, "media");
                                tiles.add(new MediaTileModel(mediaConfigMap.get(feedKey),
                                        Util.Json.get_optional_size(item)));
                                break;
                            case STD_ADS:
                                String adsKey = Util.Json.get_required_string(item, "ads");
                                // parseDataAds always adds "none", so once any "ads" section has
                                // been parsed this fallback has an entry to use; HashMap order
                                // decides which one comes first, and it may be "none". If no ads
                                // section was ever parsed, info stays null.
                                BSAdInfo info = adConfigMap.get(adsKey);
                                if (info == null && adConfigMap.size() > 0) {
                                    // If the key didn't match any ad, fall back to any configured ad.
                                    info = adConfigMap.values().iterator().next();
                                }
                                AdTileModel bradaNorAdTileModel = new AdTileModel(Util.Json.get_required_ad_size(item, "size"), info);
                                tiles.add(bradaNorAdTileModel);
                                break;
                            case STD_UGC:
                                String shareLabel;
                                // If reading "label" throws IllegalArgumentException, the
                                // localized R.string.share text is used instead.
                                try {
                                    shareLabel = Util.Json.get_required_string(item, "label");
                                } catch (IllegalArgumentException e) {
                                    shareLabel = context.getString(R.string.share);
                                }
                                tiles.add(new UGCTileModel(Util.Json.get_optional_icon_resource(context, item, "image", "background_default"),
                                        Util.Json.get_optional_landscape_string(item, "image", "landscape_background_default"),
                                        Util.Json.get_optional_size(item),
                                        shareLabel));
                                break;
                            case STD_LIVESTREAM:
                                // The cover is the tile's "image" as given, a URL the tile
                                // fetches afresh each time it is shown.
                                tiles.add(new LivestreamTileModel(
                                        Util.Json.get_optional_string(item, "label", "Livestreams"),
                                        Util.Json.get_optional_string(item, "image", null),
                                        Util.Json.get_optional_size(item)));
                                break;
                            // Other known types get a plain TileModel that carries only the type
                            // and size.
                            default:
                                tiles.add(new TileModel(type, Util.Json.get_optional_size(item)));
                                break;
                        }
                    } catch (IllegalArgumentException e) {
                        Log.d("SybeMexConfig", "Ignoring unknown tile " + typeString + ": " + e.getMessage());
                    }
                }
            }
        }

        return tiles;
    }

    /**
     * Maps each primitive entry to its ad setting by key. An unknown key adds null to the list
     * instead of being skipped, so consumers must allow null entries. Null input gives an empty
     * list.
     */
    public List<BSAdInfo> parsePageAds(Context context, JsonArray json) {
        Log.d("SybeMexConfig", "Parsing Ads");
        List<BSAdInfo> ads = new ArrayList<>();
        if (json != null) {
            for (JsonElement jsonElement : json) {
                if (jsonElement.isJsonPrimitive()) {
                    String key = jsonElement.getAsString();
                    ads.add(adConfigMap.get(key));
                }
            }

        }

        return ads;
    }

    /**
     * Looks each id up in feedConfigMap, and an unknown id adds null. Each element is read with
     * getAsString, so it is expected to be a string id.
     */
    public List<FeedConfigModel> parseRSSIds(JsonArray rssOnly) {
        List<FeedConfigModel> feeds = new ArrayList<>();
        for (JsonElement jsonElement : rssOnly) {
            String id = jsonElement.getAsString();
            feeds.add(feedConfigMap.get(id));
        }
        return feeds;
    }

    /**
     * Reads the tablet section exactly as parsePhoneUI reads the phone section.
     */
    public void parseTabletUI(Context context, JsonObject json) {
        JsonArray pagesJson = json.getAsJsonArray("pages");
        if (pagesJson != null) {
            parseUIPages(context, pagesJson);
        }
    }

    /**
     * True when the last parse or load left any feed in feedConfigMap.
     */
    public boolean hasFeeds() {
        return !feedConfigMap.isEmpty();
    }

    /**
     * Returns the first feed whose URL has the same characters as url, in HashMap order, or null
     * when none matches.
     */
    public FeedConfigModel findFeed(String url) {
        for (FeedConfigModel feedConfigModel : feedConfigMap.values()) {
            if (feedConfigModel.url.contentEquals(url)) {
                return feedConfigModel;
            }
        }
        return null;
    }


    /**
     * Matches on the row id set by initDatabase; an id of 0 matches feeds that have not yet been
     * given a row.
     */
    public FeedConfigModel getFeed(long id) {
        for (FeedConfigModel feedConfigModel : feedConfigMap.values()) {
            if (feedConfigModel._id == id) {
                return feedConfigModel;
            }
        }
        return null;
    }

    /**
     * Searches only feeds reachable from STD_RSS category pages, not the whole feed map. Returns
     * the first match's row id, or -1 when none matches.
     */
    public long getFeedID(String url) {
        List<CategoriesPageModel> categories = getTabletCategoriesPages();
        for (int j = 0; j < categories.size(); j++) {
            List<CategoriesFeedModel> feeds = categories.get(j).feed_list;
            for (int i = 0; i < feeds.size(); i++) {
                CategoriesFeedModel cf = feeds.get(i);
                if (cf.feed != null && cf.feed.url.equals(url)) {
                    return cf.feed._id;
                }
            }
        }
        return -1;
    }

    /**
     * Hands the current list of STD_RSS pages to every home page. It runs again whenever pages
     * change, as after loading and in disableMaps.
     */
    public void linkTabletCategories() {
        List<CategoriesPageModel> tabletPages = getTabletCategoriesPages();
        for (PageModel pageModel : pages) {
            if (pageModel.type == TabController.TabType.STD_TILES) {
                ((HomePageModel) pageModel).linkCategories(tabletPages, this);
            }
        }
    }

    /**
     * Keeps the order of pages. The cast holds because parseUIPages builds every STD_RSS page as a
     * CategoriesPageModel.
     */
    public List<CategoriesPageModel> getTabletCategoriesPages() {
        List<CategoriesPageModel> categories = new ArrayList<CategoriesPageModel>();
        for (PageModel page : pages) {
            if (page.type == TabController.TabType.STD_RSS) {
                categories.add((CategoriesPageModel) page);
            }
        }
        return categories;
    }

    /**
     * lastIndexOf compares with equals and returns -1 for a page not in the list.
     */
    public int getPageId(PageModel page) {
        return pages.lastIndexOf(page);
    }

    /**
     * Returns null for an id at or past the end; a negative id makes pages.get throw
     * IndexOutOfBoundsException.
     */
    public PageModel getPage(int pageId) {
        Log.d("LandingPage", "SybeMexConfig. Pages count = " + pages.size());
        if (pageId >= pages.size()) return null;
        return pages.get(pageId);
    }

    /**
     * Returns the first page of that type in list order, or null.
     */
    public PageModel getPageByType(TabController.TabType type) {
        for (PageModel page : pages) {
            if (page.type == type) {
                return page;
            }
        }
        return null;
    }

    /**
     * Returns the first value in HashMap iteration order, which need not match the order of the
     * JSON array, or null when none was parsed.
     */
    public InterstitialConfigModel getFirstInterstitialConfigModel() {
        Collection<InterstitialConfigModel> values = interstitialConfigMap.values();
        if (values.size() == 0) {
            return null;
        }
        return values.iterator().next();
    }

    /**
     * Reads the page index stored under "page_id" in the fragment's arguments and looks it up in
     * the application's config. The arguments must be set; a missing key reads as 0, which gives
     * the first page.
     */
    public static PageModel getPage(DialogFragment dialogFragment) {
        int pageId = dialogFragment.getArguments().getInt("page_id");
        SybeMexConfig config = SybeMexApplication.getInstance().config;
        return config.getPage(pageId);
    }

    /**
     * Same lookup as the DialogFragment overload, for any Fragment.
     */
    public static PageModel getPage(Fragment fragment) {
        int pageId = fragment.getArguments().getInt("page_id");
        SybeMexConfig config = SybeMexApplication.getInstance().config;
        return config.getPage(pageId);
    }

}
