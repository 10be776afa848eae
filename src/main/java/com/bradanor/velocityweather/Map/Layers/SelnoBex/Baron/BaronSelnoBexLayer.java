/*
 * Storm vector layer showing Baron's storm vectors.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex.Baron;

import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayer;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;

/**
 * Draws Baron's storm vectors; supplies a BaronSelnoBexLoader, the rest of the layer coming from
 * SelnoBexLayer.
 */
public class BaronSelnoBexLayer extends SelnoBexLayer
{
	@Override
	public SelnoBexLayerContract.Loader getLoader()
	{
		return new BaronSelnoBexLoader();
	}
}
