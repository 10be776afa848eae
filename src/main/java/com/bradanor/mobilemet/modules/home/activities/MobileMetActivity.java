/*
 * Hosts the app's main screen: a drawer sidebar, a toolbar and a page frame whose pages are shown
 * through an ApplicationRouter, with a tablet or phone DisplayMode chosen from resources. onCreate
 * either sends the user to the landing page and stops, or builds the router, sidebar, consent and
 * identity helpers, registers receivers and schedules background work. onStart shows the terms
 * dialog or starts the location-permission chain (foreground, then background on API 29+, then
 * notifications), and GPS callbacks and permission results carry that chain forward. onResume
 * refreshes the feed, the sidebar and the user observer, sends a ping at most once a day and
 * restores the last page, a pending picture-in-picture navigation or a deep link. The activity,
 * the router and the nav adapter share the current page and tab index, and the tab index is saved
 * in onPause for reuse in onResume.
 */
package com.bradanor.mobilemet.modules.home.activities;

import app.ui.ClickHandler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.r_2;
import androidx.appcompat.app.s_2;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bradanor.mobilemet.Controllers.VersionManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.activities.InternetActivity;
import com.bradanor.mobilemet.activities.VideoActivityHelper;
import com.bradanor.mobilemet.services.FeedService;
import com.bradanor.mobilemet.dialogs.AcceptTermsPopupDialog;
import com.bradanor.mobilemet.dialogs.AutoPlayDialog;
import com.bradanor.mobilemet.dialogs.NoteBarPrefsDialog;
import com.bradanor.mobilemet.dialogs.UnitPrefsDialog;
import com.sybemex.forecastsdk.ui.forecast.BSForecastFragment;
import com.bradanor.mobilemet.models.MenuItemAction;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.home.controllers.ApplicationRouter;
import com.bradanor.mobilemet.modules.home.fragments.NavigationSidebar;
import com.bradanor.mobilemet.modules.home.interfaces.DisplayMode;
import com.bradanor.mobilemet.modules.home.interfaces.NavTab;
import com.bradanor.mobilemet.modules.home.models.BackStackItem;
import com.bradanor.mobilemet.modules.home.models.NavItemAdapter;
import com.bradanor.mobilemet.modules.home.models.PhoneDisplayMode;
import com.bradanor.mobilemet.modules.home.models.TabletDisplayMode;
import com.bradanor.mobilemet.modules.home.utils.VersionChecker;
import com.bradanor.mobilemet.modules.identity.IdentityViewModel;
import com.bradanor.mobilemet.modules.intro.activities.LandingPageActivity;
import com.bradanor.mobilemet.utils.AirplaneModeReceiver;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.bradanor.mobilemet.utils.NoteBarUpdateTimer;
import com.bradanor.mobilemet.utils.WeatherWidgetJobService;
import com.bradanor.mobilemet.views.web.TabletWebView;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.controllers.GPSManager;
import com.sybemex.forecastsdk.controllers.GPSManagerListener;
import com.sybemex.forecastsdk.controllers.LocationUpdateWorker;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.ui.locations.BSLocationsActivity;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.maps.model.LatLng;
import com.dorrotro.mobile_sdk.ConsentManager;

import callbacks.MapDismissListener;

import handlers.NoOpHandler;

import home.LocationModelDeserializer;
import home.InstanceFilter;
import home.CompletionResponseListener;
import home.FocusChangeListener;
import home.EditorActionListener;
import home.ResultCallback;
import home.AccessKeyResponseListener;
import home.MapsCheckListener;
import home.NoteBarModeListener;
import home.InstanceCounterMapper;
import home.NavItemDelegate;

import listeners.ListenerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.EndSessionResponse;

