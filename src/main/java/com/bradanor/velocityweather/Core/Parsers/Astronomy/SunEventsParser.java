/*
 * Turns the "sun" object of a payload into a SunEvents whose type is a display label. Its set,
 * rise, dawn, dusk and noon times are filled in one by one. Only the type decides whether anything
 * is returned; a missing or unknown type gives null. Each time is parsed on its own, and a missing
 * or badly formatted value leaves that field unset while the object is still returned.
 */
package com.bradanor.velocityweather.Core.Parsers.Astronomy;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Astronomy.SunEvents;
import com.bradanor.velocityweather.Core.Parsers.Parser;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

public class SunEventsParser extends Parser {

    @Nullable
    @Override
    public SunEvents parse(@NonNull JSONObject jsonObject) {
        return parseDataItem(jsonObject);
    }

    @Nullable
    @Override
    public SunEvents parseDataItem(@NonNull JSONObject object) {
        JSONObject sun = object.optJSONObject("sun");
        if (sun == null) return null;

        // The explicit null default lets a missing type return early; switching on a null String
        // would throw NullPointerException.
        String rawType = sun.optString("type", null);
        if (rawType == null) return null;

        String type;
        switch (rawType) {
            case "regular":
            type = "Regular";
            break;

            case "polar_day":
            type = "Polar day";
            break;

            case "polar_twilight":
            type = "Polar twilight";
            break;

            case "polar_night":
            type = "Polar night";
            break;

            // "No data" acts as a sentinel for unknown types and is rejected just below, so it
            // never reaches a SunEvents.
            default:
            type = "No data";
            break;
        }

        if (TextUtils.equals(type, "No data")) return null;

        SunEvents sunEvents = new SunEvents(type);

        // Each time has its own try so that one bad field does not discard the others. A missing
        // key gives an empty string, whose parse fails, so a polar type with no set or rise still
        // yields an object.
        try {
            Date set = getBaronDateParse(sun.optString("set"));
            sunEvents.setTime = set;
        } catch (ParseException e) {}

        try {
            Date rise = getBaronDateParse(sun.optString("rise"));
            sunEvents.riseTime = rise;
        } catch (ParseException e) {}

        try {
            Date dawn = getBaronDateParse(sun.optString("dawn"));
            sunEvents.dawnTime = dawn;
        } catch (ParseException e) {}

        try {
            Date dusk = getBaronDateParse(sun.optString("dusk"));
            sunEvents.duskTime = dusk;
        } catch (ParseException e) {}

        try {
            Date noon = getBaronDateParse(sun.optString("noon"));
            sunEvents.noonTime = noon;
        } catch (ParseException e) {}

        return sunEvents;
    }

}
