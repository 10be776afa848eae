/*
 * Base listener whose callbacks are all empty, so a subclass overrides only the events it needs:
 * will-update and did-update events for forecasts, alerts, sun and moon events and current
 * conditions, plus location, name and time-zone changes.
 */
package com.sybemex.forecastsdk.models;

@SuppressWarnings("EmptyMethod")
public class BSLocationListener
{
	public void willUpdateDailyForecast()
	{
		// no op
	}

	public void didUpdateDailyForecast()
	{
		// no op
	}

	public void willUpdateHourlyForecast()
	{
		// no op
	}

	public void didUpdateHourlyForecast()
	{
		// no op
	}

	public void willUpdateTodayForecast()
	{
		// no op
	}

	public void didUpdateTodayForecast()
	{
		// no op
	}

	public void willUpdateAlerts()
	{
		// no op
	}

	public void didUpdateAlerts()
	{
		// no op
	}

	public void willUpdateSunEvents()
	{
		// no op
	}

	public void didUpdateSunEvents()
	{
		// no op
	}

	public void willUpdateMoonPhases()
	{
		// no op
	}

	public void didUpdateMoonPhases()
	{
		// no op
	}

	public void willUpdateCurrentConditions()
	{
		// no op
	}

	public void didUpdateCurrentConditions()
	{
		// no op
	}

	/**
	 * Location, name and time-zone changes have only a single after-the-fact callback, with no
	 * will-update pair.
	 */
	public void locationChanged()
	{
		// no op
	}

	public void locationNameChanged()
	{
		// no op
	}

	public void didUpdateTimezone()
	{
		// no op
	}
}
