package com.dorrotro.mobile_sdk.data.cache

import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import java.util.Date

/**
 * Interface for caching and retrieving translations.
 * Defines the contract for how translations are stored and accessed.
 */
interface TranslationCache {
    
    /**
     * Retrieves translations for the specified language code from the cache.
     *
     * @param languageCode The language code
     * @return A [TranslatedResourceBundle] if found in cache, or null if not available
     */
    suspend fun getTranslations(languageCode: String): TranslatedResourceBundle?
    
    /**
     * Checks if the cached translations for the specified language code have expired.
     *
     * @param languageCode The language code
     * @param expirationTimeMs The time in milliseconds after which cache is considered expired
     * @return True if the cache is expired or doesn't exist, false otherwise
     */
    suspend fun isCacheExpired(languageCode: String, expirationTimeMs: Long = DEFAULT_CACHE_EXPIRATION_MS): Boolean
    
    /**
     * Stores translations in the cache for later retrieval.
     *
     * @param languageCode The language code
     * @param translations The translations to cache
     * @param timestamp The timestamp when the translations were fetched (defaults to current time)
     */
    suspend fun storeTranslations(languageCode: String, translations: TranslatedResourceBundle, timestamp: Date = Date())
    
    companion object {
        /** Default cache expiration time - 24 hours in milliseconds */
        const val DEFAULT_CACHE_EXPIRATION_MS = 24 * 60 * 60 * 1000L
    }
}
