/*
 * Adapts Volley's success and error callbacks to one ServerApi.RequestTaskListener. Each outcome
 * goes through a static ServerApi handler together with that listener.
 */
package com.sybemex.forecastsdk.controllers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyResponseForwarder implements Response.Listener, Response.ErrorListener {

    public final ServerApi.RequestTaskListener listener;

    public VolleyResponseForwarder(ServerApi.RequestTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ServerApi.handleVolleyError(listener, error);
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to String, so a request that delivers any other type throws
        // ClassCastException here.
        ServerApi.handleVolleyResponse(listener, (String) response);
    }
}
