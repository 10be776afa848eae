package com.dorrotro.mobile_sdk.data.model

import com.google.gson.annotations.SerializedName

/**
 * Kind of device storage a disclosure describes, as named by the IAB device storage disclosure
 * format: a cookie, web storage, or app storage.
 */
enum class DisclosureType {
    @SerializedName("cookie")
    COOKIE,

    @SerializedName("web")
    WEB,

    @SerializedName("app")
    APP
}
