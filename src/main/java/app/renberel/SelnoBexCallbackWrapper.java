/*
 * Relays a storm vector request's outcome to a layer callback: the response is passed on as a
 * StormVectorArray, and every error turns into a single not-available call.
 */
package app.renberel;

import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVectorArray;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;

public final class SelnoBexCallbackWrapper implements UIThreadAPICallback {
    public final SelnoBexLayerContract.LoadSelnoBexCallback callback;

    public SelnoBexCallbackWrapper(SelnoBexLayerContract.LoadSelnoBexCallback loadSelnoBexCallback) {
        this.callback = loadSelnoBexCallback;
    }

    @Override // com.bradanor.velocityweather.Core.UIThreadAPICallback
    public final void onResponse(Object obj) {
        // A response of any other type fails this cast with ClassCastException.
        StormVectorArray stormVectorArray2 = (StormVectorArray) obj;
        this.callback.onSelnoBexLoaded(stormVectorArray2);
    }

    @Override // com.bradanor.velocityweather.Core.UIThreadAPICallback
    public final void onError(Error error) {
        // The error details are dropped; the callback only learns that no data is available.
        this.callback.onDataNotAvailable();
    }
}
