/*
 * Holds the alert subscription types in a map keyed by uuid and saves the map as one JSON string
 * in shared preferences. The constructor does not load, so callers must call load to restore saved
 * data. loadSubscriptionsFromServer replaces the whole map from the server list and then calls
 * save. Readers get clones from getSubscriptions, or the stored object from the lookup methods.
 */
package com.sybemex.forecastsdk.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;
import com.sybemex.forecastsdk.models.BSSubscription;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BSAlertSubscriptionManager {
    /**
     * volatile lets the double-checked lock in getInstance publish the fully built instance to
     * other threads.
     */
    private static volatile BSAlertSubscriptionManager instance = null;
    /**
     * Keyed by each subscription's uuid, as loadSubscriptionsFromServer fills it.
     */
    private Map<String, BSSubscription> subscriptions = new HashMap<String, BSSubscription>();
    private Date lastUpdateDate;
    /**
     * Reentry guards: a nested load or save made while one is running returns without doing
     * anything.
     */
    private Boolean loading = false;
    private Boolean saving = false;

    private BSAlertSubscriptionManager() {

    }

    public static BSAlertSubscriptionManager getInstance() {
        if (instance == null) {                             // double check
            synchronized (BSAlertSubscriptionManager.class)   // synchronized
            {
                if (instance == null)                       // double check
                {
                    instance = new BSAlertSubscriptionManager();
                }
            }
        }
        return instance;
    }

    public int countSubscriptions() {
        return subscriptions.size();
    }

    /**
     * Scans the map in hash order and returns the first entry whose code equals the argument. It
     * returns the stored object, not a clone.
     */
    public BSSubscription getSubscriptionForCode(String code) {
        for (String id : subscriptions.keySet()) {
            BSSubscription subscription = subscriptions.get(id);
            if (subscription.getCode().equals(code)) {
                return subscription;
            }
        }
        return null;
    }

    public BSSubscription getSubscriptionForUUID(String uuid)
    {

        return subscriptions.get(uuid);
    }

    /**
     * Returns clones, so changes made by the caller do not reach the stored map or the saved data.
     */
    public List<BSSubscription> getSubscriptions() {
        ArrayList<BSSubscription> subs = new ArrayList<BSSubscription>();

        for (String id : subscriptions.keySet()) {
            BSSubscription subscription = subscriptions.get(id).clone();
            subs.add(subscription);
        }
        return subs;
    }

    /**
     * Does nothing until an application context is available. If no string is saved, the current
     * map is kept. If decoding throws, the failure is only logged and the map is left as it was.
     */
    public void load() {
        if (loading) {
            return;
        }

        Context applicationContext = ApplicationContextManager.getInstance().getAppContext();
        if (applicationContext == null) {
            return;
        }
        loading = true;
        try {

            Logger.dLog("LOADING", "Begin Loading",ApplicationContextManager.getInstance().getAppContext());

            SharedPreferences settings = applicationContext.getSharedPreferences("BaronSubscriptions", applicationContext.MODE_PRIVATE);

            String json = settings.getString("subscriptions", null);
            //read data and format the JSON object

            if (json != null) {
                Gson gson = new GsonBuilder().create();
                // Gson returns null for a saved JSON null, which is why the empty-map fallback
                // follows.
                subscriptions = gson.fromJson(json, new TypeToken<HashMap<String, BSSubscription>>(){}.getType());
                if (subscriptions == null) {
                    subscriptions = new HashMap<String, BSSubscription>();
                }
                Logger.dLog("LOADING", "Done Loading",ApplicationContextManager.getInstance().getAppContext());
            }
        } catch (Exception e) {
            Logger.dLog("LOADING EXCEPTION", "Done Loading - " + e.toString(),ApplicationContextManager.getInstance().getAppContext());
        }
        loading = false;
    }

    /**
     * Updates list of available subscription types from server
     * @param completion A completion handler that can specify in its callbacks what it wants to do when the request either succeeds or fails
     */
    public void loadSubscriptionsFromServer(@NonNull final CompletionHandler completion)
    {
        // Builds the new map locally, so a parse error in any entry leaves the current map
        // untouched and reports the error through onFailure.
        ServerApi.getInstance().getSubscriptionTypes(new PostCompletionHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Parsed into a new map, which replaces the live one only after every entry
                    // parses.
                    Map<String, BSSubscription> alertSubMap = new HashMap<String, BSSubscription>();

                    JSONArray alertTypes = response.getJSONArray("alert_types");
                    for (int i = 0; i < alertTypes.length(); i++) {
                        JSONObject jsonSub = alertTypes.getJSONObject(i);

                        BSSubscription newSub = new BSSubscription();
                        newSub.setCode(jsonSub.getString("alert_type_xid"));
                        newSub.setAlertTitle(jsonSub.getString("description"));
                        newSub.setDescription(jsonSub.getString("long_description"));
                        newSub.setCategory(jsonSub.getString("category"));
                        newSub.setUuid(jsonSub.getString("alert_type_id"));
                        // Every subscription from the server starts as subscribed. Earlier
                        // subscribed flags are lost when the map is replaced.
                        newSub.setSubscribed(true);
                        // If two entries share an alert_type_id, the later one wins.
                        alertSubMap.put(newSub.getUuid(), newSub);
                    }

                    subscriptions = alertSubMap;
                    save();
                    completion.onSuccess();
                }
                catch(Exception ex)
                {
                    // An exception occurred, let the caller know there was a failure
                    completion.onFailure(ex);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Pass along the failure message
                completion.onFailure(error);
            }
        });
    }

    public void save() {
        if (saving) {
            return;
        }
        saving = true;
        try {
            Logger.dLog("SubMgr SAVING", "Starting Save",ApplicationContextManager.getInstance().getAppContext());

            GsonBuilder builder = new GsonBuilder();
            // serializeNulls keeps null fields in the saved JSON instead of leaving them out.
            builder.serializeNulls();

            Gson gson = builder.create();

            Type t = new TypeToken<HashMap<String, BSSubscription>> (){}.getType();

            String json = gson.toJson(subscriptions, t);

            Context applicationContext = ApplicationContextManager.getInstance().getAppContext();

            SharedPreferences settings = applicationContext.getSharedPreferences("BaronSubscriptions", applicationContext.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putString("subscriptions", json);
            // apply writes asynchronously and reports no result, unlike the alert storage's
            // commit.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        saving = false;
    }
}
