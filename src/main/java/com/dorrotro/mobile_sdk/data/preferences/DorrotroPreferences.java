/*
 * The SDK's persistent state in the "DorrotroPreferences" SharedPreferences file: the user's
 * consent and the consent still waiting to reach the server, the cached config with the country,
 * region and variant the server reported, the install UUID, the daily usage mark, the last remote
 * consent timestamp and the cached GDPR country mappings. Categories are stored as their keys.
 */
package com.dorrotro.mobile_sdk.data.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrotro.mobile_sdk.data.model.Category;
import com.dorrotro.mobile_sdk.data.model.Config;
import com.dorrotro.mobile_sdk.data.model.GdprCountryInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class DorrotroPreferences {
    // ConsentManager.clearPreferencesForDebug clears the file by this name
    private static final String PREFS_NAME = "DorrotroPreferences";

    private static final String KEY_USER_CONSENTED = "user_consented";
    private static final String KEY_CONSENTED_TO = "consented_to";
    private static final String KEY_HAS_PENDING_CONSENT = "has_pending_consent";
    private static final String KEY_PENDING_CONSENT = "pending_consent";
    private static final String KEY_INITIAL_DIALOG_SHOWN = "initial_dialog_shown";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_REGION = "region";
    private static final String KEY_VARIANT = "variant";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_USAGE_RECORDED_DAY = "usage_recorded_day";
    private static final String KEY_LAST_CONSENT_TIMESTAMP = "last_consent_timestamp";
    private static final String KEY_GDPR_MAPPINGS = "gdpr_mappings";
    private static final String KEY_GDPR_MAPPINGS_LAST_FETCHED = "gdpr_mappings_last_fetched";
    // Google's key for advertiser consent mode, read by the ad SDKs from the default preferences
    private static final String KEY_ADVERTISER_CONSENT_MODE = "IABTCF_EnableAdvertiserConsentMode";

    private static final Type CATEGORY_KEYS_TYPE = new TypeToken<List<String>>() {}.getType();
    private static final Type GDPR_MAPPINGS_TYPE = new TypeToken<Map<String, GdprCountryInfo>>() {}.getType();

    // Application context only, so holding it statically leaks no activity
    @SuppressLint("StaticFieldLeak")
    private static volatile DorrotroPreferences instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private DorrotroPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static DorrotroPreferences getInstance(Context context) {
        DorrotroPreferences result = instance;
        if (result == null) {
            synchronized (DorrotroPreferences.class) {
                result = instance;
                if (result == null) {
                    result = new DorrotroPreferences(context.getApplicationContext());
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * The application context the preferences were opened with. ConsentManager uses it to rebuild
     * itself from a Parcel, so getInstance must have run in this process before.
     */
    public static Context getApplicationContext() {
        DorrotroPreferences current = instance;
        if (current == null) {
            throw new IllegalStateException("DorrotroPreferences has not been initialized");
        }
        return current.context;
    }

    // Consent

    /** Whether the consent dialog was already shown automatically once. */
    public boolean hasShownInitialDialog() {
        return preferences.getBoolean(KEY_INITIAL_DIALOG_SHOWN, false);
    }

    public void setInitialDialogShown() {
        preferences.edit().putBoolean(KEY_INITIAL_DIALOG_SHOWN, true).apply();
    }

    public boolean didUserConsent() {
        return preferences.getBoolean(KEY_USER_CONSENTED, false);
    }

    public void setUserConsented() {
        setUserConsented(true);
    }

    public void setUserConsented(boolean consented) {
        preferences.edit().putBoolean(KEY_USER_CONSENTED, consented).apply();
    }

    @NonNull
    public List<Category> getConsentedToCategories() {
        List<Category> categories = readCategories(KEY_CONSENTED_TO);
        return categories != null ? categories : new ArrayList<>();
    }

    public void setConsentedTo(ArrayList<Category> categories) {
        writeCategories(KEY_CONSENTED_TO, categories);
    }

    /** Removes the stored categories; the consented flag is left to setUserConsented. */
    public void clearConsent() {
        preferences.edit().remove(KEY_CONSENTED_TO).apply();
    }

    // Consent waiting for the server

    public boolean hasPendingConsent() {
        return preferences.getBoolean(KEY_HAS_PENDING_CONSENT, false);
    }

    /** The pending categories, empty for a pending clear, or null when none are stored. */
    @Nullable
    public List<Category> getPendingConsent() {
        return readCategories(KEY_PENDING_CONSENT);
    }

    public void storePendingConsent(ArrayList<Category> categories) {
        preferences.edit()
                .putBoolean(KEY_HAS_PENDING_CONSENT, true)
                .putString(KEY_PENDING_CONSENT, gson.toJson(toKeys(categories)))
                .apply();
    }

    public void clearPendingConsent() {
        preferences.edit()
                .remove(KEY_HAS_PENDING_CONSENT)
                .remove(KEY_PENDING_CONSENT)
                .apply();
    }

    // Config and the values the server reports in its response headers

    @Nullable
    public Config getConfig() {
        String json = preferences.getString(KEY_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, Config.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setConfig(Config config) {
        preferences.edit().putString(KEY_CONFIG, gson.toJson(config)).apply();
    }

    @Nullable
    public String getCountry() {
        return preferences.getString(KEY_COUNTRY, null);
    }

    public void setCountry(String country) {
        preferences.edit().putString(KEY_COUNTRY, country).apply();
    }

    @Nullable
    public String getRegion() {
        return preferences.getString(KEY_REGION, null);
    }

    public void setRegion(String region) {
        preferences.edit().putString(KEY_REGION, region).apply();
    }

    @Nullable
    public String getVariant() {
        return preferences.getString(KEY_VARIANT, null);
    }

    public void setVariant(String variant) {
        preferences.edit().putString(KEY_VARIANT, variant).apply();
    }

    // Identity and usage

    /** A random UUID made on first use and kept for the life of the install. */
    @NonNull
    public synchronized String getUUID() {
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /** True when usage was marked as recorded on the current local calendar day. */
    public boolean hasRecordedUsageToday() {
        return today().equals(preferences.getString(KEY_USAGE_RECORDED_DAY, null));
    }

    public void setHasRecordedUsageToday(boolean recorded) {
        if (recorded) {
            preferences.edit().putString(KEY_USAGE_RECORDED_DAY, today()).apply();
        } else {
            preferences.edit().remove(KEY_USAGE_RECORDED_DAY).apply();
        }
    }

    @Nullable
    public String getLastConsentTimestamp() {
        return preferences.getString(KEY_LAST_CONSENT_TIMESTAMP, null);
    }

    public void setLastConsentTimestamp(@Nullable String timestamp) {
        preferences.edit().putString(KEY_LAST_CONSENT_TIMESTAMP, timestamp).apply();
    }

    // GDPR country mappings

    @Nullable
    public Map<String, GdprCountryInfo> getGdprMappings() {
        String json = preferences.getString(KEY_GDPR_MAPPINGS, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, GDPR_MAPPINGS_TYPE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setGdprMappings(Map<String, GdprCountryInfo> mappings) {
        preferences.edit().putString(KEY_GDPR_MAPPINGS, gson.toJson(mappings, GDPR_MAPPINGS_TYPE)).apply();
    }

    public long getGdprMappingsLastFetched() {
        return preferences.getLong(KEY_GDPR_MAPPINGS_LAST_FETCHED, 0L);
    }

    public void setGdprMappingsLastFetched(long lastFetched) {
        preferences.edit().putLong(KEY_GDPR_MAPPINGS_LAST_FETCHED, lastFetched).apply();
    }

    /**
     * Writes IABTCF_EnableAdvertiserConsentMode (1 or 0) to the app's default preferences, where
     * the ad SDKs read the IABTCF_ keys.
     */
    @SuppressWarnings("deprecation")
    public void setIABTCFAdvertiserConsentMode(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(KEY_ADVERTISER_CONSENT_MODE, enabled ? 1 : 0)
                .apply();
    }

    // Helpers

    @Nullable
    private List<Category> readCategories(String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        List<String> keys;
        try {
            keys = gson.fromJson(json, CATEGORY_KEYS_TYPE);
        } catch (RuntimeException e) {
            return null;
        }
        List<Category> categories = new ArrayList<>();
        if (keys != null) {
            // Keys of categories this SDK version does not know are dropped
            for (String categoryKey : keys) {
                Category category = categoryKey != null ? Category.fromKey(categoryKey) : null;
                if (category != null && !categories.contains(category)) {
                    categories.add(category);
                }
            }
        }
        return categories;
    }

    private void writeCategories(String key, List<Category> categories) {
        preferences.edit().putString(key, gson.toJson(toKeys(categories))).apply();
    }

    private static List<String> toKeys(List<Category> categories) {
        List<String> keys = new ArrayList<>();
        for (Category category : categories) {
            keys.add(category.getKey());
        }
        return keys;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
