/*
 * Routes the app between fragment pages inside one hosting activity and keeps its own back stack
 * of BackStackItem entries next to the FragmentManager's. The public show methods build argument
 * bundles and wrap the actual move in a Runnable. showAd runs that Runnable at once on first boot,
 * or hands it to RCValues to run with an interstitial ad. The class-based showPage forwards to
 * navigate, which swaps the fragment into R.id.view_frame, logs analytics, sets orientation and
 * writes the action bar title. Router state survives recreation through saveInstanceState and the
 * constructor, and restoreView accepts it only when it is under an hour old.
 */
package com.bradanor.mobilemet.modules.home.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.exoplayer.audio.t_2;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.activities.VideoActivity;
import com.bradanor.mobilemet.activities.VideoActivityHelper;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.FeedConfigModel;
import com.bradanor.mobilemet.modules.config.models.pages.CategoriesPageModel;
import com.bradanor.mobilemet.modules.config.models.pages.ExtAppPageModel;
import com.bradanor.mobilemet.modules.config.models.pages.PageModel;
import com.bradanor.mobilemet.modules.config.models.pages.RSSArticlePageModel;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.modules.home.fragments.TiledHomeFragment;
import com.bradanor.mobilemet.modules.home.interfaces.DisplayMode;
import com.bradanor.mobilemet.modules.home.interfaces.NavTab;
import com.bradanor.mobilemet.modules.home.interfaces.TabIntentFactory;
import com.bradanor.mobilemet.modules.home.models.BackStackItem;
import com.bradanor.mobilemet.services.FeedService;
import com.bradanor.mobilemet.utils.RCValues;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.backstack.PopPageTask;
import app.navigation.CountIncrementer;
import app.navigation.ForecastPageTask;
import app.navigation.HomePageTask;
import app.navigation.MaxTracker;
import app.navigation.PageShowTask;
import app.ui.ClickHandler;

public class ApplicationRouter {

	/**
	 * Bundle key for the config page id, written by the int-based showPage and by RSS deep links.
	 */
	public static final String PAGE_ID = "page_id";
	/**
	 * Bundle key for the sub tab index; navigate copies it into a newly created fragment only when
	 * args holds a value other than -1.
	 */
	public static final String SUB_TAB_PAGE = "sub_tab_page";
	/**
	 * Argument key for a scroll position given to a new TiledHomeFragment when the navigation
	 * comes from a pending picture-in-picture model.
	 */
	public static final String NAV_SCROLL = "NAV_SCROLL";

	/**
	 * Weak keys let an entry drop out once its fragment is garbage collected, so the values count
	 * only live instances per tag.
	 */
	public static final WeakHashMap<Fragment, String> fragmentTags = new WeakHashMap<>();

	public final DisplayMode displayMode;
	/**
	 * Ordered oldest to newest. navigate removes an equal item before appending it, so each item
	 * appears at most once and a revisited page moves to the end.
	 */
	public final ArrayList<BackStackItem> backStack = new ArrayList<>();

	/**
	 * Filled only from saved state in the constructor and copied into backStack by restoreView.
	 */
	public ArrayList<BackStackItem> savedBackStack = null;

	// Keep track of where we are in backstack
	public BackStackItem currentItem = null, savedItem = null;
	/**
	 * Wall-clock milliseconds recorded by saveInstanceState; it stays 0 when there is no saved
	 * state.
	 */
	public long saveTime = 0;

	// Initialize with saved state if available
	public ApplicationRouter(DisplayMode displayMode, Bundle savedInstanceState) {
		this.displayMode = displayMode;

		// These keys must match the ones written in saveInstanceState.
		if (savedInstanceState != null) {
			savedItem = savedInstanceState.getParcelable("currentView");
			savedBackStack = savedInstanceState.getParcelableArrayList("backStack");
			saveTime = savedInstanceState.getLong("viewSaveTime");
		}
	}

