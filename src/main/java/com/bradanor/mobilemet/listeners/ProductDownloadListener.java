/*
 * Told by SybeMexConfig when the product configuration check has finished, whether or not a new
 * file was downloaded.
 */
package com.bradanor.mobilemet.listeners;

public interface ProductDownloadListener {
    void productsDownloaded();
}
