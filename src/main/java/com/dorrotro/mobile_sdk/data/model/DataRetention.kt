/*
 * Parcels retention settings: two string-to-int maps with the standard retention value between
 * them. Each map is written as its size followed by key-value pairs, and reading must follow the
 * same order as writing.
 */
package com.dorrotro.mobile_sdk.data.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class DataRetention(
    val purposes: Map<String, Int>,
    val stdRetention: Int,
    val specialPurposes: Map<String, Int>
) : Parcelable {
    constructor(p: Parcel) : this(
        p.readIntMap(),
        p.readInt(),
        p.readIntMap()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeIntMap(purposes)
        parcel.writeInt(stdRetention)
        parcel.writeIntMap(specialPurposes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataRetention> {
        override fun createFromParcel(parcel: Parcel): DataRetention {
            return DataRetention(parcel)
        }

        override fun newArray(size: Int): Array<DataRetention?> {
            return arrayOfNulls(size)
        }

        private fun Parcel.writeIntMap(map: Map<String, Int>) {
            // The size prefix tells readIntMap how many pairs to read; for example, {"1": 30}
            // writes 1, then "1", then 30.
            writeInt(map.size)
            map.forEach { (key, value) ->
                writeString(key)
                writeInt(value)
            }
        }

        private fun Parcel.readIntMap(): Map<String, Int> {
            val size = readInt()
            val map = mutableMapOf<String, Int>()
            repeat(size) {
                // A null key is stored as an empty string, so two such keys collapse into one
                // entry and the later value wins.
                val key = readString().orEmpty()
                map[key] = readInt()
            }
            return map
        }
    }
}
