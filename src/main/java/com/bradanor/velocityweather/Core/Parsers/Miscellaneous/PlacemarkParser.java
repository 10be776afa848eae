/*
 * Converts placemark JSON into Placemark models through Placemark.Builder. An array goes to the
 * inherited Parser.parse, and the resulting APIList is wrapped in a PlacemarkArray. A single
 * object goes straight to parseDataItem. Each item needs a coordinates array and a city string.
 * Region, country, county, address, street and postal can each arrive as a nested object or as a
 * flat top-level field, and the nested form is checked first.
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

public class PlacemarkParser extends Parser<Placemark, PlacemarkArray>
{
	@NonNull
	@Override
	public PlacemarkArray parse(@NonNull JSONArray jsonArray)
	{
		// The inherited array parse builds the list; this override only rewraps it so callers get
		// the PlacemarkArray type.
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

		// Coordinates and city are both required. With a null default, optString returns null when
		// the key is absent, so a missing city makes the whole item null rather than an empty
		// placemark.
		JSONArray jsonCoordinates = jsonObject.optJSONArray("coordinates");
		String city = jsonObject.optString("city", null);
		if (jsonCoordinates != null && city != null) {
			// Coordinates come in longitude, latitude order, so index 1 is the latitude: [-97.5,
			// 35.4] becomes LatLng(35.4, -97.5). A missing index gives NaN from optDouble rather
			// than an exception.
			LatLng coordinates = new LatLng(jsonCoordinates.optDouble(1),
					jsonCoordinates.optDouble(0));
			builder = Placemark.builder(coordinates, city);

			object = jsonObject.optJSONObject("region");
			if (object != null) {
				builder.regionCode(object.optString("code", null));
				// The state is derived from the region code; without a region object it falls back
				// to a top-level state string.
				builder.state(Placemark.getState(object.optString("code", null)));
				builder.region(object.optString("name", null));
			}
			else {
				builder.state(Placemark.getState(jsonObject.optString("state", null)));
			}

			object = jsonObject.optJSONObject("country");
			if (object != null) {
				builder.countryCode(object.optString("code", null));
				builder.country(object.optString("country", null));
			}
			else {
				builder.country(jsonObject.optString("country", null));
			}

			object = jsonObject.optJSONObject("county");
			if (object != null) {
				builder.countyCode(object.optString("code", null));
				builder.county(object.optString("county", null));
			}
			else {
				builder.county(jsonObject.optString("county", null));
			}

			object = jsonObject.optJSONObject("population");
			if (object != null) {
				// optInt gives 0 for a missing count or rank, and neither is set at all when the
				// population object is absent.
				builder.population(object.optInt("count"));
				builder.rank(object.optInt("rank"));
			}

			object = jsonObject.optJSONObject("address");
			if (object != null) {
				// The nested reads here and for street and postal have no null default, so a
				// missing key gives an empty string, while the flat fallbacks give null.
				builder.address(object.optString("address"));
			}
			else {
				builder.address(jsonObject.optString("address", null));
			}

			object = jsonObject.optJSONObject("street");
			if (object != null) {
				builder.street(object.optString("street"));
			}
			else {
				builder.street(jsonObject.optString("street", null));
			}

			object = jsonObject.optJSONObject("postal");
			if (object != null) {
				builder.postal(object.optString("postal"));
			}
			else {
				builder.postal(jsonObject.optString("postal", null));
			}

			return builder.build();
		}
		else {
			return null;
		}
	}
}
