package com.dorrotro.mobile_sdk.data.model

/**
 * Google Consent Mode status of a parameter; [value] is the string Google's APIs use.
 */
enum class GoogleConsentStatus(val value: String) {
    GRANTED("granted"),
    DENIED("denied")
}
