package com.bradanor.velocityweather.Core.Parsers.Miscellaneous;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.SensorArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds Sensor values from station objects carrying an id, a coordinates array and a display
 * priority (the same keys as the station object of an observation); id and coordinates are
 * required.
 */
public class SensorParser extends Parser<Sensor, SensorArray>
{
	@NonNull
	@Override
	public SensorArray parse(@NonNull JSONArray jsonArray)
	{
		APIList<Sensor> superParse = super.parse(jsonArray);
		return new SensorArray(superParse);
	}

	@Nullable
	@Override
	public Sensor parse(@NonNull JSONObject jsonObject)
	{
		return parseDataItem(jsonObject);
	}

	@Nullable
	@Override
	public Sensor parseDataItem(@NonNull JSONObject jsonObject)
	{
		String identifier = jsonObject.optString("id", null);
		JSONArray jsonCoordinates = jsonObject.optJSONArray("coordinates");
		if (identifier == null || jsonCoordinates == null) {
			return null;
		}

		// Coordinates arrive as [longitude, latitude].
		LatLng coordinate = new LatLng(jsonCoordinates.optDouble(1), jsonCoordinates.optDouble(0));
		// A missing priority gives 0, which shows the sensor at every zoom level.
		return new Sensor(identifier, coordinate, jsonObject.optDouble("priority", 0));
	}
}
