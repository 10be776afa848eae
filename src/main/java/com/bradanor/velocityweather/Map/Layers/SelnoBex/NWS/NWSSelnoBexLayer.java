/*
 * Storm vector layer showing the National Weather Service's storm vectors.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex.NWS;

import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayer;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;

public class NWSSelnoBexLayer extends SelnoBexLayer
{
	@Override
	public SelnoBexLayerContract.Loader getLoader()
	{
		return new NWSSelnoBexLoader();
	}
}
