package com.dorrotro.mobile_sdk.data.model

import com.google.gson.annotations.SerializedName

/**
 * Body of POST /record: who consented (the SDK's install UUID and the app's external user data)
 * to which category keys, for one customer and config. An empty consented list records a clear.
 */
data class RecordRequest(
    @SerializedName("customerId") val customerId: String,
    @SerializedName("configId") val configId: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("extUsrData") val extUsrData: String,
    @SerializedName("consented") val consented: List<String>
)
