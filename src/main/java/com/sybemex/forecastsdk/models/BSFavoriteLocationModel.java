/*
 * A location the user saved. It saves through BSFavLocManager and sorts by nickname. The JSON
 * constructor goes through the model chain, and the nested serializer writes the id, names,
 * coordinates, address fields and subscriptions under the keys that chain reads back, as the
 * device model's serializer does.
 */
package com.sybemex.forecastsdk.models;

import androidx.annotation.NonNull;

import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.models.Legacy.BSLocationModel_v1;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BSFavoriteLocationModel extends BSLocationModel implements Comparable<BSFavoriteLocationModel>
{
	// MARK: Constructors

	public BSFavoriteLocationModel(double lat, double lon)
	{
		// No id and no name: the location gets a placeholder id and a generated name.
		this(lat, lon, null, null);
	}

	public BSFavoriteLocationModel(double lat, double lon, String uuid, String name)
	{
		// The single name becomes both the actual name and the nickname.
		this(new LatLng(lat, lon), uuid, name, name);
	}

	public BSFavoriteLocationModel(LatLng coordinate, String uuid, String actualName, String nickName)
	{
		super(coordinate, uuid, actualName, nickName);
	}

	public BSFavoriteLocationModel(BSLocationModel_v1 loc)
	{
		super(loc);
	}

	/**
	 * Keys written by the serializer; they are the strings the JSON constructors of the chain
	 * read.
	 */
	private static final transient String Key_UUID = "UUID";
	private static final transient String Key_NickName = "DisplayName";
	private static final transient String Key_ActualName = "ActualName";
	private static final transient String Key_Latitude = "Lat";
	private static final transient String Key_Longitude = "Lon";
	private static final transient String Key_State = "State";
	private static final transient String Key_Country = "Country";
	private static final transient String Key_Address = "Address";
	private static final transient String Key_City = "City";
	private static final transient String Key_Subscriptions = "Subscriptions";

	public BSFavoriteLocationModel(JsonObject jsonObject, JsonDeserializationContext context)
	{
		super(jsonObject, context);
	}

	// MARK: Methods

	@Override
	public void save()
	{
		// Saving writes the whole favourites list through the BSFavLocManager singleton.
		BSFavLocManager.getInstance().save();
	}

	/**
	 * Orders favourites alphabetically by nickname, ignoring case; a null nickname sorts first.
	 */
	@Override
	public int compareTo(@NonNull BSFavoriteLocationModel other)
	{
		String name = getNickName() != null ? getNickName() : "";
		String otherName = other.getNickName() != null ? other.getNickName() : "";
		return name.compareToIgnoreCase(otherName);
	}

	// MARK: Class

	public static class BSLocationModelSerializer implements JsonSerializer<BSFavoriteLocationModel>
	{
		@Override
		public JsonElement serialize(BSFavoriteLocationModel locationModel, Type type, JsonSerializationContext context)
		{
			// A fresh Gson serializes the subscription map, as in the device serializer.
			Gson gson = new Gson();
			JsonObject locationJson = new JsonObject();
			locationJson.addProperty(Key_UUID, locationModel.getUuid());
			locationJson.addProperty(Key_NickName, locationModel.getNickName());
			locationJson.addProperty(Key_ActualName, locationModel.getActualName());
			locationJson.addProperty(Key_Latitude, locationModel.getLatitude());
			locationJson.addProperty(Key_Longitude, locationModel.getLongitude());
			locationJson.addProperty(Key_State, locationModel.getState());
			locationJson.addProperty(Key_Country, locationModel.getCountry());
			locationJson.addProperty(Key_Address, locationModel.getStreetAddress());
			locationJson.addProperty(Key_City, locationModel.getCity());
			// The TypeToken keeps the HashMap<String, BSSubscription> type for Gson at runtime.
			locationJson.add(Key_Subscriptions, gson.toJsonTree(locationModel.getSubscriptionMap(), new TypeToken<HashMap<String, BSSubscription>>() {}.getType()));
			return locationJson;
		}
	}
}
