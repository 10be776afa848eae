/*
 * A request for a JSON product. executeAsync downloads the response on a worker thread, finds the
 * "data" node of the response envelope (for example {"metar": {"data": [...], "meta": {...}}}),
 * hands an array to the parser's parse(JSONArray) and an object to parse(JSONObject), and delivers
 * the parser's result, or an Error, to the callback. Callbacks implementing UIThreadAPICallback
 * are called on the main thread, all others on the worker thread. After cancel no callback is made.
 */
package com.bradanor.velocityweather.Core.Requests;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Client.Operations.AbstractOperation;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Core.Parsers.IParser;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Utilities.JsonHelper;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Asynchronous request whose JSON response is parsed into a model of type T.
 *
 * @param <T> the type the parser produces for this request
 */
public class TextProductRequest<T> extends AbstractOperation {
    @NonNull public final IParser parser;

    private volatile boolean cancelled;

    /**
     * @param path       path below the access key, e.g. "reports/metar/nearest"
     * @param parameters query parameters, or null for none
     * @param parser     turns the response's data node into the result
     */
    public TextProductRequest(@NonNull String path, @Nullable APIParameters parameters, @NonNull IParser parser) {
        super(path, parameters);
        this.parser = parser;
    }

    /**
     * Starts the request on a worker thread. The result is whatever the parser returns for the
     * data node, which may be null when the parser rejects a single object.
     */
    public void executeAsync(@NonNull APICallback<T> completion) {
        executor.execute(() -> {
            if (cancelled) {
                return;
            }
            APIModel result;
            try {
                result = parse(download());
            } catch (Exception e) {
                handleError(completion, new Error(e));
                return;
            }
            handleResult(completion, result);
        });
    }

    /**
     * Stops the request from reporting: a download still in progress finishes, but its callback
     * is not called afterwards.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Delivers a result to the callback, on the main thread for a UIThreadAPICallback; nothing is
     * delivered once the request is cancelled.
     */
    @SuppressWarnings("unchecked")
    public void handleResult(@NonNull APICallback<T> completion, @Nullable APIModel result) {
        deliver(completion, () -> completion.onResponse((T) result));
    }

    /**
     * Delivers an error the same way handleResult delivers a result.
     */
    public void handleError(@NonNull APICallback<T> completion, @NonNull Error error) {
        deliver(completion, () -> completion.onError(error));
    }

    private void deliver(@NonNull APICallback<T> completion, @NonNull Runnable call) {
        if (cancelled) {
            return;
        }
        if (completion instanceof UIThreadAPICallback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // A cancel made while the call waited in the main queue still suppresses it.
                if (!cancelled) {
                    call.run();
                }
            });
        } else {
            call.run();
        }
    }

    /**
     * Parses a response body: a top-level array goes to the parser as it is; for an object the
     * "data" node is looked up at any depth and parsed as an array or an object.
     *
     * @throws JSONException when the body is not JSON or has no data node
     */
    @Nullable
    protected APIModel parse(@NonNull byte[] body) throws JSONException {
        Object json = new JSONTokener(new String(body, StandardCharsets.UTF_8)).nextValue();
        Object data = json;
        if (json instanceof JSONObject) {
            data = JsonHelper.recursiveValueForKey((JSONObject) json, "data");
        }
        if (data instanceof JSONArray) {
            return parser.parse((JSONArray) data);
        } else if (data instanceof JSONObject) {
            return parser.parse((JSONObject) data);
        }
        throw new JSONException("Response of " + path + " has no data");
    }
}
