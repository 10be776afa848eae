/*
 * A closed set of immutable action values that each describe one change to a consent record:
 * single vendor or purpose toggles, bulk settings over ID lists, a UI state replacement, and
 * metadata setters. Since the class is sealed, a `when` over TCAction can cover every case without
 * an else branch.
 */
package com.dorrotro.mobile_sdk.iab

import java.time.Instant

sealed class TCAction {
    // Consent screen interaction
    data class ToggleVendor(val vendorId: Int, val enabled: Boolean) : TCAction()

    data class ToggleVendorLegitimateInterest(val vendorId: Int, val enabled: Boolean) : TCAction()

    data class TogglePurpose(val purposeId: Int, val enabled: Boolean) : TCAction()

    data class TogglePurposeLegitimateInterest(val purposeId: Int, val enabled: Boolean) :
        TCAction()

    /**
     * Carries a whole TCFUIState value rather than one field of it.
     */
    data class UpdateUIState(
        val uiState: TCFUIState
    ) : TCAction()

    // Operations that affect all available choices
    data class SetAllVendorConsents(val allVendorIds: List<Int>, val enabled: Boolean) : TCAction()

    data class SetAllVendorLegitimateInterests(val allVendorIds: List<Int>, val enabled: Boolean) :
        TCAction()

    data class SetAllPurposeConsents(val allPurposeIds:List<Int>, val enabled:Boolean) :
        TCAction()

    data class SetAllPurposeLegitimateInterests(
        val relevantPurposeIds: List<Int>,
        val enabled: Boolean
    ) : TCAction()

    data class SetAllSpecialFeatureOptIns(
        val allSpecialFeatureIds: List<Int>,
        val enabled: Boolean
    ) : TCAction()

    /**
     * The legitimate-interest IDs come as a Set, so duplicates collapse, alongside the full
     * purpose list.
     */
    data class SetAllPurposeChoices(
        val allAvailablePurposeIds: List<Int>,
        val legitimateInterestCapablePurposeIds: Set<Int>,
        val enabled: Boolean
    ) : TCAction()

    data class ToggleStackConsent(val stackId: Int, val enabled: Boolean) : TCAction()

    data class ToggleSpecialFeatureOptIn(val specialFeatureId: Int, val enabled: Boolean) :
        TCAction()

    data class SetVendorListVersion(val version: Int) : TCAction()

    /**
     * Instant is a UTC point on the timeline with no time zone attached.
     */
    data class SetCreated(val created: Instant) : TCAction()

    data class SetLastUpdated(val lastUpdated: Instant) : TCAction()

    data class SetConsentLanguage(val language: String) : TCAction()

    data class SetConsentScreen(val screen: Int) : TCAction()

    data class SetCmpVersion(val cmpVersion: Int) : TCAction()
}
