package com.dorrotro.mobile_sdk

/**
 * Receives the Google Consent Mode parameters (e.g. "analytics_storage" -> "granted") each time the
 * consent changes, when Google Consent Mode is enabled in the config. Called on the main thread.
 */
interface GoogleConsentModeCallback {
    fun onConsentStateUpdated(consentMap: Map<String, String>)
}
