/*
 * Told by SybeMexConfig when the secondary splash screen archive download has finished.
 */
package com.bradanor.mobilemet.listeners;

public interface SecondarySplashDownloadListener {
    void secondarySplashDownloaded();
}
