/*
 * Keeps the device's account with an alerts server and a key server, and signs and sends every
 * request to them through one Volley queue. A single shared instance holds the app key, shared
 * secret, provisioned access key and secret, an HMAC-SHA1 Mac built from that secret, the
 * subscriber id, the device token and an alerts-active flag. These calls need an order:
 * provisionAccessKeys fills the access key, register fills the subscriber id, and activate turns
 * alerts on. Most alerts calls fail at once while the subscriber id is empty. Each call builds a
 * signed URL, sends a JSON body through runRequest, parses the reply and hands it to evaluateKeys,
 * which regenerates or re-registers keys and then repeats the call. save and load keep the state
 * as JSON in SharedPreferences through ServerApiData and its Gson adapters.
 */
package com.sybemex.forecastsdk.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bradanor.velocityweather.Core.SDKConfiguration;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.interfaces.AccessKeysCompletionHandler;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;
import com.sybemex.forecastsdk.models.BSAlertsLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BaseLocationModel;
import com.sybemex.forecastsdk.utils.Assert;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.Util;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the communication with the alerts and Velocity Weather servers: access key
 * provisioning, subscriber registration and activation, and location and alert subscription
 * management.
 */
class ServerApi {
    
    /**
     * The one shared instance, built lazily by getInstance. load and save read and write this
     * static field rather than this, which is the same object as long as instances come only from
     * getInstance.
     */
    private static ServerApi sharedNotificationManger = null;
    
    /**
     * Log tag used for the provisioning and registration steps in register.
     */
    private static final String TAG = "Server";
    /**
     * Name of the private SharedPreferences file that holds both the "server_api" settings JSON
     * written by save and the LAST_UPDATED_TOKEN entry.
     */
    public static final String SERVER_API_PREF = "com.sybemex.forecastsdk.forecast";

    // The app's keystoreHostName and alertsHostName resources say where these servers are.
    private final String apiUrl               = getContext().getString(R.string.keystoreHostName);
    /**
     * Template for the key provisioning endpoint. Both provisioning methods replace {appkey} with
     * appKey, so app key abc gives apiUrl followed by abc/sharedkey.
     */
    private final String authUrl              = apiUrl + "{appkey}/sharedkey";
    /**
     * Prefix of every alerts server URL. Each call appends the access key, then "/" and the
     * resource path, then "?" and the signature.
     */
    private final String secureAlertsUrl      = getContext().getString(R.string.alertsHostName);
    /**
     * Random id made once per class load, with its hyphens stripped so it is 32 hex characters.
     * appId returns it as the "context" of key provisioning, so each process run sends a different
     * value.
     */
    private static final String uuid               = UUID.randomUUID().toString().replaceAll("-","");
    /**
     * Preferences key for the last device token the alerts server accepted. generateDeviceToken
     * compares the current token with it to skip needless updates.
     */
    private static final String LAST_UPDATED_TOKEN = "LAST_UPDATED_TOKEN";
    public static final String TAG_FIREBASE_TOKEN = "FirebaseToken";
    private static final String kLogTag = "BSCombo! ServerApi";

    /**
     * Created once in the constructor. runRequest adds every request here, so all server calls run
     * asynchronously and report back through their listeners.
     */
    private final RequestQueue requestQueue;
    private String appKey;
    private String sharedSecret;
    /**
     * Provisioned access key. It is the first path segment of each alerts URL and is also part of
     * the signed text. null means no keys yet, which register and registerAndActivate check before
     * anything else.
     */
    private String sharedAccessKey;
    /**
     * Secret paired with sharedAccessKey. It is changed only together with mac, through
     * setSharedAccessKeySecret or updateAccessKeys.
     */
    private String sharedAccessKeySecret;
    private String velocityPublicKey;
    private String velocityPrivateKey;
    /**
     * HMAC-SHA1 signer keyed with sharedAccessKeySecret. getFullSig and getLocationsSig use it, so
     * it must be set before any signed call. It stays null until a secret has been set
     * successfully.
     */
    private Mac mac                 = null;
    /**
     * True once activate succeeds and false after deactivate. It is persisted under "loggedIn" and
     * lets registerAndActivate return at once.
     */
    private Boolean alertsActive    = false;
    private String deviceToken;
    /**
     * Subscriber id given by the alerts server in register. Nearly every alerts call refuses to
     * run while it is null or empty.
     */
    private String subscriptionId;
    /**
     * Language code loaded from the stored settings. updateNewLanguageCode sends a code to the
     * server but does not change this field.
     */
    private String languageCode;

    /**
     * Needs the application context already set in ApplicationContextManager, because the field
     * initializers read string resources from it and the queue is built from it.
     */
    private ServerApi(){
        this.sharedSecret = null;
        this.sharedAccessKey = null;
        this.sharedAccessKeySecret = null;
        // One request queue for the lifetime of the instance.
        requestQueue = Volley.newRequestQueue(ApplicationContextManager.getInstance().getAppContext());
    }

    /**
     * Lazily creates the single instance on the first call. Later calls return that same object,
     * so state set through one caller is seen by all.
     */
    public static ServerApi getInstance() {
        if (sharedNotificationManger == null) {
            sharedNotificationManger = new ServerApi();
        }
        return sharedNotificationManger;
    }

    //region Interfaces
    public interface RequestTaskListener {
        /**
         * Called with the response body on HTTP success. On failure it gets either a small error
         * JSON, for access key errors, or null for anything else.
         */
        void requestCompleted(String result);
    }
    //endregion

    //region Enums
    public enum RequestMethodType {POST, PUT, DELETE, GET}
    //endregion

    //region Activation
    /**
     * Sends an API call to the server to activate a subscriber. This is required for the
     * server to send alerts.
     *
     * @param completion Closure to return status of activate call
     */
    public void activate(@NonNull final PostCompletionHandler completion) {

        // Activation only makes sense for a registered subscriber, so with no subscriber id the
        // completion fails before any request is made.
        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to activate with server but to empty subscription id."));
            return;
        }

