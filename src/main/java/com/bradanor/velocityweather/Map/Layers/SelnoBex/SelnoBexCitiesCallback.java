/*
 * Passes a geocoded cities response to the layer callback together with the storm vector it was
 * requested for, and on success tells the loader that its request is finished.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;

public final class SelnoBexCitiesCallback implements UIThreadAPICallback<PlacemarkArray>
{
	public final SelnoBexLayerContract.LoadCitiesCallback callback;
	public final SelnoBexLoader loader;
	public final StormVector vector;

	public SelnoBexCitiesCallback(final SelnoBexLoader loader, final SelnoBexLayerContract.LoadCitiesCallback callback, final StormVector vector)
	{
		this.loader = loader;
		this.callback = callback;
		this.vector = vector;
	}

	@Override
	public void onError(final Error error)
	{
		// The loader's citiesRequest is left set here, so a later cancel() still calls cancel on
		// the finished request.
		callback.onDataNotAvailable();
	}

	@Override
	public void onResponse(final PlacemarkArray response)
	{
		callback.onCitiesLoaded(vector, response);
		// Cleared after delivery, so a cancel() made during onCitiesLoaded still reaches this
		// request.
		loader.citiesRequest = null;
	}
}
