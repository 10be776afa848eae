package com.dorrotro.mobile_sdk.ui.consent_variant

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dorrotro.mobile_sdk.ui.DisplayMode
import com.dorrotro.mobile_sdk.ui.theme.createColorSchemeFromPalette

/**
 * Composable that renders the consent UI with proper theming.
 *
 * @param model RootConsentViewModel containing navigation and consent state
 * @param onDismiss Callback when dialog is dismissed
 * @param onAcceptAll Callback when the user opens the policy link (the fragments pass their
 * open-policy action here)
 * @param onOpenUrl Callback when user opens a URL
 * @param onSavePreferences Callback when the user opens the "powered by" link (the fragments pass
 * their open-vendor-page action here)
 * @param mode Display mode of the consent UI
 */
@Composable
fun DorrotroConsentUiContent(
    model: RootConsentViewModel,
    onDismiss: () -> Unit,
    onAcceptAll: () -> Unit,
    onOpenUrl: (String) -> Unit,
    onSavePreferences: () -> Unit,
    mode: DisplayMode
) {
    // The palette is resolved against the system dark setting on every recomposition, so a theme
    // switch recolours the UI.
    val systemDark = isSystemInDarkTheme()
    val baseScheme =
        createColorSchemeFromPalette(model.consentManager.config.palette, systemDark)
    // Only variant "three" overrides the tertiary colour; every other variant keeps the palette as
    // it is.
    val adjusted = if (model.variantId == "three") {
        baseScheme.copy(tertiary = Color(0xFF4CAF50))
    } else {
        baseScheme
    }
    MaterialTheme(colorScheme = adjusted) {
        RootConsentScreen(
            displayMode = mode,
            model = model,
            onDismiss = onDismiss,
            onAcceptAll = onAcceptAll,
            onSavePreferences = onSavePreferences,
            onOpenUrl = onOpenUrl
        )
    }
}

@Composable
fun RootConsentScreen(
    model: RootConsentViewModel,
    onDismiss: () -> Unit,
    onAcceptAll: () -> Unit,
    onOpenUrl: (String) -> Unit,
    onSavePreferences: () -> Unit,
    displayMode: DisplayMode,
) {
    val currentScreen by model.currentScreen.collectAsState()
    // The bottom sheet gets full width and wraps its height, while dialog and every other mode
    // fill the screen; this matches the Box and AnimatedContent modifiers below.
    val isBottomSheet = displayMode == DisplayMode.BOTTOM_SHEET
    // Determine alignment based on display mode
    val alignmentForDisplayMode = when (displayMode) {
        // The bottom sheet is top-anchored inside its own container; only the dialog is centred.
        DisplayMode.BOTTOM_SHEET -> Alignment.TopStart
        DisplayMode.DIALOG -> Alignment.Center
        else -> Alignment.TopStart
    }

    // Common animation spec
    val animationSpec = tween<Float>(300)

    Box(
        modifier = when (displayMode) {
            DisplayMode.BOTTOM_SHEET -> Modifier
                .fillMaxWidth()
            DisplayMode.DIALOG -> Modifier
                .fillMaxSize()

            else -> Modifier.fillMaxSize()
        },
        contentAlignment = alignmentForDisplayMode
    ) {
        // Screen routing with AnimatedContent
        AnimatedContent(
            targetState = currentScreen,
            modifier = if (isBottomSheet) {
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            } else {
                Modifier
                    .fillMaxSize()
            },
            transitionSpec = remember(isBottomSheet) {
                ConsentScreenTransition(
                    animationSpec = animationSpec,
                    isBottomSheet = isBottomSheet
                )
            }
        ) { screen ->
            ConsentScreenContent(
                screen = screen,
                displayMode = displayMode,
                model = model,
                onDismiss = onDismiss,
                onAcceptAll = onAcceptAll,
                onSavePreferences = onSavePreferences,
                onOpenUrl = onOpenUrl
            )
        }
    }
}
