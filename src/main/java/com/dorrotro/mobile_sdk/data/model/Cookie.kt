/*
 * Carries one cookie's expiry, purpose, provider and classification and writes them to a Parcel in
 * that order; the Parcel constructor reads them back in the same order, so both must change
 * together.
 */
package com.dorrotro.mobile_sdk.data.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Cookie(
    val expiry: String,
    val purpose: String,
    val provider: String,
    val classification: String
) : Parcelable {
    constructor(p: Parcel) : this(
        p.readString() ?: "",
        p.readString() ?: "",
        p.readString() ?: "",
        p.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(expiry)
        parcel.writeString(purpose)
        parcel.writeString(provider)
        parcel.writeString(classification)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Cookie> {
        override fun createFromParcel(parcel: Parcel): Cookie {
            return Cookie(parcel)
        }

        override fun newArray(size: Int): Array<Cookie?> {
            return arrayOfNulls(size)
        }
    }
}
