/*
 * Extends a weather location with a map of alert subscriptions and keeps that map in step with the
 * Baron servers. The Gson constructor reads the alerts flag and the stored subscriptions. The
 * server methods call LocationUtils and report through CompletionHandler callbacks, and most
 * return success at once when the BaronForecast singleton has alerts off. Registration is read
 * from the id: initOnServer replaces an id starting with XXXXX by the server's location_id, moves
 * the active location if needed, then fetches subscriptions and saves. deactivateOnServer deletes
 * the location and resets the id, and the isRegistering flag blocks overlapping initOnServer
 * calls.
 */
package com.sybemex.forecastsdk.models;

import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.controllers.LocationUtils;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;
import com.sybemex.forecastsdk.models.Legacy.BSLocationModel_v1;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** A "Location" to which push weather alerts may be delivered. */
public class BSAlertsLocationModel extends BSWeatherLocationModel
{
    /**
     * JSON member names read by the Gson constructor. "on" holds the alerts-active flag, and
     * "Subscriptions" holds an object of subscriptions keyed by string.
     */
    private static transient String Key_AlertsActive = "on";
    private static transient String Key_Subscriptions = "Subscriptions";

    /** All alert types we might push to this location. */
    private HashMap<String, BSSubscription> subscriptions = new HashMap<>();

    /** Set while the location is being created on the server. */
    private Boolean isRegistering = false;

    // =====================
    // Instantiation/Copy
    //

    public BSAlertsLocationModel(double lat, double lng, String subtitle, String title_uuid)
    {
        // The same string is passed as both title and uuid.
        this(new LatLng(lat, lng), subtitle, title_uuid, title_uuid);
    }

    public BSAlertsLocationModel(LatLng pos, String subtitle, String title, String uuid)
    {
        super(pos, subtitle, title, uuid, null);
    }

    public BSAlertsLocationModel(JsonObject jo, JsonDeserializationContext jdc)
    {
        super(jo, jdc);

        // is the alert for this location active?
        JsonElement e = jo.get(Key_AlertsActive);
        // Only an explicit false resets the id; a missing or JSON-null flag keeps whatever id the
        // superclass parsed.
        if(e != null && !e.isJsonNull() && !e.getAsBoolean()) {
            // alerts are off for this location: reset its id
            setUuidToRandomDefault();
        }

        // Parse subscriptions
        e = jo.get(Key_Subscriptions);
        if(e != null && !e.isJsonNull()) {
            JsonObject jo_subscriptions = e.getAsJsonObject();
            // Each entry is deserialized through the context and stored under its JSON member
            // name, so the saved keys are reused exactly as they were written.
            for (Map.Entry<String, JsonElement> entry : jo_subscriptions.entrySet())
            {
                String key = entry.getKey();
                BSSubscription subscription = jdc.deserialize(entry.getValue(), BSSubscription.class);
                subscriptions.put(key, subscription);
            }
        }
    }

    /** Do not use this version of the constructor.  It only exists for migration during initialization. */
    public BSAlertsLocationModel(BSLocationModel_v1 copy)
    {
        // No subscriptions are copied; the map starts empty from its field initializer and
        // isRegistering starts false.
        super(copy);
    }

    /**
     * Title and uuid are both null here, and subtitle is null too.
     */
    public BSAlertsLocationModel(double lat, double lng) { this(lat, lng, null, null); }

    // ===================
    // Mutators
    //
    /** Clears the registering flag of the given location. */
    static public void clearRegistering(BSAlertsLocationModel loc)
    {
        // Static so that the anonymous callback in initOnServer can reset the flag on the captured
        // location.
        loc.isRegistering = false;
    }

    /** Returns the subscription map of the given location. */
    static public HashMap getSubscriptionsOf(BSAlertsLocationModel loc)
    {
        // Returns the live map rather than a copy, typed as a raw HashMap; retrieveSubscriptions
        // clears and refills it through this accessor.
        return loc.subscriptions;
    }

    // ===================
    // Public
    //

    /** Returns whether a subscription id is set, which the Baron servers need to send alerts. */
    public Boolean canBeSubscribedForAlert()
    {
        // Depends only on the global singleton, never on this location's own state.
        return BaronForecast.getInstance().hasSubscriptionID();
    }

    /** Removes this location from the Baron servers, so its alerts are no longer transmitted. */
    public void deactivateOnServer(final boolean saveOnComplete, final CompletionHandler complete)
    {
        // ======================
        // Don't do anything unless properly configured
        //

        if (!BaronForecast.getInstance().isUsingAlerts() || !BaronForecast.getInstance().isBaronAlertsActive()) {
            // With alerts disabled the caller still gets success, so it cannot tell that no server
            // call was made.
            complete.onSuccess();
            return;
        }

        // =========================
        // Don't even talk to server if we aren't on it
        //

        if(!isRegisteredOnServer()) {
            // A location that was never registered has nothing to delete, so success is reported
            // without a request.
            complete.onSuccess();
            return;
        }

        // ==========================
        // Update server.
        //

        final BSAlertsLocationModel thisLoc = this;
        // On success the id is reset, and the location is saved only when saveOnComplete is true,
        // always before the caller's callback runs.
        LocationUtils.deleteLocationFromServer(this, new PostCompletionHandler()
        {
            @Override
            public void onSuccess(JSONObject jo)
            {
                thisLoc.setUuidToRandomDefault();

                if(saveOnComplete)
                    thisLoc.save();
                complete.onSuccess();
            }

            @Override
            public void onFailure(Throwable err)
            {
                // On failure the id is left unchanged, so the location still counts as registered.
                complete.onFailure(err);
            }
        });
    }

