package com.dorrotro.mobile_sdk.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One language entry of an IAB vendor's "urls": its privacy policy and its legitimate-interest
 * claim links.
 */
data class Url(
    val langId: String,
    val privacy: String,
    val legIntClaim: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(langId)
        parcel.writeString(privacy)
        parcel.writeString(legIntClaim)
    }

    override fun describeContents(): Int = 0

    /**
     * Vendor reads its url list with Url.CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Url> {
        override fun createFromParcel(parcel: Parcel): Url = Url(parcel)

        override fun newArray(size: Int): Array<Url?> = arrayOfNulls(size)
    }
}
