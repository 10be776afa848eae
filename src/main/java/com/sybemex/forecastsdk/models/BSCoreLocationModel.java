/*
 * Models a saved forecast location with its coordinates, place names, time zone and a list of
 * listeners. Listeners are told when the name or time zone changes. Each constructor builds the
 * model from coordinates, a legacy model or a JSON object. It generates a name when none is given
 * and starts an asynchronous time-zone lookup. Reverse geocoding through ReverseGeocoder turns the
 * coordinates into an actual name, city, state and country, then calls save(). The geocodeData
 * methods start the time-zone lookup before the name lookup, and setActualName and setNickName
 * keep the nickname filled from the actual name.
 */
package com.sybemex.forecastsdk.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.UTCOffset;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.interfaces.SimpleCompletionHandler;
import com.sybemex.forecastsdk.models.Legacy.BSLocationModel_v1;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.ReverseGeocoder;
import com.sybemex.forecastsdk.utils.ReverseGeocoderListener;
import com.sybemex.forecastsdk.utils.StateUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BSCoreLocationModel extends BaseLocationModel
{
	/**
	 * Prefix for generated names; generateRandomName appends a number to it.
	 */
	public static final String LOCATION_RANDOM_NAME_PREFIX = "Location ";
	private TimeZone timezone;
	private String city;
	private String streetAddress;
	private String postalCode;
	private String country;
	private String actualName;
	private String nickName;
	private String state;
	/**
	 * Time of the last successful reverse geocode, null until the first success; the name lookups
	 * skip a repeat within five minutes unless forced.
	 */
	private Date lastNameGeocode;
	/**
	 * Listeners told by notifyNameChange and notifyTimeZoneChange; addCoreLocationListener keeps
	 * each listener here at most once.
	 */
	private List<BSCoreLocationModelListener> coreListeners = new ArrayList<>();
	/**
	 * Changed only through setTimeZoneIsCorrect; when true, geocodeTimezoneIfNeed skips the
	 * lookup.
	 */
	private boolean timeZoneIsCorrect;
	/**
	 * One reverse geocoder per model, shared by geocodeName and geocodeNameWithCallback.
	 */
	private ReverseGeocoder gcd = new ReverseGeocoder();

	// MARK: Constructors

	public BSCoreLocationModel(double lat, double lon)
	{
		// Passes no uuid, names or time zone, so the full constructor generates a name and looks
		// up the time zone.
		this(lat, lon, null, null, null);
	}

	public BSCoreLocationModel(LatLng coordinate, String uuid, String actualName, String nickName, String timezoneName)
	{
		super(uuid);
		// init a new location

		setLatitude(coordinate.latitude);
		setLongitude(coordinate.longitude);
		this.nickName = nickName;
		this.actualName = actualName;
		if (timezoneName != null)
		{
			timezone = TimeZone.getTimeZone(timezoneName);
		}

		// TimeZone.getTimeZone returns GMT rather than null for an unknown ID, so this lookup runs
		// only when no time zone name was given.
		if (timezone == null)
		{
			// timezone wasn't set via the given api location
			// get the timezone
			this.geocodeTimezone();
		}

		// A given nickname is kept even when the actual name is null; a name is generated only
		// when both are null.
		if (nickName == null && actualName == null)
		{
			// Going through setActualName also copies the name into the still-null nickname, or
			// the localized mobile-location string for a device location.
			String genName = generateRandomName();
			// this method will handle setting the nick name for us.
			setActualName(genName);
		}
	}

	public BSCoreLocationModel(double lat, double lon, String uuid, String name, String timezoneName)
	{
		// The single name becomes both the actual name and the nickname.
		this(new LatLng(lat, lon), uuid, name, name, timezoneName);
	}

	public BSCoreLocationModel(BSLocationModel_v1 legacyLoc)
	{
		super(legacyLoc);

		setLatitude(legacyLoc.getLatitude());
		setLongitude(legacyLoc.getLongitude());

		// Both names come from the legacy display name; if it is null, the check below generates
		// one.
		actualName = nickName = legacyLoc.displayName;

		Logger.iLog("BSCombo! BSlocationModel", "legacyLoc displayName: " + legacyLoc.displayName + " lat: " + legacyLoc.getLatitude() + " lon: " + legacyLoc.getLongitude(), null);

		// get the timezone
		this.geocodeTimezone();

		if (nickName == null && actualName == null)
		{
			// this method will handle setting the nick name for us.
			setActualName(generateRandomName());
		}
	}

	/**
	 * Missing or JSON-null names become null, while a missing state, city, country or address
	 * becomes an empty string. The postal code is not read, and the time zone is always looked up
	 * again from the coordinates.
	 */
	public BSCoreLocationModel(JsonObject jsonObject, JsonDeserializationContext context)
	{
		super(jsonObject, context);

		JsonElement latJson = jsonObject.get(Key_Latitude);
		if (latJson != null && !latJson.isJsonNull())
		{
			this.setLatitude(latJson.getAsDouble());
		}

		JsonElement lngJson = jsonObject.get(Key_Longitude);
		if (lngJson != null && !lngJson.isJsonNull())
		{
			this.setLongitude(lngJson.getAsDouble());
		}

		JsonElement nameJson = jsonObject.get(Key_NickName);
		if (nameJson != null && !nameJson.isJsonNull())
		{
			this.nickName = nameJson.getAsString();
		}
		else
		{
			this.nickName = null;
		}

		JsonElement actualNameJson = jsonObject.get(Key_ActualName);
		if (actualNameJson != null && !actualNameJson.isJsonNull())
		{
			// there is a value for actual name. Use it.
			this.actualName = actualNameJson.getAsString();
		}
		else
		{
			// there is no value for actual name. set it to nil.
			this.actualName = null;
		}

		JsonElement stateJson = jsonObject.get(Key_State);
		if (stateJson != null && !stateJson.isJsonNull())
		{
			this.state = stateJson.getAsString();
		}
		else
		{
			this.state = "";
		}

		JsonElement cityJson = jsonObject.get(Key_City);
		if (cityJson != null && !cityJson.isJsonNull())
		{
			this.city = cityJson.getAsString();
		}
		else
		{
			this.city = "";
		}

		JsonElement countryJson = jsonObject.get(Key_Country);
		if (countryJson != null && !countryJson.isJsonNull())
		{
			this.country = countryJson.getAsString();
		}
		else
		{
			this.country = "";
		}

		JsonElement addressJson = jsonObject.get(Key_Address);
		if (addressJson != null && !addressJson.isJsonNull())
		{
			this.streetAddress = addressJson.getAsString();
		}
		else
		{
			this.streetAddress = "";
		}

		// get the timezone
		this.geocodeTimezone();

		if (nickName == null && actualName == null)
		{
			// this method will handle setting the nick name for us.
			setActualName(generateRandomName());
		}
	}

	/**
	 * JSON keys read by the JSON constructor; the nickname is stored under DisplayName.
	 */
	private static final transient String Key_NickName = "DisplayName";
	private static final transient String Key_ActualName = "ActualName";
	private static final transient String Key_Latitude = "Lat";
	private static final transient String Key_Longitude = "Lon";
	private static final transient String Key_State = "State";
	private static final transient String Key_Country = "Country";
	private static final transient String Key_Address = "Address";
	private static final transient String Key_City = "City";


	private static final transient String Key_TimeZone = "Timezone";

	// MARK: Model Data Accessors


	public LatLng getCoordinate()
	{
		return new LatLng(this.getLatitude(), this.getLongitude());
	}

	public void setCoordinate(LatLng location)
	{
		this.setLatitude(location.latitude);
		this.setLongitude(location.longitude);

		Logger.iLog("BSCombo!", "BSFavoriteLocationModel setCoordinate. Lat: " + location.latitude + " Lon: " + location.longitude, null);
	}

	// MARK: Gets and Sets

	public TimeZone getTimezone()
	{
		return timezone;
	}

	public void setTimezone(TimeZone v)
	{
		// Listeners are told after the field changes, so a didUpdateTimezone callback reads the
		// new zone through getTimezone.
		timezone = v;

		notifyTimeZoneChange();
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String v)
	{
		city = v;
	}

	public String getStreetAddress()
	{
		return streetAddress;
	}

	public void setStreetAddress(String v)
	{
		streetAddress = v;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setPostalCode(String v)
	{
		postalCode = v;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String v)
	{
		country = v;
	}

	public String getActualName()
	{
		return actualName;
	}

	/**
	 * Fills the nickname only when it is null, so a chosen nickname survives a rename by
	 * geocoding. Listeners are notified on every call.
	 */
	public void setActualName(String v)
	{
		actualName = v;

		if (nickName == null)
		{
			// Device locations get the localized mobile-location string from the application
			// context held by BaronForecast instead of the place name.
			if (this instanceof BSDeviceLocationModel)
			{
				nickName = BaronForecast.getInstance().getApplicationContext().getString(R.string.mobile_location_name);
			}
			else
			{
				nickName = actualName;
			}
		}

		notifyNameChange();
	}

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickname)
	{
		nickName = nickname;
		// Passing null falls back to the actual name, so clearing a nickname shows the geocoded or
		// generated name.
		if (nickname == null)
		{
			nickName = actualName;
		}

		notifyNameChange();
	}


	public String getState()
	{
		return state;
	}

	public void setState(String v)
	{
		this.state = v;
	}

	// MARK: Methods





	private void notifyNameChange()
	{
		// Listeners run synchronously on the caller's thread, in the order they were added.
		for (BSCoreLocationModelListener coreLocationModelListener : coreListeners)
		{
			coreLocationModelListener.locationNameChanged();
		}
	}

	private void notifyTimeZoneChange()
	{
		for (BSCoreLocationModelListener coreLocationModelListener : coreListeners)
		{
			coreLocationModelListener.didUpdateTimezone();
		}
	}


	public void addCoreLocationListener(BSCoreLocationModelListener listener)
	{
		if (coreListeners == null)
		{
			coreListeners = new ArrayList<>();
		}

		// contains compares with equals, so adding the same listener twice leaves one entry and
		// one callback per change.
		if (coreListeners.contains(listener) == false)
		{
			coreListeners.add(listener);
		}
	}

	public void removeCoreLocationListener(BSCoreLocationModelListener listener)
	{
		if (coreListeners != null)
		{
			coreListeners.remove(listener);
		}
	}

	/**
	 * Starts numbering at the current location count and counts up past names already taken. For
	 * example, with 3 saved locations where Location 3 exists but Location 4 does not, the result
	 * is Location 4.
	 */
	public String generateRandomName()
	{
		int cnt = BSFavLocManager.getInstance().countLocations();
		String namePrefix = BSCoreLocationModel.LOCATION_RANDOM_NAME_PREFIX;
		String name = namePrefix + cnt;

		while (BSFavLocManager.getInstance().getLocationForName(name) != null) // This name already exists.
		{
			cnt++; // Go to the next one.
			name = namePrefix + cnt;
		}

		return name;
	}

	public void geocodeData(@NonNull final Context context)
	{
		// Starts the time-zone lookup and then the name lookup without waiting for the first to
		// finish.
		geocodeTimezone();

		geocodeName(true, context);
	}

	public void geocodeDataCallback(@NonNull final Context context, SimpleCompletionHandler handler)
	{

		// The name lookup starts only after the time-zone lookup answers, whether it succeeded or
		// failed, so handler is reached either way.
		geocodeTimezone(new CompletionHandler()
		{
			@Override
			public void onSuccess()
			{
				geocodeNameWithCallback(true, context, handler);
			}

			@Override
			public void onFailure(Throwable e)
			{
				geocodeNameWithCallback(true, context, handler);
			}
		});

	}

	public void geocodeTimezone()
	{
		geocodeTimezone(null);
	}

	public void geocodeName(boolean force, @NonNull final Context context)
	{
		// if we already have geocoded within the last 5 minutes then return
		if (lastNameGeocode != null && (new Date().getTime() - lastNameGeocode.getTime()) < (5 * 60 * 1000) && !force)
		{
			return;
		}

		// init the gcd with coordinate
		gcd.reverse(context, getCoordinate().latitude, getCoordinate().longitude, new ReverseGeocoderListener()
		{
			@Override
			public void onSuccess(String country, String state, String city)
			{
				Logger.iLog("BSCombo!", "geocodeName: lat: " + getCoordinate().latitude + " lon: " + getCoordinate().longitude + " address: " + country +
						" " + state + " " + city, context);

				// A null abbreviation drops the state from the name choice below.
				String stateAbbr = new StateUtils().getStateAbbr(state);

				// we got an address let's update name
				lastNameGeocode = new Date();

				// Picks the richest name available: city with state abbreviation, then city with
				// country, then city, country or state abbreviation alone. For example, city Paris
				// with no abbreviation and country France gives Paris, France. If all three are
				// null, the actual name is left unchanged.
				if (city != null && stateAbbr != null)
				{
					setActualName(city + ", " + stateAbbr);
				}
				else if (city != null && country != null)
				{
					setActualName(city + ", " + country);
				}
				else if (city != null)
				{
					setActualName(city);
				}
				else if (country != null)
				{
					setActualName(country);
				}
				else if (stateAbbr != null)
				{
					setActualName(stateAbbr);
				}

				String stateConverted = new StateUtils().getStateAbbr(stateAbbr);
				setState(stateConverted);

				if (country != null)
				{
					setCountry(country);
				}

				setCountry(country);
				setState(stateAbbr);
				setCity(city);

				// Persists the updated fields; the device subclass routes this to BSDeviceManager.
				save();
			}

			@Override
			public void onNotFound()
			{
				// Only logged; names and lastNameGeocode stay as they were.
				Logger.iLog("BSCombo!", "geocodeName: lat: " + getCoordinate().latitude + " lon: " + getCoordinate().longitude + " address not found", context);
			}
		});
	}

	/**
	 * Same lookup as geocodeName, but handler.onSuccess is called on every path (throttled, found
	 * or not found), so callers can chain on it. handler must not be null.
	 */
	public void geocodeNameWithCallback(boolean force, @NonNull final Context context, SimpleCompletionHandler handler)
	{
		// if we already have geocoded within the last 5 minutes then return
		if (lastNameGeocode != null && (new Date().getTime() - lastNameGeocode.getTime()) < (5 * 60 * 1000) && !force)
		{
			// The throttled path answers at once, without a lookup.
			handler.onSuccess();
			return;
		}

		// init the gcd with coordinate
		gcd.reverse(context, getCoordinate().latitude, getCoordinate().longitude, new ReverseGeocoderListener()
		{
			@Override
			public void onSuccess(String country, String state, String city)
			{
				Logger.iLog("BSCombo!", "geocodeName: lat: " + getCoordinate().latitude + " lon: " + getCoordinate().longitude + " address: " + country +
						" " + state + " " + city, context);

				String stateAbbr = new StateUtils().getStateAbbr(state);

				// we got an address let's update name
				lastNameGeocode = new Date();

				if (city != null && stateAbbr != null)
				{
					setActualName(city + ", " + stateAbbr);
				}
				else if (city != null && country != null)
				{
					setActualName(city + ", " + country);
				}
				else if (city != null)
				{
					setActualName(city);
				}
				else if (country != null)
				{
					setActualName(country);
				}
				else if (stateAbbr != null)
				{
					setActualName(stateAbbr);
				}

				String stateConverted = new StateUtils().getStateAbbr(stateAbbr);
				setState(stateConverted);

				if (country != null)
				{
					setCountry(country);
				}

				setCountry(country);
				setState(stateAbbr);
				setCity(city);

				save();
				handler.onSuccess();
			}

			@Override
			public void onNotFound()
			{
				Logger.iLog("BSCombo!", "geocodeName: lat: " + getCoordinate().latitude + " lon: " + getCoordinate().longitude + " address not found", context);
				// Also reported as success, so the caller cannot tell a not-found address from a
				// found one.
				handler.onSuccess();
			}
		});
	}

	@Override
	public boolean hasValidCoordinates()
	{
		// Both values must be non-zero; for example lat 34.7 with lon 0 returns false, and
		// geocodeTimezone then keeps the device default zone without a lookup.
		if (getLatitude() != 0 && getLongitude() != 0)
		{
			return true;
		}
		return false;
	}

	public Boolean isDeviceLocation()
	{
		// The device subclass overrides this to return TRUE.
		return Boolean.FALSE;
	}

	public boolean isTimeZoneIsCorrect() {
		return timeZoneIsCorrect;
	}


	public void setTimeZoneIsCorrect(boolean timeZoneIsCorrect) {
		this.timeZoneIsCorrect = timeZoneIsCorrect;
	}
	public void forceRefreshData( @NonNull final Context context)
	{
		geocodeTimezone();
		geocodeName(true, context);
	}

	public void geocodeTimezone(CompletionHandler handler)
	{
		// Resets to the device default zone at once, without notifying listeners, so a zone is set
		// while the request runs or when the coordinates are invalid.
		timezone = TimeZone.getDefault();

		if (hasValidCoordinates())
		{
			// Only a response replaces the default zone, and it does so through setTimezone so
			// listeners are told.
			VelocityWeatherAPI.geocode().getUTCOffset(getCoordinate(), new Date()).executeAsync(new UIThreadAPICallback<UTCOffset>()
			{
				@Override
				public void onError(@NonNull Error error)
				{
					if (handler != null)
					{
						// On error, the default zone set above stays in place.
						handler.onFailure(error);
					}

				}

				@Override
				public void onResponse(@NonNull UTCOffset response)
				{
					setTimezone(response.timeZone);
					if (handler != null)
					{
						handler.onSuccess();
					}
				}


			});

		}
		else if (handler != null)
		{
			handler.onSuccess();
		}
	}

	public void geocodeTimezoneIfNeed(SimpleCompletionHandler handler)
	{
		if (isTimeZoneIsCorrect())
		{
			handler.onSuccess();
		}
		else
		{
			geocodeTimezone(new CompletionHandler()
			{
				@Override
				public void onSuccess() {
					handler.onSuccess();
				}

				@Override
				public void onFailure(Throwable e) {
					// A failed lookup still reports success, leaving the default zone in place.
					handler.onSuccess();
				}
			});
		}

	}

	/**
	 * location_value holds a JSON string whose coordinates array is in longitude, latitude order;
	 * for example [-86.6, 34.7] sets longitude -86.6 and latitude 34.7. A failing step prints its
	 * stack trace, and the later steps are skipped.
	 */
	@Override
	public void updateWithData(JSONObject data) {
		super.updateWithData(data);

		String locationStr = null;
		JSONObject data_location = null;
		JSONArray coordinates = null;

		try
		{
			// getString throws when the key is missing, leaving locationStr null.
			locationStr = data.getString("location_value");
		}
		catch (JSONException e)
		{
			// wasn't an object.
			e.printStackTrace();
		}
		if (locationStr != null)
		{
			try
			{
				data_location = new JSONObject(locationStr);
			}
			catch (JSONException e)
			{
				// wasn't an object.
				e.printStackTrace();
			}
		}

		if (data_location != null)
		{
			try
			{
				coordinates = data_location.getJSONArray("coordinates");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		if (coordinates != null)
		{
			try
			{
				Logger.iLog("BSCombo!",  "BSFavoriteLocationModel updateWithData setLongitude with lon: " + coordinates.getDouble(0), null);

				// Longitude and latitude are parsed separately, so a one-element array still sets
				// the longitude.
				setLongitude(coordinates.getDouble(0));

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			try
			{
				Logger.iLog("BSCombo!",  "BSFavoriteLocationModel updateWithData setLongitude with lat: " + coordinates.getDouble(1), null);

				setLatitude(coordinates.getDouble(1));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
