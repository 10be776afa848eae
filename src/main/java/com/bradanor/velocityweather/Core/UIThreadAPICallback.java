/*
 * Marker for callbacks that must run on the main (UI) thread. A request whose callback implements
 * this interface posts onResponse and onError to the main looper instead of calling them on its
 * worker thread.
 */
package com.bradanor.velocityweather.Core;

/**
 * An {@link APICallback} that is delivered on the main thread.
 *
 * @param <T> the model type the request produces
 */
public interface UIThreadAPICallback<T> extends APICallback<T> {
}
