/*
 * Declares the callback pair that asynchronous SDK operations report to: success carries no
 * result value, failure carries the cause.
 */
package com.sybemex.forecastsdk.interfaces;

/** Completion handler that is told whether the operation succeeded or failed. */
public interface CompletionHandler
{
    void onSuccess();

    void onFailure(Throwable throwable);
}