	// Shows the fragment with the given class name, creating it if needed, and updates the action bar title
	public final boolean navigate(String className, String tag, String title, Bundle args, boolean addToBackStack, AppCompatActivity activity) {
		// A null activity returns false before any router or player state changes.
		if (activity == null)
			return false;

		// Create new item
		BackStackItem item = new BackStackItem(className, tag, title, args);
		// Non-null only for a MobileMetActivity with a pending picture-in-picture navigation. Its
		// presence later keeps the player alive and adds REDIRECTED or NAV_SCROLL to new
		// fragments.
		VideoActivityHelper.NavigateModel navModel = null;

		if (activity instanceof MobileMetActivity) {
			navModel = ((MobileMetActivity) activity).getNavigateFromPip();
			if (navModel != null) {
				// The pending model matches when the new page is tiled home with an STD_TILES tab,
				// or tablet categories with an STD_RSS tab. It is cleared only when the title also
				// matches, but the local navModel stays set for the rest of this call.
				boolean isChain = (item.className.contains("TiledHomeFragment") && navModel.getTabType() == TabController.TabType.STD_TILES) ||
						(item.className.contains("TabletCategories") && navModel.getTabType() == TabController.TabType.STD_RSS);

				if (item.title != null && item.title.equals(navModel.getTitle()) && isChain) {
					((MobileMetActivity) activity).clearNavigateFromPip();
				}
			}
		}

		// The player is flagged for release for every page except tiled home and tablet
		// categories.
		VideoActivityHelper.INSTANCE.setNeedReleasePlayer(
				!item.className.contains("TiledHomeFragment") && !item.className.contains("TabletCategories"));

		// Add to backstack if needed - Don't put duplicates on backstack
		if(addToBackStack) {
			// Navigating again to the current item returns true without touching fragments or the
			// title. Example: with the stack [A, B] and current B, navigating to A gives [B, A].
			if (item.equals(currentItem))
				return true;
			else {
				backStack.remove(item);
				backStack.add(item);
			}
		}

		// Stop any player
		if (currentItem != null
				&& !item.equals(currentItem)
				&& !(currentItem.className.contains("TiledHomeFragment") && item.className.contains("TabletCategories"))
				&& !VideoActivity.Companion.getIsActive() && navModel == null) SybeMexApplication.getInstance().getPlayerHelper().release();

		// Assigned after the player check so that the comparison above sees the previous page.
		currentItem = item;

		// Figure out the best orientation for the fragment
		Resources res = activity.getResources();
		// Phones lock the orientation except for web pages, which follow the sensor; tablets leave
		// the orientation as it is.
		if (!res.getBoolean(R.bool.tablet_mode))
			if (!className.contains("Web"))
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			else
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		// Get fragment manager
		FragmentManager fm = activity.getSupportFragmentManager();

		// Get fragment if already set
		Fragment fragment = fm.findFragmentByTag(tag);

		// Web pages log a click event named from the title, for example "Radar Loop" becomes
		// "Radar_Loop_Clicked", plus a screenView event carrying the url when one is present.
		if (className.contains("WebPageView")) {
			// Log web page analytics events
			Bundle fileEventInfo = new Bundle();
			Bundle firebaseEventParam = new Bundle();

			if (args != null && args.getString("url") != null) {
				fileEventInfo.putString("url", args.getString("url"));
				firebaseEventParam.putString("url", args.getString("url"));
			}
			if (title != null) {
				AnalyticsManager.getInstance().logEvent(title.replace(" ", "_") + "_Clicked", fileEventInfo);
			} else {
				AnalyticsManager.getInstance().logEvent("Web_Page_Clicked", fileEventInfo);
			}

			firebaseEventParam.putString("screenName", "webPageViewed");
			firebaseEventParam.putString("gaSessionId","idPlaceholder");
			firebaseEventParam.putString("firebaseScreenClass","webPageViewed");
			// The forecast SDK subscription ID is sent as the device id.
			firebaseEventParam.putString("deviceId", BaronForecast.getInstance().getSubscriptionID());
			AnalyticsManager.getInstance().logEvent("screenView", firebaseEventParam);
		}
		// create fragment if nil or if fragment is RSSArticleView or re-direct to categories with clicked feed
		if ((className.contains("RSSArticleView") || className.contains("TabletCategories") || (fragment == null || !fragment.isAdded()))) {
			// Start fragment transaction
			FragmentTransaction transaction = fm.beginTransaction();
			Bundle firebaseEventParam = new Bundle();
			// RSSArticleView and TabletCategories always get a fresh instance, as does any tag
			// with no fragment. An existing fragment that is not added is reattached with its old
			// arguments. Example: title "Top Stories" logs "Top_Stories_Clicked" with screenName
			// "TopStories".
			if ((className.contains("RSSArticleView") || className.contains("TabletCategories") || (fragment == null))) {
				// Create fragment
				if (title != null) {
					AnalyticsManager.getInstance().logEvent(title.replace(" ", "_") + "_Clicked", null);
					firebaseEventParam.putString("screenName", title.replace(" ",""));
					firebaseEventParam.putString("firebaseScreenClass", title.replace(" ", ""));
				} else {
					AnalyticsManager.getInstance().logEvent("RSS_Item_Clicked", null);
					firebaseEventParam.putString("screenName", "rssItemClicked");
					firebaseEventParam.putString("firebaseScreenClass","rssItemClicked");
				}
				firebaseEventParam.putString("gaSessionId","idPlaceholder");
				firebaseEventParam.putString("deviceId", BaronForecast.getInstance().getSubscriptionID());
				AnalyticsManager.getInstance().logEvent("screenView", firebaseEventParam);

				try {
					// On failure this logs and returns false. By then backStack and currentItem
					// already hold the new item.
					fragment = fm.getFragmentFactory().instantiate(activity.getClassLoader(), className);
				} catch (Fragment.InstantiationException e) {
					Logger.eLog("BaronWx:AppRouter", e.getMessage(), e, activity);
					return false;
				}
				// Only SUB_TAB_PAGE, REDIRECTED and NAV_SCROLL go in here; the rest of args is
				// merged in after the commit.
				Bundle bundle = new Bundle();

				if (args != null && args.getInt(SUB_TAB_PAGE, -1) != -1)
					bundle.putInt(SUB_TAB_PAGE, args.getInt(SUB_TAB_PAGE));
				if (className.contains("TabletCategories")) {
					if (navModel != null) {
						bundle.putBoolean("REDIRECTED", true);
					}
				}
				if (className.contains("TiledHomeFragment")) {
					if (navModel != null) {
						if (navModel.getScroll() != null)
							bundle.putInt(NAV_SCROLL, navModel.getScroll());
					}
				}
				fragment.setArguments(bundle);
			}

			// Add fragment to container
			transaction.replace(R.id.view_frame, fragment, tag);

			// Commit transaction
			transaction.commitAllowingStateLoss();
			// Records the tag so the instance count below includes this fragment.
			fragmentTags.put(fragment,tag);
		}

		// Check for more than one page is loaded
		HashMap<String, Integer> tagMap = new HashMap<>();
		Collection<String> tags = fragmentTags.values();

		for (String tagValue : tags) {
			tagMap.compute(tagValue, new CountIncrementer());
		}
		StringBuilder sb = new StringBuilder("Number of page instances in memory: \n");
		AtomicInteger max = new AtomicInteger(0);
		tagMap.forEach(new MaxTracker( max, sb ));
		if (max.get() > 3) {
			Logger.eLog("BaronWx:AppRouter",sb.toString(),activity);
		}
		else if (max.get() > 1) {
			Logger.wLog("BaronWx:AppRouter", sb.toString(), activity);
		} else
			Logger.dLog("BaronWx:AppRouter", sb.toString(), activity);

		// Refresh the options menu
		activity.invalidateOptionsMenu();

		// Potentially set the args
		if (args != null) {
			Util.PageRefresh pageRefresh;

			// Caller args are merged over the fragment's arguments. A fragment that implements
			// PageRefresh then reloads, so a page that is already shown picks up the new values.
			fragment.getArguments().putAll(args);
			if (fragment instanceof Util.PageRefresh) {
				pageRefresh = (Util.PageRefresh) fragment;
				pageRefresh.refresh();
			}
		}

		// Potentially set the title
		String displayTitle = (title == null) ? activity.getString(R.string.app_name) : title;
		ActionBar supportActionBar = activity.getSupportActionBar();

		if (supportActionBar != null) {
			supportActionBar.setCustomView(R.layout.action_bar_title_layout);
			TextView actionBarTitle = activity.findViewById(R.id.action_bar_title);
			if (actionBarTitle != null)
				actionBarTitle.setText("  " + displayTitle);
			ImageView logoImageView = activity.findViewById(R.id.logo_clickable);

			// The logo click handler is bound again on every navigation that has an action bar.
			logoImageView.setOnClickListener(new ClickHandler(this, activity, 13));
		}
		return true;
	}

