/*
 * One alert type of the alerts server and whether it is subscribed: the type's code (its
 * alert_type_xid), title, description and category, and the server's alert_type_id as uuid.
 * Gson stores it field by field, both in the list of alert types and in each location's
 * subscription map.
 */
package com.sybemex.forecastsdk.models;

public class BSSubscription implements Cloneable
{
	private String code;
	private String alertTitle;
	private String description;
	private String category;
	private String uuid;
	private boolean subscribed;

	public BSSubscription()
	{
	}

	// MARK: Gets and Sets

	public String getCode()
	{
		return code;
	}

	public void setCode(String v)
	{
		code = v;
	}

	public String getAlertTitle()
	{
		return alertTitle;
	}

	public void setAlertTitle(String v)
	{
		alertTitle = v;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String v)
	{
		description = v;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String v)
	{
		category = v;
	}

	public String getUuid()
	{
		return uuid;
	}

	public void setUuid(String v)
	{
		uuid = v;
	}

	public boolean isSubscribed()
	{
		return subscribed;
	}

	public void setSubscribed(boolean v)
	{
		subscribed = v;
	}

	// MARK: Methods

	/**
	 * A field-by-field copy, so changing the copy's flag leaves the original alone.
	 */
	@Override
	public BSSubscription clone()
	{
		try
		{
			return (BSSubscription) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// cannot happen: the class is Cloneable.
			throw new AssertionError(e);
		}
	}
}
