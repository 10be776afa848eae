/*
 * Turns the Bundle handed to a consent fragment into a ConsentFragmentArgs value, reading the same
 * keys that ConsentFullscreenFragment defines and uses in its own onCreate.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import android.os.Build
import android.os.Bundle
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.TranslatedResourceBundle

@Suppress("DEPRECATION")
fun parseConsentArgs(args: Bundle?, languageCode: String?): ConsentFragmentArgs {
    val consentManager: ConsentManager
    val translatedResourceBundle: TranslatedResourceBundle
    val listenerId: String?
    val startOnPreferences: Boolean

    // A missing Bundle fails at once, because the consent manager below cannot be optional.
    if (args == null) {
        throw IllegalArgumentException("Consent fragment requires arguments.")
    }
    // From API 33 (TIRAMISU) the typed getParcelable overload is used, and older releases take the
    // deprecated untyped one that the function-level Suppress covers; either way an absent manager
    // throws.
    consentManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        args.getParcelable(ConsentFullscreenFragment.ARG_CONSENT_MANAGER, ConsentManager::class.java)
    } else {
        args.getParcelable(ConsentFullscreenFragment.ARG_CONSENT_MANAGER)
    } ?: throw IllegalArgumentException("ConsentManager argument missing")

    translatedResourceBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        args.getParcelable(
            ConsentFullscreenFragment.ARG_TRANSLATED_BUNDLE,
            TranslatedResourceBundle::class.java
        )
    } else {
        args.getParcelable(ConsentFullscreenFragment.ARG_TRANSLATED_BUNDLE)
    } ?: TranslatedResourceBundle.getInstanceSync(
        null,
        languageCode
            ?: consentManager.languageCode
    )


    listenerId = args.getString(ConsentFullscreenFragment.ARG_LISTENER_ID)
    // An absent key yields false, so the flow opens on its default screen unless asked otherwise.
    startOnPreferences = args.getBoolean(ConsentFullscreenFragment.ARG_START_ON_PREFERENCES, false)


    return ConsentFragmentArgs(
        consentManager,
        translatedResourceBundle,
        listenerId,
        startOnPreferences
    )
}
