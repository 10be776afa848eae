/*
 * Sends analytics events and profile values to an ElriFenClient from ElriFenClientFactory, but
 * only when the bc_server_url string resource is non-empty; otherwise every write is skipped. The
 * static logEvent and logScreenOpen helpers build a fresh manager for each call. Each helper
 * passes an IProperties callback, which fills the event's string map just before the event is
 * sent. Screen-open events always go out under the PAGEVIEW name, and a ListenerAdapter supplies
 * their properties.
 */
package com.bradanor.mobilemet.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.bradanor.mobilemet.R;
import com.elrifen.ElriFenClient;
import com.elrifen.ElriFenClientFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listeners.ListenerAdapter;

public class ElriFenManager {

    /**
     * Profile and event property keys shared with callers; their string values are the keys handed
     * to the client, so changing one changes what the client receives.
     */
    public static final String PROPERTY_FCM_TOKEN = "braze_android_token_wxap";
    public static final String PROPERTY_ID = "baron_saftnet_id";
    public static final String PROPERTY_SUBSCRIBER_ID = "arc_subs_id";
    public static final String PROPERTY_EMAIL = "email";
    public static final String PROPERTY_LOCATIONS = "weather_locations";
    public static final String PROPERTY_LOGIN_TIME = "last_login_time";
    public static final String PROPERTY_LOGOUT = "ForceNewProfile_ID";

    //EVENT NAMES
    public static final String EVENT_VIDEO_VIEW = "video_view";
    public static final String EVENT_PAGE_VIEW = "PAGEVIEW";
    public static final String EVENT_SCREEN_VIEW = "screen_view";
    public static final String EVENT_WEB_VIEW = "web_view";
    public static final String EVENT_PUSH_OPEN = "push_notification_open";

    public static final String PROPERTY_SCREEN_NAME = "screenName";
    public static final String PROPERTY_SECTION_NAME = "SectionName";
    public static final String PROPERTY_URL = "Url";

    public static final String PROPERTY_PUSH_TITLE = "PushTitle";
    public static final String PROPERTY_PUSH_DEEP_LINK = "PushDeepLink";
    public static final String PROPERTY_ATT_PREFIX = "att_";

    /**
     * Null when no server URL is configured; every instance method checks it first, so a manager
     * without a client does nothing.
     */
    public final ElriFenClient client;

    /**
     * Does nothing when the fragment is detached (getActivity() returns null), since the
     * constructor needs an activity to read the URL and get the client.
     */
    public static void logEvent(Fragment fragment, String event, IProperties properties) {
        if (fragment.getActivity() != null) {
            ElriFenManager bcManager = new ElriFenManager(fragment.getActivity());
            bcManager.putEvent(event, properties);
        }
    }

    /**
     * Unlike the fragment overload, this assumes a non-null activity; a null one fails in the
     * constructor when the URL string is read.
     */
    public static void logEvent(Activity activity, String event, IProperties properties) {
        ElriFenManager bcManager = new ElriFenManager(activity);
        bcManager.putEvent(event, properties);
    }

    public static void logScreenOpen(Activity activity) {
        ElriFenManager bcManager = new ElriFenManager(activity);
        bcManager.putEvent(EVENT_PAGE_VIEW, new ListenerAdapter(activity, 5));
    }

    public static void logScreenOpen(Fragment fragment) {
        if (fragment.getActivity() != null) {
            ElriFenManager bcManager = new ElriFenManager(fragment.getActivity());
            bcManager.putEvent(EVENT_PAGE_VIEW, new ListenerAdapter(fragment, 4));
        }
    }

    /**
     * The URL resource acts only as a switch and its value is not passed on; the early return
     * leaves client assigned once on each path, as a final field requires.
     */
    public ElriFenManager(Activity activity) {
        String url = activity.getString(R.string.bc_server_url);
        if (TextUtils.isEmpty(url)) {
            client = null;
            Log.i("BC_CLIENT", "ElriFenManager is not initialized, server url is not set");
            return;
        }
        client = ElriFenClientFactory.INSTANCE.getInstance(activity);
        Log.i("BC_CLIENT", "ElriFenManager is initialized");
    }

    public interface IProperties {
        void handleMap(Map<String, String> map);
    }

    /**
     * Returns an empty string rather than null when there is no client.
     */
    public String getElriFenProfileId() {
        return client != null ? client.getProfileId() : "";
    }

    /**
     * Builds a new HashMap for each event, lets properties add its entries, logs them and hands
     * the map to createEvent; with no client, properties is never called.
     */
    public void putEvent(String name, IProperties properties) {
        if (client != null) {
            Map<String, String> map = new HashMap<>();
            properties.handleMap(map);
            Log.i("BC_CLIENT", "Start event for " + name + ", " + map);
            client.createEvent(name, map);
        }
    }

    public void putProfileValue(String key, String value) {
        if (client != null) {
            Log.i("BC_CLIENT", "Start set profile property for " + key + ", " + value);
            client.setProfileValue(key, value);
        }
    }

    /**
     * List counterpart of putProfileValue; the list goes to setProfileValues as given.
     */
    public void putProfileValues(String key, List<String> value) {
        if (client != null) {
            Log.i("BC_CLIENT", "Start set profile property for " + key + ", " + value);
            client.setProfileValues(key, value);
        }
    }
}
