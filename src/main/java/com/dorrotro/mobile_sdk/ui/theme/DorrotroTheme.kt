package com.dorrotro.mobile_sdk.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.dorrotro.mobile_sdk.data.model.Palette
import com.dorrotro.mobile_sdk.util.DorrotroLogger

/**
 * CompositionLocal for accessing the DorrotroPalette throughout the component tree.
 */
val LocalDorrotroPalette: ProvidableCompositionLocal<DorrotroPalette> = staticCompositionLocalOf { DorrotroPalette() }

/**
 * Default Material Design 3 light color scheme.
 */
private val lightColorScheme: ColorScheme = lightColorScheme(
    primary = Color(0xFF6750A4),
    onPrimary = Color.White,
    tertiary = Color(0xFF7D5260),
    background = Color(0xFFFEF7FF),
    onBackground = Color(0xFF1D1B20),
    surface = Color(0xFFFEF7FF),
    onSurface = Color(0xFF1D1B20),
)

/**
 * Default Material Design 3 dark color scheme.
 */
private val darkColorScheme: ColorScheme = darkColorScheme(
    primary = Color(0xFFD0BCFF),
    onPrimary = Color(0xFF381E72),
    tertiary = Color(0xFFEFB8C8),
    background = Color(0xFF1D1B20),
    onBackground = Color(0xFFE6E1E5),
    surface = Color(0xFF1D1B20),
    onSurface = Color(0xFFE6E1E5),
)

/**
 * Converts a hex color string to a Compose Color.
 *
 * @param hexString A hex color string (e.g., "#FF0000" or "#FFFF0000")
 * @param fallback Fallback color to use if parsing fails
 * @return Parsed Color or fallback
 */
private fun parseColor(hexString: String?, fallback: Color): Color {
    if (hexString.isNullOrEmpty()) {
        return fallback
    }

    return try {
        val cleanHex = hexString.trim()
        if (!cleanHex.startsWith("#")) {
            DorrotroLogger.w("Color string doesn't start with #: $hexString")
            return fallback
        }

        val hex = cleanHex.substring(1)
        val argbHex = when (hex.length) {
            6 -> {
                // RGB format without alpha
                "FF$hex"
            }
            8 -> {
                // ARGB format with alpha
                hex
            }
            else -> {
                DorrotroLogger.w("Invalid hex color format: $hexString")
                return fallback
            }
        }

        Color(android.graphics.Color.parseColor("#$argbHex"))
    } catch (e: Exception) {
        DorrotroLogger.e("Failed to parse color string: $hexString", e)
        fallback
    }
}

/**
 * Creates a ColorScheme from a [Palette].
 *
 * This function takes the colors from the embedded palette and creates a full
 * Material3 ColorScheme, filling in any missing values with defaults based on
 * whether we're in light or dark mode.
 *
 * @param darkTheme Whether to use dark theme colors as base
 * @return A ColorScheme with colors from the embedded palette
 */
fun createColorSchemeFromPalette(
    palette: Palette,
    darkTheme: Boolean
): ColorScheme {
    // Choose base color scheme based on theme
    val baseScheme = if (darkTheme) darkColorScheme else lightColorScheme

    // Convert hex strings from embedded palette to Color objects
    val primaryColor = parseColor(palette.buttonBackgroundColor, baseScheme.primary)
    val onPrimaryColor = parseColor(palette.buttonForegroundColor, baseScheme.onPrimary)
    val backgroundColor = parseColor(palette.dialogBackgroundColor, baseScheme.background)
    val onBackgroundColor = parseColor(palette.dialogForegroundColor, baseScheme.onBackground)
    val surfaceColor = parseColor(palette.dialogBackgroundColor, baseScheme.surface) // Using dialogBackground for surface
    val onSurfaceColor = parseColor(palette.dialogForegroundColor, baseScheme.onSurface)

    // Create the final color scheme, filling in missing values with defaults
    return baseScheme.copy(
        primary = primaryColor,
        onPrimary = onPrimaryColor,
        background = backgroundColor,
        onBackground = onBackgroundColor,
        surface = surfaceColor,
        onSurface = onSurfaceColor,
        // Link color maps to tertiary
        tertiary = parseColor(palette.linkColor, baseScheme.tertiary),
    )
}

/**
 * Creates an DorrotroPalette from 7 Android color ints.
 */
fun createDorrotroPalette(
    primaryColor: Int = android.graphics.Color.parseColor("#6750A4"),
    onPrimaryColor: Int = android.graphics.Color.WHITE,
    secondaryColor: Int = android.graphics.Color.parseColor("#D0BCFF"),
    backgroundColor: Int = android.graphics.Color.WHITE,
    onBackgroundColor: Int = android.graphics.Color.BLACK,
    surfaceColor: Int = android.graphics.Color.WHITE,
    onSurfaceColor: Int = android.graphics.Color.BLACK
): DorrotroPalette {
    return DorrotroPalette(
        primary = Color(primaryColor),
        onPrimary = Color(onPrimaryColor),
        secondary = Color(secondaryColor),
        background = Color(backgroundColor),
        onBackground = Color(onBackgroundColor),
        surface = Color(surfaceColor),
        onSurface = Color(onSurfaceColor)
    )
}
