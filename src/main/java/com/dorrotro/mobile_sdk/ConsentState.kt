package com.dorrotro.mobile_sdk

import com.dorrotro.mobile_sdk.data.model.Category

/**
 * Snapshot of the user's consent that ConsentManager publishes through consentStateFlow: whether
 * the user has made a choice, the categories consented to, and the language the UI is shown in.
 */
data class ConsentState(
    val didConsentByUser: Boolean,
    val consentedToCategories: Set<Category>,
    val currentLanguageCode: String
)
