package com.dorrotro.mobile_sdk.data.model

/**
 * Data structure for Android Firebase Google Consent Mode integration.
 * Maps each Google consent parameter to its current granted/denied status.
 * 
 * @param consentMap Map containing Google consent parameters with their current status.
 *                   Keys are [GoogleConsentParameter] values, values are [GoogleConsentStatus.GRANTED] or DENIED.
 */
data class GoogleConsentMap(
    /**
     * Map containing Google consent parameters with their current status.
     * Keys are [GoogleConsentParameter] values, values are [GoogleConsentStatus.GRANTED] or DENIED.
     */
    val consentMap: Map<GoogleConsentParameter, GoogleConsentStatus>
) {
    
    /**
     * Check if analytics storage is granted
     */
    fun isAnalyticsStorageGranted(): Boolean {
        // A missing key reads as null, which is not GRANTED, so an absent parameter counts as
        // denied.
        return consentMap[GoogleConsentParameter.ANALYTICS_STORAGE] == GoogleConsentStatus.GRANTED
    }
    
    /**
     * Check if ad storage is granted
     */
    fun isAdStorageGranted(): Boolean {
        return consentMap[GoogleConsentParameter.AD_STORAGE] == GoogleConsentStatus.GRANTED
    }
    
    /**
     * Check if ad user data is granted
     */
    fun isAdUserDataGranted(): Boolean {
        return consentMap[GoogleConsentParameter.AD_USER_DATA] == GoogleConsentStatus.GRANTED
    }
    
    /**
     * Check if ad personalization is granted
     */
    fun isAdPersonalizationGranted(): Boolean {
        return consentMap[GoogleConsentParameter.AD_PERSONALIZATION] == GoogleConsentStatus.GRANTED
    }
    
    /**
     * Get consent status as string map for Firebase API compatibility
     * @return Map with consent parameter keys as strings and status values as strings
     */
    fun toStringMap(): Map<String, String> {
        // Keys and values become the parameters' own key and value strings; since enum keys are
        // unique, no entries collapse during the key mapping.
        return consentMap.mapKeys { it.key.key }.mapValues { it.value.value }
    }

    /**
     * Both factories set all four parameters, so every getter gives a definite answer for maps
     * built here.
     */
    companion object {
        /**
         * Creates a GoogleConsentMap instance with all parameters granted
         */
        fun createAllGranted(): GoogleConsentMap {
            // Must list every parameter the getters check; any parameter left out would read as
            // denied rather than granted.
            val consentMap = mapOf(
                GoogleConsentParameter.ANALYTICS_STORAGE to GoogleConsentStatus.GRANTED,
                GoogleConsentParameter.AD_STORAGE to GoogleConsentStatus.GRANTED,
                GoogleConsentParameter.AD_USER_DATA to GoogleConsentStatus.GRANTED,
                GoogleConsentParameter.AD_PERSONALIZATION to GoogleConsentStatus.GRANTED
            )
            return GoogleConsentMap(consentMap)
        }
        
        /**
         * Creates a GoogleConsentMap instance with all parameters denied
         */
        fun createDefaultDenied(): GoogleConsentMap {
            // Serves as the default-deny starting point, so it lists every parameter explicitly
            // instead of relying on absent keys.
            val consentMap = mapOf(
                GoogleConsentParameter.ANALYTICS_STORAGE to GoogleConsentStatus.DENIED,
                GoogleConsentParameter.AD_STORAGE to GoogleConsentStatus.DENIED,
                GoogleConsentParameter.AD_USER_DATA to GoogleConsentStatus.DENIED,
                GoogleConsentParameter.AD_PERSONALIZATION to GoogleConsentStatus.DENIED
            )
            return GoogleConsentMap(consentMap)
        }
    }
}
