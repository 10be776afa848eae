/*
 * Builds the translation bundle for a language by fetching the global and custom phrase maps,
 * merging them and keeping the newest result in memory. initLocalization starts the work in the
 * supplied scope and returns a Deferred. fetchAndUpdateTranslations runs the two fetches one after
 * the other on the IO dispatcher and stores the merged bundle under a lock on this manager. Each
 * fetch turns a Retrofit callback into a suspending Result through a CompletableDeferred, which
 * one of the closure classes completes.
 */
package com.dorrotro.mobile_sdk

import android.content.Context

import com.dorrotro.mobile_sdk.data.DefaultTranslationProvider
import com.dorrotro.mobile_sdk.data.cache.SharedPreferencesTranslationCache
import com.dorrotro.mobile_sdk.data.cache.TranslationCache
import com.dorrotro.mobile_sdk.data.remote.service.ServiceGenerator

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Manages loading and caching of translations for the Dorrotro SDK.
 */
class TranslationManager(
    private val context: Context,
    private val scope: CoroutineScope
) {
    private val translationCache: TranslationCache = SharedPreferencesTranslationCache(context)
    private val translationProvider = DefaultTranslationProvider(context)
    /**
     * currentBundle and currentLanguage are read and written only inside synchronized(this)
     * blocks, so a reader never sees one updated without the other.
     */
    private var currentBundle: TranslatedResourceBundle? = null
    private var currentLanguage: String? = null

    fun initLocalization(customerId: String, configId: String, languageCode: String): Deferred<TranslatedResourceBundle> {
       return scope.async {
            // 1. Reuse the current bundle if the language has not changed
            val existingBundle = synchronized(this@TranslationManager) {
                // The check compares only the language code, so a call with a different customerId
                // or configId but the same language gets the stored bundle back.
                currentBundle?.takeIf { currentLanguage == languageCode }
            }
            if (existingBundle != null) {
                return@async existingBundle
            }

            // 2. Fetch the translations and instantiate the ResourceBundle
            fetchAndUpdateTranslations(customerId, configId, languageCode)
       }
    }

    private suspend fun fetchAndUpdateTranslations(
        customerId: String,
        configId: String,
        languageCode: String
    ): TranslatedResourceBundle = withContext(Dispatchers.IO) {
        // Without the global translations, the defaults in the SDK's resources stand in for them
        val globalTranslations = fetchGlobalTranslations(languageCode).getOrNull()
            ?: translationProvider.getDefaultTranslations(languageCode)
        // A failed custom fetch adds nothing. A failed global fetch falls back to the bundled
        // defaults, but a successful empty global response stays an empty map.
        val customTranslations = fetchCustomTranslations(customerId, configId, languageCode).getOrNull() ?: emptyMap()

        // Custom translations take precedence over the global ones
        val resourceBundle = TranslatedResourceBundle.getInstanceSync(globalTranslations + customTranslations, languageCode)
        // In the merge the right-hand map wins: global title=Hi plus custom title=Hello gives
        // Hello. getInstanceSync replaces the cached bundle for this language unless the cache
        // already holds an equal map.
        synchronized(this@TranslationManager) {
            currentLanguage = languageCode
            currentBundle = resourceBundle
        }
        resourceBundle
    }

    private suspend fun fetchCustomTranslations(
        customerId: String,
        configId: String,
        languageCode: String
    ): Result<Map<String, String>> = withContext(Dispatchers.IO) {
        val deferred = CompletableDeferred<Result<Map<String, String>>>()
        // enqueue returns at once, and await below suspends until the callback completes the
        // deferred.
        ServiceGenerator.getInstance().dorrotroApi.fetchLocalLocalePhrases(customerId, languageCode, configId)
            .enqueue(TranslationManagerFetchCustomTranslationsClosure2x1(deferred))
        deferred.await()
    }

    private suspend fun fetchGlobalTranslations(languageCode: String): Result<Map<String, String>> =
        withContext(Dispatchers.IO) {
            val deferred = CompletableDeferred<Result<Map<String, String>>>()
            ServiceGenerator.getInstance().dorrotroLocaleApi.fetchGlobalLocalePhrases(languageCode)
                .enqueue(TranslationManagerFetchGlobalTranslationsClosure2x1(deferred))
            deferred.await()
        }
}
