/*
 * State-name helper of the location models: turns the state (admin area) that reverse geocoding
 * gives into its postal abbreviation, through the SDK's Util.getStateAbr.
 */
package com.sybemex.forecastsdk.models;

import com.sybemex.forecastsdk.utils.Util;

public class StateUtils
{
	/**
	 * The postal abbreviation of a state name, for example "AL" for "Alabama"; null when the name
	 * is null or is not a known state.
	 */
	public String getStateAbbr(String state)
	{
		if (state == null)
		{
			return null;
		}
		return Util.getStateAbr(state);
	}
}
