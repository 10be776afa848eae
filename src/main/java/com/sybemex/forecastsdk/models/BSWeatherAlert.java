/*
 * One alert notice from the alerts server as kept in the inbox: its id, message, alert code and
 * title, issue and expiry dates, BTI value, read flag, notice text and the names of the user's
 * locations it was issued for. The JSON constructor reads the keys that
 * BSAlertStorageManager.AlertDataSerializer writes; the names are turned back into map positions
 * by matching them against the saved locations.
 */
package com.sybemex.forecastsdk.models;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BSWeatherAlert
{
	private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

	/**
	 * Keys written by BSAlertStorageManager.AlertDataSerializer; the title is stored under
	 * "type", the server's name for it.
	 */
	private static final transient String Key_AlertId = "alertId";
	private static final transient String Key_Message = "message";
	private static final transient String Key_Code = "code";
	private static final transient String Key_IssueDate = "issueDate";
	private static final transient String Key_ExpireDate = "expireDate";
	private static final transient String Key_Bti = "bti";
	private static final transient String Key_Read = "read";
	private static final transient String Key_NoticeText = "noticeText";
	private static final transient String Key_Title = "type";
	private static final transient String Key_LocationNames = "locationNames";

	private String alertId;
	private String message;
	private String code;
	private String title;
	private Date issueDate;
	private Date expireDate;
	private float bti;
	private boolean read;
	private String noticeText;
	private List<String> locationNames = new ArrayList<>();

	// MARK: Constructors

	public BSWeatherAlert()
	{
	}

	/**
	 * Missing or JSON-null keys leave the defaults: null texts and dates, bti 0, unread and no
	 * location names. The dates go through the context, in the form the serializer wrote them.
	 */
	public BSWeatherAlert(JsonObject jsonObject, JsonDeserializationContext context)
	{
		alertId = getString(jsonObject, Key_AlertId);
		message = getString(jsonObject, Key_Message);
		code = getString(jsonObject, Key_Code);
		noticeText = getString(jsonObject, Key_NoticeText);
		title = getString(jsonObject, Key_Title);

		JsonElement issueDateJson = jsonObject.get(Key_IssueDate);
		if (issueDateJson != null && !issueDateJson.isJsonNull())
		{
			issueDate = context.deserialize(issueDateJson, Date.class);
		}

		JsonElement expireDateJson = jsonObject.get(Key_ExpireDate);
		if (expireDateJson != null && !expireDateJson.isJsonNull())
		{
			expireDate = context.deserialize(expireDateJson, Date.class);
		}

		JsonElement btiJson = jsonObject.get(Key_Bti);
		if (btiJson != null && !btiJson.isJsonNull())
		{
			bti = btiJson.getAsFloat();
		}

		JsonElement readJson = jsonObject.get(Key_Read);
		if (readJson != null && !readJson.isJsonNull())
		{
			read = readJson.getAsBoolean();
		}

		JsonElement locationNamesJson = jsonObject.get(Key_LocationNames);
		if (locationNamesJson != null && !locationNamesJson.isJsonNull())
		{
			locationNames = context.deserialize(locationNamesJson, new TypeToken<ArrayList<String>>() {}.getType());
		}
	}

	private static String getString(JsonObject jsonObject, String key)
	{
		JsonElement element = jsonObject.get(key);
		if (element != null && !element.isJsonNull())
		{
			return element.getAsString();
		}
		return null;
	}

	// MARK: Gets and Sets

	public String getAlertId()
	{
		return alertId;
	}

	public void setAlertId(String v)
	{
		alertId = v;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String v)
	{
		message = v;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String v)
	{
		code = v;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String v)
	{
		title = v;
	}

	public Date getIssueDate()
	{
		return issueDate;
	}

	public void setIssueDate(Date v)
	{
		issueDate = v;
	}

	public Date getExpireDate()
	{
		return expireDate;
	}

	public void setExpireDate(Date v)
	{
		expireDate = v;
	}

	public float getBti()
	{
		return bti;
	}

	public void setBti(float v)
	{
		bti = v;
	}

	public boolean isRead()
	{
		return read;
	}

	public void setRead(boolean v)
	{
		read = v;
	}

	public String getNoticeText()
	{
		return noticeText;
	}

	public void setNoticeText(String v)
	{
		noticeText = v;
	}

	public List<String> getLocationNames()
	{
		return locationNames;
	}

	public void setLocationNames(List<String> v)
	{
		locationNames = v;
	}

	// MARK: Methods

	/**
	 * True once more than 24 hours have passed since the issue date.
	 */
	public boolean isOlderThan24Hours()
	{
		return new Date().getTime() - issueDate.getTime() > DAY_MILLIS;
	}

	/**
	 * The location names joined with commas, for example "Home, Work"; empty when there are
	 * none.
	 */
	public String getLocationsListString()
	{
		return TextUtils.join(", ", locationNames);
	}

	/**
	 * The issue date relative to now in the device language, for example "3 hours ago".
	 */
	public String getFormattedTimeAgoString()
	{
		return DateUtils.getRelativeTimeSpanString(issueDate.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}

	/**
	 * The coordinates of the saved locations the alert names. A name is matched against the
	 * favourites' nicknames; "mobile", the server label of the device location, or the device
	 * location's nickname gives the device position. Names that match nothing are left out.
	 */
	public LatLng[] getLocationPositions()
	{
		ArrayList<LatLng> positions = new ArrayList<>();
		BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getValidDeviceLocation();
		for (String name : locationNames)
		{
			BSLocationModel location = BSFavLocManager.getInstance().getLocationForName(name);
			if (location == null && deviceLocation != null && (name.equalsIgnoreCase("mobile") || name.equals(deviceLocation.getNickName())))
			{
				location = deviceLocation;
			}
			if (location != null)
			{
				positions.add(location.getCoordinate());
			}
		}
		return positions.toArray(new LatLng[0]);
	}
}
