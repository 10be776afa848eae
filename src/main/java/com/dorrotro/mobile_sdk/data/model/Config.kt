/*
 * Config is a flat settings record that Android can pass between components as a Parcel.
 * writeToParcel writes every field in declaration order, and the secondary constructor reads them
 * back in exactly that order, so the two must always be changed together. Booleans travel as
 * single bytes, and maps and nested lists go through companion helpers that write a count before
 * their entries. On read, a missing string or parcelable is replaced with an empty value or a
 * default instead of failing.
 */
package com.dorrotro.mobile_sdk.data.model

import android.os.Parcel
import android.os.Parcelable

data class Config(
    val allowTimeout: Boolean,
    val ccpaRelaxed: Boolean,
    val configId: String,
    val crossDomain: Boolean,
    val customerId: String,
    val domains: List<String>,
    val forceManagePreferences: Boolean,
    val googleConsent: Boolean,
    val gpcSupport: Boolean,
    val managePreferencesEnabled: Boolean,
    val policyLinkInDrawer: Boolean,
    val policyLinkText: String,
    val storagePolicyHref: String,
    val timeoutSeconds: Int,
    val iframeBlocking: String,
    val disclosedVendorCount: Int,
    val theme: String,
    val iab: Iab,
    val cookies: Map<String, Cookie>,
    val scripts: Map<String, String>,
    val iframes: Map<String, String>,
    val additionalLinks: List<List<String>>?,
    val mode: String,
    val legacyBrowserSupport: Boolean,
    val forcedClassifyEnabled: Boolean,
    val policyLink: String,
    var palette: Palette,
    var region: String?,
    var country: String?,
    var variant: String?,
    val remoteConsent: Boolean = false,
    val iabEnabled: Boolean? = null,
) : Parcelable {
    /**
     * The arguments are positional and must match the write order in writeToParcel one for one. A
     * null string becomes "", a missing Iab becomes one built around an empty map, and a missing
     * palette takes DEFAULT_CONFIG's palette. region, country and variant stay nullable because
     * they are passed through without a fallback.
     */
    constructor(source: Parcel) : this(
        source.readByte() != 0.toByte(),
        source.readByte() != 0.toByte(),
        source.readString() ?: "",
        source.readByte() != 0.toByte(),
        source.readString() ?: "",
        source.createStringArrayList() ?: emptyList<String>(),
        source.readByte() != 0.toByte(),
        source.readByte() != 0.toByte(),
        source.readByte() != 0.toByte(),
        source.readByte() != 0.toByte(),
        source.readByte() != 0.toByte(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt(),
        source.readString() ?: "",
        source.readInt(),
        source.readString() ?: "",
        source.readParcelable<Iab>(Iab::class.java.classLoader) ?: Iab(Tcf(V2(emptyMap()))),
        readStringCookieMap(source),
        readStringMap(source),
        readStringMap(source),
        readListOfListString(source),
        source.readString() ?: "",
        source.readByte() != 0.toByte(),
        source.readByte() != 0.toByte(),
        source.readString() ?: "",
        source.readParcelable(Palette::class.java.classLoader) ?: DEFAULT_CONFIG.palette,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readByte() != 0.toByte(),
        source.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    /**
     * Any field added here must be read back at the same position in the Parcel constructor, or
     * every later field will be read from the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(if (allowTimeout) 1 else 0)
        dest.writeByte(if (ccpaRelaxed) 1 else 0)
        dest.writeString(configId)
        dest.writeByte(if (crossDomain) 1 else 0)
        dest.writeString(customerId)
        dest.writeStringList(domains)
        dest.writeByte(if (forceManagePreferences) 1 else 0)
        dest.writeByte(if (googleConsent) 1 else 0)
        dest.writeByte(if (gpcSupport) 1 else 0)
        dest.writeByte(if (managePreferencesEnabled) 1 else 0)
        dest.writeByte(if (policyLinkInDrawer) 1 else 0)
        dest.writeString(policyLinkText)
        dest.writeString(storagePolicyHref)
        dest.writeInt(timeoutSeconds)
        dest.writeString(iframeBlocking)
        dest.writeInt(disclosedVendorCount)
        dest.writeString(theme)
        dest.writeParcelable(iab, flags)
        writeStringCookieMap(dest, cookies)
        writeStringMap(dest, scripts)
        writeStringMap(dest, iframes)
        writeListOfListString(dest, additionalLinks)
        dest.writeString(mode)
        dest.writeByte(if (legacyBrowserSupport) 1 else 0)
        dest.writeByte(if (forcedClassifyEnabled) 1 else 0)
        dest.writeString(policyLink)
        dest.writeParcelable(palette, flags)
        dest.writeString(region)
        dest.writeString(country)
        dest.writeString(variant)
        dest.writeByte(if (remoteConsent) 1 else 0)
        // writeValue stores a type tag along with the value, so a null iabEnabled survives as null
        // instead of collapsing to false. The constructor reads it back with readValue and a safe
        // cast.
        dest.writeValue(iabEnabled)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion object CREATOR exposes the static CREATOR field that the Parcelable
     * framework looks up when it rebuilds a Config.
     */
    companion object CREATOR : Parcelable.Creator<Config> {
        override fun createFromParcel(source: Parcel): Config = Config(source)
        override fun newArray(size: Int): Array<Config?> = arrayOfNulls(size)

        /**
         * Writes the entry count, then key and Cookie pairs, which is the layout
         * readStringCookieMap expects.
         */
        private fun writeStringCookieMap(dest: Parcel, map: Map<String, Cookie>) {
            dest.writeInt(map.size)
            for ((key, value) in map) {
                dest.writeString(key)
                dest.writeParcelable(value, 0)
            }
        }

        private fun readStringCookieMap(source: Parcel): Map<String, Cookie> {
            val size = source.readInt()
            val result = mutableMapOf<String, Cookie>()
            // A null key is read as "", so two null keys collapse into one entry and the later one
            // wins. A missing Cookie is replaced with a Cookie of four empty strings.
            repeat(size) {
                val key = source.readString() ?: ""
                val value = source.readParcelable<Cookie>(Cookie::class.java.classLoader)
                    ?: Cookie("", "", "", "")
                result[key] = value
            }
            return result
        }

        private fun writeStringMap(dest: Parcel, map: Map<String, String>) {
            dest.writeInt(map.size)
            for ((key, value) in map) {
                dest.writeString(key)
                dest.writeString(value)
            }
        }

        /**
         * Reads the count written by writeStringMap, then that many key and value pairs. Null keys
         * and values both become "", so duplicate keys keep only the last value.
         */
        private fun readStringMap(source: Parcel): Map<String, String> {
            val size = source.readInt()
            val result = mutableMapOf<String, String>()
            repeat(size) {
                val key = source.readString() ?: ""
                val value = source.readString() ?: ""
                result[key] = value
            }
            return result
        }

        // A size of -1 marks a null list
        private fun writeListOfListString(dest: Parcel, list: List<List<String>>?) {
            // An empty list writes 0, not -1, so null and empty stay distinct after a round trip.
            if (list == null) {
                dest.writeInt(-1)
                return
            }
            // For example, [["a","b"],[]] is written as 2, then 2, "a", "b", then 0.
            dest.writeInt(list.size)
            for (inner in list) {
                dest.writeInt(inner.size)
                for (value in inner) {
                    dest.writeString(value)
                }
            }
        }

        private fun readListOfListString(source: Parcel): List<List<String>>? {
            val outerSize = source.readInt()
            // The -1 sentinel returns null before any entries are read, which mirrors the early
            // return in writeListOfListString.
            if (outerSize == -1) return null
            val result = mutableListOf<List<String>>()
            repeat(outerSize) {
                val innerSize = source.readInt()
                val inner = mutableListOf<String>()
                repeat(innerSize) {
                    // A null inner string is read as "", so inner list sizes are kept even when
                    // entries were null.
                    inner.add(source.readString() ?: "")
                }
                result.add(inner)
            }
            return result
        }
    }
}
