/*
 * Pairs a runnable with a BSFavLocManager.SerialExecutor. When run, it calls one of two static
 * executor routines, chosen by kind, and passes both objects to it.
 */
package com.sybemex.forecastsdk.controllers;

public final class SerialExecutorRunnable implements Runnable {

    public final int kind;
    public final BSFavLocManager.SerialExecutor executor;
    public final Runnable runnable;

    public SerialExecutorRunnable(BSFavLocManager.SerialExecutor executor, Runnable runnable, int kind) {
        this.kind = kind;
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // Kind 0 selects runExecuteAll and any other value selects runExecute. The executor and
        // runnable are passed through untouched.
        switch (kind) {
            case 0: {
                BSFavLocManager.SerialExecutor.runExecuteAll(executor, runnable);
                break;
            }
            default: {
                BSFavLocManager.SerialExecutor.runExecute(executor, runnable);
                break;
            }
        }
    }
}
