/*
 * Serves as the completion listener for several ServerApi requests. Each instance holds the
 * ServerApi, the caller's PostCompletionHandler and a kind. On completion it passes the raw
 * response string, with both objects, to the matching static parser on ServerApi. The handler is
 * never called here; it is only handed along.
 */
package com.sybemex.forecastsdk.controllers;

import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;

public final class ServerApiCompletionDispatch implements ServerApi.RequestTaskListener {

    public final int kind;
    public final ServerApi serverApi;
    public final PostCompletionHandler handler;

    public ServerApiCompletionDispatch(ServerApi serverApi, PostCompletionHandler handler, int kind) {
        this.kind = kind;
        this.serverApi = serverApi;
        this.handler = handler;
    }

    @Override
    public final void requestCompleted(String responseString) {
        // Kinds 0 to 4 map to the conditions, sun, UV, forecast and moon parsers. Any other value
        // falls to parseDefaultResponse, so an unexpected kind still reaches a parser instead of
        // being dropped.
        switch (kind) {
            case 0: {
                ServerApi.parseConditionsResponse(serverApi, handler, responseString);
                break;
            }
            case 1: {
                ServerApi.parseSunResponse(serverApi, handler, responseString);
                break;
            }
            case 2: {
                ServerApi.parseUvResponse(serverApi, handler, responseString);
                break;
            }
            case 3: {
                ServerApi.parseForecastResponse(serverApi, handler, responseString);
                break;
            }
            case 4: {
                ServerApi.parseMoonResponse(serverApi, handler, responseString);
                break;
            }
            default: {
                ServerApi.parseDefaultResponse(serverApi, handler, responseString);
                break;
            }
        }
    }
}
