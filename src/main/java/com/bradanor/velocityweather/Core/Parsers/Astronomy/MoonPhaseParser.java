/*
 * Reads the "moon" object of a payload into a single MoonPhase holding a phase label, the time of
 * the new moon and the illuminated fraction as a DataValue. The object overload delegates straight
 * to parseDataItem, so both entry points expect the wrapper that holds "moon". Items that pass
 * through the base array loop must each carry their own "moon". Any missing section, unknown phase
 * name, bad number or unparseable date gives null rather than a partial object.
 */
package com.bradanor.velocityweather.Core.Parsers.Astronomy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.Astronomy.MoonPhase;
import com.bradanor.velocityweather.Core.Parsers.Parser;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MoonPhaseParser extends Parser {
    @Nullable
    @Override
    public MoonPhase parse(@NonNull JSONObject jsonObject) {
        return parseDataItem(jsonObject);
    }

    @Nullable
    @Override
    public MoonPhase parseDataItem(@NonNull JSONObject object) {
        JSONObject moon = object.optJSONObject("moon");
        if (moon == null) return null;

        // optString without a default yields an empty string for a missing key, which matches no
        // case below and returns null.
        String phase = moon.optString("phase");
        if (phase == null) return null;

        String typeString;
        // Only these eight exact, case-sensitive names are accepted, and each passes through
        // unchanged as its label.
        switch (phase) {
            case "New":
                typeString = "New";
                break;

            case "Waxing Crescent":
                typeString = "Waxing Crescent";
                break;

            case "First Quarter":
                typeString = "First Quarter";
                break;

            case "Waxing Gibbous":
                typeString = "Waxing Gibbous";
                break;

            case "Full":
                typeString = "Full";
                break;

            case "Waning Gibbous":
                typeString = "Waning Gibbous";
                break;

            case "Last Quarter":
                typeString = "Last Quarter";
                break;

            case "Waning Crescent":
                typeString = "Waning Crescent";
                break;

            default:
                return null;
        }

        try {
            // Unlike the phase, these fields are required: getJSONObject, getDouble and getString
            // throw JSONException when "illuminated", "value" or "units" is absent or has the
            // wrong type.
            JSONObject illuminatedObj = moon.getJSONObject("illuminated");

            DataValue illuminated = DataValue.build(illuminatedObj.getDouble("value"), illuminatedObj.getString("units"));
            // If DataValue.build yields null, the whole phase is dropped instead of being built
            // without illumination.
            if (illuminated == null) return null;

            // A "new_moon" text that does not fit the shared date format throws ParseException,
            // which is caught below and leads to the null return.
            Date newMoon = getBaronDateParse(moon.getString("new_moon"));

            return new MoonPhase(typeString, newMoon, illuminated);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

}
