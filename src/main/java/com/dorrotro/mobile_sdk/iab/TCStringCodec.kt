/*
 * Converts between IAB TC strings and TCData with the iabtcf decoder and encoder libraries.
 */
package com.dorrotro.mobile_sdk.iab

import android.os.Build
import androidx.annotation.RequiresApi
import com.iabtcf.decoder.TCString
import com.iabtcf.encoder.PublisherRestrictionEntry
import com.iabtcf.encoder.TCStringEncoder

/**
 * Decodes a TC string; throws when the string is malformed or of an unsupported version.
 */
@RequiresApi(Build.VERSION_CODES.O)
fun decodeTCString(tcString: String): TCString = TCString.decode(tcString)

/**
 * Encodes [data] as a TC string of data.version. Fields that are null in [data] are left at the
 * encoder's defaults (empty vectors, false flags).
 */
@RequiresApi(Build.VERSION_CODES.O)
fun encodeTCString(data: TCData): String {
    val builder = TCStringEncoder.newBuilder()
        .version(data.version)
        .created(data.created)
        .lastUpdated(data.lastUpdated)
        .cmpId(data.cmpId)
        .cmpVersion(data.cmpVersion)
        .consentScreen(data.consentScreen)
        .consentLanguage(data.consentLanguage)
        .vendorListVersion(data.vendorListVersion)
        .addPurposesConsent(data.purposesConsent)
        .addVendorConsent(data.vendorConsent)

    data.tcfPolicyVersion?.let { builder.tcfPolicyVersion(it) }
    data.isServiceSpecific?.let { builder.isServiceSpecific(it) }
    data.useNonStandardStacks?.let { builder.useNonStandardStacks(it) }
    data.specialFeatureOptIns?.let { builder.addSpecialFeatureOptIns(it) }
    data.purposesLITransparency?.let { builder.addPurposesLITransparency(it) }
    data.purposeOneTreatment?.let { builder.purposeOneTreatment(it) }
    data.publisherCC?.let { builder.publisherCC(it) }
    data.vendorLegitimateInterest?.let { builder.addVendorLegitimateInterest(it) }
    data.disclosedVendors?.let { builder.addDisclosedVendors(it) }
    data.allowedVendors?.let { builder.addAllowedVendors(it) }
    data.pubPurposesConsent?.let { builder.addPubPurposesConsent(it) }
    data.customPurposesConsent?.let { builder.addCustomPurposesConsent(it) }
    data.customPurposesLITransparency?.let { builder.addCustomPurposesLITransparency(it) }
    data.pubPurposesLITransparency?.let { builder.addPubPurposesLITransparency(it) }
    data.publisherRestrictions?.forEach { restriction ->
        builder.addPublisherRestrictionEntry(
            PublisherRestrictionEntry.newBuilder()
                .purposeId(restriction.purposeId)
                .restrictionType(restriction.restrictionType)
                .addVendor(restriction.vendorIds)
                .build()
        )
    }
    data.defaultConsent?.let { builder.defaultConsent(it) }
    return builder.encode()
}
