/*
 * Describes how one cookie is forcibly classified, as plain text fields read by Gson.
 */
package com.dorrotro.mobile_sdk.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a rule may carry only some attributes.
 */
data class ForcedCookieClassificationRule(
    @SerializedName("classification") val classification: String? = null,
    @SerializedName("expiry") val expiry: String? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("purpose") val purpose: String? = null
)
