/*
 * Builds Placemark models from a JSON form keyed on an address instead of a city. Arrays go
 * through the inherited Parser.parse and are wrapped in a PlacemarkArray. Single objects go to
 * parseDataItem, which returns null unless both coordinates and address are present.
 */
package com.bradanor.velocityweather.Core.Parsers.Miscellaneous;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacemarkParserV2 extends Parser<Placemark, PlacemarkArray>
{
	@NonNull
	@Override
	public PlacemarkArray parse(@NonNull JSONArray jsonArray)
	{
		APIList<Placemark> superParse = super.parse(jsonArray);
		return new PlacemarkArray(superParse);
	}

	@Nullable
	@Override
	public Placemark parse(@NonNull JSONObject jsonObject)
	{
		return parseDataItem(jsonObject);
	}

	@Nullable
	@Override
	public Placemark parseDataItem(@NonNull JSONObject jsonObject)
	{
		Placemark.Builder builder;

		JSONObject object;

		JSONArray jsonCoordinates = jsonObject.optJSONArray("coordinates");
		String address = jsonObject.optString("address", null);
		if (jsonCoordinates != null && address != null) {
			// Index 1 is the latitude and index 0 the longitude, as in PlacemarkParser.
			LatLng coordinates = new LatLng(jsonCoordinates.optDouble(1),
					jsonCoordinates.optDouble(0));
			// No locality is read from this form, so the builder gets an empty string in its
			// place.
			String locality = "";
			builder = Placemark.builder(coordinates, locality, address);

			// Only the country is filled in, from a nested object's country key or else a
			// top-level country string.
			object = jsonObject.optJSONObject("country");
			if (object != null) {
				builder.country(object.optString("country", null));
			}
			else {
				builder.country(jsonObject.optString("country", null));
			}

			return builder.build();
		}
		else {
			return null;
		}
	}
}
