/*
 * Storm vector layer showing the National Weather Service's storm vectors; its ids start with "nws".
 */
package com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.NWS;

import com.bradanor.velocityweather.Map.Layers.SelnoBex.NWS.NWSSelnoBexLoader;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;
import com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.SelnoBexLayer;

public class NWSSelnoBexLayer extends SelnoBexLayer {
    @Override
    public SelnoBexLayerContract.Loader getLoader() {
        return new NWSSelnoBexLoader();
    }

    @Override
    public String layerPrefix() {
        return "nws";
    }
}