public class MobileMetActivity extends InternetActivity implements
        Util.PageRequestHandler,
        GPSManagerListener {

    /**
     * Name of the SharedPreferences file that holds the background-permission-alert flag, the last
     * tab-switch cookie and the last ping time in seconds.
     */
    public static final String ALERT_CONFIG_SP = "AlertConfiguration";
    public static final String CONSENTS_CONFIG_SP = "ConsentsConfiguration";
    /**
     * Cookie from the application's tab controller, saved in onSaveInstanceState; on re-creation
     * it is checked against the controller and a mismatch finishes the activity.
     */
    public int tabCookie;

    public Util.ProgressBarManager progressBarManager;

    public DrawerLayout drawerLayout;

    public DisplayMode displayMode;
    public NavItemAdapter navItemAdapter;
    /**
     * Raw list parsed from resources in onCreate and passed to showAboutDialog, where each entry
     * is read as a MenuItemAction.
     */
    public List menuItems;
    public ApplicationRouter appRouter;

    public boolean termsDialogShown = false;
    /**
     * Tab index recorded in onPause from the nav adapter; onResume selects it again when the
     * router has no page to show or restore.
     */
    public int savedTabIndex = 0;
    public final Handler handler = new Handler();
    /**
     * Posted to handler elsewhere; onPause removes any pending run of it so it cannot fire while
     * the screen is paused.
     */
    public final r_2 pendingRunnable = new r_2(this, 19);

    public NavigationSidebar navigationSidebar = null;
    /**
     * True only when the application reports the landing page already ran; when false onCreate
     * leaves early, so onDestroy uses this flag to skip unregistering receivers that were never
     * registered.
     */
    public boolean landingPageLaunched = false;
    public androidx.appcompat.app.AlertDialog dialog;
    public int tokenResetTapCount = 0;
    public IdentityViewModel identityViewModel;
    public ConsentManager consentManager;
    public AuthorizationService authorizationService;

    public ApplicationRouter getAppRouter() {
        return appRouter;
    }

    /**
     * Navigation target handed over from picture-in-picture video through the "NAVIGATE" intent
     * extra, read in onCreate and onNewIntent and consumed in onResume.
     */
    public VideoActivityHelper.NavigateModel navigateFromPip = null;

    public VideoActivityHelper.NavigateModel getNavigateFromPip() {
        return navigateFromPip;
    }

    public void clearNavigateFromPip() {
        this.navigateFromPip = null;
    }

    /**
     * Logs each enabled accessibility service as an analytics event. If the setting is missing the
     * flag stays 0 and nothing is logged; the enabled-services value is a colon-separated list, so
     * "a/.S1:b/.S2" gives two events.
     */
    public void checkIfAccessibilityEnabled() {
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);

        } catch (Settings.SettingNotFoundException ignored) {}

        final TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Util.logEvent(getApplicationContext(), "Accessibility Feature: " + accessibilityService);
                }
            }
        }
    }

    public void hideMenu() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void clipboardText(TextView textView) {
        ClipboardManager clipData = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is left empty; only the text of the view is copied, followed by a short
        // confirmation toast.
        ClipData plan = ClipData.newPlainText("", textView.getText().toString());
        clipData.setPrimaryClip(plan);
        Toast.makeText(this, R.string.textCopied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Pushes profile values to the ElriFenManager: the forecast subscription id, the device token,
     * the current time in milliseconds as the last login, and the nicknames of all favourite
     * locations.
     */
    public final void updateElriFenProfile() {
        ElriFenManager bcm = new ElriFenManager(this);
        bcm.putProfileValue("baron_saftnet_id", BaronForecast.getInstance().getSubscriptionID());
        bcm.putProfileValue("braze_android_token_wxap", BaronForecast.getInstance().getDeviceToken());
        bcm.putProfileValue("last_login_time", String.valueOf(System.currentTimeMillis()));

        List<BSLocationModel> locations = BSFavLocManager.getInstance().getLocations();
        ArrayList<String> locNames = new ArrayList<>();
        for (BSLocationModel loc : locations) {
            locNames.add(loc.getNickName());
        }
        // The location list is only sent when at least one favourite exists, so an empty list
        // never overwrites a stored one.
        if (!locNames.isEmpty()) {
            bcm.putProfileValues("weather_locations", locNames);
        }
    }

    /**
     * True only on API 29 or later, when background location is not granted and the
     * "BgLocPermissionValue" flag has not been set; requestBackgroundLocation sets that flag, so
     * the background request is made at most once per stored flag.
     */
    public final boolean shouldRequestBackgroundLocation() {
        SharedPreferences prefs = getSharedPreferences("BgLocPermission", MODE_PRIVATE);
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) &&
                (!GPSManager.getInstance().checkBackgroundLocationAccess() &&
                        !prefs.getBoolean("BgLocPermissionValue", false));
    }

    /**
     * Starts the permission chain. The activity registers as a GPS listener first so
     * servicesAuthorized or servicesDenied can continue the chain after the GPS manager acts.
     */
    public final void checkLocationPermissions() {
        Logger.iLog("BaronWx", "MainActivity queryGPS", getApplicationContext());
        GPSManager.getInstance().addGPSListener(this);
        Logger.iLog("BaronWx", "MainActivity queryGPS, GPS Listener added", getApplicationContext());
        boolean hasPermission = GPSManager.getInstance().checkLocationAccess();
        if (hasPermission) {
            Logger.iLog("BaronWx", "checkLocationPermission true", getApplicationContext());
            // With foreground access, background access is requested first when still needed;
            // otherwise GPS updates and the notification request follow directly.
            if (shouldRequestBackgroundLocation()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestBackgroundLocation();
                }
            } else {
                startGpsUpdates();
                requestNotificationPermission();
            }
        } else {
            Logger.iLog("BaronWx", "checkLocationPermission false", getApplicationContext());
            // Without foreground access, the permission-result handler is called directly with
            // request code 12 and the current grant states, so the same path as a real result
            // runs: the GPS manager sees the denial, notifications are rechecked and, with access
            // still missing, notification permission is requested.
            onRequestPermissionsResult(12, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    new int[]{ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION),
                            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)});
            //remove the device location associated with the disabled "Use Current" location
            BSDeviceLocationModel device = BSDeviceManager.getInstance().getDeviceLocation(true, true, true);
            // A device location left over from "Use Current" is disabled, its updates stopped, its
            // coordinate zeroed to 0,0, listeners told GPS stopped, and it is deactivated on the
            // server.
            if (device != null) {
                //there was a device, so we need to delete it
                Logger.iLog("BaronWx", "device not null - deleting", getApplicationContext());
                device.setUserEnabled(false);
                GPSManager.getInstance().stopLocationUpdates();
                device.setCoordinate(new LatLng(0, 0));
                GPSManager.getInstance().notifyGPSServicesStopped();
                device.deactivateOnServer(true, new s_2(this, 26));
            }
        }
    }

    public final void requestBackgroundLocation() {
        // The flag is written before the request is made, so even a dismissed system prompt counts
        // as asked; request code 13 marks the background result in onRequestPermissionsResult.
        getSharedPreferences("BgLocPermission", MODE_PRIVATE).edit().putBoolean("BgLocPermissionValue", true).apply();
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                13);
    }

    /**
     * Only starts updates when foreground access is held; the activity stops listening for GPS
     * service events at that point because the chain is done.
     */
    public final void startGpsUpdates() {
        boolean hasPermission = GPSManager.getInstance().checkLocationAccess();
        if (hasPermission) {
            GPSManager.getInstance().removeGPSListener(this);
            GPSManager.getInstance().startRequestedLocationUpdates(true);
        } else {
            Logger.iLog("BaronWx", "StartupManager: startGPS. checkLocationPermission == false", getApplicationContext());
        }
    }

    /**
     * Full-screen web video asks the main screen to hide its bottom navigation and show it again
     * afterwards; this screen's layout (drawer, toolbar, page frame) has no bottom navigation, so
     * there is nothing to hide.
     */
    public void hideBottomNavigation() {
    }

    public void showBottomNavigation() {
    }

    /**
     * Runs only when temperature notifications are enabled. If the device location already has a
     * temperature, the note-bar alarm is set at once; otherwise a listener waits on a device
     * location for its first temperature.
     */
    public final void updateWeatherNotifications() {
        if (SybeMexApplication.getInstance().isTemperatureNotificationEnabled()) {
            boolean hasPermission = GPSManager.getInstance().checkLocationAccess();
            if (hasPermission) {
                //Device Location Permission granted; if the device location already has a temperature, just set the alarm.
                BSDeviceLocationModel deviceLocationModel = BSDeviceManager.getInstance().getDeviceLocation(true, false, true);
                // A null model, a null condition or a null temperature all count as "no
                // temperature yet".
                if ((deviceLocationModel == null) || (deviceLocationModel.getCondition() == null || deviceLocationModel.getCondition().temperature == null)) {
                    //No temperature yet
                    deviceLocationModel = BSDeviceManager.getInstance().getDeviceLocation(false, false, true);
                    if (deviceLocationModel != null) {
                        //listen for the first temperature update
                        if (weatherListener == null) {
                            weatherListener = new FocusChangeListener(this, deviceLocationModel);
                        }
                        deviceLocationModel.addWeatherListener(weatherListener);
                    }
                } else {
                    NoteBarUpdateTimer.setAlarm(this);
                }
            } else {
                //Device Location Permissions not granted
                BSDeviceLocationModel deviceLocationModel = BSDeviceManager.getInstance().getDeviceLocation(false, false, true);
                if (deviceLocationModel != null) {
                    //listen for the first temperature update
                    if (weatherListener == null) {
                        weatherListener = new FocusChangeListener(this, deviceLocationModel);
                    }
                    deviceLocationModel.addWeatherListener(weatherListener);
                }
            }

        }
    }

    /**
     * Shared by both branches of updateWeatherNotifications; it stays null until a device model
     * without a temperature is found.
     */
    public FocusChangeListener weatherListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 100002 carries the AppAuth authorization result; a non-null response is
        // exchanged for a token through the identity view model.
        if (requestCode == 100002) {
            final AuthorizationResponse resp = AuthorizationResponse.fromIntent(intent);
            final AuthorizationException ex = AuthorizationException.fromIntent(intent);
            if (resp != null) {
                identityViewModel.token(resp, authorizationService);
            }
        }

        // Request code 100003 carries the AppAuth end-session result, which is only logged here.
        if (requestCode == 100003) {
            final EndSessionResponse resp = EndSessionResponse.fromIntent(intent);
            final AuthorizationException ex = AuthorizationException.fromIntent(intent);
            if (resp != null) {
                Log.e("okh", "EndSessionResponse " + resp.state);
            }
            if (ex != null) {
                Log.e("okh", "AuthorizationException " + ex);
            }
        }

        // After the codes above, every result is also forwarded to the current page when that
        // page's class name contains AlertInboxFragment or TiledHomeFragment and the fragment is
        // found by its back-stack tag.
        BackStackItem backStackItem = appRouter.getCurrentView();
        if (backStackItem == null) return;

        String currentViewClass = backStackItem.className;
        boolean needsFragment = false;
        if (currentViewClass.contains("AlertInboxFragment")) needsFragment = true;
        if (currentViewClass.contains("TiledHomeFragment")) needsFragment = true;
        if (needsFragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment currentView = fragmentManager.findFragmentByTag(backStackItem.tag);
            if (currentView != null) {
                currentView.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        FragmentManager fm = getSupportFragmentManager();
        Fragment forecastFragment = fm.findFragmentByTag("BSForecastFragment");
        if (forecastFragment != null) {
            if (forecastFragment instanceof BSForecastFragment) {
                BSForecastFragment fragment = (BSForecastFragment) forecastFragment;
            }

        }
        // Applies only on phones: landscape hides the action bar, and portrait shows it again
        // unless the web view in the page frame is playing full-screen video.
        if (!getResources().getBoolean(R.bool.tablet_mode)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
            } else {

                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.view_frame);
                if (currentFragment != null &&
                        currentFragment instanceof TabletWebView &&
                        ((TabletWebView) currentFragment).isPlayingVideoFullScreen()) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                } else {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().show();
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge must be enabled before super.onCreate so the window is set up for drawing
        // behind the system bars.
        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);
        SybeMexApplication app = (SybeMexApplication) getApplication();
        setContentView(R.layout.mobilemet_activity);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Lets the drawer layout pass window insets to its children in the compat way on all API
        // levels.
        ViewGroupCompat.installCompatInsetsDispatch(drawerLayout);
        Toolbar topToolbarView = findViewById(R.id.toolbar);
        setSupportActionBar(topToolbarView);
        // Despite its name, this is true when the UI is not in night mode; true asks for dark
        // status-bar icons, which suit a light background.
        boolean darkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(darkMode);

        ViewCompat.setOnApplyWindowInsetsListener(topToolbarView, new NoOpHandler());

        SharedPreferences alertConfiguration = getSharedPreferences(ALERT_CONFIG_SP, MODE_PRIVATE);
        boolean hasShownBackgroundPermissionAlert = alertConfiguration.getBoolean("shownBackgroundPermissionAlert", false);

        landingPageLaunched = SybeMexApplication.getInstance().isLandingPageLaunched;
        // Until the landing page has run, this activity only records the background-permission
        // alert as shown, relaunches the landing page in a fresh task with the current extras, and
        // finishes without any of the setup below.
        if (!landingPageLaunched) {
            if (!hasShownBackgroundPermissionAlert) {
                SharedPreferences.Editor alertEditor = alertConfiguration.edit();
                alertEditor.putBoolean("shownBackgroundPermissionAlert", true);
                alertEditor.apply();
            }
            Intent intent = new Intent(this, LandingPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent.putExtras(this.getIntent()));
            finish();
            return;
        } else {
            // The back handler is only registered on the normal path, after the early exit above.
            getOnBackPressedDispatcher().addCallback(this, new ResultCallback(this));
        }

        // A restored instance must carry a cookie the tab controller still accepts; a new instance
        // takes a fresh cookie from the controller.
        if (savedInstanceState != null) {
            tabCookie = savedInstanceState.getInt("tabCookie");
            if (!app.tabController.checkTabHostCookie(tabCookie)) {
                Logger.wLog("BaronWx", "Stale tabCookie", getApplicationContext());
                finish();
            }
        } else {
            tabCookie = app.tabController.getTabHostCookie();
        }
        // When the maps check fails, maps are turned off in the app config.
        if (!Util.checkGoogleMaps(this, 0, new MapsCheckListener(this)))
            SybeMexApplication.getInstance().config.disableMaps();

        progressBarManager = app.getProgressBarManager();
        progressBarManager.setActivity(this);

        if (app.getCheckForUpdates()) {
            app.setCheckForUpdates(false);
        }
        // The display mode is chosen from the tablet_mode resource and must exist before the
        // router and the sidebar, which are both built from it.
        if (getResources().getBoolean(R.bool.tablet_mode)) {
            displayMode = new TabletDisplayMode();
            displayMode.init(this);
        } else {
            displayMode = new PhoneDisplayMode();
            displayMode.init(this);
        }
        menuItems = Util.parseAboutMenuItems(getResources());

        // The saved state lets the router rebuild its page stack, matching what
        // onSaveInstanceState writes.
        appRouter = new ApplicationRouter(displayMode, savedInstanceState);

        // The extra is removed right after reading so a later re-read of this intent does not
        // navigate a second time.
        navigateFromPip = getIntent().getParcelableExtra("NAVIGATE");
        getIntent().removeExtra("NAVIGATE");

        // Consent management is only built when enabled in resources and both the config id and
        // the customer id are non-empty; later code checks consentManager for null to decide on
        // the sidebar's bottom item.
        if (getResources().getBoolean(R.bool.dorrotroEnabled)) {
            if (!TextUtils.isEmpty(getString(R.string.dorrotroConfigId)) && !TextUtils.isEmpty(getString(R.string.dorrotroCustomerId))) {
                consentManager = new ConsentManager.Builder(this)
                        .setConfigId(getString(R.string.dorrotroConfigId))
                        .setCustomerId(getString(R.string.dorrotroCustomerId))
                        .setCountryCode("us")
                        .setConsentingDomain(getString(R.string.dorrotroDomain))
                        .setShouldAutoShowDialog(true)
                        .build();
            }
        }

        if (getResources().getBoolean(R.bool.arc_xp_identity)) {
            authorizationService = new AuthorizationService(this);
        }
        setupSidebar(savedInstanceState);

        // The view model must exist before onResume, which observes its user; fetchUser starts
        // loading the signed-in user.
        identityViewModel = new ViewModelProvider(this).get(IdentityViewModel.class);
        identityViewModel.fetchUser();

        // Static settings on the forecast SDK, set once per creation: show the map button in alert
        // details, set the map-button, alerts-view and purged-key handlers, and turn off
        // access-key regeneration.
        BaronForecast.showMapButtonInAlertDetails = true;

        BaronForecast.mapButtonHander = new NoOpHandler();
        BaronForecast.alertsViewHandler = new NoOpHandler();

        BaronForecast.disableAccessKeyRegenerate = true;
        BaronForecast.purgedKeyHandler = new MapDismissListener(this, app, 8);

        VersionChecker.checkForLatestVersion(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);

            actionBar.setTitle(null);
        }

        updateWeatherNotifications();
        // Ads are initialised, then a request configuration with a fixed list of test device ids
        // is applied to all later ad requests.
        MobileAds.initialize(this, new AccessKeyResponseListener());
        List<String> testDeviceIds = Arrays.asList(
                "TEST_EMULATOR",
                "5D10E8D6A79EAE2003DE54DA8E26E74D",
                "10857E9CB762CCF6551E79AD39CAEA86",
                "DF7CED3A354E4B7E51A608E3A7E5F4DE"
        );
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        Intent launchIntent = getIntent();
        boolean deepLink = launchIntent.getBooleanExtra("deepLink", false);
        // The "tab" extra names a TabController.TabType; the incoming tab-switch cookie is stored
        // as the last one whenever such a name is present.
        String newPageRequest = launchIntent.getStringExtra("tab");
        TabController.TabType requestedTab = null;
        if (newPageRequest != null) {
            String prefsName = ALERT_CONFIG_SP;
            SharedPreferences settings = getSharedPreferences(prefsName, MODE_PRIVATE);
            int lastExtraTabSwitchCookie = settings.getInt("lastTabSwitchCookie", 0);
            int extraTabSwitchCookie = launchIntent.getIntExtra("tabSwitchCookie", 0);

            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("lastTabSwitchCookie", extraTabSwitchCookie);
            editor.apply();

            // valueOf throws IllegalArgumentException for an unknown name, so an unknown tab
            // leaves requestedTab null and no tab is requested.
            try {
                requestedTab = TabController.TabType.valueOf(newPageRequest);
            } catch (IllegalArgumentException ignoredError) {

            }
        }


        // Deep-link launches skip the tab request because onResume shows the deep-link page
        // instead.
        if (requestedTab != null && !deepLink) {
            app.tabController.requestTab(requestedTab);
        }
        boolean error = getSharedPreferences("AlertConfiguration", Context.MODE_PRIVATE).getBoolean("firebaseInstanceIDPurged", false);
        boolean hasFirebase = getSharedPreferences("com.sybemex.forecastsdk.forecast", Context.MODE_PRIVATE).getBoolean("firebase_token", false);
        Logger.iLog("BaronWx", "hasFirebaseToken: " + hasFirebase, getApplicationContext());

        // Both receivers are registered only on the full setup path and unregistered in onDestroy
        // under the same landingPageLaunched check.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenOnReceiver, screenFilter);

        IntentFilter airplaneFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        registerReceiver(airplaneModeReceiver, airplaneFilter);

        LocationUpdateWorker.start(this);

        // Schedules the widget job with a fixed job id, so scheduling again replaces the earlier
        // job rather than adding another; the job survives reboots and needs any network.
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo.Builder builder = new JobInfo.Builder(WeatherWidgetJobService.JOB_ID, new ComponentName(getApplicationContext(), WeatherWidgetJobService.class));
        builder.setPeriodic(30000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
        int result = jobScheduler.schedule(builder.build());
        // JobScheduler.schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so a result of 0
        // or less means the job was not scheduled and is only logged.
        if (result <= 0) {
            Logger.iLog("MobileMetActivity - unable to schedule WidgetJobService", getApplicationContext());
        }

        //Blue Conic Initialize for profile updates
        updateElriFenProfile();

    }

    @Override
    public Dialog onCreateDialog(int i) {
        switch (i) {
            case 2:
                return Util.createMessageDialog(this, R.string.noInternetAccess, R.string.cannotConnectToInternet);
            case 3:
                return Util.createMessageDialog(this, R.string.limitedData, R.string.locNotSvcable);
            case 4:
                return Util.createMessageDialog(this, R.string.saftnet, R.string.gcmNotAvailable);
            case 5:
                return Util.createMessageDialog(this, R.string.googlePlayNotAvailable, R.string.googlePlayNotAvailableDetails);
            case 6:
                return Util.createMessageDialog(this, R.string.connectionError, R.string.alertsServerError);
            case 7:
                return Util.createMessageDialog(this, R.string.saftnetNotAvailableCaption, R.string.saftnetNotAvailable);
            case 8:
                return Util.createMessageDialog(this, R.string.uploadFailed, R.string.uploadFailedMessage);
            case 9:
                return Util.createMessageDialog(this, R.string.locationCheckFailed, R.string.locationCheckFailedMessage);
            case 10:
                return Util.createMessageDialog(this, R.string.alertDataFailed, R.string.alertDataFailedMessage);
            default:
                return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        // No menu is inflated for the alert inbox or the forecast page, or when the router has no
        // page; true is still returned so the (empty) menu is shown, and onResume calls
        // invalidateOptionsMenu to rebuild it on each return.
        BackStackItem backStackItem = appRouter.getCurrentView();
        if (backStackItem == null) return true;

        String currentViewClass = backStackItem.className;

        if (currentViewClass.contains("AlertInboxFragment")) return true;
        if (currentViewClass.contains("BSForecastFragment")) return true;
        inflater.inflate(displayMode.getMenuID(), menu);
        MenuItem noteBarMenu = menu.findItem(R.id.setNoteBarPreferences);

        return true;
    }

    @Override
    public void onDestroy() {
        // Receivers and the progress bar's activity reference exist only when the full setup ran,
        // so they are released only in that case.
        super.onDestroy();
        if (landingPageLaunched) {
            unregisterReceiver(screenOnReceiver);
            unregisterReceiver(airplaneModeReceiver);
            progressBarManager.setActivity(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TabletWebView webView = null;
        FragmentManager fm = getSupportFragmentManager();

        // Only the most recently added fragment is checked; when it is a web view, Back first
        // moves the browser back, and falls through to normal Back handling only if there was no
        // history to go back to.
        if (fm != null && fm.getFragments().size() > 0 && fm.getFragments().get(fm.getFragments().size() - 1) instanceof TabletWebView) {
            webView = (TabletWebView) fm.getFragments().get(fm.getFragments().size() - 1);
        }
        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            boolean bMoved = webView.moveBackBrowserIfNeeded();
            if (!bMoved) {
                return super.onKeyDown(keyCode, event);
            }
            return bMoved;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Setting the new intent makes onResume read its deepLink and LAST_PLAY extras instead of
        // the launch intent's.
        setIntent(intent);
        navigateFromPip = intent.getParcelableExtra("NAVIGATE");
        intent.removeExtra("NAVIGATE");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // The home button toggles the drawer: closed opens it, open closes it.
        if (itemId == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        } else if (itemId == R.id.share) {
            Util.shareApp(this);
            return true;
        } else if (itemId == R.id.changeLocation) {
            startActivity(new Intent(this, BSLocationsActivity.class));
            return true;
        } else if (itemId == R.id.setPreferences || itemId == R.id.setUnitPreferences) {
            new UnitPrefsDialog().show(this.getSupportFragmentManager(), "unit_prefs_dialog_popup");
            return true;
        } else if (itemId == R.id.setNoteBarPreferences) {
            // The current note-bar temperature mode is handed to the listener so it can compare it
            // with the mode chosen in the dialog.
            int temperatureUnitPreference = SybeMexApplication.getInstance().getNoteBarTempMode();

            NoteBarPrefsDialog useDeviceDialog = new NoteBarPrefsDialog();
            useDeviceDialog.delegate = new NoteBarModeListener(this, temperatureUnitPreference);

            useDeviceDialog.show(this.getSupportFragmentManager(), "note_bar_prefs_dialog_popup");

            return true;

        } else if (itemId == R.id.setAutoPlay) {
            new AutoPlayDialog().show(this.getSupportFragmentManager(), "autoplay_dialog_popup");
            return true;
        } else if (itemId == R.id.about) {
            showAboutDialog(menuItems);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The current tab index is saved for onResume, the tab controller is paused until onResume
        // unpauses it, and the drawer is closed so the screen comes back with it shut.
        savedTabIndex = navItemAdapter.getCurrentIndex();
        ((SybeMexApplication) getApplication()).tabController.pause();
        handler.removeCallbacks(pendingRunnable);
        hideMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only on API 29 exactly, a background-location result recreates the activity; the rest of
        // this method still runs for the current instance.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && 13 == requestCode) {
            recreate();
        }
        GPSManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        updateWeatherNotifications();
        // Codes 12 (foreground location) and 13 (background location) continue the chain: with
        // access, ask for background when still needed or else start GPS and ask for
        // notifications; without access, only ask for notifications.
        if (requestCode == 12 || requestCode == 13) {
            if (GPSManager.getInstance().checkLocationAccess()) {
                if (shouldRequestBackgroundLocation()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        requestBackgroundLocation();
                    }
                } else {
                    startGpsUpdates();
                    requestNotificationPermission();
                }
            } else {
                requestNotificationPermission();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();

        checkIfAccessibilityEnabled();

        SybeMexApplication app = (SybeMexApplication) getApplication();

        // A launch from a push or from the widget refreshes the dynamic UI once, and both flags
        // are cleared so later resumes skip it.
        if (SybeMexApplication.getInstance().startingFromPush ||
                SybeMexApplication.getInstance().startingFromWidget) {
            app.config.refreshDynamicUI(this);
            SybeMexApplication.getInstance().startingFromPush = false;
            SybeMexApplication.getInstance().startingFromWidget = false;
        }
        // The feed tiles and pages read what FeedService stores; it skips a refresh within 5 minutes of the last.
        FeedService.refresh(this);
        // Passing null rebuilds the nav adapter and reuses or creates the sidebar; it must run
        // before the observer below, which needs navigationSidebar to be set.
        setupSidebar(null);
        // Old observers are removed first so repeated resumes do not stack observers that each
        // refill the sidebar.
        identityViewModel.getUser().removeObservers(this);
        // Nobody signed in (null) shows the log-in button.
        identityViewModel.getUser().observe(this, user -> navigationSidebar.fillTopNavItem(this, user));
        app.tabController.unpause();

        SharedPreferences alertConfiguration = getSharedPreferences(ALERT_CONFIG_SP, MODE_PRIVATE);

        SharedPreferences.Editor alertEditor = alertConfiguration.edit();

        // Times are in seconds; a ping goes out when more than 86400 seconds (one day) separate
        // now from the stored ping. With no stored ping the value is 0, so the first resume always
        // pings; a stored 1000 against now 50000 gives 49000 and is skipped.
        long currentSeconds = (new Date().getTime()) / 1000;
        long lastPingDate = alertConfiguration.getLong("lastPing", 0);
        if (lastPingDate >= 0)
        {
            if (Math.abs(currentSeconds - lastPingDate) > 86400) {
                Logger.iLog("!Ping", "Ping sent", getApplicationContext());
                BaronForecast.getInstance().ping();
                alertEditor.putLong("lastPing", currentSeconds);
                alertEditor.apply();
            } else {
                Logger.iLog("!Ping", "Skipping ping", getApplicationContext());
            }
        }

        // When the router shows nothing and cannot restore a page, the saved tab is selected
        // again, but only if the index is within the adapter's count and the tab is not of type
        // STD_UGC; with 5 tabs a saved index of 7 is skipped.
        if (appRouter.getCurrentView() == null) {
            if (!appRouter.restoreView()) {
                if (navItemAdapter.getCount() > savedTabIndex && TabController.TabType.STD_UGC != ((NavTab) navItemAdapter.getItem(savedTabIndex)).getType()) {
                    navItemAdapter.onPageSelected(savedTabIndex);
                }
            }
        }

        // A picture-in-picture target is matched by title and tab type; if no tab matches, the
        // player is released and the target dropped, while a match leaves the target set for
        // getNavigateFromPip readers.
        if (navigateFromPip != null) {
            boolean isSuccess = navItemAdapter.onPageSelected(navigateFromPip.getTitle(), navigateFromPip.getTabType());
            if (!isSuccess) {
                SybeMexApplication.getInstance().getPlayerHelper().release();
                navigateFromPip = null;
            }
        }
        // The last play state from the intent is applied once and the extra removed so later
        // resumes do not apply it again.
        if (getIntent().hasExtra("LAST_PLAY")) {
            boolean isPlaying = getIntent().getBooleanExtra("LAST_PLAY", false);
            SybeMexApplication.getInstance().getPlayerHelper().setPlay(isPlaying, null);
            getIntent().removeExtra("LAST_PLAY");
        }

        Intent intent = getIntent();
        boolean deepLink = intent.getBooleanExtra("deepLink", false);
        // The deep-link flag is cleared after showing its page, so the page is shown only once per
        // intent.
        if (deepLink) {
            appRouter.showDeepLinkPage(this);
            intent.removeExtra("deepLink");
        }
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        Network activeNetwork = cm.getActiveNetwork();
        // No active network shows dialog 2, the "no internet access" message from onCreateDialog.
        if (activeNetwork == null) {
            showDialog(2);
        }

        updateWeatherNotifications();
        invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The router's page stack and the tab cookie are saved together; onCreate reads both back
        // from the same bundle.
        appRouter.saveInstanceState(savedInstanceState);
        savedInstanceState.putInt("tabCookie", tabCookie);
    }

    @Override
    public void onStart() {
        super.onStart();
        SybeMexApplication app = (SybeMexApplication) getApplication();
        // Device info (the OS release) is logged once, until the application records it as sent.
        if (!app.isDeviceInfoSent()) {
            Bundle levels = new Bundle();
            levels.putString("Release Version", Build.VERSION.RELEASE);
            Util.logEvent(this.getApplicationContext(), "Device Info", levels);
            app.deviceInfoSent();
        }

        // The terms check runs once per instance. If the terms dialog appears, the location chain
        // waits for its accepted listener; if not, location permissions are checked now.
        if (!termsDialogShown) {
            FragmentManager fm = getSupportFragmentManager();
            AcceptTermsPopupDialog dialog = AcceptTermsPopupDialog.showIfNeeded(this, fm);
            if (dialog != null) {
                termsDialogShown = true;
                dialog.setAcceptedListener(new ListenerAdapter(this, 20));
            } else {
                checkLocationPermissions();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void popPageOrShowHome() {
        // When the router has no page to pop, the STD_TILES tab at index 0 is requested instead.
        if (!appRouter.popPage(this))
            navItemAdapter.onTabRequested(TabController.TabType.STD_TILES, 0);
    }

    @Override
    public void locationUpdatedWith(Location location) {

    }

    @Override
    public void servicesAuthorized() {
        // Location access was granted through the GPS manager, so the chain continues the same way
        // as a granted permission result.
        GPSManager.getInstance().removeGPSListener(this);
        startGpsUpdates();
        requestNotificationPermission();
    }

    @Override
    public void servicesDenied() {
        Logger.iLog("BaronWx", "MainActivity: servicesDenied", getApplicationContext());
        GPSManager.getInstance().stopLocationUpdates();
        Logger.iLog("BaronWx", "MainActivity: servicesDenied. location updates stopped", getApplicationContext());
        GPSManager.getInstance().removeGPSListener(this);
        Logger.iLog("BaronWx", "MainActivity: servicesDenied. GPS listener removed", getApplicationContext());
    }

    @Override
    public void servicesStarted() {

    }

    @Override
    public void servicesStopped() {
        // Stopping services only ends listening; updates are not stopped here, unlike
        // servicesDenied.
        GPSManager.getInstance().removeGPSListener(this);
    }

    /**
     * Recreates the nav adapter on every call and makes it the tab controller's request handler,
     * so tab requests always reach the newest adapter.
     */
    public void setupSidebar(Bundle savedInstanceState) {
        navItemAdapter = displayMode.initNavItemAdapter(this);
        navItemAdapter.delegate = new NavItemDelegate(this);
        ((SybeMexApplication) getApplication()).tabController.setTabRequestHandler(navItemAdapter);
        // Without saved state, the first call adds a new sidebar fragment under the tag
        // "NavigationSidebar"; later calls reuse it and refresh its adapter, its top item (only
        // when identity is enabled) and its bottom item (only when a consent manager exists).
        if (savedInstanceState == null) {
            if (navigationSidebar == null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction tx = fm.beginTransaction();
                navigationSidebar = new NavigationSidebar();
                navigationSidebar.setNavItemAdapter(navItemAdapter);
                tx.replace(R.id.menu_frame, navigationSidebar, "NavigationSidebar");
                tx.commit();
            } else {
                navigationSidebar.setNavItemAdapter(navItemAdapter);
                if (getResources().getBoolean(R.bool.arc_xp_identity)) {
                    navigationSidebar.setTopNavItem(this);
                }
                if (consentManager != null) {
                    navigationSidebar.setBottomNavItem(this);
                }
            }
        } else {
            // With saved state, the sidebar fragment restored by the fragment manager is looked up
            // by the same tag used when it was added, and given the new adapter.
            FragmentManager fm = getSupportFragmentManager();
            NavigationSidebar tiledHome = (NavigationSidebar) fm.findFragmentByTag("NavigationSidebar");
            tiledHome.setNavItemAdapter(navItemAdapter);
        }
    }

    /**
     * Builds the About dialog from the menu items: data type 2 becomes a row with a switch bound
     * to the "SybeMexOptOutOfAnalytics" setting, any other type a text row tagged with its item
     * for the click handler.
     */
    public void showAboutDialog(List<MenuItemAction> items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);

        builder.setTitle(R.string.about);
        LayoutInflater inflater = this.getLayoutInflater();
        LinearLayout outerLayout = new LinearLayout(this);
        outerLayout.setBackgroundColor(getResources().getColor(R.color.about_dialog_background_color));
        outerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        outerLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < items.size(); i++) {
            String caption = items.get(i).getCaption();
            // data type 2 is shown as a switch
            if (items.get(i).getDataType() == 2) {
                ViewGroup internalLayout = (ViewGroup) inflater.inflate(R.layout.alert_dialog_switch_layout, null);
                SwitchCompat switchView = internalLayout.findViewById(R.id.switchview);
                TextView textView = internalLayout.findViewById(R.id.textview);
                ImageView imageView = internalLayout.findViewById(R.id.imageview);
                textView.setText(caption);

                // The switch starts from the stored setting, defaulting to false when it was never
                // set.
                SharedPreferences settings = getSharedPreferences("settings", 0);
                switchView.setChecked(settings.getBoolean("SybeMexOptOutOfAnalytics", false));
                outerLayout.addView(internalLayout);

                textView.setOnClickListener(new ClickHandler(this, switchView, 12));
                switchView.setOnCheckedChangeListener(new com.sybemex.forecastsdk.ui.locations.addLocation.ToggleListener(settings, 3));
                imageView.setOnClickListener(new InstanceFilter(this, 0));
            } else {
                TextView textView = (TextView) inflater.inflate(R.layout.alert_dialog_text_layout, null);
                textView.setText(caption);
                outerLayout.addView(textView);
                textView.setTag(items.get(i));
                textView.setOnClickListener(new InstanceFilter(this, 1));
            }
        }
        builder.setView(outerLayout);
        builder.setOnDismissListener(new LocationModelDeserializer(this, 1));
        // The dialog is kept in a field so other code can reach the open About dialog.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showArticlePage(Bundle params, String url) {
        appRouter.showArticlePage(params, url, this);
    }

    @Override
    public void showCategoriesPage(Bundle params, String url) {
        appRouter.showCategoriesPage(params, url, this);
    }

    @Override
    public void showLivestreamPage(Bundle params, String url) {
        appRouter.showLivestreamPage(params, url, this);
    }

    @Override
    public void showPDFPage(Bundle params, String url) {
        // PDF pages, like web pages, go through the router's ad step, with a callback carrying the
        // url, params and a mode value 0; web pages use 1.
        appRouter.showAd(this, new InstanceCounterMapper(this, url, params, 0));
    }

    @Override
    public void showTwitterPage(Bundle params, String url) {
        appRouter.showTwitterPage(params, url, this);
    }


    public void showVersionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setTitle(R.string.version);

        LayoutInflater inflater = this.getLayoutInflater();
        LinearLayout outerLayout = new LinearLayout(this);
        outerLayout.setBackgroundColor(getResources().getColor(R.color.about_dialog_background_color));
        outerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        outerLayout.setOrientation(LinearLayout.VERTICAL);

        // The version text joins the package version name with VersionManager's version in
        // parentheses, such as "5.2 (7)"; if the package info cannot be found only "(7)" is shown.
        String versionString;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionString = pi.versionName + " (" + VersionManager.version.toString() + ")";
        } catch (PackageManager.NameNotFoundException e) {
            versionString = "(" + VersionManager.version.toString() + ")";
        }

        TextView versionTextView = (TextView) inflater.inflate(R.layout.alert_dialog_text_layout, null);
        versionTextView.setText(String.format(Locale.US, versionString));
        versionTextView.setPadding(24, 0, 30, 0);
        outerLayout.addView(versionTextView);
        versionTextView.setOnClickListener(new CompletionResponseListener(this, versionTextView, 0));

        // A second row shows a fixed build label; both rows get click handlers built around the
        // row they sit on.
        TextView buildTextView = (TextView) inflater.inflate(R.layout.alert_dialog_text_layout, null);
        buildTextView.setText("31855e3a9");
        buildTextView.setPadding(24, 0, 30, 0);
        outerLayout.addView(buildTextView);
        buildTextView.setOnClickListener(new CompletionResponseListener(this, buildTextView, 1));

        builder.setNeutralButton(R.string.ok, new com.sybemex.forecastsdk.core.AlertButtonListener(4));
        builder.setView(outerLayout);
        builder.setOnDismissListener(new LocationModelDeserializer(this, 0));
        AlertDialog popup = builder.create();
        popup.show();
    }

    @Override
    public void showWebPage(Bundle params, String url) {
        appRouter.showAd(this, new InstanceCounterMapper(this, url, params, 1));
    }

    /**
     * Registered for airplane-mode changes and the screen-on broadcast in onCreate and
     * unregistered in onDestroy.
     */
    public final AirplaneModeReceiver airplaneModeReceiver
            = new AirplaneModeReceiver();
        public final EditorActionListener screenOnReceiver = new EditorActionListener();

    /**
     * Notification permission only exists as a runtime permission from API 33, so older versions
     * skip this; it is requested with code 2 only when not yet granted.
     */
    public final void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        2
                );
            }
        }
    }



}