	@Nullable
	public BackStackItem getCurrentView() {
		return currentItem;
	}

	public boolean popPage(final AppCompatActivity activity) {
		// Needs at least two entries. It drops the last one and hands the new top to PopPageTask,
		// which runs after showAd. Example: [A, B, C] removes C and passes B. A false result
		// leaves back handling to the caller.
		boolean hasPrev = backStack.size() > 1;

		// Check for new item
		if (hasPrev) {
			final BackStackItem item = backStack.get(backStack.size() - 2);

			backStack.remove(backStack.size() - 1);

			PopPageTask popPageTask = new PopPageTask(this, 2, item, activity);
			showAd(activity, popPageTask);
		}
		return hasPrev;
	}

	/**
	 * Attempts to restore the saved view state.
	 *
	 * @return true if saved view states are restored.
	 */
	public boolean restoreView() {
		// The limit is 3600000 ms, one hour: a state saved at time t restores up to t + 3599999.
		// savedItem is cleared on success so restoring happens only once.
		long now = System.currentTimeMillis();

		// Don't use saved if older than one hour
		if (savedItem == null || now >= saveTime + 3600000L)
			return false;

			// Restore back stack as needed
		else {
			if (savedBackStack != null) {
				// The saved stack replaces any entries added since construction.
				backStack.clear();
				backStack.addAll(savedBackStack);
			}

			currentItem = savedItem;
			savedItem = null;

			return true;
		}
	}