        String url;
        try {
            // The signed path leaves out the access key, which getFullSig adds itself. For
            // subscriber id 42 it signs subscriber/42 and the URL ends in
            // subscriber/42?ts=...&sig=....
            url = secureAlertsUrl + sharedAccessKey + "/subscriber/" + subscriptionId + "?" + getFullSig("subscriber/" + subscriptionId, "");
        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();

        // Body sent with the PUT is {"status":"active"}. deactivate sends the same request with
        // "inactive".
        params.put("status", "active");
        runRequest(RequestMethodType.PUT, url, params, result -> {
            // A null result means a network or HTTP error that was not an access key error, as
            // runRequest maps it.
            if (result == null) {
                completion.onFailure(new Exception("Attempting to activate subscriber, server return was null."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Attempting to activate subscriber, fetching subscriber caused an exception: " + e.getMessage()));
                return;
            }

            // If keys had to be regenerated or the device re-registered, actionWasRequired runs
            // activate again from the start, so the URL is re-signed with the new keys.
            evaluateKeys(json, "activating subscriber", new EvaluateKeyCompletionHandler() {
                @Override
                public void actionWasRequired() {
                    activate(completion);
                }

                @Override
                public void noActionRequired(JSONObject response) {
                    Object subscriber;
                    try {
                        // A reply without a "subscriber" member throws here and is reported as a
                        // failure, so success needs that member to be present.
                        subscriber = response.get("subscriber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        completion.onFailure(new Exception("Attempting to activate subscriber, fetching subscriber caused an exception: " + e.getMessage()));
                        return;
                    }
                    if (subscriber != null) {
                        // The flag is set and persisted before the caller hears of success, so a
                        // later registerAndActivate short-circuits.
                        alertsActive = true;
                        save();
                        completion.onSuccess(response);
                        return;
                    }
                    completion.onFailure(new Exception("Attempting to activate subscriber resulted in a null json or subscriber wasn't found"));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }
    //endregion

    //region Alert Settings
    /**
     * Gets the types of alert the server support
     *
     * @param completion Closure to return status of getSubscriptionTypes call
     */
    public void getSubscriptionTypes(@NonNull final PostCompletionHandler completion) {

        // Same guard as the other subscriber calls: no request without a subscriber id.
        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to get subscriptions with server but to empty subscription id."));
            return;
        }

        // Path that is both signed and appended to the URL. Signing the same string that is sent
        // keeps the signature valid.
        String sigUrl = "subscriber/" + subscriptionId + "/alert_types";
        String url;
        try {
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }
        // GET with no body, so runRequest's getBody returns an empty array.
        runRequest(RequestMethodType.GET, url, null, result -> {
            if (result == null) {
                completion.onFailure(new Exception("Fetching subscriptions for the active location resulted in a null server result."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Fetching subscriptions for the active location resulted in json exception.", e));
                return;
            }

            evaluateKeys(json, "get subscriptions", new EvaluateKeyCompletionHandler() {
                @Override
                public void actionWasRequired() {
                    // Retries with the same completion once keys are repaired, so the caller
                    // receives just one outcome for the whole chain.
                    getSubscriptionTypes(completion);
                }

                @Override
                public void noActionRequired(JSONObject response) {
                    completion.onSuccess(response);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }

    /**
     * Gets the list of alerts this device is subscribed to for a particular location.
     *
     * @param location The location that requires checking for alerts.
     * @param completion Closure to return status of getSubscriptions call
     */
    public void getSubscriptions(@NonNull final BSAlertsLocationModel location, @NonNull final PostCompletionHandler completion){

        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to get subscriptions with server but to empty subscription id."));
            return;
        }

        // location.getUuid() must be the server's location id, which register copies onto matching
        // favorites and initLocation creates.
        String sigUrl = "subscriber/" + subscriptionId + "/locations/subscriptions/" + location.getUuid();
        String url;
        try {
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }

        runRequest(RequestMethodType.GET, url, null, result -> {
            if (result == null) {
                completion.onFailure(new Exception("Fetching subscriptions for the active location resulted in a null server result."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Fetching subscriptions for the active location resulted in json exception.", e));
                return;
            }

            evaluateKeys(json, "get subscriptions", new EvaluateKeyCompletionHandler() {
                @Override
                public void actionWasRequired() {
                    // Retry after key repair re-signs the URL with the current keys.
                    getSubscriptions(location, completion);
                }

                @Override
                public void noActionRequired(JSONObject response) {
                    completion.onSuccess(response);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }

    /**
     * Retrieves the alert notices of the subscriber from the server.
     *
     * @param completion Closure to return status of retreiveAlerts call
     */
    public void retrieveAlerts(@NonNull final PostCompletionHandler completion) {

        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to retrieve alerts with server but to empty subscription id."));
            return;
        }

        // Notices are fetched by subscriber, not by location.
        String sigUrl = "subscriber/" + subscriptionId + "/notices";
        String url;
        try {
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");

        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }
        runRequest(RequestMethodType.GET,url, null, result -> {
            if (result == null) {
                completion.onFailure(new Exception("Retrieving Alerts resulted in null from server."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Retrieving Alerts resulted in json exception from server."));
                return;
            }

            evaluateKeys(json, "retrieve alerts", new EvaluateKeyCompletionHandler() {
                @Override
                public void actionWasRequired() {
                    // Same retry pattern as the other calls: the whole request is rebuilt with the
                    // renewed keys.
                    retrieveAlerts(completion);
                }

                @Override
                public void noActionRequired(JSONObject response) {
                    completion.onSuccess(response);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }

    /**
     * Updates the alert subscriptions for this device to receive for a particular location.
     *
     * @param location -> The location model to be updated witht the alert subscriptions.
     * @param completion Closure to return status of updateSubscriptions call
     */
    public void updateSubscriptions(final BSAlertsLocationModel location, @NonNull final PostCompletionHandler completion){

        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to update subscriptions with server but to empty subscription id."));
            return;
        }

        // The location is named in the body, not in this path.
        String sigUrl = "subscriber/" + subscriptionId + "/locations/subscriptions";
        String url;
        try {
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }

        // The logged URL includes the signature query.
        Logger.iLog(kLogTag, "Attempting to update subscriptions using url - " + url, getContext());

        // The body has the shape
        // {"subscription_profiles":[{"location_id":id,"subscriptions":list}]} and carries just one
        // entry, for the given location.
        ArrayList<Object> locationArray = new ArrayList<Object>();

        HashMap<String, Object> locationMap = new HashMap<>();
        locationMap.put("location_id", location.getUuid());
        locationMap.put("subscriptions", location.getSubscriptionListForServer());
        locationArray.add(locationMap);

        Logger.iLog(kLogTag, "Attempting to update subscriptions for " + locationArray.size() + " entries.", getContext());
        HashMap<String, Object> params = new HashMap<>();

        params.put("subscription_profiles", locationArray);
        runRequest(RequestMethodType.PUT, url, params, result -> {
            if (result == null) {
                Logger.iLog(kLogTag, "Subscription update failed due to null result", getContext());
                completion.onFailure(new Exception("Subscription update failed due to null result from server"));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Subscription update failed due to json exception", e));
                return;
            }

            evaluateKeys(json, "update subscriptions", new EvaluateKeyCompletionHandler() {
                @Override
                public void actionWasRequired() {
                    // The retry rebuilds the body from the same location model, so changes made to
                    // it in the meantime are sent.
                    updateSubscriptions(location, completion);
                }

                @Override
                public void noActionRequired(JSONObject response) {
                    completion.onSuccess(response);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }

    /**
     * Requests client to check for and retrieve the latest location settings from the server.
     *
     * @param completion Closure to return status of retrieveLocations call
     */
    public void retrieveLocations(@NonNull final PostCompletionHandler completion){

        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to retrieve locations with server but to empty subscription id."));
            // Logs the subscriber id as well, to show whether it was null or empty.
            Logger.iLog("BSCombo!", "server API retrieveLocations failure. subscriptionID: " + subscriptionId, getContext());
            return;
        }

        String sigUrl = "subscriber/" + subscriptionId + "/locations";
        String url;
        try {
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
            // Logs the values used to build the URL.
            Logger.iLog("BSCombo!", "server API retrieveLocations url. secureAlertsURL: " + secureAlertsUrl +
                        " sharedAccessKey: " + sharedAccessKey + " subscriptionID: " + subscriptionId, getContext());
        } catch (Exception e) {
            Logger.iLog("BSCombo!", "server API retrieveLocations url failure.", getContext());
            completion.onFailure(e);
            return;
        }

        runRequest(RequestMethodType.GET, url, null, result -> {
            if (result == null) {
                Logger.iLog("BSCombo!", "server API onPostExecute failure. Result null", getContext());
                completion.onFailure(new Exception("Retrieving Locations resulted in null from server."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Retrieving Locations resulted in json exception from server."));
                return;
            }

            evaluateKeys(json, "retrieve locations", new EvaluateKeyCompletionHandler() {
                @Override
                public void actionWasRequired() {
                    // Retries with a fresh signature after key regeneration or re-registration.
                    retrieveLocations(completion);
                }

                @Override
                public void noActionRequired(JSONObject response) {
                    completion.onSuccess(response);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }

    /**
     * Adds a new location to the server.
     *
     * @param location The new location.
     * @param completion Closure to return status of initLocation call
     */
    public void initLocation(@NonNull final BSAlertsLocationModel location, @NonNull final PostCompletionHandler completion) {

        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to initialize current location with server but to empty subscription id."));
            return;
        }

        // Same path as retrieveLocations. Here a POST creates locations where the GET lists them.
        String sigUrl = "subscriber/" + subscriptionId + "/locations";
        String url;

        try {
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
        } catch (Exception e) {
            completion.onFailure(new Exception("Failure to initialize current location with server.", e));
            return;
        }

        // The body wraps the single location in a list as {"locations":[...]}, using the fields
        // built by locationHashMap.
        ArrayList<HashMap<String, Object>> locs = new ArrayList<>();
        locs.add(locationHashMap(location));

        HashMap<String, Object> params = new HashMap<>();
        params.put("locations", locs);

        runRequest(RequestMethodType.POST, url, params, result -> {
            if (result == null) {
                // This method reports failures as Error rather than Exception. Both are Throwable,
                // so onFailure handles either.
                completion.onFailure(new Error("NotificationManager: Initialize location returned NULL result."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Error("NotificationManager: Initialize location conversion to json threw exception: " + e.getLocalizedMessage()));
                return;
            }

            evaluateKeys(json, "init location", new EvaluateKeyCompletionHandler() {
                @Override
                public void noActionRequired(JSONObject response) {
                    completion.onSuccess(response);
                }

                @Override
                public void actionWasRequired() {
                    // Repeats the POST after key repair. The retry follows a key error reply.
                    initLocation(location, completion);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }

    /**
     * Updates a location (Must be tracked) on the server.
     *
     * @param location The updated location.
     * @param completion Closure to return status of updateLocation call
     */
    public void updateLocation(BSAlertsLocationModel location, @NonNull final PostCompletionHandler completion)
    {
        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to update location with server but to empty subscription id."));
            return;
        }

        // Needs the location's server id, so the location must already exist on the server.
        String sigUrl = "subscriber/" + subscriptionId + "/locations/" + location.getUuid();
        String url;
        try {
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }

        HashMap<String, Object> params = locationHashMap(location);
        // locationHashMap always adds "active". An update removes it, so only label, location_type
        // and location_value are sent.
        params.remove("active");
        runRequest(RequestMethodType.PUT, url, params, result -> {
            if (result == null) {
                completion.onFailure(new Exception("Update location resulted in null from server."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Update location resulted in json exception from server.", e));
                return;
            }

            evaluateKeys(json, "update a location", new EvaluateKeyCompletionHandler() {
                @Override
                public void actionWasRequired() {
                    // Retry through the same method with the same model.
                    updateLocation(location, completion);
                }

                @Override
                public void noActionRequired(JSONObject response) {
                    completion.onSuccess(response);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }

    /**
     * Updates the server with device token changes.
     *
     * @param newToken The new token that requires updating.
     * @param completion Closure to return status of updateNewDeviceToken call
     */
    public void updateNewDeviceToken(String newToken, @NonNull final CompletionHandler completion) {

        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to update device token with server but to empty subscription id."));
            return;
        }

        // The subscriber resource itself, as also used by activate, deactivate and
        // updateNewLanguageCode.
        String sigUrl = "subscriber/" + subscriptionId;
        String url;
        try {
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // The body carries the new token together with the fixed delivery type "GCM", the same
        // pair register sends.
        params.put("delivery_token", newToken);
        params.put("delivery_type", "GCM");

        runRequest(RequestMethodType.PUT, url, params, result -> {
            if (result == null) {
                completion.onFailure(new Exception("Attempting to update device token resulted in a null return."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Attempting to update device token, json did not contain subscriber"));
                return;
            }

            evaluateKeys(json, "update device token", new EvaluateKeyCompletionHandler() {
                @Override
                public void actionWasRequired() {
                    // Retries with the same token, not the current deviceToken field.
                    updateNewDeviceToken(newToken, completion);
                }

                @Override
                public void noActionRequired(JSONObject response) {
                    // CompletionHandler has no payload, so the reply is dropped after the key
                    // check.
                    completion.onSuccess();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }

    /**
     * Sends a new language code to the subscriber resource. The result goes to the completion and
     * the local languageCode field is left unchanged.
     */
    public void updateNewLanguageCode(String newLanguage, @NonNull final PostCompletionHandler completion) {

        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to update language code with server but to empty subscription id."));
            return;
        }

        String sigUrl = "subscriber/" + subscriptionId;
        String url;
        try
        {
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
        }
        catch (Exception e)
        {
            completion.onFailure(e);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // A null language is sent as an empty string, so the key is always present in the body.
        params.put("language_code", newLanguage != null ? newLanguage : "");

        RequestTaskListener callback = new RequestTaskListener() {
            @Override
            public void requestCompleted(String result)
            {
                if(result == null)
                {
                    completion.onFailure(new Exception("Attempting to update language code resulted in a null return."));
                    return;
                }

                JSONObject json = null;
                try
                {
                    json = new JSONObject(result);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    completion.onFailure(new Exception("Attempting to update language code, json did not contain subscriber"));
                    return;
                }

                evaluateKeys(json, "update language code", new EvaluateKeyCompletionHandler()
                {
                    @Override
                    public void actionWasRequired()
                    {
                        // Retries with the same language code after key repair.
                        updateNewLanguageCode(newLanguage, completion);
                    }

                    @Override
                    public void noActionRequired(JSONObject json)
                    {
                        completion.onSuccess(json);
                    }

                    @Override
                    public void onFailure(Throwable e)
                    {
                        completion.onFailure(e);
                    }
                });

            }
        };

        // Sent as PUT through the shared runRequest, like the other subscriber updates.
        runRequest(RequestMethodType.PUT, url, params, callback);
    }

    /**
     * Removes location tracking on server for subscriber.
     *
     * @param completion Closure to return status of deleteLocation call
     * @param locationUUIDString The location id that requires removal.
     */
    public void deleteLocation(String locationUUIDString, @NonNull final PostCompletionHandler completion) {

        if(subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to delete location with server but to empty subscription id."));
            return;
        }

        // The location id goes both into the signed path and into the URL, so it must be text that
        // needs no URL encoding.
        String sigUrl = "subscriber/" + subscriptionId + "/locations/" + locationUUIDString;
        String url;
        try {
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
        } catch (Exception e) {
            completion.onFailure(e);
            Logger.iLog("ServerApi failure: " + e, getContext());
            return;
        }
        // DELETE requests carry no body here because params is null.
        runRequest(RequestMethodType.DELETE, url, null, result -> {
            if (result == null) {
                completion.onFailure(new Exception("Attempting to delete a location resulted in a null server return."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Attempting to delete a location resulted in a json exception.", e));
                return;
            }

            evaluateKeys(json, "delete location", new EvaluateKeyCompletionHandler() {
                @Override
                public void actionWasRequired() {
                    // Retries with the same id after keys are repaired.
                    deleteLocation(locationUUIDString, completion);
                }

                @Override
                public void noActionRequired(JSONObject response) {
                    completion.onSuccess(response);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }

    /**
     * Removes location tracking on server for subscriber. Completes with a null result on success.
     *
     * @param location The location that requires removal.
     * @param completion Closure to return status of deleteLocation call
     */
    public void deleteLocation(BSAlertsLocationModel location, @NonNull final PostCompletionHandler completion) {
        // Delegates by the model's server id and throws away the reply JSON, reporting success
        // with null.
        deleteLocation(location.getUuid(), new PostCompletionHandler() {
            @Override
            public void onFailure(Throwable throwable) {
                completion.onFailure(throwable);
            }

            @Override
            public void onSuccess(JSONObject json) {
                completion.onSuccess(null);
            }
        });
    }

    /**
     * Renews the access keys on the alerts server and stores them on success.
     */
    public void updateAccessKeys(final String newSharedAccessKey, final String newSharedAccessKeySecret,
                                 @NonNull final CompletionHandler completion) {
        // A subscriber id is needed because the update is a PUT on the subscriber resource.
        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to update access keys with server but to empty subscription id."));
            return;
        }

        String sigUrl = "subscriber/" + subscriptionId;
        String url;
        Mac newMac;
        try {
            // The new signer is built before anything else, so a bad secret fails the call with no
            // request sent and no state changed.
            newMac = initMac(newSharedAccessKeySecret);
        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }

        // The request is signed with the new keys
        try {
            url = secureAlertsUrl + newSharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "", newSharedAccessKey, newMac);
        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }

        // Proof of the old key: the old key's text signed with the current mac, base64 encoded,
        // then made URL-safe by turning "/" into "_" and "+" into "-". An encoding "ab+c/" is sent
        // as "ab-c_". It needs mac and sharedAccessKey to be non-null.
        String oldAccessKeyEncoded = Util.base64encode(mac.doFinal(sharedAccessKey.getBytes()), false).replace("/", "_").replace("+", "-");
        HashMap<String, Object> params = new HashMap<>();
        params.put("old_access_key", oldAccessKeyEncoded);

        RequestTaskListener callback = new RequestTaskListener() {
            @Override
            public void requestCompleted(String result) {
                // This reply does not go through evaluateKeys, so an access key error here does
                // not start another regeneration. A null result, from any transport error, falls
                // through to the failure branch.
                JSONObject json = null;
                try {
                    if (result != null) {
                        json = new JSONObject(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    completion.onFailure(e);
                    return;
                }
                if (json != null) {
                    try {
                        // The key, the secret and the signing mac are replaced together, so later
                        // signatures use the new secret.
                        getInstance().sharedAccessKey = newSharedAccessKey;
                        getInstance().sharedAccessKeySecret = newSharedAccessKeySecret;
                        getInstance().mac = newMac;
                    } catch (Exception e) {
                        completion.onFailure(e);
                        return;
                    }
                    // Persists the new keys at once, so a restart does not go back to the key the
                    // server has just replaced.
                    getInstance().save();
                    completion.onSuccess();
                }
                else {
                    Logger.iLog("BSCombo! ServerApi", "Updating access keys failed due to null json in result", getContext());
                    completion.onFailure(new Exception("Updating access keys failed due to null json in result"));
                }
            }
        };

        runRequest(RequestMethodType.PUT, url, params, callback);
    }

    /**
     * Runs the actual Volley request to the server.
     */
    private void runRequest(RequestMethodType type, String targetUrl, final HashMap<String, Object> params,
                            RequestTaskListener listener) {

        // Maps the local enum to Volley's method constants. Anything not matched, meaning GET,
        // goes to the default branch.
        int method;
        switch (type) {
            case POST:
                method = Request.Method.POST;
                break;
            case PUT:
                method = Request.Method.PUT;
                break;
            case DELETE:
                method = Request.Method.DELETE;
                break;
            default:
                method = Request.Method.GET;
                break;
        }

        // The success listener gets the raw body string. Both listeners run on Volley's delivery
        // thread, so completions run there too.
        StringRequest request = new StringRequest(method, targetUrl,
                response -> {
                    if (listener != null) {
                        listener.requestCompleted(response);
                    }
                },
                error -> {
                    // Access key errors are passed on as a json error response, any other error
                    // as a null result, which every listener reports as a failure.
                    NetworkResponse networkResponse = error.networkResponse;
                    // Only errors with an HTTP response can carry an error code. Timeouts and
                    // connection failures have no networkResponse and become null.
                    if (networkResponse != null) {
                        int statusCode = networkResponse.statusCode;
                        if (statusCode > 0) {
                            long errorCode = -1;
                            try {
                                // Reads "error_code" from the error body. If the body is not JSON
                                // or has no such member, errorCode stays -1 and the error becomes
                                // a plain null result.
                                errorCode = new JSONObject(new String(networkResponse.data)).getLong("error_code");
                            } catch (Exception e) {
                                // No error code in the body.
                            }
                            // The alerts server reports key problems as HTTP errors, so those two
                            // error codes from the error body are passed on as a small JSON body
                            // such as {"error_code":403101}. That lets evaluateKeys read them like
                            // a normal response.
                            if ((errorCode == kINVALID_ACCESS_KEY_ERROR_CODE || errorCode == MISMATCH_ACCESS_KEY_ERROR_CODE) && listener != null) {
                                // Builds a one-member JSON so the listener's JSON parsing and
                                // evaluateKeys handle key errors the same way as normal replies.
                                listener.requestCompleted("{\"error_code\":" + errorCode + "}");
                                return;
                            }
                        }
                    }
                    // Any other HTTP or network error reaches the listener as a null result, so
                    // the caller's completion is called with a failure.
                    if (listener != null) {
                        // Every other failure is reported as null. Each listener turns null into
                        // its own failure message.
                        listener.requestCompleted(null);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request, GET included, declares a JSON content type.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() {
                // With no params the body is an empty array. Otherwise the map is turned into a
                // JSONObject, converted to text by JsonConversion and encoded as UTF-8.
                byte[] data = new byte[0];
                try {
                    JSONObject request_params = null;
                    if (params != null) {
                        request_params = new JSONObject(params);
                        String request = JsonConversion.jsonObjectToString(request_params);
                        data = request.getBytes("UTF8");
                    }
                } catch (IOException e) {
                    // An encoding failure is only logged, and the request goes out with an empty
                    // body.
                    VolleyLog.e("IOException @ " + this.getClass().getSimpleName());
                }
                return data;
            }
        };
        // Every request gets this same tag, so a cancel by tag on the queue would stop all of them
        // at once.
        request.setTag("BSForecast_ServerAPI_Request");
        requestQueue.add(request);
    }
    //endregion

    //region Alerts & Locations
    /**
     * Requests deactivation of the subscriber. Will stop all alerts.
     *
     * @param completion Closure to return status of deactivate call
     */
    public void deactivate(@NonNull final PostCompletionHandler completion) {

        // Needs a subscriber id, like activate, which it mirrors.
        if (subscriptionId == null || subscriptionId.isEmpty())
        {
            completion.onFailure(new Exception("Failure to deactivate with server but to empty subscription id."));
            return;
        }

        String sigUrl = "subscriber/" + subscriptionId;
        String url;
        try {
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // The body {"status":"inactive"} is the counterpart of activate's "active".
        params.put("status", "inactive");

        runRequest(RequestMethodType.PUT, url, params, result -> {
            if (result == null) {
                completion.onFailure(new Exception("Deactivating a subscriber resulted in a null server result."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }

            evaluateKeys(json, "deactivate a subscriber", new EvaluateKeyCompletionHandler() {
                @Override
                public void actionWasRequired() {
                    // Retries the deactivation after the keys are repaired.
                    deactivate(completion);
                }

                @Override
                public void noActionRequired(JSONObject response) {
                    // The flag is cleared and saved before completion, so registerAndActivate will
                    // activate again later.
                    alertsActive = false;
                    save();
                    completion.onSuccess(response);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }

    /**
     * Search for a location based on an entered string.
     *
     * @param completion Closure to return status of searchLocations call
     * @param query The string to be searched with
     */
    public void searchLocations(String query, @NonNull final PostCompletionHandler completion) {

        String url;

        try {
            URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // The query is URL-encoded before use, so a space becomes "+" and other reserved
            // characters become %XX escapes in the URL.
            query = URLEncoder.encode(query, "UTF-8");
            String sigUrl = "reports/geocode/city.json?name=" + query;

            // Search goes to the key server at apiUrl, not the alerts server. The signature is
            // joined with "&" because the path already has a "?name=" parameter.
            url = apiUrl + sharedAccessKey + "/" + sigUrl + "&" + getLocationsSig();
            String sigUrl2;

            // A query made only of digits, such as 12345, uses the address lookup with
            // location=12345 in place of the city name search. Anything else, such as ab12, stays
            // a city search.
            if (query.matches("[0-9]+")) {
                sigUrl2 = "reports/geocode/address.json?location=" + query;
                url = apiUrl + sharedAccessKey + "/" + sigUrl2 + "&" + getLocationsSig();
            }

        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }

        // The reply does not go through evaluateKeys. A key error arrives as {"error_code":...}
        // and is passed to onSuccess as a normal JSON object.
        runRequest(RequestMethodType.GET, url, null, result -> {
            Logger.eLog("RESP: ", result, getContext());
            if (result == null) {
                completion.onFailure(new Exception("Search locations returned a null result"));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Search locations server result conversion to json generated an exception: " + e.getMessage()));
                return;
            }
            completion.onSuccess(json);
        });
    }
    //endregion

    //region Init, Register, etc.
    /**
     * This requests the server for a provision of keys to communicate with it.
     *
     */
    public void provisionAccessKeys(@NonNull final CompletionHandler completion) {
        // Asks the key server for a new access key and secret, authenticated by the shared secret.
        // On success it stores both, rebuilds the signer and saves.
        String targetUrl;
        try {
            // A null appKey makes String.replace throw NullPointerException, which is caught and
            // reported as an application key problem.
            String authUrl = this.authUrl.replace("{appkey}", appKey);
            targetUrl = authUrl;
        } catch (Exception e) {
            completion.onFailure(new Exception("Attempting to provision keys - application key has an issue: " + e.getMessage()));
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // The body carries the shared secret and this process's random context id from appId.
        params.put("open_shared_key_secret", sharedSecret);
        params.put("context", appId());

        RequestTaskListener listener = result -> {
            if (result == null) {
                completion.onFailure(new Exception("Provisioning Keys resulted in null result from server."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Provisioning Keys server result, conversion to json generated exception: " + e.getMessage()));
                return;
            }

            String key;
            try {
                // Both "key" and "secret" must be present strings. A missing member fails the
                // call, and a non-string value throws ClassCastException out of the listener.
                key = (String) json.get("key");
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Provisioning Keys server result, fetching key generated exception: " + e.getMessage()));
                return;
            }

            String secret;
            try {
                secret = (String) json.get("secret");
            } catch (JSONException e) {
                completion.onFailure(new Exception("Provisioning Keys server result, fetching secret generated exception: " + e.getMessage()));
                return;
            }

            try {
                // setSharedAccessKeySecret also rebuilds mac, so calls signed after this point use
                // the new secret.
                getInstance().sharedAccessKey = key;
                getInstance().setSharedAccessKeySecret(secret);
            } catch (Exception e) {
                completion.onFailure(new Exception("Provisioning Keys server result, setting shared access keys generated exception: " + e.getMessage()));
            }
            getInstance().save();
            completion.onSuccess();
        };
        runRequest(RequestMethodType.POST, targetUrl, params, listener);
    }

    /**
     * This requests the server for a provision of keys to communicate with it. The keys are
     * handed to the completion handler and not stored.
     *
     */
    private void provisionAccessKeysWithoutSetting(@NonNull final AccessKeysCompletionHandler completion) {
        // Same request as provisionAccessKeys, but the keys are returned rather than stored, so
        // the current keys stay in use until updateAccessKeys has moved the server over.
        String targetUrl = authUrl.replace("{appkey}", appKey);
        HashMap<String, Object> params = new HashMap<>();
        params.put("open_shared_key_secret", sharedSecret);
        params.put("context", appId());

        RequestTaskListener listener = result -> {
            if (result == null) {
                Logger.iLog(kLogTag, "Provisioning keys failed due to null result", getContext());
                completion.onFailure(new Exception("Provisioning keys failed due to null result"));
                return;
            }

            String secret = null;
            JSONObject json;
            try {
                // A body that is not JSON is treated like a missing body and reported as a failure
                // below.
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }

            if (json != null) {
                String key;
                try {
                    key = (String) json.get("key");
                } catch (JSONException e) {
                    e.printStackTrace();
                    key = null;
                }
                try {
                    secret = (String) json.get("secret");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing "key" or "secret" is passed on as null and not reported as a failure.
                completion.onSuccess(key, secret);
            } else {
                Logger.iLog(kLogTag, "Provisioning Keys failed due to null json in result", getContext());
                completion.onFailure(new Exception("Provisioning Keys failed due to null json in result"));
            }
        };
        runRequest(RequestMethodType.POST, targetUrl, params, listener);
    }

    /**
     * Performs registration with the server using the stored device token. If no access key
     * is present yet, keys are provisioned first.
     */
    public void register(@NonNull final CompletionHandler completion) {
        // Registers with the stored token, which is null when no Firebase token has been fetched
        // or loaded yet.
        register(getDeviceToken(), completion);
    }

    /**
     * Registers the device as a subscriber and stores the returned subscriber id. If no access key
     * exists yet, keys are provisioned first and this method runs again.
     */
    public void register(final String deviceToken, @NonNull final CompletionHandler completion){

        Logger.iLog(TAG, "-- Registration", getContext());
        // Without an access key no signature can be made, so keys are provisioned and registration
        // restarts from the top. That second pass finds the key set.
        if (sharedAccessKey == null) {
            Logger.iLog(TAG, "-- Provision Keys", getContext());
            provisionAccessKeys(new CompletionHandler() {
                @Override
                public void onSuccess() {
                    Logger.iLog(TAG, "Provision Keys: Success", getContext());
                    register(deviceToken, new CompletionHandler() {
                        @Override
                        public void onSuccess() {
                            Logger.iLog(TAG, "Registration: Success", getContext());
                            completion.onSuccess();
                        }
                        @Override
                        public void onFailure(Throwable throwable) {
                            Logger.iLog(TAG, "Registration: Failed: " + throwable.getMessage(), getContext());
                            completion.onFailure(new Exception("Register resulted in an error: " + throwable.getMessage(), throwable));
                        }
                    });
                }
                @Override
                public void onFailure(Throwable throwable) {
                    Logger.iLog(TAG, "Provision Keys: Failed: " + throwable.getMessage(), getContext());
                    completion.onFailure(new Exception("Provision Keys resulted in an error: " + throwable.getMessage(), throwable));
                }
            });
            return;
        }

        String sigUrl = "subscriber/";
        String url;

        try {
            // The signed path is exactly "subscriber/" with its trailing slash, and the URL uses
            // the same string, so both agree.
            url = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
        } catch (Exception e) {
            completion.onFailure(e);
            return;
        }

        // The device language, read when the call is made. It is sent only when not null.
        String languageCode = Util.getLanguageCodeFromDevice();
        HashMap<String, Object> params = new HashMap<>();

        params.put("delivery_token", deviceToken);
        params.put("delivery_type", "GCM");
        params.put("application_appkey", appKey);
        // ANDROID_ID identifies the device to the server alongside the delivery token.
        params.put("device_id", Settings.Secure.getString(ApplicationContextManager.getInstance().getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        // Registers with an empty location list. Locations are added later through initLocation or
        // reinstallAllLocations.
        params.put("locations", new ArrayList<Object>());
        if(languageCode != null) {
            params.put("language_code", languageCode);
        }

        runRequest(RequestMethodType.POST, url, params, result -> {
            if (result == null) {
                completion.onFailure(new Exception("Attempt to register resulted in null result from server."));
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFailure(new Exception("Attempt to register, converting result from server resulted in exception: " + e.getMessage()));
                return;
            }

            evaluateKeys(json, "register", new EvaluateKeyCompletionHandler() {
                @Override
                public void actionWasRequired() {
                    // Retries the registration with the same token after keys are repaired.
                    register(deviceToken, completion);
                }

                @Override
                public void noActionRequired(JSONObject response) {
                    JSONObject subscriber;
                    try {
                        // A reply without a "subscriber" object fails the registration before any
                        // state changes.
                        subscriber = response.getJSONObject("subscriber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        completion.onFailure(new Exception("Attempt to register resulted in exception with subscription hash.", e));
                        return;
                    }
                    if (subscriber == null) {
                        completion.onFailure(new Exception("Attempt to register resulted in null subscription hash."));
                        return;
                    }

                    try {
                        // The subscriber id is stored here, before the locations are checked. A
                        // later failure still leaves it set in memory, although save is not
                        // reached.
                        subscriptionId = (String) subscriber.get("subscriber_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        completion.onFailure(new Exception("Attempt to register resulted in null subscriber id."));
                        return;
                    }

                    JSONArray locations;
                    try {
                        locations = subscriber.getJSONArray("locations");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        completion.onFailure(new Exception("Attempt to register resulted in null locations."));
                        return;
                    }

                    // Match the server locations to the favorite locations by label
                    if (locations != null) {
                        // For each server location whose "label" names a favorite, the favorite
                        // takes the server's "location_id" as its uuid. Entries that are not
                        // objects are skipped, and labels with no matching favorite change
                        // nothing.
                        for (int i = 0; i < locations.length(); i++) {
                            JSONObject location;
                            try {
                                location = locations.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            String label;
                            try {
                                label = (String) location.get("label");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                label = null;
                            }
                            BaseLocationModel model = BSFavLocManager.getInstance().getLocationForName(label);
                            if (model != null) {
                                try {
                                    model.setUuid((String) location.get("location_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Both the favorites, with their new server ids, and this object, with its new
                    // subscriber id, are persisted before success is reported.
                    BSFavLocManager.getInstance().save();
                    ServerApi.getInstance().save();
                    completion.onSuccess();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }
            });
        });
    }

    /*
    * On the assumption that the server has 'lost' this devices's identity this will exchange
    * keys, register and activate as needed. It immediately returns if the subscriber is activated.
     */
    public void registerAndActivate(final @NonNull PostCompletionHandler completion){

        // Returns at once with a null result when alerts are already active, without asking the
        // server.
        if(alertsActive) {
            completion.onSuccess(null);
            return;
        }

        // No keys: provision, then register with the stored device token, then activate, and stop
        // at the first failure.
        if(sharedAccessKey == null) {
            provisionAccessKeys(new CompletionHandler() {
                @Override
                public void onSuccess() {
                    register(deviceToken, new CompletionHandler() {
                        @Override
                        public void onSuccess() {
                            activate(completion);
                        }
                        @Override
                        public void onFailure(Throwable throwable) {
                            completion.onFailure(new Exception("Register resulted in an error: " + throwable.getMessage(), throwable));
                        }
                    });
                }
                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(new Exception("Provision Keys resulted in an error: " + throwable.getMessage(), throwable));
                }
            });
        } else if(getSubscriptionId() == null) {
            // Keys present but not registered: register, then activate.
            register(deviceToken, new CompletionHandler() {
                @Override
                public void onSuccess() {
                    activate(new PostCompletionHandler() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            completion.onFailure(throwable);
                        }

                        @Override
                        public void onSuccess(JSONObject json) {
                            completion.onSuccess(json);
                        }
                    });
                }
                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(new Exception("Register resulted in an error: " + throwable.getMessage(), throwable));
                }
            });
        } else {
            // Keys and subscriber id present: only activate. It still fails if the server no
            // longer knows the subscriber.
            activate(new PostCompletionHandler() {
                @Override
                public void onFailure(Throwable throwable) {
                    completion.onFailure(throwable);
                }

                @Override
                public void onSuccess(JSONObject json) {
                    completion.onSuccess(json);

                }
            });
        }
    }

    /**
     * Creates each location on the server one at a time, each waiting for the previous to succeed.
     * The first failure stops the rest, and an empty list succeeds at once.
     */
    public void reinstallAllLocations(List<BSLocationModel> locations, @NonNull final CompletionHandler completion) {
        // Works on a copy so that removing the head does not change the caller's list.
        final List<BSLocationModel> reinstallLocations = new ArrayList<>(locations);
        if (reinstallLocations.size() == 0) {
            completion.onSuccess();
            return;
        }

        // Each element must really be a BSAlertsLocationModel, or this cast throws
        // ClassCastException.
        BSAlertsLocationModel firstLocation = (BSAlertsLocationModel)reinstallLocations.get(0);
        reinstallLocations.remove(0);
        // The next recursive step starts only from this success callback, so locations are sent in
        // list order and never in parallel.
        firstLocation.initOnServer(new CompletionHandler() {
            @Override
            public void onSuccess() {
                reinstallAllLocations(reinstallLocations, completion);
            }

            @Override
            public void onFailure(Throwable throwable) {
                completion.onFailure(throwable);
            }
        });
    }

    /**
     * Rebuilds the whole server identity: new keys, a new registration, activation, then every
     * favorite location created again.
     */
    public void reRegisterForAlerts(final String deviceToken, final CompletionHandler completion) {

        // Clearing the key makes the later register call take its provisioning branch as well.
        sharedAccessKey = null;
        provisionAccessKeys(new CompletionHandler() {
            @Override
            public void onSuccess() {
                register(deviceToken, new CompletionHandler() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        completion.onFailure(throwable);
                    }

                    @Override
                    public void onSuccess() {
                        activate(new PostCompletionHandler( ) {

                            @Override
                            public void onFailure(Throwable throwable) {
                                completion.onFailure(throwable);
                            }

                            @Override
                            public void onSuccess(JSONObject json) {
                                List<BSLocationModel> userFavLocations = BSFavLocManager.getInstance().getLocations();
                                // With no favorites the chain ends after activation. Otherwise
                                // success comes only after every favorite has been created again.
                                if(userFavLocations.size() > 0) {
                                    ServerApi.getInstance().reinstallAllLocations(userFavLocations, completion);
                                } else {
                                    completion.onSuccess();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                completion.onFailure(throwable);
            }
        });

    }

    /**
     * Pings the server. If the server reports purged access keys, new keys are generated and
     * the ping is repeated.
     *
     * @param completion The parameters sent with the ping.
     */
    public void ping(@NonNull final HashMap<String, Object> completion) {

        // Returns silently without a subscriber id or when signing fails. ping has no completion,
        // so such cases cannot be reported.
        if (subscriptionId == null || subscriptionId.isEmpty()) {
            return;
        }

        String sigUrl = "subscriber/" + subscriptionId + "/ping";
        String targetUrl;
        try {
            targetUrl = secureAlertsUrl + sharedAccessKey + "/" + sigUrl + "?" + getFullSig(sigUrl, "");
        } catch (Exception e) {
            return;
        }

        // The map passed in is sent as the ping's JSON body.
        runRequest(RequestMethodType.POST, targetUrl, completion, result -> {
            if (result != null) {
                Logger.iLog(TAG_FIREBASE_TOKEN, "ping -> result: " + result, getContext());
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    json = null;
                }
                // Only purged keys are handled here. After new keys succeed the ping is sent
                // again, and a failed regeneration is ignored.
                if (accessKeyPurged(json)) {
                    generateAndUpdateNewAccessKeys(new CompletionHandler() {
                        @Override
                        public void onSuccess() {
                            ping(completion);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                        }
                    });
                }
            }
        });
    }
    //endregion

    //region Miscellaneous functions
    private String appId() {
        // The per-process random id sent as "context" in key provisioning.
        return uuid;
    }

    /**
     * Builds the location fields the server expects: active flag, label, type and a GeoJSON point.
     * initLocation sends all of them and updateLocation drops "active".
     */
    public HashMap<String, Object> locationHashMap(BSAlertsLocationModel model) {

        HashMap<String, Object> location = new HashMap<>();

        location.put("active", "true");

        // The nickname "Current Location" is sent as the label "mobile", and every other nickname
        // is sent as it is.
        if (model.getNickName().equals("Current Location"))
        {
            location.put("label", "mobile");
        }
        else
        {
            location.put("label", model.getNickName());
        }

        location.put("location_type", "geojson");

        // GeoJSON puts longitude before latitude, so latitude 2.5 with longitude 1.5 gives
        // {"type": "Point","coordinates": [1.5,2.5]}. The point is sent as a JSON string value,
        // not a nested object.
        location.put("location_value",
                "{\"type\": \"Point\",\"coordinates\": [" +
                        model.getCoordinate().longitude +
                        "," +
                        model.getCoordinate().latitude +
                        "]}");

        return location;
    }

    /**
     * Sets the Velocity public and private keys and passes them to the SDKConfiguration.
     */
    public void setVelocityKeys(String publicKey, String privateKey) {
        // Stores both keys and always passes them to SDKConfiguration, even when one is null. The
        // single setters pass them on only once both are set.
        velocityPublicKey = publicKey;
        velocityPrivateKey = privateKey;
        SDKConfiguration.setSharedAccessKeyAndSecret(publicKey, privateKey);
    }

    public Boolean usingVelocity()
    {
        // True only when both keys are set.
        return( velocityPublicKey != null && velocityPrivateKey != null ) ;
    }
    //endregion

    //region Generate & Update Access Keys
    /**
     * Generates new access keys and updates the alerts server with them.
     *
     * @param completion A completion closure that reports the result.
     */
    public void generateAndUpdateNewAccessKeys(@NonNull final CompletionHandler completion){

        // Generate new access keys from the Velocity Weather server
        provisionAccessKeysWithoutSetting(new AccessKeysCompletionHandler() {

            @Override
            public void onFailure(final Throwable e) {
                completion.onFailure(e);
            }

            // The new keys are handed straight to updateAccessKeys and become the local keys only
            // once the server accepts them. A failure at either step keeps the old keys.
            @Override
            public void onSuccess(final String sharedAccessKey, final String sharedAccessSecret)
            {
                // Update the new Shared Access Keys to the notification server
                updateAccessKeys(sharedAccessKey, sharedAccessSecret, new CompletionHandler()
                {
                    @Override
                    public void onFailure(final Throwable e) {
                        completion.onFailure(e);
                    }

                    @Override
                    public void onSuccess() {
                        completion.onSuccess();
                    }
                });
            }
        });
    }
    //endregion

    //region Auth & Credentials
    /**
     * Generates a signature for url requests without resource data.
     * @param url Resource path
     * @param query Query string, may be empty
     * @return String representing the timestamp and signature parameters
     */
    private String getFullSig(String url, String query)
    {
        // Seconds since the epoch: 1500 ms gives 1. The same value goes into the signed text and
        // the returned ts parameter, so both match.
        long epoch = (new Date().getTime() / 1000);

        String fnString = "";

        // With an empty query the signed text ends in "ts=<epoch>". Otherwise the query comes
        // before it, joined by "&".
        if(query.isEmpty())
            fnString = "%1$s\n/v2/%2$s/%3$s\nts=%5$d";
        else
            fnString = "%1$s\n/v2/%2$s/%3$s\n%4$s&ts=%5$d";

        // The method in the signed text is always "GET", whatever the HTTP method sent. With key
        // K, path subscriber/42 and epoch 1000 the signed text is
        // GET\n/v2/K/subscriber/42\nts=1000.
        String fullSig = String.format(Locale.US, fnString, "GET", sharedAccessKey, url, query, epoch);
        // doFinal also resets the Mac, so the shared instance can sign the next request. It needs
        // mac to have been built by setSharedAccessKeySecret.
        byte[] rawSig = mac.doFinal(fullSig.getBytes());
        String b64Sig = Util.base64encode(rawSig, true);
        // Returns only the query parameters, "ts=1000&sig=<base64>". Callers add the "?" or "&"
        // before it.
        return String.format(Locale.US, "ts=%1$d&sig=%2$s", epoch, b64Sig);
    }

    /**
     * Generates a signature like {@link #getFullSig(String, String)}, using the given access key
     * and encryption object instead of the stored ones.
     */
    private String getFullSig(String url, String query, String accessKey, Mac signingMac)
    {
        // Same text format as the two-argument form, but signed with the given key and Mac.
        // updateAccessKeys uses this to sign with the new keys before they are stored.
        long epoch = (new Date().getTime() / 1000);

        String fnString = "";

        if(query.isEmpty())
            fnString = "%1$s\n/v2/%2$s/%3$s\nts=%5$d";
        else
            fnString = "%1$s\n/v2/%2$s/%3$s\n%4$s&ts=%5$d";

        String fullSig = String.format(Locale.US, fnString, "GET", accessKey, url, query, epoch);
        byte[] rawSig = signingMac.doFinal(fullSig.getBytes());
        String b64Sig = Util.base64encode(rawSig, true);
        return String.format(Locale.US, "ts=%1$d&sig=%2$s", epoch, b64Sig);
    }

    /**
     * The basic signature we tack on to the end certain urls.
     */
    private String getLocationsSig()
    {
        long epoch = (new Date().getTime() / 1000);
        // Simpler signed text for the key server's search: key and epoch joined by a colon, as
        // "K:1000".
        String fullSig = String.format(Locale.US, "%1$s:%2$s", sharedAccessKey, epoch);
        byte[] rawSig = mac.doFinal(fullSig.getBytes());
        String b64Sig = Util.base64encode(rawSig, true);
        return String.format(Locale.US, "ts=%1$d&sig=%2$s", epoch, b64Sig);
    }

    /**
     * Initialize the encryption object
     * @param secret Shared Access Key secret
     * @return encryption object to be used with signature generation
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     */
    private Mac initMac(String secret)
            throws InvalidKeyException, NoSuchAlgorithmException {

        // The secret's bytes, in the platform default charset, become the HMAC-SHA1 key. The
        // returned Mac is ready for doFinal.
        SecretKeySpec key = new SecretKeySpec(secret.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(key);
        return mac;
    }
    //endregion

    //region Device & Config
    public String getDeviceToken() {
        return deviceToken;
    }
    /**
     * True once a token has been fetched, loaded or set.
     */
    public Boolean hasDeviceToken() { return deviceToken != null; }
    public String getSubscriptionId() {
        return subscriptionId;
    }

    public Boolean isAlertsActive() {
        return alertsActive;
    }

    /**
     * Registered means the subscriber id is neither null nor empty.
     */
    public Boolean isRegistered() {
        return hasSubscriptionId();
    }

    public Boolean hasSubscriptionId() { return !TextUtils.isEmpty(subscriptionId); }
    /**
     * True whenever the shared secret is non-null, even when it is empty. usingAlerts also
     * requires it to be non-empty.
     */
    public Boolean hasSharedSecret() {
        return sharedSecret != null;
    }
    public Boolean hasSharedAccessKey() { return sharedAccessKey != null; }
    public Boolean hasSharedAccessKeySecret() { return sharedAccessKeySecret != null; }
    public String getAppKey() {
        return appKey;
    }
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
    public void setSharedSecret(String sharedSecret) {
        this.sharedSecret = sharedSecret;
    }
    public void setSharedAccessKey(String sharedAccessKey) {
        this.sharedAccessKey = sharedAccessKey;
    }
    /**
     * Stores the secret and rebuilds mac from it. If building fails, for example for a null
     * secret, the exception is only printed and the previous mac stays in use.
     */
    public void setSharedAccessKeySecret(String secret) {

        this.sharedAccessKeySecret = secret;
        Logger.iLog("BSCombo!", "ServerApi setSharedAccessKeySecret", getContext());
        try {
            mac = initMac(sharedAccessKeySecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setAlertsActive(Boolean alertsActive) {
        this.alertsActive = alertsActive;
    }

    /**
     * Stores the token and at once sends it to the server. Only a successful update records it as
     * the last updated token and saves, and a failure is just logged.
     */
    public void setDeviceToken(String deviceToken)
    {
        this.deviceToken = deviceToken;

        updateNewDeviceToken(deviceToken, new CompletionHandler() {
            @Override
            public void onSuccess() {
                Logger.iLog(TAG_FIREBASE_TOKEN, "setDeviceToken -> updateNewDeviceToken -> Success", getContext());
                SharedPreferences lastFireBaseToken = getContext().getSharedPreferences(ServerApi.SERVER_API_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = lastFireBaseToken.edit();
                // Records the token held when the reply arrives, which can differ from the one
                // sent if the field changed in the meantime.
                edit.putString(ServerApi.LAST_UPDATED_TOKEN, ServerApi.this.deviceToken);
                edit.apply();
                save();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.iLog(TAG_FIREBASE_TOKEN, "setDeviceToken -> updateNewDeviceToken -> Fail: " + throwable.getMessage(), getContext());
            }
        });
    }

    /**
     * Sets the default map style in the SDKConfiguration.
     */
    public void setDefaultMapStyle( String style ) {

        // Passed straight to SDKConfiguration without being stored here.
        SDKConfiguration.setDefaultMapStyle(style);
    };

    /**
     * Checks if alerts are in use, i.e. a shared secret has been set.
     *
     * @return
     */
    public Boolean usingAlerts() {
        // Alerts count as used only with a non-empty shared secret.
        return sharedSecret != null && !sharedSecret.isEmpty();
    }

    public Context getContext() {
        return ApplicationContextManager.getInstance().getAppContext();
    }

    public void setVelocityPublicKey(String velocityPublicKey) {
        this.velocityPublicKey = velocityPublicKey;
        // SDKConfiguration is updated only once both halves are set, so setting them one by one in
        // either order works.
        if (this.velocityPublicKey != null && this.velocityPrivateKey != null) {
            SDKConfiguration.setSharedAccessKeyAndSecret(velocityPublicKey, velocityPrivateKey);
        }
    }

    public void setVelocityPrivateKey(String velocityPrivateKey) {
        this.velocityPrivateKey = velocityPrivateKey;
        // Same rule as the public key setter: nothing is passed on until both keys are set.
        if (this.velocityPublicKey != null && this.velocityPrivateKey != null) {
            SDKConfiguration.setSharedAccessKeyAndSecret(velocityPublicKey, velocityPrivateKey);
        }
    }

    public String getLanguageCode()
    {
        return languageCode;
    }

    /**
     * Load the ServerApi settings from a JSON file stored on device.
     */
    public void load()
    {
        SharedPreferences sp = ApplicationContextManager.getInstance().getAppContext().getSharedPreferences(SERVER_API_PREF, Context.MODE_PRIVATE);

        // Loading the settings...
        Logger.iLog("BSCombo!", "Starting ServerApi load", getContext());

        // Defaults to an empty string when nothing was saved. Gson returns null for that, which
        // ends in the "First run?" branch.
        String ServerApiJson = sp.getString("server_api", "");
        ServerApiData data = null;

        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Logger.iLog("BSCombo!", "gsonBuilder = new GsonBuilder();", getContext());
            // The custom deserializer makes fromJson go through the ServerApiData constructor that
            // accepts old field names and uses this manager.
            gsonBuilder.registerTypeAdapter(ServerApiData.class, new ServerApiDataDeserializer(this));
            Logger.iLog("BSCombo!", "gsonBuilder.registerTypeAdapter(ServerApiData.class, new ServerApiDataDeserializer(this));", getContext());
            Gson gson = gsonBuilder.create();
            Logger.iLog("BSCombo!", "Gson gson = gsonBuilder.create();", getContext());
            data = gson.fromJson(ServerApiJson, new TypeToken<ServerApiData>() { }.getType());
            Logger.iLog("BSCombo!", "data = gson.fromJson(ServerApiJson, new TypeToken<ServerApiData>() { }.getType());", getContext());
        } catch (JsonSyntaxException e) {
            Logger.iLog(kLogTag, "ServerApi failed to load. JsonSyntaxException: " + e.getMessage(), getContext());
            e.printStackTrace();
            return;
        } catch (JsonParseException e) {
            Logger.iLog(kLogTag, "ServerApi failed to load. JsonParseException: " + e.getMessage(), getContext());
            e.printStackTrace();
            return;
        }
        if (data != null) {
            Logger.iLog(kLogTag, "ServerApi data fetched, attempting data load", getContext());
            // Applies the data to the shared static instance.
            data.loadData(ServerApi.sharedNotificationManger);
        } else {
            Logger.iLog(kLogTag, "NotificationManager failed to load. First run?", getContext());
        }

    }

    /**
     * Save the notification manager settings to JSON for file retrieval later on.
     * This is used in load/save with GsonBuilder
     */
    public void save()
    {
        SharedPreferences sp = ApplicationContextManager.getInstance().getAppContext().getSharedPreferences(SERVER_API_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ServerApiData.class, new ServerApiDataSerializer());
        gsonBuilder.setPrettyPrinting();
        Gson gson = gsonBuilder.create();
        // Snapshots the shared static instance, not this, into a plain data object for Gson.
        ServerApiData data = new ServerApiData(ServerApi.sharedNotificationManger);
        String serverApiJson = gson.toJson(data);
        editor.putString("server_api", serverApiJson);
        // commit writes synchronously and reports whether the write succeeded, and that result is
        // logged.
        boolean result= editor.commit();
        Logger.iLog("ServerApi", "Save (ServerApi): " + (result ? "worked" : "failed"), getContext());
    }
    //endregion

    //region Helper Classes
    /**
     * The ServerApi settings as stored on device.
     */
    public static class ServerApiData implements Serializable
    {
        /**
         * Plain copy of the persisted ServerApi fields. The mac is not stored; loadData rebuilds
         * it from sharedAccessKeySecret.
         */
        private String deviceToken;
        private String subscriptionId;
        private String appKey;
        private String sharedSecret;
        private String sharedAccessKey;
        private String sharedAccessKeySecret;
        private String velocityPublicKey;
        private String velocityPrivateKey;
        private boolean alertsActive;
        private String languageCode;

        /**
         * Copies every persisted field from a live manager for save.
         */
        public ServerApiData(ServerApi manager)
        {
            Assert.assertTrue("ServerApiData initialized with a null manager.", manager != null);
            deviceToken = manager.deviceToken;
            subscriptionId = manager.subscriptionId;
            appKey = manager.appKey;
            sharedSecret = manager.sharedSecret;
            sharedAccessKey = manager.sharedAccessKey;
            sharedAccessKeySecret = manager.sharedAccessKeySecret;
            velocityPublicKey = manager.velocityPublicKey;
            velocityPrivateKey = manager.velocityPrivateKey;
            alertsActive = manager.alertsActive;
            languageCode = manager.languageCode;
        }

        /**
         * Reads the stored settings. The single letter keys are the names used by older versions.
         */
        public ServerApiData(JsonObject jsonObject, JsonDeserializationContext context, ServerApi manager)
        {
            Assert.assertTrue("NotificationManagerData initialized with a null json object.", jsonObject != null);
            Assert.assertTrue("NotificationManagerData initialized with a null context.", context != null);
            Assert.assertTrue("NotificationManagerData initialized with a null manager.", manager != null);

            // Each value is read from its full name first, then from the older single letter key.
            // Keys that are missing leave the field null.
            if (jsonObject.get("deviceToken") != null) {
                deviceToken = jsonObject.get("deviceToken").getAsString();
            } else if (jsonObject.get("b") != null) {
                deviceToken = jsonObject.get("b").getAsString();
            }

            if (jsonObject.get("subscriptionId") != null) {
                subscriptionId = jsonObject.get("subscriptionId").getAsString();
            } else if (jsonObject.get("c") != null) {
                subscriptionId = jsonObject.get("c").getAsString();
            }

            if (jsonObject.get("appKey") != null) {
                appKey = jsonObject.get("appKey").getAsString();
            } else if (jsonObject.get("d") != null) {
                appKey = jsonObject.get("d").getAsString();
            }

            if (jsonObject.get("sharedSecret") != null) {
                sharedSecret = jsonObject.get("sharedSecret").getAsString();
            } else if (jsonObject.get("e") != null) {
                sharedSecret = jsonObject.get("e").getAsString();
            }

            if (jsonObject.get("sharedAccessKey") != null) {
                sharedAccessKey = jsonObject.get("sharedAccessKey").getAsString();
            } else if (jsonObject.get("f") != null) {
                sharedAccessKey = jsonObject.get("f").getAsString();
            }

            if (jsonObject.get("sharedAccessKeySecret") != null) {
                sharedAccessKeySecret = jsonObject.get("sharedAccessKeySecret").getAsString();
            } else if (jsonObject.get("g") != null) {
                sharedAccessKeySecret = jsonObject.get("g").getAsString();
            }

            // The velocity keys and language code have no older key names to fall back to.
            if (jsonObject.get("velocityPublicKey") != null) {
                velocityPublicKey = jsonObject.get("velocityPublicKey").getAsString();
            }

            if (jsonObject.get("velocityPrivateKey") != null) {
                velocityPrivateKey = jsonObject.get("velocityPrivateKey").getAsString();
            }

            if (jsonObject.get("languageCode") != null) {
                languageCode = jsonObject.get("languageCode").getAsString();
            }
            // The stored or manager language code is then replaced by the device's current
            // language, so the loaded value always follows the device setting.
            if (languageCode == null || languageCode.length() == 0) {
                languageCode = manager.languageCode;
            }
            languageCode = Util.getLanguageCodeFromDevice();
            Logger.iLog(kLogTag, "Deserial language is: " + languageCode,
                    ApplicationContextManager.getInstance().getAppContext());

            // The active flag is stored under "loggedIn", with "i" as the older name. With neither
            // present it stays false.
            if (jsonObject.get("loggedIn") != null) {
                alertsActive = jsonObject.get("loggedIn").getAsBoolean();
            } else if (jsonObject.get("i") != null) {
                alertsActive = jsonObject.get("i").getAsBoolean();
            }
        }

        /**
         * Hands the stored settings to the manager.
         */
        public void loadData(ServerApi manager)
        {
            // Moves the stored values into the manager, using the setters so the key secret also
            // rebuilds the signer.
            Assert.assertTrue("ServerApiData loading manager with a null manager.", manager != null);
            // A token already held in memory, for example one fetched from Firebase earlier, wins
            // over the stored one.
            if (manager.deviceToken == null) {
                manager.deviceToken = deviceToken;
            }
            manager.alertsActive = alertsActive;
            manager.languageCode = languageCode;
            manager.setSubscriptionId(subscriptionId);
            manager.setAppKey(appKey);
            try {
                Logger.iLog(kLogTag, "ServerApi loading shared access key secret",
                        ApplicationContextManager.getInstance().getAppContext());
                manager.setSharedSecret(sharedSecret);
                manager.setSharedAccessKey(sharedAccessKey);
                // This rebuilds the manager's mac from the stored secret, which makes signed calls
                // possible after a restart.
                manager.setSharedAccessKeySecret(sharedAccessKeySecret);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The pair is passed to SDKConfiguration only when both stored keys are non-null.
                manager.setVelocityPublicKey(velocityPublicKey);
                manager.setVelocityPrivateKey(velocityPrivateKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Custom serialization adaptor that will save the NotificationManager data to a JSON file.
     */
    public static class ServerApiDataSerializer implements JsonSerializer<ServerApiData>
    {
        public ServerApiDataSerializer()
        {
        }

        @Override
        public JsonElement serialize(ServerApiData data, java.lang.reflect.Type type,
                                     JsonSerializationContext context)
        {
            Assert.assertNotNull("ServerApiDataSerializer asked to serialize null data.", data);
            Assert.assertNotNull("ServerApiDataSerializer asked to serialize data with a null context.", context);
            // Writes the full field names only. The single letter keys are read on load but never
            // written.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("deviceToken", data.deviceToken);
            jsonObject.addProperty("subscriptionId", data.subscriptionId);
            jsonObject.addProperty("appKey", data.appKey);
            jsonObject.addProperty("sharedSecret", data.sharedSecret);
            jsonObject.addProperty("sharedAccessKey", data.sharedAccessKey);
            jsonObject.addProperty("sharedAccessKeySecret", data.sharedAccessKeySecret);
            jsonObject.addProperty("languageCode", data.languageCode);
            // alertsActive is written as "loggedIn", the name the deserializer reads first.
            jsonObject.addProperty("loggedIn", data.alertsActive);
            jsonObject.addProperty("velocityPublicKey", data.velocityPublicKey);
            jsonObject.addProperty("velocityPrivateKey", data.velocityPrivateKey);

            return(jsonObject);
        }
    };

    /**
     * Custom deserialization adaptor that will retrieve the NotificationManager data from the JSON
     * file previously saved.
     */
    public class ServerApiDataDeserializer implements JsonDeserializer<ServerApiData>
    {
        /**
         * Manager the deserialized data is tied to, used for its language code fallback.
         */
        private final ServerApi manager;

        public ServerApiDataDeserializer(ServerApi manager)
        {
            Logger.iLog("BSCombo!", "ServerApiDataDeserializer (ServerApi manager) = " + manager, getContext());
            Assert.assertNotNull("ServerApiDataDeserializer initialized with a null manager.", manager);
            this.manager = manager;
            Logger.iLog("BSCombo!", "this.manager = manager;", getContext());
        }

        @Override
        public ServerApiData deserialize(JsonElement json, java.lang.reflect.Type type,
                                         JsonDeserializationContext context) {
            // The stored settings are always a JSON object. The cast would fail for any other JSON
            // element.
            JsonObject jsonObject = (JsonObject)json;
            return new ServerApiData(jsonObject, context, this.manager);
        }
    };

    /**
     * Callback of {@link #evaluateKeys}: tells whether the access keys had to be regenerated
     * (so the action should be retried) or the response can be used as it is.
     */
    public interface EvaluateKeyCompletionHandler {
        /**
         * Called after keys were regenerated or the device re-registered. Each caller runs its
         * whole request again from here.
         */
        public void actionWasRequired();
        public void noActionRequired(JSONObject response);
        public void onFailure(Throwable throwable);
    }

    //endregion

    //region Handling Purged Keys

    private static final long kINVALID_ACCESS_KEY_ERROR_CODE = 800103;
    /**
     * The two server error codes that mark access key trouble. runRequest turns HTTP errors
     * carrying them into JSON replies, and the two checks below tell them apart.
     */
    private static final long MISMATCH_ACCESS_KEY_ERROR_CODE = 403101;

    /**
     * Checks if the server reports the access keys as purged. Returns true if the keys
     * require regeneration; if regeneration is disabled, the purged key handler is notified
     * instead.
     *
     * @param response The parsed response from the server.
     * @return True if keys require re-assignment.
     */
    private boolean accessKeyPurged(JSONObject response)
    {
        // A null response, from an unparsable body, never counts as purged.
        if(response != null)
        {
            long errorCode = -1;
            try
            {
                // A reply with no numeric "error_code" leaves the code at -1, which matches
                // neither constant.
                errorCode = response.getLong("error_code");
            }
            catch (JSONException e)
            {
                // Not required.
            }

            // Regeneration can be turned off by a global flag. Then the purged key handler, if one
            // is set, is told instead, and the method returns false, so the caller treats the
            // error reply as a normal response.
            if(errorCode == kINVALID_ACCESS_KEY_ERROR_CODE && !BaronForecast.disableAccessKeyRegenerate) {
                return true;
            } else if(errorCode == kINVALID_ACCESS_KEY_ERROR_CODE && BaronForecast.disableAccessKeyRegenerate) {
                if(BaronForecast.purgedKeyHandler != null) {
                    BaronForecast.purgedKeyHandler.purgeAccessKey();
                }
            }
        }

        return false;
    }

    /**
     * Same as accessKeyPurged, but for the mismatch code, and it leads to a full re-registration
     * rather than just new keys.
     */
    private boolean accessKeyMismatch(JSONObject response)
    {
        if(response != null)
        {
            long errorCode = -1;
            try
            {
                errorCode = response.getLong("error_code");
            }
            catch (JSONException e)
            {
                // Not required.
            }

            if(errorCode == MISMATCH_ACCESS_KEY_ERROR_CODE && !BaronForecast.disableAccessKeyRegenerate) {
                return true;
            } else if(errorCode == MISMATCH_ACCESS_KEY_ERROR_CODE && BaronForecast.disableAccessKeyRegenerate) {
                if(BaronForecast.purgedKeyHandler != null) {
                    BaronForecast.purgedKeyHandler.purgeAccessKey();
                }
            }
        }

        return false;
    }

    /**
     * Sorts a parsed reply into three outcomes. Purged keys are regenerated and mismatched keys
     * re-registered, and each then asks the caller to retry. Anything else is handed back
     * unchanged.
     */
    private void evaluateKeys(final JSONObject json, final String errorHeader, @NonNull final EvaluateKeyCompletionHandler complete)
    {
        if(accessKeyPurged(json))
        {
            // New keys are fetched and moved onto the server before the retry, so the repeated
            // request is signed with keys the server accepts.
            generateAndUpdateNewAccessKeys(new CompletionHandler()
            {
                @Override
                public void onSuccess()
                {
                    complete.actionWasRequired();
                }

                @Override
                public void onFailure(final Throwable e)
                {
                    complete.onFailure(new Exception("Attempting to " + errorHeader + ". generating new keys resulted in exception: " + e.getMessage()));
                }
            });
            return;
        }

        if(accessKeyMismatch(json))
        {
            // Re-registering replaces keys, subscriber id and server locations, and only then is
            // the original action retried.
            reRegisterForAlerts(deviceToken, new CompletionHandler()
            {
                @Override
                public void onSuccess()
                {
                    complete.actionWasRequired();
                }

                @Override
                public void onFailure(Throwable throwable)
                {
                    complete.onFailure(new Exception("Attempting to " + errorHeader + ", reregistering alerts resulted in exception: " + throwable.getMessage()));
                }
            });
            return;
        }

        // Reached for normal replies and also for key errors when regeneration is turned off.
        complete.noActionRequired(json);
    }

    //endregion

    //region Update FireBase Token

    /**
     * Obtain the FireBase token
     */
    public void generateDeviceToken(CompletionHandler completionHandler,  boolean shouldForceUpdate)
    {
        // Fetches the Firebase token into deviceToken and sends it to the alerts server when it
        // differs from the last token the server accepted, or always when shouldForceUpdate is
        // true.
        getFMToken(new CompletionHandler()
        {
            @Override
            public void onSuccess()
            {
                SharedPreferences lastFireBaseToken = ApplicationContextManager.getInstance().getAppContext().getSharedPreferences(ServerApi.SERVER_API_PREF, Context.MODE_PRIVATE);

                //If the token is the one we have saved and no update is forced, there is nothing to update
                if (Objects.equals( lastFireBaseToken.getString(ServerApi.LAST_UPDATED_TOKEN, ""), ServerApi.this.deviceToken)) {
                    // Token unchanged and no forced update: success with no request.
                    if (!shouldForceUpdate) {
                        Logger.iLog(TAG_FIREBASE_TOKEN, "generateDeviceToken -> Success", getContext());
                        completionHandler.onSuccess();
                        return;
                    }
                } else {
                    //a new token: save local data
                    save();
                }

                // Sends the token that getFMToken just stored in deviceToken.
                updateNewDeviceToken(deviceToken, new CompletionHandler()
                {
                    @Override
                    public void onSuccess()
                    {
                        Logger.iLog(TAG_FIREBASE_TOKEN, "generateDeviceToken -> updateNewDeviceToken -> Success", getContext());
                        SharedPreferences.Editor edit = lastFireBaseToken.edit();
                        // Records the token only after the server has accepted it, so a failed
                        // update is tried again on the next call.
                        edit.putString(ServerApi.LAST_UPDATED_TOKEN, deviceToken);
                        edit.apply();
                        completionHandler.onSuccess();
                    }

                    @Override
                    public void onFailure(Throwable throwable)
                    {
                        Logger.iLog(TAG_FIREBASE_TOKEN, "generateDeviceToken -> updateNewDeviceToken -> Fail: " + throwable.getMessage(), getContext());
                        completionHandler.onFailure(throwable);
                    }
                });
            }

            @Override
            public void onFailure(final Throwable throwable)
            {
                Logger.iLog(TAG_FIREBASE_TOKEN, "generateDeviceToken -> Fail: " + throwable.getMessage(), getContext());
                completionHandler.onFailure(throwable);
            }
        });
    }

    private void getFMToken(final CompletionHandler completionHandler)
    {
        // Asks Firebase for the current token and stores it in deviceToken before reporting
        // success.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        completionHandler.onFailure(task.getException());
                        return;
                    }
                    try {
                        // If reading the result throws, the error is only logged and deviceToken
                        // keeps its previous value.
                        deviceToken = task.getResult();
                    } catch (Exception e) {
                        Logger.eLog(kLogTag, "getFMToken produced an exception: " + e.getLocalizedMessage(), getContext());
                    }
                    // Success is reported even when the result could not be read, so callers
                    // continue with whatever token was held before.
                    completionHandler.onSuccess();
                });
    }

    //endregion
}
