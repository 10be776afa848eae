package com.dorrotro.mobile_sdk.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The "tcf" block of a config's IAB settings; it holds the TCF v2 vendor data.
 */
data class Tcf(
    val v2: V2
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(V2::class.java.classLoader) ?: V2(emptyMap())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(v2, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Tcf> {
        override fun createFromParcel(parcel: Parcel): Tcf = Tcf(parcel)

        override fun newArray(size: Int): Array<Tcf?> = arrayOfNulls(size)
    }
}
