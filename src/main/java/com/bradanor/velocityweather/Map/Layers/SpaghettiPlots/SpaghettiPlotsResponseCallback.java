/*
 * Passes the spaghetti plot API result to a load callback on the UI thread, reporting any error as
 * missing data.
 */
package com.bradanor.velocityweather.Map.Layers.SpaghettiPlots;

import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotArray;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;

public final class SpaghettiPlotsResponseCallback implements UIThreadAPICallback<SpaghettiPlotArray>
{
	public final SpaghettiPlotsContract.LoadSpaghettiPlotsCallback callback;

	public SpaghettiPlotsResponseCallback(final SpaghettiPlotsContract.LoadSpaghettiPlotsCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onError(final Error error)
	{
		// The Error itself is dropped; callers only learn that no data came.
		callback.onDataNotAvailable();
	}

	@Override
	public void onResponse(final SpaghettiPlotArray response)
	{
		callback.onSpaghettiPlotsLoaded(response);
	}
}
