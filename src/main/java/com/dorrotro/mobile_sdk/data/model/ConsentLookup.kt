/*
 * Holds one consent lookup result and turns its timestamp string into a Date for comparison;
 * parsing goes through one shared UTC formatter, and a missing or unparseable timestamp yields
 * null.
 */
package com.dorrotro.mobile_sdk.data.model

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class ConsentLookup(
    @SerializedName("lastConsentTimestamp")
    val lastConsentTimestamp: String?,
    @SerializedName("consented")
    val consented: List<String> = emptyList(),
    @SerializedName ("userConsentId")
    val userConsentId: String?
) {
    val timestamp: Date?
    get() {
        return try {
            lastConsentTimestamp?.let {
                synchronized(ISO_FORMAT) { ISO_FORMAT.parse(lastConsentTimestamp) }
            }
        } catch (e: Exception) {
            null
        }
    }
    /**
     * Returns false when the timestamp is null or cannot be parsed, so a lookup without a usable
     * timestamp never counts as later than other.
     */
    fun isAfter(other: Date) = timestamp?.let { it.time > other.time } == true
    companion object {
        /**
         * Shared SimpleDateFormat is not thread-safe, so every use synchronizes on it.
         * Parses UTC with millisecond precision, e.g. 2020-01-01T00:00:00.000Z.
         */
        @JvmStatic
        val ISO_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).also {
            it.timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
