package com.dorrotro.mobile_sdk.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * TCF v2 data of a config: the IAB vendors keyed by their id as a string, and the version of the
 * global vendor list they come from (null when the config does not say).
 */
data class V2(
    val vendors: Map<String, Vendor>,
    val vendorListVersion: Int? = null
) : Parcelable {
    /**
     * Layout: vendor count, then each key and Vendor, then the version through writeValue so null
     * survives.
     */
    constructor(parcel: Parcel) : this(
        readVendorMap(parcel),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vendors.size)
        for ((key, vendor) in vendors) {
            parcel.writeString(key)
            parcel.writeParcelable(vendor, flags)
        }
        parcel.writeValue(vendorListVersion)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<V2> {
        override fun createFromParcel(parcel: Parcel): V2 = V2(parcel)

        override fun newArray(size: Int): Array<V2?> = arrayOfNulls(size)

        private fun readVendorMap(parcel: Parcel): Map<String, Vendor> {
            val size = parcel.readInt()
            val result = LinkedHashMap<String, Vendor>()
            repeat(size) {
                val key = parcel.readString() ?: ""
                val vendor = parcel.readParcelable<Vendor>(Vendor::class.java.classLoader)
                if (vendor != null) {
                    result[key] = vendor
                }
            }
            return result
        }
    }
}