	public void saveInstanceState(Bundle outState) {
		// Nothing is saved before the first page is shown, so a later constructor leaves savedItem
		// null and restoreView returns false.
		if (currentItem != null) {
			outState.putParcelable("currentView", currentItem);
			outState.putParcelableArrayList("backStack", backStack);
			outState.putLong("viewSaveTime", System.currentTimeMillis());
		}
	}

	public void showAd(AppCompatActivity activity, Runnable r) {
		// Asks RCValues to preload an interstitial on every call, even when no ad is shown.
		RCValues.getInstance().loadInterAdIfNotLoad(activity);

		// On first boot the ad is skipped. The flag is cleared both in the "settings" preferences
		// and in memory, and r runs synchronously on the calling thread.
		if (SybeMexApplication.isFirstBoot) {
			SharedPreferences sharedPreferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();

			editor.putBoolean("isFirstBoot", false); // set isFirstBoot flag to false
			editor.apply();

			SybeMexApplication.isFirstBoot = false;
			r.run();
		}

		else {

			// Otherwise RCValues decides when r runs relative to the interstitial.
			RCValues.getInstance().showInterAd(activity, 10L, r);
		}
	}

	public void showArticlePage(Bundle args, String title, AppCompatActivity activity) {
		// The show wrappers differ only in the integer they pass to PageShowTask, and each goes
		// through showAd.
		PageShowTask pageShowTask = new PageShowTask(this, title, args, activity, 3);
		showAd(activity, pageShowTask);
	}

	public void showCategoriesPage(Bundle args, String title, AppCompatActivity activity) {
		PageShowTask pageShowTask = new PageShowTask(this, title, args, activity, 4);
		showAd(activity, pageShowTask);
	}

