/*
 * Small helpers of the SDK: the device language as a supported locale code, the IAB API-level
 * check, colour-string normalisation and the flattening of nested translation JSON.
 */
package com.dorrotro.mobile_sdk.util

import android.os.Build
import com.dorrotro.mobile_sdk.ConsentManager
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Returns the device language as one of ConsentManager's supported locale codes: the lowercase
 * "language-country" form when that is supported (e.g. "pt-br"), otherwise the bare language
 * ("pt"), otherwise "en".
 */
fun Utils(): String {
    val locale = Locale.getDefault()
    // toLanguageTag gives the modern codes ("he", "id") rather than the legacy "iw"/"in".
    val language = locale.toLanguageTag().substringBefore('-').lowercase(Locale.ROOT)
    val country = locale.country.lowercase(Locale.ROOT)
    val supported = ConsentManager.getSupportedLocales()
    return when {
        country.isNotEmpty() && "$language-$country" in supported -> "$language-$country"
        language in supported -> language
        else -> "en"
    }
}

/** IAB TCF support needs java.time, so API 26 or newer. */
fun isIabSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

/**
 * Normalises a palette colour string to "#RRGGBB" / "#AARRGGBB" form: trimmed, upper case, with a
 * leading '#', and a three-digit "#RGB" expanded to six digits.
 */
fun String.prepColors(): String {
    val hex = trim().removePrefix("#").uppercase(Locale.ROOT)
    val expanded = if (hex.length == 3) hex.map { "$it$it" }.joinToString("") else hex
    return "#$expanded"
}

/**
 * Flattens this (possibly nested) translation JSON into [acc] under dotted keys, so
 * {"iab":{"purposes":{"1":{"name":"x"}}}} becomes "iab.purposes.1.name" -> "x". Array elements use
 * their index as key segment. [translationsResources] is the key path of this object.
 */
fun JSONObject.configureLocalizationMap(
    translationsResources: MutableList<String>,
    acc: MutableMap<String, String>
): Map<String, String> {
    val names = keys()
    while (names.hasNext()) {
        val name = names.next()
        addLocalizationValue(opt(name), translationsResources + name, acc)
    }
    return acc
}

private fun addLocalizationValue(value: Any?, path: List<String>, acc: MutableMap<String, String>) {
    when (value) {
        null, JSONObject.NULL -> Unit
        is JSONObject -> value.configureLocalizationMap(path.toMutableList(), acc)
        is JSONArray -> for (index in 0 until value.length()) {
            addLocalizationValue(value.opt(index), path + index.toString(), acc)
        }
        else -> acc[path.joinToString(".")] = value.toString()
    }
}
