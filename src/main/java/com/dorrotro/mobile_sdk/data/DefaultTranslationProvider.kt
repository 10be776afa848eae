package com.dorrotro.mobile_sdk.data

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.dorrotro.mobile_sdk.R
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import java.util.Locale

/**
 * Provides access to default translations stored in Android resources.
 * This serves as a fallback when no remote translations are available.
 */
class DefaultTranslationProvider(private val appContext: Context) {

    /**
     * Loads default translations from strings.xml for a specific language code.
     * Resources are resolved from values-<lang>/strings.xml, falling back to the base strings.xml if needed.
     * @param languageCode The desired language code (e.g., "en", "fr", "pt_BR").
     * @return Map<String, String> containing the default translations found in resources for the given locale.
     */
    fun getDefaultTranslations(languageCode: String): Map<String, String> {
        val translationsMap = mutableMapOf<String, String>()
        try {
            // Locale.forLanguageTag expects BCP 47 hyphens, so "pt_BR" becomes "pt-BR"; an
            // underscore tag would not parse as language plus region.
            val locale: Locale = Locale.forLanguageTag(languageCode.replace('_', '-'))
            val configuration = Configuration(appContext.resources.configuration)
            // This changes the locale on a copy, since the context returns the app's own
            // Configuration object itself rather than copying.
            configuration.setLocale(locale)
            // A configuration context is needed because Resources from the plain app context would
            // still resolve strings in the device locale.
            val localizedContext = appContext.createConfigurationContext(configuration)
            val resources = localizedContext.resources

            // Load translations from the dorrotro_-prefixed strings.xml resources
            loadTranslationsFromResources(resources, translationsMap)

        } catch (e: Exception) {
            // Any failure in locale setup or loading lands here, and the map then holds only these
            // English defaults, overwriting any keys already loaded under the same names.
            DorrotroLogger.error("Error loading translations from resources", e)

            // Add fallback translations if resources can't be loaded
            translationsMap["buttons_accept"] = "Accept"
            translationsMap["buttons_deny"] = "Deny"
            translationsMap["buttons_acceptAll"] = "Accept All"
            translationsMap["buttons_denyAll"] = "Reject All"
            translationsMap["buttons_save"] = "Save"
            translationsMap["categories_ESSENTIAL_label"] = "Essential"
            translationsMap["categories_MARKETING_label"] = "Marketing"
            translationsMap["categories_ANALYTICS_label"] = "Analytics"
            translationsMap["categories_PERSONALIZATION_label"] = "Personalization"
            translationsMap["categories_OPTOUT_label"] = "Do Not Sell or Share My Personal Information"
            translationsMap["categories_OPTOUT_description"] = "By switching the toggle to the right and clicking save, you are indicating that you do not want us to sell your personal information or share your personal information for online targeted advertising activities."
            // The %{...} placeholders are kept as literal text for later substitution and must
            // match the keys used by whatever fills them.
            translationsMap["messaging_default"] = "This website uses cookies for essential functionality, %{analytics}, %{personalization}, and %{marketing}."
        }
        return translationsMap
    }

    companion object {
        /**
         * Helper function to load translations from resources using reflection.
         */
        private fun loadTranslationsFromResources(resources: Resources, map: MutableMap<String, String>) {
            // Get all string resource fields of the SDK
            val stringClass = R.string::class.java
            // Reflection over the generated R.string class lists every string in the SDK's R
            // class, so only the prefix filter decides what counts as a translation.
            val fields = stringClass.fields

            for (field in fields) {
                try {
                    if (field.name.startsWith("dorrotro_")) {
                        // Resource IDs are static fields, so a null receiver is used.
                        val resourceId = field.getInt(null)
                        val value = resources.getString(resourceId)
                        // Strip the "dorrotro_" prefix to get the translation key
                        val key = field.name.removePrefix("dorrotro_")
                        map[key] = value
                    }
                } catch (e: Exception) {
                    // One bad field is logged and skipped so the remaining strings still load.
                    DorrotroLogger.error("Error getting resource: ${field.name}", e)
                }
            }
        }
    }
}
