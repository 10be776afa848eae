/*
 * Loads the National Weather Service's storm vectors (reports/stormvector/nws/...) for
 * NWSSelnoBexLayer; the cities part comes from SelnoBexLoader. cancel also stops the vectors
 * request.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex.NWS;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Methods.APISelnoBex;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVectorArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLoader;

import app.renberel.SelnoBexCallbackAdapter;
import app.renberel.SelnoBexCallbackWrapper;

/**
 * Both vector requests are kept in selnoBexRequest. cancel stops it, then hands over to
 * SelnoBexLoader for its own requests.
 */
public class NWSSelnoBexLoader extends SelnoBexLoader
{
	public final APISelnoBex api = new APISelnoBex();
	@Nullable public TextProductRequest<StormVectorArray> selnoBexRequest;

	@Override
	public void getSelnoBex(@NonNull final SelnoBexLayerContract.LoadSelnoBexCallback callback)
	{
		// Loads the vectors of all sites, and the answer reaches the callback through
		// SelnoBexCallbackAdapter.
		selnoBexRequest = api.getNWSSelnoBex();
		selnoBexRequest.executeAsync(new SelnoBexCallbackAdapter(callback));
	}

	@Override
	public void getSelnoBex(@Nullable final String site, @NonNull final SelnoBexLayerContract.LoadSelnoBexCallback callback)
	{
		// A null site asks for all sites, as the one-argument form does, but this overload wraps
		// the callback in SelnoBexCallbackWrapper.
		selnoBexRequest = site == null ? api.getNWSSelnoBex() : api.getNWSSelnoBex(site);
		selnoBexRequest.executeAsync(new SelnoBexCallbackWrapper(callback));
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
