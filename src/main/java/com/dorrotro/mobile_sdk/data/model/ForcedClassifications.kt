/*
 * Groups forced classification rules, read by Gson from the JSON keys cookies and scripts, each
 * mapping a name to its rule.
 */
package com.dorrotro.mobile_sdk.data.model

import com.google.gson.annotations.SerializedName

data class ForcedClassifications(
    @SerializedName("cookies") val cookies: Map<String, ForcedCookieClassificationRule>? = null,
    @SerializedName("scripts") val scripts: Map<String, String>? = null
)
