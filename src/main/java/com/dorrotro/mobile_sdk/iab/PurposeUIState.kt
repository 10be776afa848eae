/*
 * Holds per-key on/off flags for consents and legitimate interests, both empty by default.
 */
package com.dorrotro.mobile_sdk.iab

data class PurposeUIState(
    val consents: Map<String, Boolean> = emptyMap(),
    val legitimateInterests: Map<String, Boolean> = emptyMap()
)
