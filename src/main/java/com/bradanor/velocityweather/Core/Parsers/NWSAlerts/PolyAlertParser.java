/*
 * Turns NWS alert JSON that carries a geometry into AlertPolygon models, each with a parsed expiry
 * date and an outline of points. Arrays go through the inherited Parser.parse and are wrapped in
 * an AlertPolygonArray. Each object goes to parseDataItem, which reads the outline with the static
 * parseCoordinates helper.
 */
package com.bradanor.velocityweather.Core.Parsers.NWSAlerts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.NWS.AlertPolygon;
import com.bradanor.velocityweather.Core.Models.NWS.AlertPolygonArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolyAlertParser extends Parser<AlertPolygon, AlertPolygonArray>
{
	/**
	 * Reads coordinates as a flat list of [longitude, latitude] pairs, so [-97.5, 35.4] becomes
	 * LatLng(35.4, -97.5). A malformed pair is logged and skipped, and a missing array gives an
	 * empty list.
	 */
	public static ArrayList<LatLng> parseCoordinates(JSONObject jsonObject)
	{
		ArrayList<LatLng> coordinates = new ArrayList<>();
		JSONArray array = jsonObject.optJSONArray("coordinates");

		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONArray jsonArray = array.getJSONArray(i);
					coordinates.add(new LatLng(jsonArray.getDouble(1), jsonArray.getDouble(0)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return coordinates;
	}

	@NonNull
	@Override
	public AlertPolygonArray parse(@NonNull JSONArray jsonArray)
	{
		APIList<AlertPolygon> superParse = super.parse(jsonArray);
		return new AlertPolygonArray(superParse);
	}

	@Nullable
	@Override
	public AlertPolygon parse(@NonNull JSONObject jsonObject)
	{
		return parseDataItem(jsonObject);
	}

	@Nullable
	@Override
	public AlertPolygon parseDataItem(@NonNull JSONObject jsonObject)
	{
		try {
			String code = jsonObject.getString("code");
			String type = jsonObject.getString("type");
			String text = jsonObject.getString("text");
			String validEnd = jsonObject.getString("valid_end");
			JSONObject geometry = jsonObject.getJSONObject("geometry");

			// The inherited getBaronDateParse parses valid_end, and its ParseException makes the
			// item null just as a missing field does.
			Date date = getBaronDateParse(validEnd);
			ArrayList<LatLng> coordinates = parseCoordinates(geometry);

			// Fewer than three points cannot enclose an area, so such alerts come back as null.
			if (coordinates.size() >= 3) {
				return new AlertPolygon(code, type, text, coordinates, date);
			}
		} catch (JSONException | ParseException e) {
			e.printStackTrace();
		}

		return null;
	}
}
