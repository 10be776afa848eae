/*
 * Listener of a BSWeatherLocationModel, added with addWeatherListener: will-update and
 * did-update events for each weather product, posted on the main thread. Every callback is
 * empty by default, so an implementation overrides only the events it needs.
 */
package com.sybemex.forecastsdk.models;

public interface BSWeatherLocationModelListener
{
	default void willUpdateDailyForecast()
	{
		// optional override
	}

	default void didUpdateDailyForecast()
	{
		// optional override
	}

	default void willUpdateHourlyForecast()
	{
		// optional override
	}

	default void didUpdateHourlyForecast()
	{
		// optional override
	}

	default void willUpdateTodayForecast()
	{
		// optional override
	}

	default void didUpdateTodayForecast()
	{
		// optional override
	}

	default void willUpdateAlerts()
	{
		// optional override
	}

	/**
	 * The only event that hands over the model, so one listener can serve several locations.
	 */
	default void didUpdateAlerts(BSWeatherLocationModel model)
	{
		// optional override
	}

	default void willUpdateSunEvents()
	{
		// optional override
	}

	default void didUpdateSunEvents()
	{
		// optional override
	}

	default void willUpdateMoonPhases()
	{
		// optional override
	}

	default void didUpdateMoonPhases()
	{
		// optional override
	}

	default void willUpdateCurrentConditions()
	{
		// optional override
	}

	default void didUpdateCurrentConditions()
	{
		// optional override
	}

	default void willUpdateAirQuality()
	{
		// optional override
	}

	default void didUpdateAirQuality()
	{
		// optional override
	}

	default void willUpdatePrecipitation()
	{
		// optional override
	}

	default void didUpdatePrecipitation()
	{
		// optional override
	}

	default void willUpdateUvIndex()
	{
		// optional override
	}

	default void didUpdateUvIndex()
	{
		// optional override
	}
}
