@file:JvmName("ConfigKt")

package com.dorrotro.mobile_sdk.data.model

import com.dorrotro.mobile_sdk.util.prepColors

import java.lang.reflect.Modifier

/**
 * Fallback configuration whose fields mergeConfigs overwrites with any non-null values from a
 * fetched config; palette colours are the only non-empty defaults besides platformID, region2 and
 * iabSchema.
 */
val DEFAULT_CONFIG = Config(
    useSite = false,
    forceShowLink = false,
    primaryLanguage = "",
    useAuto = false,
    identifier = "",
    vendors = listOf(),
    enabled = false,
    offInteractionClose = false,
    offPageClose = false,
    delayLoading = false,
    exactGeo = false,
    siteID = "",
    version = "",
    lastAppDR = 0,
    lastUpdate = "",
    configVersion = 0,
    platformVersion = "",
    iab = Iab(tcf = Tcf(v2 = V2(vendors = mapOf(), null))),
    country = mapOf(),
    region = mapOf(),
    category = mapOf(),
    null,
    platformID = "production",
    tcfEnabled = false,
    reconsent = false,
    policyHash = "",
    palette = Palette(
        "#37CD8F",
        false,
        widgetPosition = "bar",
        promptPosition = "right",
        promptPlacement = "bottom",
        secondaryPosition = "right",
        brandPrimary = "#FFFFFF",
        brandSecondary = "#FFFFFF",
        brandAccent = "#7A3FF1",
        htmlPrimary = "#FFFFFF",
        htmlSecondary = "#180D43",
        htmlTertiary = "#FFFFFF",
        image = "",
        widgetPrimary = "#37CD8F",
        widgetSecondary = "#7A3FF1",
        widgetAccent = "#7A3FF1",
        triggerPrimary = "#FFFFFF",
        triggerSecondary = "#180D43",
        triggerTertiary = "#FFFFFF"
    ),
    position = null,
    region2 = "us",
    iabSchema = "two",
    reconsentDPV = false,
    currentPolicyId = null
)

// Copies every non-null instance field of config2 onto config1; the palette is merged per non-empty string field.
@Throws(IllegalAccessException::class)
fun mergeConfigs(config1: Config, config2: Config): Config {
    // Reflection over declared fields, so adding a property to Config automatically includes it in
    // the merge without editing this function.
    Config::class.java.declaredFields.forEach { field ->
        if (!Modifier.isStatic(field.modifiers)) {
            // Needed because Kotlin backing fields are private; without it get and set throw
            // IllegalAccessException.
            field.isAccessible = true
            val value = field.get(config2)
            // The palette is merged field by field rather than replaced, so a partial palette
            // keeps the default colours for fields it leaves empty.
            if (field.name == "palette") {
                Palette::class.java.declaredFields.forEach { paletteField ->
                    paletteField.isAccessible = true
                    val paletteValue = paletteField.get(field.get(config2))
                    // Empty strings are skipped so they never blank out a default colour;
                    // non-string palette fields are never copied from config2.
                    if (paletteValue != null && paletteValue is String && paletteValue.toString().length > 0) {
                        paletteValue.prepColors()
                        // Writes into config1's palette object in place, so config1 and its
                        // palette are mutated and the same instance is returned.
                        paletteField.set(config1.palette, paletteValue)
                    }
                }
            } else if (value != null) {
                // Null fields in config2 leave config1's value untouched; non-null values,
                // including empty strings and zero, always overwrite.
                field.set(config1, value)
            }
        }
    }
    return config1
}
