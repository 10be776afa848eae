package com.dorrotro.mobile_sdk.ui.consent_variant

/**
 * The screens of the consent flow, kept in the view model's SavedStateHandle: the banner (DRAWER),
 * the category preferences, the IAB vendor list, and the disclosures of all third parties.
 */
enum class ConsentScreen {
    DRAWER,
    PREFERENCES,
    THIRD_PARTIES,
    STORAGE_ALL_THIRD_PARTIES
}
