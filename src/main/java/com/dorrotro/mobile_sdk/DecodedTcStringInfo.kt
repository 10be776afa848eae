package com.dorrotro.mobile_sdk

/**
 * The values of the current IAB TC string, decoded: the core segment fields (timestamps in epoch
 * milliseconds), the id lists of each vector sorted ascending, and the number of publisher
 * restrictions.
 */
data class DecodedTcStringInfo(
    val version: Int,
    val cmpId: Int,
    val cmpVersion: Int,
    val consentScreen: Int,
    val consentLanguage: String,
    val vendorListVersion: Int,
    val created: Long,
    val lastUpdated: Long,
    val tcfPolicyVersion: Int,
    val isServiceSpecific: Boolean,
    val useNonStandardStacks: Boolean,
    val purposeOneTreatment: Boolean,
    val publisherCC: String,
    val purposesConsent: List<Int>,
    val purposesLITransparency: List<Int>,
    val specialFeatureOptIns: List<Int>,
    val vendorConsent: List<Int>,
    val vendorLegitimateInterest: List<Int>,
    val disclosedVendors: List<Int>,
    val allowedVendors: List<Int>,
    val publisherRestrictionsCount: Int
)
