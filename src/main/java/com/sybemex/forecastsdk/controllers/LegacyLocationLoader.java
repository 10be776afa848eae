/*
 * Reads location data stored in an older format in shared preferences and turns it into a list of
 * BSLocationModel_v1 objects. load_v1_models decodes in two passes: the stored text becomes a
 * SaveDataObject_v1, and that object's locations string is then decoded as a list, with each
 * element handled by the registered JsonDeserializerDispatch adapter. deserializeV1Location and
 * parseV1LocationModel build one model from one JSON object.
 */
package com.sybemex.forecastsdk.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybemex.forecastsdk.models.Legacy.BSLocationModel_v1;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class LegacyLocationLoader {

    private static final String klogTag = "BSCombo! LegacyLocLoader";

    // Legacy model
    List< BSLocationModel_v1 > locations;

    // Inner Class. Serializable
    public static class SaveDataObject_v1 implements Serializable {
        public String version;
        /**
         * Holds the location list as JSON text rather than as an array; it is decoded separately
         * in the second pass.
         */
        public String locations;
        public String activeLocation;

        /**
         * Gson can still create instances through this private constructor by reflection, while
         * other code cannot.
         */
        private SaveDataObject_v1() {}
    }

    // loads v1 models
    public void load_v1_models( Context _ctx ){
        try{
        Logger.iLog( klogTag, "Begin Loading v1 models", _ctx );

        SharedPreferences prefs = _ctx.getSharedPreferences( "BaronFavLocations", Context.MODE_PRIVATE );

        // With the null default, a missing key skips all parsing and leaves the locations field
        // unchanged, null if it was never loaded.
        String locationsData = prefs.getString( "locations", null );

        // If we got legacy data, load models
        if( locationsData != null ) {
            Logger.iLog( klogTag, "Legacy locations shared prefs found",_ctx );

            // Create our custom deserializer
            JsonDeserializerDispatch jsonDispatch_v1 = new JsonDeserializerDispatch(2);
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter( BSLocationModel_v1.class, jsonDispatch_v1 );
            Gson gson = gsonBuilder.create();

            SaveDataObject_v1 saveData = gson.fromJson(locationsData,SaveDataObject_v1.class);

            // now decode. custom deserializer used
            Type listType = new TypeToken<List< BSLocationModel_v1>>() {}.getType();
            List< BSLocationModel_v1> buildList = gson.fromJson(saveData.locations, listType);

            // done deserializing
            // store the built list
            locations = buildList;

            Logger.iLog( klogTag, "Done Loading v1 - "+ locations.size(),_ctx );

        }
        }catch (Exception _ex){
            Logger.iLog( klogTag, "Exception Loading V1 - "+ _ex.toString(),_ctx );
            // Any failure is logged and then rethrown so the caller still sees it; locations keeps
            // its previous value because the assignment comes after both fromJson calls.
            throw  _ex ;
        }
    }

    // deserialize v1 location from dispatcher
    public static BSLocationModel_v1 deserializeV1Location( JsonElement _json, Type typeofT, JsonDeserializationContext _context ) {
        // send back a V1 Location
        return parseV1LocationModel( _json, typeofT, _context );
    }

    // Parse v1 JSON for BSLocationModel_v1
    private static BSLocationModel_v1 parseV1LocationModel( JsonElement _json, Type typeofT, JsonDeserializationContext _context ) {

        // Extract the 'location'
        JsonObject jsonObject = _json.getAsJsonObject();

        // getAsJsonObject above throws IllegalStateException for an element that is not an object;
        // typeofT and the context are passed along but not used.
        BSLocationModel_v1 retValue = new BSLocationModel_v1( jsonObject );

        return retValue;
    }
}
