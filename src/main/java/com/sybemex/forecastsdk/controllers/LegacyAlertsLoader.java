/*
 * Reads saved alert registration data from a private shared-preferences file, decodes it with Gson
 * and copies the values into the ServerApi singleton. load fetches one JSON string, and Gson hands
 * the parsed tree to NotificationManagerDataDeserializer, which builds a NotificationManagerData
 * by reading each field under its full key or a short fallback key. load then reads the result
 * through the static accessors and passes each non-null value to ServerApi. A saved subscription
 * id is required; without it nothing is copied and load returns false.
 */
package com.sybemex.forecastsdk.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybemex.forecastsdk.utils.Assert;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class LegacyAlertsLoader {
    private static final String kLogTag = "BSCombo! LegacyLoader";

    /**
     * Loads legacy alert data from shared preferences
     *
     * @param _ctx context used to read the shared preferences
     * @return true if a subscription was found and applied
     */
    public boolean load( Context _ctx ) {

        SharedPreferences prefs = _ctx.getSharedPreferences( "com.sybemex.bsalerts.bsalerts", Context.MODE_PRIVATE );

        if( prefs == null ) {
            Logger.iLog( kLogTag, "LegacyAlertsLoader shared prefs not found", _ctx );
            return false;
        }

        // The empty-string default sends a missing key and a stored empty string down the same
        // early-exit path below.
        String jsonDataString = prefs.getString( "notification_manager", "" );

        if( jsonDataString == null || jsonDataString.length() == 0 ) {
            Logger.iLog( kLogTag, "LegacyAlertsLoader shared prefs found, primary key not found",_ctx );
            return false;
        }

        // create a reusable JSON adapter
        NotificationManagerData buildData;
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The adapter is registered for NotificationManagerData.class, matching the type token
            // below, so Gson passes the parsed tree to NotificationManagerDataDeserializer instead
            // of filling the fields by reflection.
            gsonBuilder.registerTypeAdapter( NotificationManagerData.class, new NotificationManagerDataDeserializer() );
            Gson gson = gsonBuilder.create();

            // now decode using the provided adapter
            buildData = gson.fromJson( jsonDataString, new TypeToken<NotificationManagerData>() {
            }.getType() );
        }
        catch( JsonSyntaxException jsonException ) {
            // Malformed JSON text lands here; JsonSyntaxException extends JsonParseException, so
            // this catch must stay before the next one or the code would not compile.
            Logger.iLog( kLogTag, "NotificationManager failed to load. JsonSyntaxException: " + jsonException.getMessage(), _ctx);
            jsonException.printStackTrace();
            return false;
        }
        catch( JsonParseException jsonException ) {
            Logger.iLog( kLogTag, "NotificationManager failed to load. JsonParseException: " + jsonException.getMessage(), _ctx);
            jsonException.printStackTrace();
            return false;
        }

        // fromJson can return null, for example when the stored text is the JSON literal null, in
        // which case the deserializer is never called.
        if( buildData == null ) {
            Logger.iLog( kLogTag, "LegacyAlertsLoader failed to load. First run?", _ctx);
            return false;
        }

        Logger.iLog( kLogTag, "Legacy alert data loaded", _ctx);

        // The subscription id is the minimum needed; without it no ServerApi state is changed and
        // the caller sees false, the same as when nothing was stored.
        if (NotificationManagerData.getSubscriptionId(buildData) == null) return false;
        
        Logger.iLog( kLogTag, "Subscription ID found: " + NotificationManagerData.getSubscriptionId(buildData), _ctx );

        // Setting alerts active here is provisional: the final setAlertsActive call below
        // overwrites it with the stored logged-in flag.
        ServerApi.getInstance().setSubscriptionId( NotificationManagerData.getSubscriptionId(buildData) );
        ServerApi.getInstance().setAlertsActive( true );

        // Each remaining value is optional and passed on only when present, so a null here leaves
        // ServerApi's value for that field untouched by this method.
        if( NotificationManagerData.getDeviceToken(buildData) != null ) {
            Logger.iLog( kLogTag, "Device token found: " + NotificationManagerData.getDeviceToken(buildData), _ctx );
            ServerApi.getInstance().setDeviceToken( NotificationManagerData.getDeviceToken(buildData) );
        }

        if( NotificationManagerData.getAppKey(buildData) != null ) {
            Logger.iLog( kLogTag, "App Key found", _ctx );
            ServerApi.getInstance().setAppKey( NotificationManagerData.getAppKey(buildData) );
        }

        if( NotificationManagerData.getSharedSecret(buildData) != null ) {
            Logger.iLog( kLogTag, "Shared Secret found", _ctx );
            ServerApi.getInstance().setSharedSecret( NotificationManagerData.getSharedSecret(buildData) );
        }

        if( NotificationManagerData.getSharedAccessKey(buildData) != null ) {
            Logger.iLog( kLogTag, "Shared Access Key found", _ctx );
            ServerApi.getInstance().setSharedAccessKey( NotificationManagerData.getSharedAccessKey(buildData) );
        }

        if( NotificationManagerData.getSharedAccessKeySecret(buildData) != null ) {
            Logger.iLog( kLogTag, "Shared Access Key Secret found", _ctx );
            ServerApi.getInstance().setSharedAccessKeySecret( NotificationManagerData.getSharedAccessKeySecret(buildData) );
        }

        // Example: data with subscriptionId "123" and neither logged-in key keeps loggedIn false,
        // so alerts end up inactive even though the id was applied and load returns true.
        ServerApi.getInstance().setAlertsActive( NotificationManagerData.isLoggedIn(buildData) );

        Logger.iLog( kLogTag, "Logged in is: " + NotificationManagerData.isLoggedIn(buildData), _ctx );

        return true;
    }

    // NotificationManagerData
    public static class NotificationManagerData implements Serializable {

        // class vars
        private String deviceToken;
        /**
         * Required by load; a null value makes load return false.
         */
        private String subscriptionId;
        /**
         * Stays false when neither logged-in key is present, because the constructor assigns it
         * only when a key exists.
         */
        private boolean loggedIn = false;
        private String appKey;
        private String sharedSecret;
        private String sharedAccessKey;
        private String sharedAccessKeySecret;

        // JSON deserializer for NotificationManagerData
        public NotificationManagerData( JsonObject _jsonObject, JsonDeserializationContext _context ) {

            Assert.assertTrue( "NotificationManagerData initialized with a null json object.", _jsonObject != null );
            Assert.assertTrue( "NotificationManagerData initialized with a null context.", _context != null );

            JsonObject jsonObject = _jsonObject;

            // each value is read from its full key, falling back to its legacy short key
            JsonElement testElement;

            // Device Token data
            testElement = jsonObject.get( "deviceToken" );
            // The short key is tried only when the full key is absent; a full key holding JSON
            // null counts as present, so getAsString is called on a JsonNull and throws instead of
            // falling back.
            if( testElement != null ) {
                this.deviceToken = testElement.getAsString();
            }
            else {
                testElement = jsonObject.get( "b" );
                if( testElement != null ) {
                    this.deviceToken = testElement.getAsString();
                }
            }

            // Subscription ID
            testElement = jsonObject.get( "subscriptionId" );
            if( testElement != null ) {
                this.subscriptionId = testElement.getAsString();
            }
            else {
                testElement = jsonObject.get( "c" );
                if( testElement != null ) {
                    this.subscriptionId = testElement.getAsString();
                }
            }

            // Logged in boolean
            testElement = jsonObject.get( "loggedIn" );
            // getAsBoolean accepts a JSON boolean or a string primitive; for example {"i":"true"}
            // sets loggedIn true because "loggedIn" is absent and the short key is read instead.
            if( testElement != null ) {
                this.loggedIn = testElement.getAsBoolean();
            }
            else {
                testElement = jsonObject.get( "i" );
                if( testElement != null ) {
                    this.loggedIn = testElement.getAsBoolean();
                }
            }

            // Additional data
            testElement = jsonObject.get( "appKey" );
            if( testElement != null ) {
                this.appKey = testElement.getAsString();
            }
            else {
                testElement = jsonObject.get( "d" );
                if( testElement != null ) {
                    this.appKey = testElement.getAsString();
                }
            }

            // The remaining credential fields use the same full-key-then-short-key order; each
            // stays null when neither key exists, which load treats as not present.
            testElement = jsonObject.get( "sharedSecret" );
            if( testElement != null ) {
                this.sharedSecret = testElement.getAsString();
            }
            else {
                testElement = jsonObject.get( "e" );
                if( testElement != null ) {
                    this.sharedSecret = testElement.getAsString();
                }
            }

            testElement = jsonObject.get( "sharedAccessKey" );
            if( testElement != null ) {
                this.sharedAccessKey = testElement.getAsString();
            }
            else {
                testElement = jsonObject.get( "f" );
                if( testElement != null ) {
                    this.sharedAccessKey = testElement.getAsString();
                }
            }

            testElement = jsonObject.get( "sharedAccessKeySecret" );
            if( testElement != null ) {
                this.sharedAccessKeySecret = testElement.getAsString();
            }
            else {
                testElement = jsonObject.get( "g" );
                if( testElement != null ) {
                    this.sharedAccessKeySecret = testElement.getAsString();
                }
            }
        }

        /**
         * Accessors are static and take the instance explicitly; a null argument throws, which
         * load avoids by returning before the first call when buildData is null.
         */
        public static String getDeviceToken( NotificationManagerData _ref ) {
            return _ref.deviceToken;
        }

        public static String getSubscriptionId( NotificationManagerData _ref ) {
            return _ref.subscriptionId;
        }

        public static boolean isLoggedIn( NotificationManagerData _ref ) {
            return _ref.loggedIn;
        }

        public static String getAppKey( NotificationManagerData _ref ) {
            return _ref.appKey;
        }

        public static String getSharedSecret( NotificationManagerData _ref ) {
            return _ref.sharedSecret;
        }

        public static String getSharedAccessKey( NotificationManagerData _ref ) {
            return _ref.sharedAccessKey;
        }

        public static String getSharedAccessKeySecret( NotificationManagerData _ref ) {
            return _ref.sharedAccessKeySecret;
        }
    }

    // NotificationManagerDataDeserializer
    public static class NotificationManagerDataDeserializer implements JsonDeserializer<NotificationManagerData> {

        // deserialize
        @Override
        public NotificationManagerData deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context ) {

            // treat the element as a JSON object
            JsonObject jsonObject = ( JsonObject )json;

            // now take that object and create our instance
            NotificationManagerData retValue = new NotificationManagerData( jsonObject, context );

            // The cast above requires a JSON object; an array or primitive fails with
            // ClassCastException, which is not a JsonParseException and so is not caught by load's
            // catch blocks.
            return retValue;
        }
    }
}
