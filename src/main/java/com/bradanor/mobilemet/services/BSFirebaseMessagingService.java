/*
 * Turns Firebase Cloud Messaging data messages into local alert notifications that reopen
 * LandingPageActivity on a chosen tab. onMessageReceived reads the message, type, dataID, dataURL
 * and locations fields and builds the launch intent with tab and data extras. It either posts at
 * once or, for map pushes and pushes that name locations, first loads the device and favorite
 * locations and continues through a callback. showNotificationForLocations adds the uuid of the
 * first matching location. showNotification uses the stored quiet hours and the alert text to
 * decide whether the alert is silent, then posts it under one fixed id.
 */
package com.bradanor.mobilemet.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.s_2;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.PushLocationsLoadedCallback;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.intro.activities.LandingPageActivity;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BaseLocationModel;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class BSFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Extra keys written into the LandingPageActivity launch intent; whatever reads the intent
     * must use the same strings.
     */
    public static final String PUSH_LOCATION_TEXT = "pushLocationText";
    public static final String PUSH_LOCATION_UUID = "pushLocationUuid";
    public static final String PUSH_TAB = "tab";
    public static final String PUSH_SRC = "openedFromPush";
    public static final String PUSH_TAB_SWITCH_COOKIE = "tabSwitchCookie";
    public static final String PUSH_DATA_ID = "dataID";
    public static final String PUSH_DATA_URL = "dataURL";
    public static final String PUSH_DEEPLINK = "deepLink";

    public final int pendingIntentFlags;

    public BSFirebaseMessagingService() {
        // ORed into every PendingIntent built here, since apps targeting Android 12 or later must
        // state a PendingIntent's mutability.
        pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE;
    }

    /** match the push's location uuids against the device and favorite locations, then show the notification */
    public static void showNotificationForLocations(BSFirebaseMessagingService service, String locationsJson, String message, Intent intent) {
        BaseLocationModel deviceLocation = BSDeviceManager.getInstance().getDeviceLocation(Boolean.TRUE, Boolean.FALSE, false);
        // An empty locations string yields null from Gson rather than an array, and the uuids null
        // checks below cover that case.
        String[] uuids = (String[]) new Gson().fromJson(locationsJson, new StringArrayTypeToken().getType());
        List locations = BSFavLocManager.getInstance().getLocations();
        List<BaseLocationModel> matchedLocations = new ArrayList<>();
        Logger.iLog("LandingPage", "IntentReceiever: number of locations = " + locations.size(), service.getApplicationContext());
        if (uuids != null) {
            // For each uuid the device location is tried first; favorites are scanned only when it
            // does not match, and every favorite with that uuid is added, so a repeated favorite
            // appears more than once.
            for (String uuid : uuids) {
                if (deviceLocation != null && uuid.equals(deviceLocation.getUuid())) {
                    matchedLocations.add(deviceLocation);
                } else {
                    for (int i = 0; i < locations.size(); i++) {
                        BaseLocationModel model = (BSLocationModel) locations.get(i);
                        if (model != null && uuid.equals(model.getUuid())) {
                            matchedLocations.add(model);
                        }
                    }
                }
            }
        }
        // Only the first match is passed on. Example: uuids ["a","b"] with favorite "a" and device
        // location "b" give matches [favorite a, device b], so "a" is sent. With no matches the
        // first raw uuid is sent anyway, and with no uuids no extra is set.
        if (!matchedLocations.isEmpty()) {
            intent.putExtra(PUSH_LOCATION_UUID, ((BSLocationModel) matchedLocations.get(0)).getUuid());
        } else if (uuids != null && uuids.length > 0) {
            intent.putExtra(PUSH_LOCATION_UUID, uuids[0]);
        }
        // Request codes are drawn at random from 1 to 9999, so FLAG_UPDATE_CURRENT rarely
        // overwrites the extras of an earlier notification's intent.
        service.showNotification(message, PendingIntent.getActivity(service, new Random().nextInt(9999) + 1, intent, (PendingIntent.FLAG_UPDATE_CURRENT | service.pendingIntentFlags)));
    }

    /**
     * Resolves the app label through its string resource id; used as the title when the alert
     * title resource is empty.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return context.getString(stringId);
    }



    public final void showNotification(String body, PendingIntent pendingIntent) {
        SybeMexApplication app = SybeMexApplication.getInstance();

        // it's possible the app has never been open and the application delegate may be null
        if (app != null) {
            app.notifyPushNotificationHandler();
            app.startingFromPush = true;
        }
        // check if alertTone is quiet
        boolean isQuiet = false;
        // Quiet hours are stored as separate hour and minute ints in BSAddLocationPrefs,
        // defaulting to 23:00 through 07:00.
        SharedPreferences prefs = this.getSharedPreferences("BSAddLocationPrefs", MODE_PRIVATE);
        int silentAlertsFromHour = prefs.getInt("silent_alerts_from", 23);  // default 11 PM
        int silentAlertsFromMin = prefs.getInt("silent_alerts_from_min", 0);
        int silentAlertsToHour = prefs.getInt("silent_alerts_to", 7);  // default 7 AM
        int silentAlertsToMin = prefs.getInt("silent_alerts_to_min", 0);

        Calendar cal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        // Both bounds fall on today's date and keep the current seconds and milliseconds.
        startCal.set(Calendar.HOUR_OF_DAY, silentAlertsFromHour);
        startCal.set(Calendar.MINUTE, silentAlertsFromMin);

        Calendar endCal = Calendar.getInstance();
        endCal.set(Calendar.HOUR_OF_DAY, silentAlertsToHour);
        endCal.set(Calendar.MINUTE, silentAlertsToMin);

        // With the defaults, 02:00 is before today's 07:00 and so quiet, and 23:30 is after
        // today's 23:00 and so quiet. 12:00 matches neither test, so that alert sounds.
        if( startCal.before(endCal) ? (cal.after(startCal) && cal.before(endCal)) : ((cal.after(startCal) == true) || (cal.before(endCal) == true)))
        {
            // we are in the quiet zone, but watches are always silent and
            // 'tornado', 'twisting', 'dangerous' or 'severe thunderstorm' alerts are never silent
            if (body.matches("(?i).*watch.*"))
            {
                // Watches are tested first, so "Tornado Watch" is silent even though it mentions a
                // tornado.
                isQuiet = true;
            }
            else if ((body.matches("(?i).*tornado.*")) || (body.matches("(?i).*twisting.*")) ||
                     (body.matches("(?i).*dangerous.*")) || (body.matches("(?i).*severe.*thunderstorm.*")))
            {
                isQuiet = false;
            }
            else
            {
                isQuiet = true;
            }
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Build notification
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = null;
            if (isQuiet)
            {
                notificationChannel = new NotificationChannel("channel-baron-silent", "Channel Baron Silent", NotificationManager.IMPORTANCE_LOW);
            }
            else
            {
                notificationChannel = new NotificationChannel("channel-baron", "Channel Baron", NotificationManager.IMPORTANCE_HIGH);
            }
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.ledColor));
            if (isQuiet == false)
            {
                // Timings in ms: wait 0, vibrate 1000, pause 500, vibrate 1000.
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);
            }
            notificationManager.createNotificationChannel(notificationChannel);
        }
        String title = getString(R.string.alertNotificationTitle);
        if (TextUtils.isEmpty(title))
        {
            title = BSFirebaseMessagingService.getApplicationName(this);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, isQuiet ? "channel-baron-silent" : "channel-baron")
                .setSmallIcon(R.drawable.lollipop_notification)
                .setSound(defaultSound).setContentTitle(title).setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(pendingIntent).setAutoCancel(true).setWhen(System.currentTimeMillis());
        if (isQuiet) {
            // setSilent suppresses sound and vibration even though DEFAULT_ALL asks for them; a
            // loud alert takes only the default sound and vibration.
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL).setSilent(true);
        } else {
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        Notification notification = notificationBuilder.build();
        // These LED fields take effect on devices before Android 8.0, which have no channels:
        // ledColor, on for 300 ms and off for 1000 ms.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = getResources().getColor(R.color.ledColor);
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;

        // Because the id is fixed, each new alert replaces the one still shown instead of stacking
        // beside it.
        notificationManager.notify(28193, notification);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Missing fields get fallbacks: an empty message, and placeholder strings for type, dataID
        // and dataURL, so a push with no type falls to the default branch and opens the map tab.
        String message = remoteMessage.getData().get("message") != null ? (String) remoteMessage.getData().get("message") : "";

        String type = remoteMessage.getData().get("type") != null ? (String) remoteMessage.getData().get("type") : "Type Not Present";

        String dataID = remoteMessage.getData().get("dataID") != null ? (String) remoteMessage.getData().get("dataID") : "Data ID Not Present";

        String dataURL = remoteMessage.getData().get("dataURL") != null ? (String) remoteMessage.getData().get("dataURL") : "Dat URL Not Present";

        String locations = remoteMessage.getData().get("locations") != null ? (String) remoteMessage.getData().get("locations") : "";
        String sound = "";
        if (remoteMessage.getData().get("sound") != null) {
            sound = (String) remoteMessage.getData().get("sound");
        }

        Uri soundName = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.test);

        // get the tab switch cookie
        int lastTabSwitchCookie = getSharedPreferences("AlertConfiguration", Context.MODE_PRIVATE).getInt("lastTabSwitchCookie", 0);

        Intent intent = new Intent(this, LandingPageActivity.class);
        intent.putExtra(PUSH_DEEPLINK, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // RSS, RSS article, web and external web pushes carry both dataID and dataURL, Twitter
        // pushes only dataURL, and any unrecognised type opens the map.
        switch (type != null ? type : "") {
            case "std-map":
                intent.putExtra(PUSH_TAB, TabController.TabType.STD_MAP.toString());
                break;
            case "std-forecast":
                intent.putExtra(PUSH_TAB, TabController.TabType.STD_FORECAST.toString());
                break;
            case "std-rss":
                intent.putExtra(PUSH_TAB, TabController.TabType.STD_RSS.toString());
                intent.putExtra(PUSH_DATA_ID, dataID);
                intent.putExtra(PUSH_DATA_URL, dataURL);
                break;
            case "std-rss-article":
                intent.putExtra(PUSH_TAB, TabController.TabType.STD_RSS_ARTICLE.toString());
                intent.putExtra(PUSH_DATA_ID, dataID);
                intent.putExtra(PUSH_DATA_URL, dataURL);
                break;
            case "std-web":
                intent.putExtra(PUSH_TAB, TabController.TabType.STD_WEB.toString());
                intent.putExtra(PUSH_DATA_ID, dataID);
                intent.putExtra(PUSH_DATA_URL, dataURL);
                break;
            case "std-ext-web":
                intent.putExtra(PUSH_TAB, TabController.TabType.STD_EXTWEB.toString());
                intent.putExtra(PUSH_DATA_ID, dataID);
                intent.putExtra(PUSH_DATA_URL, dataURL);
                break;
            case "std-twitter":
                intent.putExtra(PUSH_TAB, TabController.TabType.STD_TWITTER.toString());
                intent.putExtra(PUSH_DATA_URL, dataURL);
                break;
            case "std-ugc":
                intent.putExtra(PUSH_TAB, TabController.TabType.STD_UGC.toString());
                break;
            case "std-tiles":
                intent.putExtra(PUSH_TAB, TabController.TabType.STD_TILES.toString());
                break;
            default:
                intent.putExtra(PUSH_TAB, TabController.TabType.STD_MAP.toString());
        }

        intent.putExtra(PUSH_LOCATION_TEXT, message);
        intent.putExtra(PUSH_TAB_SWITCH_COOKIE, lastTabSwitchCookie + 1);
        intent.putExtra(PUSH_SRC, true); // notify the activity that it opened from a push notification

        // Only map pushes and pushes naming locations go through the location lookup; all others
        // are posted at once without a location uuid extra.
        if (type.equals("std-map") || !TextUtils.isEmpty(locations))
        {
            // the device and favorite locations must be loaded before the push's locations can be matched
            PushLocationsLoadedCallback locationsLoadedCallback = new PushLocationsLoadedCallback(this, locations, message, intent);

            // The device manager is loaded if it has not been, but only the favorites load is
            // handed the callback.
            if (!BSDeviceManager.getInstance().hasLoaded())
                { BSDeviceManager.getInstance().load(); }

            if (!BSFavLocManager.getInstance().hasLoaded())
            {
                Logger.iLog("BSFavLocManager", "Load called from BSFirebaseMessagingService", getApplicationContext());
                BSFavLocManager.getInstance().load(new s_2(locationsLoadedCallback, 13)); // if faveloc is not loaded load it otherwise execute the callback below
            }
            else
            {
                Logger.iLog("BSFavLocManager", "BSFirebaseMessagingService Already Loaded", getApplicationContext());
                locationsLoadedCallback.onSuccess();  // we'll go directly to the callback since we already have the favorite locations
            }
        }
        else
        {
            // Uses the same random request code range as showNotificationForLocations.
            showNotification(message, PendingIntent.getActivity(this, new Random().nextInt(9999) + 1, intent, (PendingIntent.FLAG_UPDATE_CURRENT | pendingIntentFlags)));
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        Logger.iLog("BaronWx:Push", "onNewToken: " + s, getApplicationContext());
        // The refreshed token is stored on the BaronForecast singleton before ping is called, and
        // it is also written to the log.
        BaronForecast.getInstance().setDeviceToken(s);
        BaronForecast.getInstance().ping();

    }

}
