/*
 * Declares a single no-argument callback for livestream update notifications.
 */
package com.bradanor.mobilemet.utils.config;

public interface LivestreamCallback {
    void onLivestreamUpdated();
}
