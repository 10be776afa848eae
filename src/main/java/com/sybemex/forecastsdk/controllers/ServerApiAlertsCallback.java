/*
 * Completion listener for alert requests. Each instance keeps the ServerApi, the caller's
 * PostCompletionHandler and the BSAlertsLocationModel the request concerns. On completion it
 * forwards all three, with the response string, to one of four static alert parsers on ServerApi.
 * No state is shared between instances.
 */
package com.sybemex.forecastsdk.controllers;

import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;
import com.sybemex.forecastsdk.models.BSAlertsLocationModel;

public final class ServerApiAlertsCallback implements ServerApi.RequestTaskListener {

    public final int kind;
    public final ServerApi serverApi;
    public final PostCompletionHandler handler;
    /**
     * Captured when the listener is built and handed unchanged to whichever parser kind selects,
     * so each response stays paired with its own location model.
     */
    public final BSAlertsLocationModel model;

    public ServerApiAlertsCallback(ServerApi serverApi, PostCompletionHandler handler, BSAlertsLocationModel model,
            int kind) {
        this.kind = kind;
        this.serverApi = serverApi;
        this.handler = handler;
        this.model = model;
    }

    @Override
    public final void requestCompleted(String responseString) {
        // Kinds 0, 1 and 2 select the main, fallback and secondary parsers, and any other value
        // selects parseAlertsResponseDefault. Copying the fields into locals first does not change
        // the values passed.
        switch (kind) {
            case 0: {
                PostCompletionHandler handler = this.handler;
                BSAlertsLocationModel model = this.model;
                ServerApi.parseAlertsResponse(serverApi, handler, model, responseString);
                break;
            }
            case 1: {
                PostCompletionHandler handler = this.handler;
                BSAlertsLocationModel model = this.model;
                ServerApi.parseAlertsResponseFallback(serverApi, handler, model, responseString);
                break;
            }
            case 2: {
                PostCompletionHandler handler = this.handler;
                BSAlertsLocationModel model = this.model;
                ServerApi.parseAlertsResponseSecondary(serverApi, handler, model, responseString);
                break;
            }
            default: {
                PostCompletionHandler handler = this.handler;
                BSAlertsLocationModel model = this.model;
                ServerApi.parseAlertsResponseDefault(serverApi, handler, model, responseString);
                break;
            }
        }
    }
}
