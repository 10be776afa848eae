/*
 * Carries the consent manager, translated strings, an optional listener id and a
 * start-on-preferences flag as one value.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.TranslatedResourceBundle

data class ConsentFragmentArgs(
    val consentManager: ConsentManager,
    val translatedResourceBundle: TranslatedResourceBundle,
    val listenerId: String?,
    val startOnPreferences: Boolean
)
