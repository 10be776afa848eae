package com.dorrotro.mobile_sdk.data.model

import com.dorrotro.mobile_sdk.util.DorrotroLogger

/**
 * GoogleConsentModeMapper maps SDK categories to Google Consent Mode parameters.
 * 
 * Category-to-Consent Mapping:
 * * ANALYTICS → [GoogleConsentParameter.ANALYTICS_STORAGE]
 * * MARKETING → [GoogleConsentParameter.AD_STORAGE, GoogleConsentParameter.AD_USER_DATA, GoogleConsentParameter.AD_PERSONALIZATION]
 * 
 * All Google consent parameters are always present in the resulting consent map, granted or denied.
 * Categories not represented in google side will be ignored.
 */

object GoogleConsentModeMapper {
    
    /**
     * Mapping of SDK category keys to their corresponding Google consent parameters
     */
    private val categoryToParameters = mapOf(
        "ANALYTICS" to listOf(GoogleConsentParameter.ANALYTICS_STORAGE),
        "MARKETING" to listOf(
            GoogleConsentParameter.AD_STORAGE,
            GoogleConsentParameter.AD_USER_DATA,
            GoogleConsentParameter.AD_PERSONALIZATION
        )
    )
    
    /**
     * Builds a Google consent map from a set of active categories
     * 
     * @param categories Set of currently active/consented SDK categories
     * @return [GoogleConsentMap] containing all consent parameters with appropriate grant/denied status
     */
    fun buildGoogleConsentMap(categories: Set<Category>): GoogleConsentMap {
        // Matching is done on the string keys, so these must equal the keys in
        // categoryToParameters exactly, including case.
        val activeCategoryKeys = categories.map { it.key }.toSet()

        // Initialize all parameters as DENIED by default (always include all parameters)
        val resultMap = GoogleConsentParameter.entries.associateWith { GoogleConsentStatus.DENIED }.toMutableMap()
        
        // Apply granted status based on active categories
        categoryToParameters.forEach { (categoryKey, parameters) ->
            if (activeCategoryKeys.contains(categoryKey)) {
                // A parameter shared by several categories ends up GRANTED if any one of them is
                // active, so grants can never be undone by a later category.
                parameters.forEach { parameter ->
                    resultMap[parameter] = GoogleConsentStatus.GRANTED
                }
            }
        }
        
        // Log the mapping for debugging
        if (DorrotroLogger.isDebugLoggingEnabled()) {
            // The guard skips building the joined strings when debug logging is off.
            DorrotroLogger.d("Google Consent Mode Mapping:")
            DorrotroLogger.d("  Input categories: [${activeCategoryKeys.joinToString(", ")}]")
            resultMap.forEach { (parameter, status) ->
                DorrotroLogger.d("  ${parameter.key}: ${status.value}")
            }
        }
        
        // The result always holds every GoogleConsentParameter entry, so an empty category set
        // yields an all-DENIED map rather than an empty one.
        return GoogleConsentMap(resultMap)
    }
    
    /**
     * Builds a Google consent map from a set of active category keys.
     * Keys that do not match a known [Category] are ignored.
     * 
     * @param categoryKeys Set of currently active/consented category keys (e.g., ["ANALYTICS", "MARKETING"])
     * @return [GoogleConsentMap] containing all consent parameters with appropriate grant/denied status
     */
    fun buildGoogleConsentMapFromKeys(categoryKeys: Set<String>): GoogleConsentMap {
        // Unknown keys are dropped and duplicates collapse, so for example {"ANALYTICS", "bogus"}
        // behaves the same as {"ANALYTICS"}.
        val categories = categoryKeys.mapNotNull { Category.fromKey(it) }.toSet()
        return buildGoogleConsentMap(categories)
    }
    
    /**
     * Gets all possible Google consent parameters
     * 
     * @return List of all [GoogleConsentParameter] enum values
     */
    fun getAllGoogleConsentParameters(): List<GoogleConsentParameter> = GoogleConsentParameter.entries
    
    /**
     * Checks if any Google consent parameter is granted
     * 
     * @param categories Set of currently active/consented SDK categories
     * @return true if at least one consent parameter is granted
     */
    fun hasAnyGoogleConsentGranted(categories: Set<Category>): Boolean {
        // True only when ANALYTICS or MARKETING is among the categories, since no other key grants
        // anything.
        val consentMap = buildGoogleConsentMap(categories)
        return consentMap.consentMap.values.any { it == GoogleConsentStatus.GRANTED }
    }
    
    /**
     * Export consent mapping to Firebase-compatible format
     * 
     * @param googleConsentMap The Google consent map to format
     * @return Map with consent parameter keys as strings and status values as strings
     */
    fun toFirebaseFormat(googleConsentMap: GoogleConsentMap): Map<String, String> {
        // Output always has one entry per parameter when the map came from buildGoogleConsentMap.
        return googleConsentMap.toStringMap()
    }
}
