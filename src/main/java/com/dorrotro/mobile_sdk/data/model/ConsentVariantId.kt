package com.dorrotro.mobile_sdk.data.model

/**
 * The consent UI variants a config can ask for ("one", "two", "three", "six").
 */
enum class ConsentVariantId {
    One,
    Two,
    Three,
    Six;

    /**
     * Variant one is the notice-only banner, whose consent covers analytics in any case; the other
     * variants ask for it.
     */
    fun analyticsAlwaysConsentTo(): Boolean = this == One
}
