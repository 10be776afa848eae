/*
 * Converts NWS alert JSON into Alert models. An array passes through the inherited Parser.parse
 * and is wrapped in an AlertArray, and each object becomes one Alert.
 */
package com.bradanor.velocityweather.Core.Parsers.NWSAlerts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Core.Models.NWS.AlertArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertParser extends Parser<Alert, AlertArray>
{
	@NonNull
	@Override
	public AlertArray parse(@NonNull JSONArray jsonArray)
	{
		APIList<Alert> superParse = super.parse(jsonArray);
		return new AlertArray(superParse);
	}

	@Nullable
	@Override
	public Alert parse(@NonNull JSONObject jsonObject)
	{
		return parseDataItem(jsonObject);
	}

	@Nullable
	@Override
	public Alert parseDataItem(@NonNull JSONObject jsonObject)
	{
		try {
			// All four fields are required: if any is missing, getString throws JSONException,
			// which is logged, and the item becomes null. The constructor takes the fields in
			// code, type, text, validEnd order, not the order they are read.
			String text = jsonObject.getString("text");
			String validEnd = jsonObject.getString("valid_end");
			String type = jsonObject.getString("type");
			String code = jsonObject.getString("code");

			return new Alert(code, type, text, validEnd);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
