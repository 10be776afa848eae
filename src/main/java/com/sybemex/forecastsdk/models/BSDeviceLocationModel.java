/*
 * Extends the location model for the device's own position. It adds two enable flags and two
 * server-setup flags, and it saves through BSDeviceManager. The location counts as enabled only
 * when both the system flag and the manual flag are true. The JSON constructor reads both flags,
 * and the nested serializer writes them back with the names, coordinates, address fields and
 * subscriptions under matching keys.
 */
package com.sybemex.forecastsdk.models;

import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.models.Legacy.BSLocationModel_v1;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

public class BSDeviceLocationModel extends BSLocationModel implements Serializable
{
	/**
	 * Public, and set to true by every constructor.
	 */
	public Boolean shouldInitializeOnServer;
	public boolean shouldNotifyDeviceLocationEnabled;
	/**
	 * Combined with userSystemEnabled by getUserEnabled; both default to true.
	 */
	private Boolean userManualEnabled;
	private Boolean userSystemEnabled;

	// MARK: Constructors

	public BSDeviceLocationModel(double lat, double lon)
	{
		// Delegates with null uuid and name, then sets the system flag again after the chained
		// constructor returns.
		this(lat, lon, null, null);

		// default to enabled when creating a new instance
		userSystemEnabled = true;
	}

	public BSDeviceLocationModel(double lat, double lon, String uuid, String name)
	{
		this(new LatLng(lat, lon), uuid, name, name);

		// default to enabled when creating a new instance
		userSystemEnabled = true;
	}

	public BSDeviceLocationModel(LatLng coordinate, String uuid, String name, String timezoneName)
	{
		// The name and timezone name pass to BSLocationModel, and the flags below are set after
		// super returns.
		super(coordinate, uuid, name, timezoneName);

		//we default to true.
		this.userManualEnabled = true;
		this.shouldInitializeOnServer = true;
		this.shouldNotifyDeviceLocationEnabled = false;

		// default to enabled when creating a new instance
		userSystemEnabled = true;
	}

	public BSDeviceLocationModel(BSLocationModel_v1 loc)
	{
		super(loc);

		//we default to true.
		this.userManualEnabled = true;
		this.shouldInitializeOnServer = true;
		this.shouldNotifyDeviceLocationEnabled = false;

		// default to enabled when creating a new instance
		userSystemEnabled = true;
	}


	/**
	 * Keys shared by the serializer and the JSON constructor; the name, coordinate and address
	 * keys use the same strings the core model reads.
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
	private static final transient String Key_Enabled = "Enabled";
	private static final transient String Key_Enabled_Manual = "EnabledManual";
	private static final transient String Key_AlertsActive = "on";

	public BSDeviceLocationModel(JsonObject jsonObject, JsonDeserializationContext context)
	{
		super(jsonObject, context);

		//we default to true.
		this.userManualEnabled = true;
		this.shouldInitializeOnServer = true;
		this.shouldNotifyDeviceLocationEnabled = false;

		// A missing or JSON-null flag counts as enabled, so records without these keys load as
		// enabled.
		JsonElement jsonEnabled = jsonObject.get(Key_Enabled);
		JsonElement jsonEnabledManual = jsonObject.get(Key_Enabled_Manual);

		if (jsonEnabled != null && !jsonEnabled.isJsonNull())
		{
			userSystemEnabled = jsonEnabled.getAsBoolean();
		}
		else
		{
			// the server doesn't have a value for enabled.
			userSystemEnabled = true;
		}

		if (jsonEnabledManual != null && !jsonEnabledManual.isJsonNull())
		{
			userManualEnabled = jsonEnabledManual.getAsBoolean();
		}
		else
		{
			// the server doesn't have a value for enabled.
			userManualEnabled = true;
		}
	}




	public Boolean getUserEnabled()
	{
		// True only when both flags are true; for example, system true and manual false gives
		// false.
		return userSystemEnabled && userManualEnabled;
	}

	public Boolean getUserManualEnabled()
	{
		return userManualEnabled;
	}

	public Boolean getUserSystemEnabled()
	{
		return userSystemEnabled;
	}

	// MARK: Gets and Sets

	public void setUserEnabled(Boolean v) {
		// Changes only the system flag; setUserManualEnabled sets the other one.
		userSystemEnabled = v;
	}

	public void setUserManualEnabled(Boolean v)
	{
		userManualEnabled = v;
	}

	// MARK: Methods

	@Override
	public Boolean isDeviceLocation()
	{
		// Overrides the core model's FALSE; setActualName uses the type check to pick the
		// localized nickname.
		return Boolean.TRUE;
	}

	@Override
	public void save()
	{
		// Saving goes through the BSDeviceManager singleton.
		BSDeviceManager.getInstance().save();
	}

	// MARK: Class

	public static class BSDeviceModelSerializer implements JsonSerializer<BSDeviceLocationModel>
	{
		@Override
		public JsonElement serialize(BSDeviceLocationModel deviceLocationModel, Type type, JsonSerializationContext context)
		{
			// A fresh Gson serializes the subscription map, so adapters registered on the
			// serialization context are not applied to it.
			Gson gson = new Gson();
			JsonObject deviceJson = new JsonObject();
			deviceJson.addProperty(Key_UUID,deviceLocationModel.getUuid());
			deviceJson.addProperty(Key_NickName,deviceLocationModel.getNickName());
			deviceJson.addProperty(Key_ActualName,deviceLocationModel.getActualName());
			deviceJson.addProperty(Key_Latitude,deviceLocationModel.getLatitude());
			deviceJson.addProperty(Key_Longitude,deviceLocationModel.getLongitude());
			deviceJson.addProperty(Key_State,deviceLocationModel.getState());
			deviceJson.addProperty(Key_Country,deviceLocationModel.getCountry());
			deviceJson.addProperty(Key_Address,deviceLocationModel.getStreetAddress());
			deviceJson.addProperty(Key_City, deviceLocationModel.getCity());
			// Both flags are written separately so the JSON constructor can restore each one.
			deviceJson.addProperty(Key_Enabled, deviceLocationModel.getUserSystemEnabled());
			deviceJson.addProperty(Key_Enabled_Manual, deviceLocationModel.getUserManualEnabled());
			// The TypeToken keeps the HashMap<String, BSSubscription> type for Gson at runtime.
			deviceJson.add(Key_Subscriptions, gson.toJsonTree(deviceLocationModel.getSubscriptionMap(), new TypeToken<HashMap<String,BSSubscription>>() {}.getType()));
			return deviceJson;
		}
	}

}
