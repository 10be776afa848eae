package com.dorrotro.mobile_sdk.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Simplified Dorrotro color palette for easy customization.
 * This creates a Material Design 3 color scheme from your brand colors.
 */
data class DorrotroPalette(
    val primary: Color = Color(0xFF6750A4),
    val onPrimary: Color = Color.White,
    val secondary: Color = Color(0xFFD0BCFF),
    val background: Color = Color.White,
    val onBackground: Color = Color.Black,
    val surface: Color = Color.White,
    val onSurface: Color = Color.Black,
    ) {
    /**
     * Convert to Material Design 3 ColorScheme for the UI components.
     */
    fun toColorScheme(): ColorScheme {
        return lightColorScheme(
            primary = primary,
            onPrimary = onPrimary,
            secondary = secondary,
            background = background,
            onBackground = onBackground,
            surface = surface,
            onSurface = onSurface
        )
    }

    /**
     * Convert to Android Int color values for View-based components.
     */
    fun primaryInt(): Int = primary.toArgb()
    fun onPrimaryInt(): Int = onPrimary.toArgb()
    fun secondaryInt(): Int = secondary.toArgb()
    fun backgroundInt(): Int = background.toArgb()
    fun onBackgroundInt(): Int = onBackground.toArgb()
}
