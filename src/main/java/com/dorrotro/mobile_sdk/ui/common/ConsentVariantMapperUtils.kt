/*
 * Turns a config variant name into a ConsentVariantId; null, unknown or differently cased names
 * all give Two.
 */
package com.dorrotro.mobile_sdk.ui.common

import com.dorrotro.mobile_sdk.data.model.ConsentVariantId

fun mapConfigVariant(variant: String?): ConsentVariantId = when (variant) {
    "one" -> ConsentVariantId.One
    "two" -> ConsentVariantId.Two
    "six" -> ConsentVariantId.Six
    "three" -> ConsentVariantId.Three
    else -> ConsentVariantId.Two // Default fallback
}
