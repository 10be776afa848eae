/*
 * Bridges a UI-thread API callback to the layer's load callback. An error of any kind becomes
 * onDataNotAvailable, and a response is cast to StormVectorArray and passed to onSelnoBexLoaded.
 */
package app.selnobex;

import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVectorArray;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;

public final class SelnoBexCallbackAdapter implements UIThreadAPICallback {

    public final SelnoBexLayerContract.LoadSelnoBexCallback callback;

    public SelnoBexCallbackAdapter(SelnoBexLayerContract.LoadSelnoBexCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(Error error) {
        callback.onDataNotAvailable();
    }

    @Override
    public final void onResponse(Object result) {
        // A response of another type throws ClassCastException here instead of reporting that no
        // data is available.
        StormVectorArray storms = (StormVectorArray) result;
        callback.onSelnoBexLoaded(storms);
    }
}
