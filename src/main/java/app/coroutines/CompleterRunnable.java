/*
 * Calls a function and hands its result, or any Throwable it throws, to a CallbackToFutureAdapter
 * completer, unless the shared cancelled flag is already set. Both modes act the same.
 */
package app.coroutines;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

public final class CompleterRunnable implements Runnable {
    public final int mode;
    public final AtomicBoolean cancelled;
    public final CallbackToFutureAdapter.Completer completer;
    public final Function0 function;

    public CompleterRunnable(AtomicBoolean cancelled, CallbackToFutureAdapter.Completer completer, Function0 function, int mode) {
        this.mode = mode;
        this.cancelled = cancelled;
        this.completer = completer;
        this.function = function;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // The flag is checked once before the call, so setting it while function runs does
                // not stop the result being set; when already set, the completer is left untouched
                // here.
                if (!cancelled.get()) {
                    try {
                        completer.set(function.invoke());
                    } catch (Throwable throwable) {
                        completer.setException(throwable);
                    }
                }
                return;
            }
            default: {
                if (!cancelled.get()) {
                    try {
                        completer.set(function.invoke());
                    } catch (Throwable throwable) {
                        completer.setException(throwable);
                    }
                }
                return;
            }
        }
    }
}
