/*
 * Reads a timezone JSON object into a UTCOffset, pairing the formatted timezone text with a
 * java.util.TimeZone looked up by its zone name.
 */
package com.bradanor.velocityweather.Core.Parsers.Miscellaneous;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.UTCOffset;
import com.bradanor.velocityweather.Core.Parsers.Parser;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UTCOffsetParser extends Parser<UTCOffset, UTCOffset>
{
	@Nullable
	@Override
	public UTCOffset parse(@NonNull JSONObject jsonObject)
	{
		return parseDataItem(jsonObject);
	}

	@Nullable
	@Override
	public UTCOffset parseDataItem(@NonNull JSONObject jsonObject)
	{
		try {
			// Only timezone is mandatory. If it is missing, the exception is logged and the method
			// yields null, while the other fields fall back to an empty string or false.
			String formatted = jsonObject.getString("timezone");
			String utcOffset = jsonObject.optString("utc_offset");
			String timeZoneName = jsonObject.optString("zoneinfo_name");
			boolean daylightSavings = jsonObject.optBoolean("is_dst");

			// getTimeZone returns the GMT zone for an unrecognised or empty name instead of null.
			TimeZone timeZone = TimeZone.getTimeZone(timeZoneName);
			if (timeZone != null) {
				return new UTCOffset(timeZone, utcOffset, daylightSavings, formatted);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
