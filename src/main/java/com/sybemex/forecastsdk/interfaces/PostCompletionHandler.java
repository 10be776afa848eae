/*
 * Declares the callback pair for server requests: success carries the parsed JSON answer (null
 * when the request has no answer to hand on), failure carries the cause.
 */
package com.sybemex.forecastsdk.interfaces;

import org.json.JSONObject;

/** Completion handler of a server request that answers with a JSON object. */
public interface PostCompletionHandler
{
    void onSuccess(JSONObject response);

    void onFailure(Throwable throwable);
}
