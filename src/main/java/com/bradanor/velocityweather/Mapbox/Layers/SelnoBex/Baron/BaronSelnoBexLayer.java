/*
 * Storm vector layer showing Baron's storm vectors; its ids start with "baron".
 */
package com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.Baron;

import com.bradanor.velocityweather.Map.Layers.SelnoBex.Baron.BaronSelnoBexLoader;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;
import com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.SelnoBexLayer;

public class BaronSelnoBexLayer extends SelnoBexLayer {
    @Override
    public SelnoBexLayerContract.Loader getLoader() {
        return new BaronSelnoBexLoader();
    }

    @Override
    public String layerPrefix() {
        return "baron";
    }
}
