/*
 * Holds the fields of a decoded IAB TCF consent string as one immutable Kotlin value. The
 * companion's fromDecodedTCString is the way in: it reads each getter of a TCString from the
 * iabtcf decoder and passes the values straight to the constructor. Ten fields are non-nullable.
 * The rest are nullable, and all of them except publisherRestrictions default to null.
 */
package com.dorrotro.mobile_sdk.iab

import android.os.Build
import androidx.annotation.RequiresApi
import com.iabtcf.decoder.TCString
import com.iabtcf.utils.IntIterable
import com.iabtcf.v2.PublisherRestriction
import java.time.Instant
import java.util.Objects

/**
 * Instant comes from java.time, which the platform offers only from API 26, so the class and its
 * factory are marked for that level.
 */
@RequiresApi(Build.VERSION_CODES.O)
data class TCData(
    val version: Int,
    val created: Instant,
    val lastUpdated: Instant,
    val cmpId: Int = 279,
    val cmpVersion: Int,
    val consentScreen: Int,
    val consentLanguage: String,
    val vendorListVersion: Int,
    val purposesConsent: IntIterable,
    val vendorConsent: IntIterable,
    val tcfPolicyVersion: Int? = null,
    val isServiceSpecific: Boolean? = null,
    val useNonStandardStacks: Boolean? = null,
    val specialFeatureOptIns: IntIterable? = null,
    val purposesLITransparency: IntIterable? = null,
    val purposeOneTreatment: Boolean? = null,
    val publisherCC: String? = null,
    val vendorLegitimateInterest: IntIterable? = null,
    val disclosedVendors: IntIterable? = null,
    val allowedVendors: IntIterable? = null,
    val pubPurposesConsent: IntIterable? = null,
    val customPurposesConsent: IntIterable? = null,
    val customPurposesLITransparency: IntIterable? = null,
    val pubPurposesLITransparency: IntIterable? = null,
    val publisherRestrictions: List<PublisherRestriction>?,
    val defaultConsent: Boolean? = null
) {
    companion object {
        /**
         * Throws NullPointerException if the decoder returns null for created, lastUpdated,
         * consentLanguage, purposesConsent or vendorConsent. The other nullable getters pass
         * through unchecked. cmpId is always supplied here, so the constructor default for it
         * applies only to direct construction.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun fromDecodedTCString(decodedString: TCString): TCData {
            // Arguments are positional, so their order must match the constructor. Swapping two
            // parameters of the same type, such as two IntIterable fields, would still compile but
            // silently put the data in the wrong fields.
            return TCData(
                decodedString.version,
                Objects.requireNonNull(decodedString.created),
                Objects.requireNonNull(decodedString.lastUpdated),
                decodedString.cmpId,
                decodedString.cmpVersion,
                decodedString.consentScreen,
                Objects.requireNonNull(decodedString.consentLanguage),
                decodedString.vendorListVersion,
                Objects.requireNonNull(decodedString.purposesConsent),
                Objects.requireNonNull(decodedString.vendorConsent),
                decodedString.tcfPolicyVersion,
                decodedString.isServiceSpecific,
                decodedString.useNonStandardStacks,
                decodedString.specialFeatureOptIns,
                decodedString.purposesLITransparency,
                decodedString.purposeOneTreatment,
                decodedString.publisherCC,
                decodedString.vendorLegitimateInterest,
                decodedString.disclosedVendors,
                decodedString.allowedVendors,
                decodedString.pubPurposesConsent,
                decodedString.customPurposesConsent,
                decodedString.customPurposesLITransparency,
                decodedString.pubPurposesLITransparency,
                decodedString.publisherRestrictions,
                // The default vendor consent only exists in version 1 strings.
                if (decodedString.version == 1) {
                    decodedString.defaultVendorConsent
                } else {
                    null
                }
            )
        }
    }
}
