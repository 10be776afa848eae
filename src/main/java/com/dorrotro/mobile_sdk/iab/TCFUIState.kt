/*
 * Bundles purpose, vendor and special-feature opt-in state; every field has a default.
 */
package com.dorrotro.mobile_sdk.iab

data class TCFUIState(
    val purpose: PurposeUIState = PurposeUIState(),
    val vendor: VendorUIState = VendorUIState(),
    val specialFeatureOptins: Map<String, Boolean> = emptyMap()
)
