package com.dorrotro.mobile_sdk.data.model

import com.google.gson.annotations.SerializedName

/**
 * Represents detailed information about country jurisdiction returned by the API when a country is provided.
 *
 * @param gdprApplies Whether GDPR applies in this jurisdiction
 * @param consentExpiration Consent expiration value for this jurisdiction
 * @param flavor Country flavor for tackling extra country/region specific requirements
 * @param forcedClassifications Optional forced classifications for cookies and scripts
 */
data class GdprCountryInfo(
    @SerializedName("gdprApplies") val gdprApplies: Boolean,
    @SerializedName("flavor") val flavor: String? = null,
    @SerializedName("consentExpiration") val consentExpiration: Long? = null,
    @SerializedName("forcedClassifications") val forcedClassifications: ForcedClassifications? = null
)
