/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a handle that stops a subscription or a pending
 * request.
 */
package com.mapbox.common;

public interface Cancelable {
    void cancel();
}
