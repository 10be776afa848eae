package com.dorrotro.mobile_sdk.ui.common

import android.content.Context
import com.dorrotro.mobile_sdk.R
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import kotlin.text.Regex

/**
 * Checks for translated strings and chooses between the default string and the translated string
 */
fun chooseTranslation(
    defaultString: String,
    dynamicStringKey: String,
    translatedResourceBundle: TranslatedResourceBundle
): String? {
    // A present key wins even when its translation is null, so callers must handle a null result.
    return if (translatedResourceBundle.containsKey(dynamicStringKey)) translatedResourceBundle.getString(dynamicStringKey) else defaultString
}

/**
 * Converts Dorrotro template syntax to Android string format syntax
 * %{paramName} -> %1$s, %2$s, %3$s, etc.
 */
fun convertToAndroidStringFormat(input: String): String {
    // Placeholders are numbered by position, not name: "Use %{a} and %{b}" becomes "Use %1$s and
    // %2$s", so arguments must follow template order.
    var counter = 1
    return input.replace(Regex("""%\{[^}]*\}""")) { "%${counter++}\$s" }
}

/**
 * Creates the default message with the analytics, personalization and marketing category names
 * interpolated into it
 */
fun getInterpolatedDefaultMessage(
    context: Context,
    translatedResourceBundle: TranslatedResourceBundle
): String {
    // First, choose what string will be translated
    val message = chooseTranslation(
        context.getString(R.string.dorrotro_messaging_default),
        "messaging.default",
        translatedResourceBundle
    ) ?: ""

    // Category names
    val analyticsLabel = chooseTranslation(
        context.getString(R.string.dorrotro_categories_ANALYTICS_label),
        "categories.ANALYTICS.label",
        translatedResourceBundle
    )
    // Labels are passed in the order analytics, personalization, marketing; the message template
    // must place its placeholders in that same order.
    val personalizationLabel = chooseTranslation(
        context.getString(R.string.dorrotro_categories_PERSONALIZATION_label),
        "categories.PERSONALIZATION.label",
        translatedResourceBundle
    )
    val marketingLabel = chooseTranslation(
        context.getString(R.string.dorrotro_categories_MARKETING_label),
        "categories.MARKETING.label",
        translatedResourceBundle
    )

    // Then, choose the formatting and interpolate the values into the string
    return String.format(
        convertToAndroidStringFormat(message),
        analyticsLabel?.lowercase(),
        personalizationLabel?.lowercase(),
        marketingLabel?.lowercase()
    )
}
