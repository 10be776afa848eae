/*
 * Builds a MoonEventArray from a payload whose "moon" object holds an "events" array. The object
 * overload pulls that array out and hands it to the array overload. That overload runs the base
 * Parser loop, which calls parseDataItem on each element, and wraps the resulting list. Each event
 * maps the API's lowercase type to a display label and parses its time; an unknown type, a missing
 * key or a bad time yields null, and the loop skips that element.
 */
package com.bradanor.velocityweather.Core.Parsers.Astronomy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Astronomy.MoonEvent;
import com.bradanor.velocityweather.Core.Models.Astronomy.MoonEventArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoonEventParser extends Parser{

    @NonNull
    @Override
    public MoonEventArray parse(@NonNull JSONArray jsonArray) {
        // The base loop leaves out non-object elements and null items, so the list can be empty
        // but is never null.
        APIList list = super.parse(jsonArray);
        return new MoonEventArray(list);
    }

    @Nullable
    @Override
    public MoonEventArray parse(@NonNull JSONObject jsonObject) {
        // Returns null when the "moon" key is absent; with no "events" array, the
        // array overload's null check fails instead.
        JSONObject moon = jsonObject.optJSONObject("moon");
        if (moon == null) {
            return null;
        }
        // The static type JSONArray selects the array overload rather than recursing into this
        // method.
        return parse(moon.optJSONArray("events"));
    }


    @Nullable
    @Override
    public MoonEvent parseDataItem(@NonNull JSONObject object) {

        try {
            String raw = object.getString("type");

            String type;
            // Matching is case-sensitive and limited to three values; for example "Rise" or
            // "setting" falls to the default and the event is dropped.
            switch (raw) {
                case "rise":
                    type = "Rise";
                    break;

                case "transit":
                    type = "Transit";
                    break;

                case "set":
                    type = "Set";
                    break;

                default:
                    return null;
            }

            // Throws ParseException when the text does not fit the shared date format; the catch
            // below turns that into a null item.
            Date eventTime = getBaronDateParse(object.getString("time"));

            return new MoonEvent(type, eventTime);
        } catch (ParseException e) {
            // Both failure paths only log and fall through to the null return, so one malformed
            // event never aborts the whole array.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
