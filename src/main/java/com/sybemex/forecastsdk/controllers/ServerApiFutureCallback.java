/*
 * Holds one target whose expected type depends on which interface is invoked. attachCompleter
 * treats it as a LocationUpdateWorker and returns whatever bindCompleter returns. requestCompleted
 * treats it as a CompletionHandler and passes the response to ServerApi.deliverResponse.
 */
package com.sybemex.forecastsdk.controllers;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.sybemex.forecastsdk.interfaces.CompletionHandler;

public final class ServerApiFutureCallback implements ServerApi.RequestTaskListener, CallbackToFutureAdapter.Resolver {

    public final Object target;

    public ServerApiFutureCallback(Object target) {
        this.target = target;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return LocationUpdateWorker.bindCompleter((LocationUpdateWorker) target, completer);
    }

    @Override
    public void requestCompleted(String responseString) {
        ServerApi.deliverResponse((CompletionHandler) target, responseString);
    }
}
