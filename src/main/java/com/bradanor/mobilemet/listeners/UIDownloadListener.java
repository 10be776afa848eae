/*
 * Told by SybeMexConfig when a UI configuration refresh has downloaded and loaded ui.json.
 */
package com.bradanor.mobilemet.listeners;

public interface UIDownloadListener {
    void uiDownloaded();
}
