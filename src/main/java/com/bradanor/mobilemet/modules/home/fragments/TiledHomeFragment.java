/*
 * Builds the tablet home screen. On view creation it groups the home page's tiles into rows, adds
 * one child row fragment per row to the scroll view's linear layout, and fills each row with tile
 * fragments chosen by tile type. Feed tiles get their content later: a CursorLoader queries the
 * feed items, onLoadFinished turns the first item of each feed into a Bundle, and setupPages
 * rebuilds every row so those bundles reach the feed tiles. Device, location and livestream
 * listeners are registered in onViewCreated and onResume and removed in onDestroyView and onPause.
 * Lifecycle calls are forwarded to the LiveStream helper.
 */
package com.bradanor.mobilemet.modules.home.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.databinding.TabletHomeBinding;
import com.bradanor.mobilemet.models.FeedProvider;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.config.models.pages.HomePageModel;
import com.bradanor.mobilemet.modules.config.models.pages.PageModel;
import com.bradanor.mobilemet.modules.config.models.tiles.BrazeTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.FeedTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.HomeTile;
import com.bradanor.mobilemet.modules.config.models.tiles.MapTileModel;
import com.bradanor.mobilemet.modules.home.views.AdTileView;
import com.bradanor.mobilemet.modules.home.views.AlertsTileView;
import com.bradanor.mobilemet.modules.home.views.BaseTileView;
import com.bradanor.mobilemet.modules.home.views.BrazeView;
import com.bradanor.mobilemet.modules.home.views.ExtAppTileView;
import com.bradanor.mobilemet.modules.home.views.ExternalWebPageView;
import com.bradanor.mobilemet.modules.home.views.FullRowView;
import com.bradanor.mobilemet.modules.home.views.HalfRowView;
import com.bradanor.mobilemet.modules.home.views.LivestreamFeedView;
import com.bradanor.mobilemet.modules.home.views.MasterWeatherConditionView;
import com.bradanor.mobilemet.modules.home.views.TabletFeedView;
import com.bradanor.mobilemet.modules.home.views.TabletMediaView;
import com.bradanor.mobilemet.modules.home.views.TabletTwitterTileView;
import com.bradanor.mobilemet.modules.home.views.UGCTileView;
import com.bradanor.mobilemet.modules.home.views.WeatherMapboxView;
import com.bradanor.mobilemet.modules.home.views.WebPageTileView;
import com.bradanor.mobilemet.modules.home.views.WebViewTileView;
import com.bradanor.mobilemet.modules.home.vm.LocationViewModel;
import com.bradanor.mobilemet.modules.intro.activities.LandingPageActivity;
import com.bradanor.mobilemet.services.FeedService;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;
import com.bradanor.mobilemet.utils.config.LivestreamCallback;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.ui.forecast.CurrentLocationAction;
import com.sybemex.forecastsdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TiledHomeFragment extends Fragment implements CurrentLocationAction, 
    LoaderManager.LoaderCallbacks<Cursor>, LivestreamCallback {

    protected static final String TAG = "TiledHomeFragment";

    /**
     * Projection for the feed items loader. onLoadFinished reads these columns by name, so
     * removing one makes getColumnIndexOrThrow fail.
     */
    public static final String[] FEED_COLUMNS = new String[] { "_id", "guid", "title", "icon",
        "description", "url", "url_mimetype", "date", "feed",
    };

    /**
     * Set in onCreateView. Every method that touches views assumes it is non-null, so they must
     * run only while the view exists.
     */
    public TabletHomeBinding binding;

    public LiveStream liveStream;

    public LocationViewModel locationViewModel;

    /**
     * Maps a feed id to the Bundle for that feed's first item. onLoadFinished clears and refills
     * it, and bindTileArguments reads from it.
     */
    public final HashMap<Long, Bundle> feedBundles = new HashMap<>();

    /**
     * Starts as a no-op so onDestroyView can always remove it. onViewCreated replaces it and posts
     * it.
     */
    public Runnable scrollRunnable = () -> { };

    public final DeviceChangeListener deviceChangeListener = new DeviceChangeListener(this, 0);

    /**
     * Built from the home page tiles in onViewCreated and reused when feed data arrives.
     */
    public ArrayList<List<HomeTile>> rows = new ArrayList<>();

    /**
     * Maps a feed id, as a string, to the first row that holds a tile for that feed. Rebuilt in
     * onViewCreated.
     */
    public HashMap<String, List<HomeTile>> feedRowIndex = new HashMap<>();

    public final LocationChangeListener locationChangeListener = new LocationChangeListener(this);

    /**
     * Any tile type without its own case falls back to a UGCTileView.
     */
    public BaseTileView createView(HomeTile.Type type) {
        return switch (type) {
            case STD_ALERTS -> new AlertsTileView();
            case STD_FORECAST -> new MasterWeatherConditionView();
            case STD_RSS -> new TabletFeedView();
            case STD_TWITTER -> new TabletTwitterTileView();
            case STD_MAP -> new WeatherMapboxView();
            case STD_WEB -> new WebPageTileView();
            case STD_WEB_LIVE -> new WebViewTileView();
            case STD_EXTWEB -> new ExternalWebPageView();
            case STD_MEDIA -> new TabletMediaView();
            case STD_ADS -> new AdTileView();
            case STD_EXTAPP -> new ExtAppTileView();
            case STD_LIVESTREAM -> new LivestreamFeedView();
            case STD_BRAZE -> new BrazeView();
            default -> new UGCTileView();
        };
    }

    @Override
    public void currentLocationChanged(int position) {
        // The view model is set only in onViewCreated, and only when an activity is attached;
        // until then swipes are dropped.
        if (locationViewModel != null) {
            locationViewModel.setVisibleLocationIndex(position);
        }
    }

    /**
     * Only feed tiles get arguments, and a feed tile with page_index -1 is skipped. Otherwise the
     * loaded bundle for that feed is reused, so FEED and PAGE_ID are written into the same Bundle
     * object held in feedBundle. Without loaded data, a fresh bundle carries only those two keys.
     */
    public final void bindTileArguments(HomeTile tile, BaseTileView tileView, Map<Long, Bundle> feedBundle) {

        if (tile instanceof FeedTileModel) {
            FeedTileModel feedTile = (FeedTileModel) tile;

            if (feedTile.page_index == -1) {
                return;
            }

            Bundle args = feedBundle.get(feedTile.feed._id);

            if (args == null) {
                args = new Bundle();
            }

            args.putLong("FEED", feedTile.feed._id);

            PageModel currentPage = SybeMexConfig.getPage(TiledHomeFragment.this);
            args.putInt("PAGE_ID", SybeMexApplication.getInstance().config.getPageId(currentPage));

            tileView.setArguments(args);
        }
    }

    /**
     * Groups tiles into rows by size. A FULL tile or an ad closes the current row as soon as it is
     * added, a HALF or a QUARTER closes it at two tiles (setupPages has row views for one and two
     * tiles). Example: FULL, HALF, HALF, then four QUARTERs gives [FULL], [HALF, HALF], [Q, Q],
     * [Q, Q]. When a Braze key is set, a full-size
     * Braze tile is appended after any map tile and its row is closed. After a FULL map the Braze
     * tile stands alone; after a HALF map that starts a row, it shares that row.
     */
    public final ArrayList<List<HomeTile>> buildRows(List<HomeTile> tiles) {
        ArrayList<List<HomeTile>> rows = new ArrayList<>();

        if (tiles.size() == 0) {
            return rows;
        }

        HomeTile firstTile = tiles.get(0);
        List<HomeTile> row = new ArrayList<>();
        row.add(firstTile);

        // The first tile is handled outside the loop, so it closes a row only when it is FULL. The
        // ad rule below does not apply to it.
        if (firstTile.getSize() == HomeTile.TileSize.FULL) {
            rows.add(row);
            row = new ArrayList<>();
        }

        for (int i = 1; i < tiles.size(); i++) {
            HomeTile nextTile = tiles.get(i);
            HomeTile.TileSize nextTileSize = nextTile.getSize();

            row.add(nextTile);

            boolean makeRow = false;
            if (nextTileSize == HomeTile.TileSize.FULL) {
                makeRow = true; // If it's a full width tile, make a row
            } else if (nextTileSize == HomeTile.TileSize.HALF && row.size() > 1) {
                makeRow = true; // If this tile is a half, make a row once it holds two tiles
            } else if (nextTileSize == HomeTile.TileSize.QUARTER && row.size() > 1) {
                makeRow = true; // If this tile is a quarter make a row if we have 2
            }

            // Force ads to full width
            if (nextTile.getType() == HomeTile.Type.STD_ADS) {
                makeRow = true;
            }

            if (makeRow) {
                rows.add(row);
                row = new ArrayList<>();
            }

            // If the Braze API key resource has no value, no extra tile is added.
            if (nextTile instanceof MapTileModel && !TextUtils.isEmpty(getString(R.string.com_braze_api_key))) {
                row.add(new BrazeTileModel("", HomeTile.TileSize.FULL));
                rows.add(row);
                row = new ArrayList<>();
            }
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }
        return rows;
    }

    public int getScrollY() {
        return binding.scrollView.getScrollY();
    }

    /**
     * Rebuilds the child row fragments. It first removes any fragment tagged "row1000". It then
     * removes the fragments tagged row0 to rowN-1 for the rows the current page's tiles produce.
     * Finally it adds a FullRowView for each one-tile row and a HalfRowView for each two-tile row
     * of mRows, tagged "row" plus the index so the next call can find and remove them. Rows of any
     * other size add nothing. Each step is a separate commit, and the fragment manager runs the
     * commits later, in order.
     */
    public final void setupPages(ArrayList<List<HomeTile>> mRows, HashMap<Long, Bundle> feedBundle) {

        Logger.dLog("FeedService2", "!!! setupPages !!!",
                ApplicationContextManager.getInstance().getAppContext());

        HomePageModel currentPage = (HomePageModel) SybeMexConfig.getPage(this);

        FragmentManager fragmentManager = TiledHomeFragment.this.getChildFragmentManager();
        Fragment innerFragment = fragmentManager.findFragmentByTag("row1000");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (innerFragment != null) {
            ft.remove(innerFragment);
        }
        ft.commit();

        if (currentPage != null) {
            List<HomeTile> tiles = currentPage.tiles;

            if (tiles != null) {
                // Removal uses rows rebuilt from the page's tiles rather than mRows. In this class
                // both come from buildRows on the home page tiles.
                ArrayList<List<HomeTile>> rows = buildRows(tiles);

                for (int i = 0; i < rows.size(); i++) {
                    List<HomeTile> row = rows.get(i);

                    fragmentManager = TiledHomeFragment.this.getChildFragmentManager();
                    innerFragment = fragmentManager.findFragmentByTag("row" + i);
                    ft = fragmentManager.beginTransaction();
                    if (innerFragment != null) {
                        ft.remove(innerFragment);
                    }
                    ft.commit();
                }
            }
        }

        for (int i = 0; i < mRows.size(); i++) {
            List<HomeTile> row = mRows.get(i);

            if (row.size() == 1) {
                FullRowView frv = new FullRowView();

                FragmentManager fm = TiledHomeFragment.this.getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // The row fragment is added before its tile is set, and the tile is handed over
                // through setInnerFragment.
                fragmentTransaction.add(binding.linearLayout.getId(), frv, "row" + (i));
                fragmentTransaction.commit();

                HomeTile homeTile = row.get(0);

                BaseTileView f = createView(homeTile.getType());
                // Arguments are bound while the tile fragment is still unattached, before its
                // model is set and before the row receives it.
                bindTileArguments(homeTile, f, feedBundle);
                f.setTileModel(homeTile);

                frv.setInnerFragment(f, homeTile);
            } else if (row.size() == 2) {
                HalfRowView hrv = new HalfRowView();

                FragmentManager fm = TiledHomeFragment.this.getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(binding.linearLayout.getId(), hrv, "row" + (i));
                fragmentTransaction.commit();

                HomeTile homeTile = row.get(0);
                BaseTileView l = createView(homeTile.getType());
                bindTileArguments(homeTile, l, feedBundle);
                l.setTileModel(homeTile);

                hrv.setLeftFragment(l);

                homeTile = row.get(1);
                BaseTileView r = createView(homeTile.getType());
                bindTileArguments(homeTile, r, feedBundle);
                r.setTileModel(homeTile);

                hrv.setRightFragment(r);
            } 
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Requests a redraw of the root view after the configuration change.
        getView().invalidate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Expects a "FeedsRowsArg" string array of feed ids and builds one placeholder per id.
        // Three ids give "feed in (?, ?, ?)", with the ids as selection arguments and an empty
        // sort order.
        if (args != null) {

            String[] feeds = args.getStringArray("FeedsRowsArg");
            if (feeds.length > 0) {
                StringBuilder feedSet = new StringBuilder("feed in (");

                for (int i = 0; i < feeds.length; i++) {
                    if (i == feeds.length - 1) {
                        feedSet.append("?)");
                    } else {
                        feedSet.append("?, ");
                    }
                }

                return new CursorLoader(requireActivity(), FeedProvider.Items.CONTENT_URI,
                        FEED_COLUMNS, feedSet.toString(), feeds, "");
            }
        }

        // Reached when no arguments or an empty feed list are given, and null is returned as the
        // loader.
        Logger.eLog("TiledHomeFragment", "No arguments provided for feeds rows loader", getContext());
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Guarantees an arguments Bundle, so later getArguments calls on this fragment return a
        // Bundle.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }

        binding = TabletHomeBinding.inflate(inflater, container, false);

        // LiveStream is created with the page title and the saved state, and then receives each
        // lifecycle call this fragment gets.
        PageModel page = SybeMexConfig.getPage(this);
        liveStream = new LiveStream(requireContext(), binding,
                page != null ? page.getTitle() : "",
                this, savedInstanceState);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes what onViewCreated set up: the pending scroll runnable, the location pager and
        // the two manager listeners. This keeps them from referring to the destroyed view.
        binding.scrollView.removeCallbacks(scrollRunnable);
        binding.currentLocationViewPagerView.destroy();
        liveStream.onDestroy();

        BSDeviceManager.getInstance().removeDeviceChangeListener(deviceChangeListener);
        BSFavLocManager.getInstance().removeLocationChangeListener(locationChangeListener);
    }

    @Override
    public void onLivestreamUpdated() {
        // Posting to the main looper makes the update run on the UI thread, whichever thread
        // delivers the callback.
        new Handler(Looper.getMainLooper()).post(new TiledHomeRunnable(this, 0));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

        if (data == null) {
            return;
        }
        Long mapKey;
        // Each load replaces the map's contents entirely.
        feedBundles.clear();
        HashSet<Long> uniqueItems = new HashSet<>();
        // Only the first row seen for each feed becomes its Bundle; any later row for the same
        // feed just sets SINGLE_ITEM to false. Example: feed 7 with three items yields one Bundle
        // that holds the first item's fields, with SINGLE_ITEM false.
        while (data.moveToNext()) {
            mapKey = data.getLong(data.getColumnIndexOrThrow("feed"));
            if (uniqueItems.contains(mapKey)) {
                Bundle bundle = feedBundles.get(mapKey);
                if (bundle != null) {
                    bundle.putBoolean("SINGLE_ITEM", false);
                }
            } else {
                uniqueItems.add(mapKey);
                String thumbnail = data.getString(data.getColumnIndexOrThrow("icon"));
                String urlMimeType = data.getString(data.getColumnIndexOrThrow("url_mimetype"));
                String url = data.getString(data.getColumnIndexOrThrow("url"));
                String guid = data.getString(data.getColumnIndexOrThrow("guid"));
                String title = data.getString(data.getColumnIndexOrThrow("title"));
                long rowId = data.getLong(data.getColumnIndexOrThrow("_id"));

                Bundle newItem = new Bundle();
                newItem.putString("THUMBNAIL", thumbnail);
                newItem.putString("URL_MIMETYPE", urlMimeType);
                newItem.putString("URL", url);
                newItem.putString("GUID", guid);
                newItem.putString("TEXT", title);
                newItem.putLong("ID", rowId);
                newItem.putBoolean("SINGLE_ITEM", true);

                feedBundles.put(mapKey, newItem);
            }
        }

        // Tiles are rebuilt only when some feed returned items. With no rows, the tiles built in
        // onViewCreated stay as they are.
        if (!feedBundles.isEmpty()) {
            setupPages(rows, feedBundles);
        }

        // Loader id 0 is destroyed after each delivery, so results arrive once per start of that
        // loader.
        LoaderManager.getInstance(this).destroyLoader(0);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared on pause and set again on resume, so livestream updates arrive only while this
        // fragment is resumed.
        SybeMexApplication.getInstance().config.setLivestreamCallback(null);

        liveStream.onPause();

        if (locationViewModel != null) {
            locationViewModel.stopGeocodeCheck();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Util.logPageView(getActivity().getApplicationContext(), TiledHomeFragment.this);
        ElriFenManager.logScreenOpen(this);

        if (locationViewModel != null) {
            // Locations are renewed and geocode checks restarted each time the fragment resumes,
            // matching stopGeocodeCheck in onPause.
            locationViewModel.renewLocations("onResume");
            locationViewModel.startGeocodeCheck();
        }

        liveStream.onResume();

        SybeMexApplication.getInstance().config.setLivestreamCallback(this);
        // The callback is registered before the refresh so the refreshed result reaches
        // onLivestreamUpdated.
        SybeMexApplication.getInstance().config.refreshLivestreams(getContext());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets LiveStream save its own state into the fragment's saved state.
        liveStream.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        liveStream.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        liveStream.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Makes inset dispatch under binding.main behave the same across platform versions for the
        // per-view listeners below.
        ViewGroupCompat.installCompatInsetsDispatch(binding.main);

        // The livestream view pads its sides and top only, and leaves its bottom at 0.
        ViewCompat.setOnApplyWindowInsetsListener(binding.livestreamView, (v, windowInsets) ->
        {
            Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, 0);
            return windowInsets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(binding.currentLocationViewPagerView, (v, windowInsets) ->
        {
            Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The location pager adds 2 px beyond the top and bottom system bars.
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top + 2, systemBarsInsets.right, systemBarsInsets.bottom + 2);
            return windowInsets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView, (v, windowInsets) ->
        {
            Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The scroll view pads its sides and bottom but not its top; the ad container below
            // does the same.
            v.setPadding(systemBarsInsets.left, 0, systemBarsInsets.right, systemBarsInsets.bottom);
            return windowInsets;
        });

        ViewCompat.setOnApplyWindowInsetsListener(binding.adContainer, (v, windowInsets) ->
        {
            Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarsInsets.left, 0, systemBarsInsets.right, systemBarsInsets.bottom);
            return windowInsets;
        });

        // Any earlier scroll runnable is removed before a new one is posted after 1111 ms, so a
        // recreated view never has two pending.
        binding.scrollView.removeCallbacks(scrollRunnable);
        scrollRunnable = new TiledHomeRunnable(this, 1);
        binding.scrollView.postDelayed(scrollRunnable, 1111L);

        // Paired with the removal in onDestroyView.
        BSDeviceManager.getInstance().addDeviceChangeListener(deviceChangeListener);

        BSFavLocManager.getInstance().addLocationChangeListener(locationChangeListener);

        binding.currentLocationViewPagerView.setSwipeDelegate(TiledHomeFragment.this);

        if (getActivity() != null) {
            // Scoped to the activity, so the view model survives this fragment's view being
            // recreated.
            locationViewModel = new ViewModelProvider(getActivity()).get(LocationViewModel.class);
            locationViewModel.getLocations().observe(getViewLifecycleOwner(), new TiledLocationObserver(this, 0));
        }

        HomePageModel homePage = (HomePageModel) SybeMexConfig.getPage(this);
        feedRowIndex = new HashMap<>();

        if (homePage != null && homePage.tiles != null) {

            final List<HomeTile> tiles = homePage.tiles;

            rows = buildRows(tiles);
            for (int i = 0; i < rows.size(); i++) {
                List<HomeTile> row = rows.get(i);

                for (HomeTile ht : row) {
                    if (ht instanceof FeedTileModel) {
                        FeedTileModel ftm = (FeedTileModel) ht;

                        // Feed tiles with page_index -1 are left out of the index, as in
                        // bindTileArguments.
                        if (ftm.page_index == -1) {
                            continue;
                        }

                        String id = String.valueOf(ftm.feed._id);
                        // A feed that appears in several rows keeps only its first row.
                        if (feedRowIndex.get(id) == null) {
                            feedRowIndex.put(id, row);
                        }
                    }
                }
            }

            // Tiles are built straight away with no feed data. Feed tiles carry only FEED and
            // PAGE_ID until onLoadFinished supplies bundles.
            feedBundles.clear();
            setupPages(rows, feedBundles);
        } else if (getActivity() != null) {
            Intent intent = new Intent(getContext(), LandingPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
            getActivity().finish();
        }

        // Observes the feed-update flag for as long as this view lives.
        FeedService.allowUpdateFeedItems.observe(getViewLifecycleOwner(), new TiledLocationObserver(this, 1));
    }
}