    public BSSubscription getSubscriptionForCode(String typeCode)
    {
        // Returns null when no entry exists under that exact map key.
        return subscriptions.get(typeCode);
    }

    public ArrayList<HashMap<String,Object>> getSubscriptionListForServer()
    {
        // Builds one map per subscription with alert_type_id taken from the subscription's uuid
        // and is_subscribed from its flag; list order follows HashMap iteration and is
        // unspecified.
        ArrayList<HashMap<String,Object>> alertSubscriptions = new ArrayList<>();
        for (BSSubscription subscribed : subscriptions.values()) {
            HashMap<String, Object> alertSubscription = new HashMap<>();
            alertSubscription.put("alert_type_id", subscribed.getUuid());
            alertSubscription.put("is_subscribed", subscribed.isSubscribed());
            alertSubscriptions.add(alertSubscription);
        }

        return alertSubscriptions;
    }

    public HashMap<String, BSSubscription> getSubscriptionMap()
    {
        // Returns the live map, so changes made by the caller alter this location's subscriptions
        // directly.
        return subscriptions;
    }

    public List<BSSubscription> getSubscriptions ()
    {
        // The list is a new copy, but it holds the same BSSubscription objects as the map.
        return new ArrayList<>(subscriptions.values());
    }

    /** Create the location object on the server. */
    public void initOnServer(final CompletionHandler complete)
    {
        // ======================
        // Don't do anything unless properly configured
        //

        if (!BaronForecast.getInstance().isUsingAlerts() || !BaronForecast.getInstance().isBaronAlertsActive()) {
            complete.onSuccess();
            return;
        }

        // =========================
        // Don't double-init
        //

        if(isRegisteredOnServer() || isRegistering) {
            // While a request is pending, a second call gets success at once even though the
            // server id has not arrived yet.
            complete.onSuccess();
            return;
        }

        // ==========================
        // Update server.
        //
        final String olduuid = getUuid();
        // The old id is captured before the request so the active location can be moved from it
        // once the server id arrives.
        isRegistering = true;
        final BSAlertsLocationModel thisLoc = this;
        LocationUtils.initOnServer(this, new PostCompletionHandler()
        {
            @Override
            public void onSuccess(JSONObject jo)
            {
                // The flag is cleared as soon as a response arrives, before parsing, so parse
                // errors below do not leave it set.
                clearRegistering(thisLoc);
                try {
                    // ==================
                    // Process the response the baron server
                    //

                    JSONArray jlocations = jo.getJSONArray("locations");

                    // The server must return exactly one location; zero or two or more fail, and
                    // the id stays unchanged.
                    if(jlocations.length() != 1) {
                        complete.onFailure(new Error("Server returned bad data while initializing location."));
                        return;
                    }

                    // location_id from this single entry becomes the location's id.
                    JSONObject jlocation = jlocations.getJSONObject(0);

                    // ==================
                    // Manage server loc's guid
                    //

                    thisLoc.setUuid(jlocation.getString("location_id"));

                    String activeLocationId = BSActiveLocationManager.getInstance().getActiveLocationId();
                    // The active location follows this one only if none is set or the active id
                    // was this location's old id. For example, an active id equal to olduuid
                    // becomes the server id, while another location's id stays unchanged.
                    if(activeLocationId == null || activeLocationId.equals(olduuid))
                    {
                        BSActiveLocationManager.getInstance().setActiveLocationId(thisLoc.getUuid());
                    }

                    // ==================
                    // Get user adjustable alert items that were just loaded.
                    //

                    thisLoc.retrieveSubscriptions(new CompletionHandler()
                    {
                        @Override
                        public void onSuccess()
                        {
                            // The location is saved on both outcomes, so the new server id
                            // persists even if fetching subscriptions fails.
                            thisLoc.save();
                            complete.onSuccess();
                        }

                        @Override
                        public void onFailure(Throwable err)
                        {
                            thisLoc.save();
                            complete.onFailure(err);
                        }
                    });
                }
                catch(Exception err) {
                    // Missing "locations" or "location_id" members throw here and are reported as
                    // a failure.
                    complete.onFailure(err);
                }
            }

            @Override
            public void onFailure(Throwable err)
            {
                clearRegistering(thisLoc);
                complete.onFailure(err);
            }
        });
    }

