/*
 * Persists one translation bundle per language code in a private SharedPreferences file, stored as
 * Gson JSON next to a separate epoch-millisecond timestamp key. Every operation runs on
 * Dispatchers.IO. storeTranslations writes both keys together, while isCacheExpired reads only the
 * timestamp, so it does not check whether a bundle exists.
 */
package com.dorrotro.mobile_sdk.data.cache

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * SharedPreferences implementation of the TranslationCache interface.
 * Uses SharedPreferences for persistent storage of translations.
 */
class SharedPreferencesTranslationCache(context: Context) : TranslationCache {

    private val preferences: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME, Context.MODE_PRIVATE
    )

    /**
     * Keys are the prefix plus the raw code, e.g. "translations_fr". "pt_BR" and "pt-BR" therefore
     * land in different entries.
     */
    private fun getTranslationKey(languageCode: String): String = TRANSLATION_KEY_PREFIX + languageCode

    private fun getTimestampKey(languageCode: String): String = TIMESTAMP_KEY_PREFIX + languageCode

    /**
     * Retrieves translations from SharedPreferences.
     */
    override suspend fun getTranslations(languageCode: String): TranslatedResourceBundle? =
        withContext(Dispatchers.IO) {
            val json = preferences.getString(getTranslationKey(languageCode), null)
            // Yields null when nothing is stored under the key; otherwise Gson rebuilds the bundle
            // from its JSON.
            json?.let { Gson().fromJson(it, TranslatedResourceBundle::class.java) }
        }

    /**
     * Checks if cached translations have expired based on a time threshold.
     */
    override suspend fun isCacheExpired(languageCode: String, expirationTimeMs: Long): Boolean =
        withContext(Dispatchers.IO) {
            // A language never stored reads 0L, so the elapsed time equals the current epoch
            // millis and counts as expired.
            val storedAt = preferences.getLong(getTimestampKey(languageCode), 0L)
            // The comparison is strict: with a 24-hour threshold, exactly 86,400,000 ms after
            // storing is still fresh.
            System.currentTimeMillis() - storedAt > expirationTimeMs
        }

    /**
     * Stores translations in SharedPreferences with the given timestamp.
     */
    override suspend fun storeTranslations(languageCode: String, translations: TranslatedResourceBundle, timestamp: Date) {
        withContext(Dispatchers.IO) {
            // Both values go in one edit; apply() persists asynchronously, so this returns before
            // the disk write finishes.
            preferences.edit()
                .putString(getTranslationKey(languageCode), Gson().toJson(translations))
                .putLong(getTimestampKey(languageCode), timestamp.time)
                .apply()
        }
    }

    companion object {
        private const val PREFS_NAME = "dorrotro_translations_cache"
        private const val TRANSLATION_KEY_PREFIX = "translations_"
        private const val TIMESTAMP_KEY_PREFIX = "timestamp_"
    }
}
