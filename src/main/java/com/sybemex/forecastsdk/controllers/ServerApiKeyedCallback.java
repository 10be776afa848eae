/*
 * Completion listener for ServerApi requests whose response is tied to a string key. It stores the
 * handler as a plain Object and casts it only when the response arrives. The handler's real type
 * must therefore match the kind chosen at construction.
 */
package com.sybemex.forecastsdk.controllers;

import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;

public final class ServerApiKeyedCallback implements ServerApi.RequestTaskListener {

    public final int kind;
    public final ServerApi serverApi;
    /**
     * Must be a CompletionHandler for kinds 0 and 1 and a PostCompletionHandler for every other
     * kind. Otherwise the cast in requestCompleted throws ClassCastException at callback time.
     */
    public final Object target;
    public final String key;

    public ServerApiKeyedCallback(ServerApi serverApi, Object target, String key, int kind) {
        this.kind = kind;
        this.serverApi = serverApi;
        this.target = target;
        this.key = key;
    }

    @Override
    public final void requestCompleted(String responseString) {
        // Kinds 0 and 1 differ only in which keyed parser receives the response. The key reaches
        // each parser unchanged.
        switch (kind) {
            case 0: {
                CompletionHandler handler = (CompletionHandler) target;
                String entryKey = key;
                ServerApi.parseKeyedResponse(serverApi, handler, entryKey, responseString);
                break;
            }
            case 1: {
                CompletionHandler handler = (CompletionHandler) target;
                String entryKey = key;
                ServerApi.parseKeyedTextResponse(serverApi, handler, entryKey, responseString);
                break;
            }
            default: {
                PostCompletionHandler handler = (PostCompletionHandler) target;
                String entryKey = key;
                ServerApi.parsePostKeyedResponse(serverApi, handler, entryKey, responseString);
                break;
            }
        }
    }
}
