/*
 * Root of the location models: an android.location.Location that also carries the uuid under
 * which the location is stored locally and known to the alerts server. A location that the
 * server has not given an id yet holds a placeholder id starting with XXXXX. Subclasses react to
 * a new id through onUuidChanged, take server data through updateWithData and persist themselves
 * through save.
 */
package com.sybemex.forecastsdk.models;

import android.location.Location;

import com.sybemex.forecastsdk.models.Legacy.BSLocationModel_v1;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseLocationModel extends Location
{
	/**
	 * Prefix of the placeholder ids; BSAlertsLocationModel.isRegisteredOnServer tests for it.
	 */
	private static final String UNREGISTERED_UUID_PREFIX = "XXXXX";
	/**
	 * Key of the id in the saved JSON; the location serializers write it under the same name.
	 */
	private static final transient String Key_UUID = "UUID";

	private String uuid;

	// MARK: Constructors

	public BaseLocationModel(String uuid)
	{
		// A location created without an id gets a placeholder, so getUuid is never null. The id
		// doubles as the Location provider name, as in the legacy model, which also keeps
		// Location.equals from matching two models that only share their coordinates.
		super(uuid != null ? uuid : randomDefaultUuid());
		this.uuid = getProvider();
	}

	public BaseLocationModel(BSLocationModel_v1 legacyLoc)
	{
		// The legacy location id is kept; the subclasses copy the coordinates and names.
		this(legacyLoc.locationId);
	}

	public BaseLocationModel(JsonObject jsonObject, JsonDeserializationContext context)
	{
		this(readUuid(jsonObject));
	}

	private static String readUuid(JsonObject jsonObject)
	{
		// A missing or JSON-null id gives null, which the constructor turns into a placeholder.
		JsonElement uuidJson = jsonObject.get(Key_UUID);
		if (uuidJson != null && !uuidJson.isJsonNull())
		{
			return uuidJson.getAsString();
		}
		return null;
	}

	/**
	 * A random UUID whose first five characters are replaced by the placeholder prefix, so it
	 * keeps the four hyphens that BSFavLocManager checks for when loading.
	 */
	private static String randomDefaultUuid()
	{
		return UNREGISTERED_UUID_PREFIX + UUID.randomUUID().toString().substring(UNREGISTERED_UUID_PREFIX.length());
	}

	// MARK: Gets and Sets

	public String getUuid()
	{
		return uuid;
	}

	public void setUuid(String v)
	{
		uuid = v;

		onUuidChanged();
	}

	/**
	 * Marks the location as not registered on the server by giving it a new placeholder id.
	 */
	public void setUuidToRandomDefault()
	{
		setUuid(randomDefaultUuid());
	}

	// MARK: Methods

	/**
	 * Called after setUuid has stored a new id; the constructors do not call it.
	 */
	protected void onUuidChanged()
	{
		// optional override
	}

	/**
	 * True when the latitude and longitude lie within their valid ranges.
	 */
	public boolean hasValidCoordinates()
	{
		return getLatitude() >= -90 && getLatitude() <= 90 && getLongitude() >= -180 && getLongitude() <= 180;
	}

	/**
	 * Takes the server's location_id from a location entry of the alerts server; the subclasses
	 * read the rest of the entry.
	 */
	public void updateWithData(JSONObject data)
	{
		try
		{
			setUuid(data.getString("location_id"));
		}
		catch (JSONException e)
		{
			// no location_id in the data: the id stays as it is.
			e.printStackTrace();
		}
	}

	/**
	 * Persists the location. The base model has no store of its own; the favourite and device
	 * models save through their managers.
	 */
	public void save()
	{
		// optional override
	}
}
