/*
 * Forwards a UI-thread API result to a load callback. Errors, whose details are dropped, call
 * onDataNotAvailable, and responses are cast to StormVectorArray and passed to onSelnoBexLoaded.
 */
package app.selnobex;

import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVectorArray;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;

public final class SelnoBexCallbackForwarder implements UIThreadAPICallback {

    public final SelnoBexLayerContract.LoadSelnoBexCallback callback;

    public SelnoBexCallbackForwarder(SelnoBexLayerContract.LoadSelnoBexCallback loadSelnoBexCallback) {
        this.callback = loadSelnoBexCallback;
    }

    @Override
    public final void onError(Error error) {
        this.callback.onDataNotAvailable();
    }

    @Override
    public final void onResponse(Object obj) {
        // A null response passes the cast and reaches the callback as null.
        StormVectorArray stormVectorArray = (StormVectorArray) obj;
        this.callback.onSelnoBexLoaded(stormVectorArray);
    }
}
