@file:JvmName("ConfigKt")

package com.dorrotro.mobile_sdk.data.model

import com.dorrotro.mobile_sdk.util.prepColors

import java.lang.reflect.Modifier

/**
 * Fallback configuration used until a config is fetched, and as the base that mergeConfigs fills
 * from a fetched config. Strings and collections are empty and flags false, the timeout is 10
 * seconds, and the palette colours are the only non-empty values.
 */
val DEFAULT_CONFIG = Config(
    allowTimeout = false,
    ccpaRelaxed = false,
    configId = "",
    crossDomain = false,
    customerId = "",
    domains = listOf(),
    forceManagePreferences = false,
    googleConsent = false,
    gpcSupport = false,
    managePreferencesEnabled = false,
    policyLinkInDrawer = false,
    policyLinkText = "",
    storagePolicyHref = "",
    timeoutSeconds = 10,
    iframeBlocking = "",
    disclosedVendorCount = 0,
    theme = "",
    iab = Iab(tcf = Tcf(v2 = V2(vendors = mapOf(), null))),
    cookies = mapOf(),
    scripts = mapOf(),
    iframes = mapOf(),
    additionalLinks = null,
    mode = "",
    legacyBrowserSupport = false,
    forcedClassifyEnabled = false,
    policyLink = "",
    palette = Palette(
        dialogBackgroundColor = "#FFFFFF",
        dialogForegroundColor = "#180D43",
        linkColor = "#7A3FF1",
        buttonBackgroundColor = "#37CD8F",
        buttonForegroundColor = "#FFFFFF",
        buttonDenyBackgroundColor = "#7A3FF1",
        buttonDenyForegroundColor = "#FFFFFF"
    ),
    region = null,
    country = null,
    variant = null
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
                        val preparedColor = paletteValue.prepColors()
                        // Writes into config1's palette object in place, so config1 and its
                        // palette are mutated and the same instance is returned.
                        paletteField.set(config1.palette, preparedColor)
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
