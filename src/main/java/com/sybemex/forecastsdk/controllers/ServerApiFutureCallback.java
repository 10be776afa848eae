/*
 * Holds one target, the LocationUpdateWorker whose work future it resolves: attachCompleter
 * starts the worker's location update through callResolveStartWork and returns what that
 * returns, the debug tag of the future.
 */
package com.sybemex.forecastsdk.controllers;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class ServerApiFutureCallback implements CallbackToFutureAdapter.Resolver {

    public final Object target;

    public ServerApiFutureCallback(Object target) {
        this.target = target;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return LocationUpdateWorker.callResolveStartWork((LocationUpdateWorker) target, completer);
    }
}
