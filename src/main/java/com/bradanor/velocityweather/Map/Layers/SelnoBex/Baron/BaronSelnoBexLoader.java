/*
 * Loads Baron's storm vectors (reports/stormvector/baron/...) for BaronSelnoBexLayer; the cities
 * part comes from SelnoBexLoader. cancel also stops the vectors request.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex.Baron;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Methods.APISelnoBex;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVectorArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLoader;

import app.selnobex.SelnoBexCallbackAdapter;
import app.selnobex.SelnoBexCallbackForwarder;

/**
 * Both vector requests are kept in selnoBexRequest. cancel stops it, then hands over to
 * SelnoBexLoader for its own requests.
 */
public class BaronSelnoBexLoader extends SelnoBexLoader
{
	public final APISelnoBex api = new APISelnoBex();
	@Nullable public TextProductRequest<StormVectorArray> selnoBexRequest;

	@Override
	public void getSelnoBex(@NonNull final SelnoBexLayerContract.LoadSelnoBexCallback callback)
	{
		// Loads the vectors of all sites, and the answer reaches the callback through
		// SelnoBexCallbackAdapter.
		selnoBexRequest = api.getBaronSelnoBex();
		selnoBexRequest.executeAsync(new SelnoBexCallbackAdapter(callback));
	}

	@Override
	public void getSelnoBex(@Nullable final String site, @NonNull final SelnoBexLayerContract.LoadSelnoBexCallback callback)
	{
		// A null site asks for all sites, as the one-argument form does, but this overload wraps
		// the callback in SelnoBexCallbackForwarder.
		selnoBexRequest = site == null ? api.getBaronSelnoBex() : api.getBaronSelnoBex(site);
		selnoBexRequest.executeAsync(new SelnoBexCallbackForwarder(callback));
	}

	@Override
	public void cancel()
	{
		// The field is cleared after cancelling, so a second cancel does nothing here.
		if (selnoBexRequest != null)
		{
			selnoBexRequest.cancel();
			selnoBexRequest = null;
		}
		// Called after the vectors request has stopped, so the requests of SelnoBexLoader are
		// cancelled as well.
		super.cancel();
	}
}