	public void showDeepLinkPage(AppCompatActivity activity) {
		if (activity == null)
			return;

		// Deep link data comes from the activity's launch intent. A missing sub tab page defaults
		// to 0, and when tab is null nothing is shown.
		Intent intent = activity.getIntent();
		String tab = intent.getStringExtra("tab");
		String dataID = intent.getStringExtra("dataID");
		String newsDataURL = intent.getStringExtra("dataURL");
		int subTabPage = intent.getIntExtra(SUB_TAB_PAGE, 0);


		Bundle args = new Bundle();

		if (tab != null) {
			// Forecast links pass the sub tab index on to ForecastPageTask.
			if (tab.equals(TabController.TabType.STD_FORECAST.toString())) {
				args.putInt(SUB_TAB_PAGE,subTabPage);
				ForecastPageTask forecastPageTask = new ForecastPageTask(this, args, activity, 0);
				showAd(activity, forecastPageTask);
				return;
			}
			else if (tab.equals(TabController.TabType.STD_MAP.toString())) {
				// Map links pass the push location id and widget coordinates; missing coordinates
				// default to 0.
				String pushLocationUuid = intent.getStringExtra("pushLocationUuid");
				double latitude = intent.getDoubleExtra("widgetLatitude", 0);
				double longitude = intent.getDoubleExtra("widgetLongitude", 0);

				args.putString("pushLocationUuid", pushLocationUuid);
				args.putDouble("widgetLatitude", latitude);
				args.putDouble("widgetLongitude", longitude);

				ForecastPageTask forecastPageTask = new ForecastPageTask(this, args, activity, 1);
				showAd(activity, forecastPageTask);
				return;
			}
			else if (tab.equals(TabController.TabType.STD_WEB.toString())) {
				// Web and external web links both open through showWebPage with a null title, so
				// the action bar falls back to the app name.
				args.putString("url", newsDataURL);
				showWebPage(args, null, activity);
				return;
			}else if (tab.equals(TabController.TabType.STD_EXTWEB.toString())) {
				args.putString("url", newsDataURL);
				showWebPage(args, null, activity);
				return;
			} else if (tab.equals(TabController.TabType.STD_RSS.toString())) {

				// Looks up the feed by dataID, then takes the first categories page in config
				// order that contains it.
				SybeMexConfig sybeMexConfig = SybeMexApplication.getInstance().config;
				FeedConfigModel feed = sybeMexConfig.feedConfigMap.get(dataID);
				CategoriesPageModel foundPage = null;

				if (feed != null) {
					for (PageModel page : sybeMexConfig.pages) {
						if (page instanceof CategoriesPageModel) {
							CategoriesPageModel categoriesPageModel = (CategoriesPageModel) page;
							if (categoriesPageModel.hasFeed(feed)) {
								foundPage = categoriesPageModel;
								break;
							}
						}
					}
				}

				// A missing URL or unknown feed falls back to the home page, which shows without
				// an ad.
				if (newsDataURL == null || feed == null) {
					showPage(TiledHomeFragment.class, "Home", null, activity);
					return;
				}

				// Video URLs (.m3u8, .mp4, .3gp) whose feed belongs to a categories page open that
				// page. Everything else opens as an article with an empty title. Both paths
				// refresh the feed service first.
				if (foundPage != null && (newsDataURL.contains(".m3u8") || newsDataURL.contains(".mp4") || newsDataURL.contains(".3gp"))) {
					args.putInt(PAGE_ID, sybeMexConfig.getPageId(foundPage));
					args.putLong("feed", feed._id);
					args.putString("title", foundPage.title);
					args.putString("dataURL", newsDataURL);
					FeedService.refresh(activity.getApplicationContext());
					showCategoriesPage(args, foundPage.title, activity);
				}
				else {
					args.putLong("feed", feed._id);
					args.putString("dataURL", newsDataURL);
					FeedService.refresh(activity.getApplicationContext());

					showArticlePage(args, "", activity);
				}
				return;
			}
			else if (tab.equals(TabController.TabType.STD_RSS_ARTICLE.toString())) {
				showRSSArticlePage(newsDataURL, dataID, activity);
				return;
			}
			else if (tab.equals(TabController.TabType.STD_UGC.toString())){
				// Nothing is shown for this tab type
			}
			else if (tab.equals(TabController.TabType.STD_ALERTS.toString())){

				// Alerts links and unrecognised tab types go through HomePageTask with different
				// integer arguments; only the alerts branch returns early.
				HomePageTask homePageTask = new HomePageTask(this, activity, 0);
				showAd(activity, homePageTask);
				return;
			}
			else {
				HomePageTask homePageTask = new HomePageTask(this, activity, 1);
				showAd(activity, homePageTask);
			}
		}
	}

	public void showLivestreamPage(Bundle args, String title, AppCompatActivity activity) {
		PageShowTask pageShowTask = new PageShowTask(this, title, args, activity, 0);
		showAd(activity, pageShowTask);
	}

