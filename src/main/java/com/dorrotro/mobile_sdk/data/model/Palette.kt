package com.dorrotro.mobile_sdk.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The consent UI colours of a config, each a "#RRGGBB" string. The fields are vars because
 * ConsentDialog and StoragePreferenceDialog write the colours chosen on their builders into the
 * config's palette before showing the UI.
 */
data class Palette(
    var dialogBackgroundColor: String,
    var dialogForegroundColor: String,
    var linkColor: String,
    var buttonBackgroundColor: String,
    var buttonForegroundColor: String,
    var buttonDenyBackgroundColor: String,
    var buttonDenyForegroundColor: String
) : Parcelable {
    /**
     * Reads the seven colours in the order writeToParcel writes them; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dialogBackgroundColor)
        parcel.writeString(dialogForegroundColor)
        parcel.writeString(linkColor)
        parcel.writeString(buttonBackgroundColor)
        parcel.writeString(buttonForegroundColor)
        parcel.writeString(buttonDenyBackgroundColor)
        parcel.writeString(buttonDenyForegroundColor)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Palette> {
        override fun createFromParcel(parcel: Parcel): Palette = Palette(parcel)

        override fun newArray(size: Int): Array<Palette?> = arrayOfNulls(size)
    }
}
