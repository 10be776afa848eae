/*
 * The location model the SDK and the app hand around: an alerts location with its weather,
 * names and subscriptions. Every instance is either a saved favourite (BSFavoriteLocationModel)
 * or the device's own position (BSDeviceLocationModel); each of those saves through its manager.
 */
package com.sybemex.forecastsdk.models;

import com.sybemex.forecastsdk.models.Legacy.BSLocationModel_v1;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

public class BSLocationModel extends BSAlertsLocationModel
{
	// MARK: Constructors

	public BSLocationModel(LatLng coordinate, String uuid, String actualName, String nickName)
	{
		// A null uuid becomes a placeholder id; null names make the core model generate one.
		super(coordinate, uuid, actualName, nickName);
	}

	public BSLocationModel(BSLocationModel_v1 legacyLoc)
	{
		super(legacyLoc);
	}

	public BSLocationModel(JsonObject jsonObject, JsonDeserializationContext context)
	{
		super(jsonObject, context);
	}
}