	public void showPage(int pageId, NavTab tab, int tabPage, MobileMetActivity activity) {
		if (activity == null)
			return;

		// Add page id to tab arguments if possible
		Bundle args = new Bundle();

		// Every tab page carries its config page id and sub tab index, and the tab adds its own
		// arguments afterwards.
		args.putInt(PAGE_ID, pageId);
		args.putInt(SUB_TAB_PAGE, tabPage);

		if (tab instanceof RSSArticlePageModel) {
			RSSArticlePageModel article = (RSSArticlePageModel) tab;

			// Add rss article args
			args.putLong("feed", article.feed._id);
			// RSS article tabs also carry the feed id and an item value of 1.
			args.putLong("item", 1);
		}

		// Add tab arguments
		tab.addToBundle(args);

		// Open tab with class if available
		TabController.TabType tabType = tab.getType();
		Context applicationContext = activity.getApplicationContext();
		// The display mode maps the tab type to a fragment class. When there is none, the tab
		// opens as an external app or through an intent factory.
		Class<? extends Fragment> pageClass = displayMode.getDisplayClass(tabType, applicationContext);

		if (pageClass != null) {
			// Web pages whose url contains ".pdf" take a separate path through showAd.
			if (pageClass.getSimpleName().equals("WebPageView") &&
					args.getString("url").contains(".pdf")) {

				showAd(activity, new t_2(14, this, tab, args, activity));
			}
			else {
				var navigateFromPip = activity.getNavigateFromPip();
				// A pending picture-in-picture navigation stops interstitial loading and shows the
				// page at once, with no ad.
				if (navigateFromPip != null) {
					RCValues.getInstance().stopInterAdLoading();
					showPage(pageClass, tab.getTitle(), args, activity);
				} else
					showAd(activity, () -> showPage(pageClass, tab.getTitle(), args, activity));
			}
		}

		// Open tab as external app if needed
		else if (tab instanceof ExtAppPageModel) {
			ExtAppPageModel extApp = (ExtAppPageModel) tab;

			Util.toExtApp(activity, extApp._package);
		}

		// Open tab with intent if available
		else {
			final Intent intent;
			// A tab type with no intent factory does nothing.
			TabIntentFactory intentFactory = displayMode.getIntentFactory(tab.getType());

			if (intentFactory != null) {
				final Context context = activity.getApplicationContext();

				intent = intentFactory.getIntent(args, context);
				activity.startActivity(intent);
			}
		}
	}

	public void showRSSArticlePage(String newsDataURL, String dataID, AppCompatActivity activity) {

		SybeMexConfig sybeMexConfig = SybeMexApplication.getInstance().config;
		FeedConfigModel feed = sybeMexConfig.feedConfigMap.get(dataID);

		// An unknown feed falls back to the home page at once, with no ad.
		if (feed == null) {
			showPage(TiledHomeFragment.class, "Home", null, activity);
			return;
		}

		Bundle rssArgs = new Bundle();

		// Builds the article arguments; an item of -1 is passed together with the dataURL.
		rssArgs.putLong("feed", feed._id);
		rssArgs.putString("dataURL", newsDataURL);
		rssArgs.putLong("item", -1);

		Bundle args = new Bundle();
		args.putBundle("fragmentArgs", rssArgs);

		ForecastPageTask forecastPageTask = new ForecastPageTask(this, rssArgs, activity, 2);
		showAd(activity, forecastPageTask);
	}

	public void showTwitterPage(Bundle args, String title, AppCompatActivity activity) {
		PageShowTask pageShowTask = new PageShowTask(this, title, args, activity, 2);
		showAd(activity, pageShowTask);
	}


	public void showWebPage(Bundle args, String title, AppCompatActivity activity) {
		PageShowTask pageShowTask = new PageShowTask(this, title, args, activity, 1);
		showAd(activity, pageShowTask);
	}

	/**
	 * Shows the page.
	 *
	 * @param pageClass page.
	 * @param title     title shown in the action bar, or null for the app name.
	 * @param args      Bundle to pass in to page.
	 * @param activity  activity hosting the page.
	 * @return false if the page could not be shown.
	 */
	public boolean showPage(Class<? extends Fragment> pageClass, String title, Bundle args, AppCompatActivity activity) {
		// The simple class name doubles as the fragment tag and back stack key, so all instances
		// of a class share one tag. Every call adds to the back stack.
		return navigate(pageClass.getName(), pageClass.getSimpleName(), title, args, true, activity);
	}
}
