/*
 * Holds per-vendor on/off flags for consents and legitimate interests, keyed by the vendor id as a
 * string, both empty by default.
 */
package com.dorrotro.mobile_sdk.iab

data class VendorUIState(
    val consents: Map<String, Boolean> = emptyMap(),
    val legitimateInterests: Map<String, Boolean> = emptyMap()
)
