/*
 * Adapts Volley request callbacks to an APICallback: a successful response is cast to JSONObject
 * and forwarded, and a failure is wrapped in an Error carrying the Volley error's message. The
 * kind field picks a branch in onErrorResponse, but both branches build the same Error, so kind
 * does not change the behaviour.
 */
package app.network.response;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.Client.Operations.AbstractOperation;

import org.json.JSONObject;

public final class ApiCallbackAdapter implements Response.ErrorListener, Response.Listener {
    public final int kind;
    public final APICallback callback;

    /**
     * The operation argument is not stored, and this constructor always sets kind to 0.
     */
    public ApiCallbackAdapter(AbstractOperation operation, APICallback callback) {
        this.kind = 0;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (this.kind) {
            case 0:
                String message = error.getMessage();
                Error messageError = new Error(message);
                callback.onError(messageError);
                return;
            default:
                Error fallbackError = new Error(error.getMessage());
                callback.onError(fallbackError);
                return;
        }
    }

    @Override
    public void onResponse(Object object) {
        // The cast throws ClassCastException if the request delivers anything other than a
        // JSONObject.
        callback.onResponse((JSONObject) object);
    }

    public ApiCallbackAdapter(APICallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }
}
