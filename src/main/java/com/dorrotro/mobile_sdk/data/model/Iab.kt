/*
 * Makes the IAB config block Parcelable: writeToParcel stores its Tcf as one nested parcelable,
 * and the Parcel constructor reads that same entry back.
 */
package com.dorrotro.mobile_sdk.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The "iab" block of a config; it only wraps the TCF settings.
 */
data class Iab(
    val tcf: Tcf
) : Parcelable {
    /**
     * A null Tcf read from the parcel becomes one with an empty vendor map and no vendor list
     * version, so a missing block still yields an Iab.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Tcf::class.java.classLoader) ?: Tcf(V2(emptyMap()))
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(tcf, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Iab> {
        override fun createFromParcel(parcel: Parcel): Iab = Iab(parcel)

        override fun newArray(size: Int): Array<Iab?> = arrayOfNulls(size)
    }
}
