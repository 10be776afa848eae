/*
 * Describes one disclosed item with an optional type; Parcelize generates its Parcel writing and
 * reading.
 */
package com.dorrotro.mobile_sdk.data.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Disclosure(
    val name: String,
    val provider: String,
    val expiry: String,
    val purpose: String,
    val type: DisclosureType? = null,
    val classification: String
) : Parcelable
