/*
 * Describes a vendor record and lets Android carry it between components as a Parcel.
 * writeToParcel writes each property in one fixed sequence, and the Parcel constructor reads them
 * back in that same sequence. CREATOR rebuilds instances from a parcel through that constructor.
 */
package com.dorrotro.mobile_sdk.data.model

import android.os.Parcel
import android.os.Parcelable

data class Vendor(
    val id: Int,
    val name: String,
    val urls: List<Url>,
    val features: List<Int>,
    val purposes: List<Int>,
    val policyUrl: String,
    val usesCookies: Boolean,
    val cookieRefresh: Boolean,
    val dataRetention: DataRetention,
    val legIntPurposes: List<Int>,
    val dataDeclaration: List<Int>,
    val specialFeatures: List<Int>,
    val specialPurposes: List<Int>,
    val flexiblePurposes: List<Int>,
    val cookieMaxAgeSeconds: Long,
    val usesNonCookieAccess: Boolean,
    val deviceStorageDisclosureUrl: String,
    val deletedDate: String? = null
) : Parcelable {

    // Missing values in the parcel fall back to empty strings, lists and retention data
    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        name = parcel.readString() ?: "",
        urls = parcel.createTypedArrayList(com.dorrotro.mobile_sdk.data.model.Url.CREATOR)
            ?: emptyList(),
        features = parcel.createIntArray()?.toList() ?: emptyList(),
        purposes = parcel.createIntArray()?.toList() ?: emptyList(),
        policyUrl = parcel.readString() ?: "",
        usesCookies = parcel.readByte() != 0.toByte(),
        cookieRefresh = parcel.readByte() != 0.toByte(),
        dataRetention = parcel.readParcelable(DataRetention::class.java.classLoader)
            ?: DataRetention(emptyMap(), 0, emptyMap()),
        legIntPurposes = parcel.createIntArray()?.toList() ?: emptyList(),
        dataDeclaration = parcel.createIntArray()?.toList() ?: emptyList(),
        specialFeatures = parcel.createIntArray()?.toList() ?: emptyList(),
        specialPurposes = parcel.createIntArray()?.toList() ?: emptyList(),
        flexiblePurposes = parcel.createIntArray()?.toList() ?: emptyList(),
        cookieMaxAgeSeconds = parcel.readLong(),
        usesNonCookieAccess = parcel.readByte() != 0.toByte(),
        deviceStorageDisclosureUrl = parcel.readString() ?: "",
        deletedDate = parcel.readString()
    )

    /**
     * The write sequence must match the constructor's read sequence exactly, because a Parcel has
     * no field names. Moving, adding or dropping one write shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // A typed list is written without class names, so the constructor must read it back with
        // Url.CREATOR.
        parcel.writeTypedList(urls)
        // Each List<Int> travels as an IntArray. An empty list writes an empty array and is read
        // back as an empty list.
        parcel.writeIntArray(features.toIntArray())
        parcel.writeIntArray(purposes.toIntArray())
        parcel.writeString(policyUrl)
        // Booleans are stored as one byte, 1 or 0. The reader treats any non-zero byte as true.
        parcel.writeByte(if (usesCookies) 1.toByte() else 0.toByte())
        parcel.writeByte(if (cookieRefresh) 1.toByte() else 0.toByte())
        // writeParcelable records the object's class, so the reader needs DataRetention's class
        // loader to rebuild it.
        parcel.writeParcelable(dataRetention, flags)
        parcel.writeIntArray(legIntPurposes.toIntArray())
        parcel.writeIntArray(dataDeclaration.toIntArray())
        parcel.writeIntArray(specialFeatures.toIntArray())
        parcel.writeIntArray(specialPurposes.toIntArray())
        parcel.writeIntArray(flexiblePurposes.toIntArray())
        parcel.writeLong(cookieMaxAgeSeconds)
        parcel.writeByte(if (usesNonCookieAccess) 1.toByte() else 0.toByte())
        parcel.writeString(deviceStorageDisclosureUrl)
        // Unlike the other strings, a null deletedDate is read back as null rather than an empty
        // string.
        parcel.writeString(deletedDate)
    }

    override fun describeContents(): Int = 0

    /**
     * Parcelable finds its creator through the name CREATOR, so the companion keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<Vendor> {
        override fun createFromParcel(parcel: Parcel): Vendor {
            return Vendor(parcel)
        }

        override fun newArray(size: Int): Array<Vendor?> = arrayOfNulls(size)
    }
}
