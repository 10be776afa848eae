/*
 * One Gson deserializer type serves three deserialization routines, chosen by the kind fixed at
 * construction. deserialize passes its three arguments unchanged to the chosen static method and
 * returns that method's result.
 */
package com.sybemex.forecastsdk.controllers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class JsonDeserializerDispatch implements JsonDeserializer {

    public final int kind;

    public JsonDeserializerDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Only 0 and 1 are matched explicitly. Every other kind value, including negative ones,
        // goes to the legacy location routine.
        switch (kind) {
            case 0:
                return BSDeviceManager.deserializeDeviceLocation(json, typeOfT, context);
            case 1:
                return BSFavLocManager.deserializeFavoriteLocation(json, typeOfT, context);
            default:
                return LegacyLocationLoader.deserializeV1Location(json, typeOfT, context);
        }
    }
}
