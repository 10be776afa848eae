/*
 * Receives the outcome of an API request: the parsed model on success, or an Error describing why
 * the request, the download or the parsing failed. Plain APICallbacks are called on the worker
 * thread that ran the request; see UIThreadAPICallback for delivery on the main thread.
 */
package com.bradanor.velocityweather.Core;

/**
 * Completion interface of the API requests.
 *
 * @param <T> the model type the request produces
 */
public interface APICallback<T> {
    /**
     * Called with the parsed response; the value is whatever the request's parser returned.
     */
    void onResponse(T response);

    /**
     * Called when the request could not produce a response.
     */
    void onError(Error error);
}
