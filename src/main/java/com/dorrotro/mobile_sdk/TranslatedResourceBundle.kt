package com.dorrotro.mobile_sdk

import android.os.Parcel
import android.os.Parcelable

import com.dorrotro.mobile_sdk.util.DorrotroLogger

import java.util.Collections
import java.util.Enumeration
import java.util.ResourceBundle
import java.util.concurrent.ConcurrentHashMap

/**
 * A ResourceBundle implementation backed by a translation map that falls back
 * between dot-notation and underscore keys if needed.
 */
class TranslatedResourceBundle private constructor(
    private val translations: Map<String, String>,
    /** Language code that is set for this Translation Resource Bundle. */
    val locale: String
) : ResourceBundle(), Parcelable {

    companion object {
        // Cache for raw locale strings to their corresponding ResourceBundle instances.
        private val cache = ConcurrentHashMap<String, TranslatedResourceBundle>()

        /**
         * Returns the resource bundle for the selected language code.
         *
         * @param dynamicTranslations Translation values.
         * @param locale The locale that is being used.
         * @return ResourceBundle containing translations for the entered locale.
         */
        @Synchronized
        fun getInstance(
            dynamicTranslations: Map<String, String>?,
            locale: String? // Raw language code, e.g., "en" or "fr"
        ): TranslatedResourceBundle {
            return getInstanceSync(dynamicTranslations, locale)
        }

        /**
         * Thread-safe access to the resource bundle for the given locale.
         */
        @JvmStatic
        fun getInstanceSync(
            dynamicTranslations: Map<String, String>?,
            locale: String?
        ): TranslatedResourceBundle {
            // Safely handle null locale by defaulting to "en"
            val effectiveLocale = locale ?: return TranslatedResourceBundle(emptyMap(), "en")

            val cached = cache[effectiveLocale]
            if (cached != null && (dynamicTranslations == null || cached.translations == dynamicTranslations)) return cached
            return synchronized(cache) {
                TranslatedResourceBundle(dynamicTranslations ?: emptyMap(), effectiveLocale).also {
                    cache[effectiveLocale] = it
                }
            }
        }

        /**
         * Creates a new TranslatedResourceBundle instance for testing purposes.
         * This bypasses the cache to ensure a fresh state.
         *
         * @param dynamicTranslations The translations for this isolated bundle.
         * @param locale The language code for this isolated bundle.
         * @return A new TranslatedResourceBundle instance.
         */
        @JvmStatic
        fun createInstanceForTesting(
            dynamicTranslations: Map<String, String>?,
            locale: String?
        ): TranslatedResourceBundle {
            return TranslatedResourceBundle(
                dynamicTranslations ?: emptyMap(),
                locale ?: "en"
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<TranslatedResourceBundle> {
            override fun createFromParcel(parcel: Parcel): TranslatedResourceBundle {
                val locale = parcel.readString() ?: "en"
                val size = parcel.readInt()
                val translationsMap = mutableMapOf<String, String>()
                for (i in 0 until size) {
                    val key = parcel.readString() ?: ""
                    val value = parcel.readString() ?: ""
                    translationsMap[key] = value
                }
                return TranslatedResourceBundle(translationsMap, locale)
            }

            override fun newArray(size: Int): Array<TranslatedResourceBundle?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun containsKey(key: String): Boolean {
        return translations.containsKey(key) ||
                (key.contains(".") && translations.containsKey(key.replace(".", "_"))) ||
                (key.contains("_") && translations.containsKey(key.replace("_", ".")))
    }

    override fun getKeys(): Enumeration<String> {
        return Collections.enumeration(translations.keys)
    }

    override fun handleGetObject(key: String): Any? {
        // Try the key as given first, then handle fallback
        var value = translations[key]
        if (value == null && key.contains(".")) {
            // Fallback to underscore if dot-notation fails
            value = translations[key.replace(".", "_")]
        }
        if (value == null && key.contains("_")) {
            // Reverse fallback
            value = translations[key.replace("_", ".")]
        }

        if (value == null) {
            DorrotroLogger.debug("Translation not found for key: $key. Available keys: ${translations.keys.take(5)}")
        }
        return value
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locale)
        parcel.writeInt(translations.size)
        for ((key, value) in translations) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int = 0
}
