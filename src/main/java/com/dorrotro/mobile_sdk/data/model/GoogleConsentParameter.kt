package com.dorrotro.mobile_sdk.data.model

/**
 * Google Consent Mode parameters; [key] is the parameter name Google's APIs use.
 */
enum class GoogleConsentParameter(val key: String) {
    ANALYTICS_STORAGE("analytics_storage"),
    AD_STORAGE("ad_storage"),
    AD_USER_DATA("ad_user_data"),
    AD_PERSONALIZATION("ad_personalization")
}
