/*
 * Declares a one-method callback whose success signal carries no result value.
 */
package com.sybemex.forecastsdk.interfaces;

/** Completion handler that is only told when the operation succeeded. */
public interface SimpleCompletionHandler
{
    void onSuccess();
}
