/*
 * A single callback type serves both ServerApi request completion and Play services Task
 * completion, and kind sets what its two untyped fields hold. In onComplete, kind 1 expects a
 * ServerApi and a CompletionHandler, while other kinds expect a GPSManager and a Context. In
 * requestCompleted, kind 0 expects a ServerApi and an AccessKeysCompletionHandler, while other
 * kinds expect a ServerApi and a HashMap.
 */
package com.sybemex.forecastsdk.controllers;

import android.content.Context;

import com.sybemex.forecastsdk.interfaces.AccessKeysCompletionHandler;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

public final class ServerApiTaskCallback implements ServerApi.RequestTaskListener, OnCompleteListener {

    public final int kind;
    /**
     * The fields are cast only inside the callbacks. A kind paired with the wrong field types
     * therefore fails with ClassCastException at completion, not at construction.
     */
    public final Object first;
    public final Object second;

    public ServerApiTaskCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onComplete(Task task) {
        switch (kind) {
            case 1: {
                ServerApi.handleTaskComplete((ServerApi) first, (CompletionHandler) second, task);
                break;
            }
            default: {
                GPSManager.handleLastLocationResult((GPSManager) first, (Context) second, task);
                break;
            }
        }
    }

    @Override
    public void requestCompleted(String responseString) {
        switch (kind) {
            case 0: {
                ServerApi.parseAccessKeysResponse((ServerApi) first, (AccessKeysCompletionHandler) second, responseString);
                break;
            }
            default: {
                ServerApi.parseHashMapResponse((ServerApi) first, (HashMap) second, responseString);
                break;
            }
        }
    }
}
