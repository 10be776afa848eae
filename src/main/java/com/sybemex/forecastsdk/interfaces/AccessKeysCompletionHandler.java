/*
 * Declares the callback pair for access key provisioning: success carries the new key and its
 * secret, failure carries the cause.
 */
package com.sybemex.forecastsdk.interfaces;

/** Completion handler that receives a provisioned access key and its secret. */
public interface AccessKeysCompletionHandler
{
    void onSuccess(String key, String secret);

    void onFailure(Throwable throwable);
}
