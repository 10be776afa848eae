/*
 * Passes the result of a storm vector request on to a layer callback: a response goes on as a
 * StormVectorArray, and any error becomes a plain not-available signal.
 */
package app.renberel;

import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVectorArray;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;

public final class SelnoBexCallbackAdapter implements UIThreadAPICallback {
    public final SelnoBexLayerContract.LoadSelnoBexCallback callback;

    public SelnoBexCallbackAdapter(SelnoBexLayerContract.LoadSelnoBexCallback loadSelnoBexCallback) {
        this.callback = loadSelnoBexCallback;
    }

    @Override // com.bradanor.velocityweather.Core.UIThreadAPICallback
    public final void onResponse(Object obj) {
        // The cast throws ClassCastException if the response is not a StormVectorArray.
        StormVectorArray stormVectorArray = (StormVectorArray) obj;
        this.callback.onSelnoBexLoaded(stormVectorArray);
    }

    @Override // com.bradanor.velocityweather.Core.UIThreadAPICallback
    public final void onError(Error error) {
        // The Error is not forwarded, so the callback cannot tell one failure from another.
        this.callback.onDataNotAvailable();
    }
}
