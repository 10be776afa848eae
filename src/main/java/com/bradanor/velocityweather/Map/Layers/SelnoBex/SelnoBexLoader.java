/*
 * Handles the cities part of the storm vector loader, leaving vector loading to subclasses.
 * requestCities sends a geocode cities query for the fan polygon of a vector and keeps the request
 * so cancel can stop it. The response is delivered through SelnoBexCitiesCallback, which
 * clears the stored request on success.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.Utilities.CollectionUtils;
import com.bradanor.velocityweather.Utilities.Preconditions;

public abstract class SelnoBexLoader implements SelnoBexLayerContract.Loader
{
	/**
	 * Holds only the latest cities request; starting a new one replaces it without cancelling the
	 * old one, which is why the layer calls cancel first.
	 */
	public TextProductRequest citiesRequest;

	@Override
	public void cancel()
	{
		// Calling this with no request in flight does nothing, so it can be called repeatedly.
		if (citiesRequest == null)
			return;
		citiesRequest.cancel();
		citiesRequest = null;
	}

	@Override
	public void requestCities(@NonNull final StormVector vector, @NonNull final SelnoBexLayerContract.LoadCitiesCallback callback)
	{
		// No fan, or a fan with no polygon points, gives a synchronous onDataNotAvailable and no
		// request.
		if (vector.fan == null || CollectionUtils.isEmpty(vector.fan.polygonPoints))
		{
			callback.onDataNotAvailable();
			return;
		}
		Preconditions.checkNotNull(callback, "LoadCitiesCallback cannot be null");
		citiesRequest = VelocityWeatherAPI.geocode().getCities(vector.fan.polygonPoints);
		citiesRequest.executeAsync(new SelnoBexCitiesCallback(this, callback, vector));
	}
}