    /** Always true for alerts locations. */
    public Boolean isFavoriteLocation()
    {
        return true;
    }

    /** Returns true once the server has given this location a valid id. */
    public Boolean isRegisteredOnServer()
    {
        // Registration is derived only from the id prefix: any id not starting with XXXXX counts
        // as registered.
        return !getUuid().startsWith("XXXXX");
    }

    /** Returns whether this location is subscribed to the alert type with the given code. */
    public Boolean isSubscribedForCode(String typeCode)
    {
        // An unknown code reads as not subscribed.
        BSSubscription subscription = getSubscriptionForCode(typeCode);
        if(subscription != null){
            return subscription.isSubscribed();
        }

        return false;
    }

    /** Replaces this location's subscriptions with the server's list. */
    public void retrieveSubscriptions(final CompletionHandler complete)
    {
        // ======================
        // Don't do anything unless properly configured
        //

        if (!BaronForecast.getInstance().isUsingAlerts() || !BaronForecast.getInstance().isBaronAlertsActive()) {
            complete.onSuccess();
            return;
        }

        // ====================
        // Ask the server for data
        //

        BSAlertsLocationModel thisLoc = this;
        LocationUtils.fetchSubscriptionsFromServer(this, new PostCompletionHandler()
        {
            @Override
            public void onSuccess(JSONObject jo)
            {
                // Entries are parsed into a new map, which replaces the location's only once every
                // entry parses; if, say, the second of three lacks "category", the old ones stay
                // and failure is reported.
                HashMap<String, BSSubscription> parsed = new HashMap<>();

                try {
                    // The expected shape is subscription_profile.subscriptions, an array of alert
                    // descriptions.
                    jo = jo.getJSONObject("subscription_profile");

                    JSONArray ja_subscriptions = jo.getJSONArray("subscriptions");
                    for(int i = 0; i < ja_subscriptions.length(); i++) {
                        JSONObject jo_alert_desc = ja_subscriptions.getJSONObject(i);
                        BSSubscription subscription = new BSSubscription();
                        subscription.setCode(jo_alert_desc.getString("alert_type_xid"));
                        subscription.setAlertTitle(jo_alert_desc.getString("description"));
                        subscription.setDescription(jo_alert_desc.getString("long_description"));
                        subscription.setCategory(jo_alert_desc.getString("category"));
                        subscription.setUuid(jo_alert_desc.getString("alert_type_id"));
                        subscription.setSubscribed(jo_alert_desc.getBoolean("is_subscribed"));

                        // Entries are keyed by alert_type_id, not by alert_type_xid, so
                        // getSubscriptionForCode and isSubscribedForCode match on that id.
                        parsed.put(subscription.getUuid(), subscription);
                    }

                    BSAlertsLocationModel.getSubscriptionsOf(thisLoc).clear();
                    BSAlertsLocationModel.getSubscriptionsOf(thisLoc).putAll(parsed);
                    complete.onSuccess();
                }
                catch(Exception err) {
                    complete.onFailure(err);
                }
            }

            @Override
            public void onFailure(Throwable err)
            {
                complete.onFailure(err);
            }
        });
    }

    public void setSubscribedForCode(Boolean subscribed, String typeCode)
    {
        BSSubscription subscription = getSubscriptionForCode(typeCode);
        // An unknown code is ignored silently. The change stays local until
        // updateSubscriptionsOnServer uploads it.
        if(subscription != null){
            subscription.setSubscribed(subscribed);
        }
    }

    public void setSubscriptionMap(HashMap<String, BSSubscription> updatedSubscriptions)
    {
        // Stores the caller's map itself, so later changes made through either reference are
        // shared.
        subscriptions = updatedSubscriptions;
    }

     public void updateOnServer(final CompletionHandler complete)
     {
         // Unlike the other server methods, this one makes no alerts-config or registration check
         // before calling the server.
         LocationUtils.updateLocationOnServer(this, new PostCompletionHandler()
         {
             @Override
             public void onSuccess(JSONObject jobj)
             {
                 complete.onSuccess();
             }

             @Override
             public void onFailure(Throwable error)
             {
                 complete.onFailure(error);
             }
         });

     }

    /** Updates the entire subscription bundle for this location. */
    public void updateSubscriptionsOnServer(final CompletionHandler complete)
    {
        // ======================
        // Don't do anything unless properly configured
        //

        if (!BaronForecast.getInstance().isUsingAlerts() || !BaronForecast.getInstance().isBaronAlertsActive()) {
            complete.onSuccess();
            return;
        }

        // ===================
        // Try to upload changes to server
        //

        LocationUtils.updateSubscriptionsOnServer((BSLocationModel) this, new PostCompletionHandler()
        {
            // The response body is ignored; local subscriptions are not refreshed from what the
            // server returns.
            @Override
            public void onSuccess(JSONObject jo)
            {
                complete.onSuccess();
            }

            @Override
            public void onFailure(Throwable err)
            {
                complete.onFailure(err);
            }
        });
    }
}
