package com.dorrotro.mobile_sdk.ui.consent_variant

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import com.dorrotro.mobile_sdk.ui.DisplayMode
import com.dorrotro.mobile_sdk.ui.consent_categories.ConsentCategoriesScreen
import com.dorrotro.mobile_sdk.ui.third_parties.StoragePreferenceDisclosureScreen
import com.dorrotro.mobile_sdk.ui.third_parties.ThirdPartiesScreen

/**
 * Shows one screen of the consent flow: the banner, the category preferences, the IAB vendor list
 * or the disclosures of all third parties. Inside a dialog or bottom sheet the screens are
 * embedded and leave the system bars to their host.
 *
 * @param onDismiss closes the consent flow
 * @param onAcceptAll opens the policy link (wired as in DorrotroConsentUiContent)
 * @param onSavePreferences opens the "powered by" link (wired as in DorrotroConsentUiContent)
 * @param onOpenUrl opens any other link
 */
@Composable
fun ConsentScreenContent(
    screen: ConsentScreen,
    displayMode: DisplayMode,
    model: RootConsentViewModel,
    onDismiss: () -> Unit,
    onAcceptAll: () -> Unit,
    onSavePreferences: () -> Unit,
    onOpenUrl: (String) -> Unit
) {
    val bundle = model.translatedResourceBundle
    val embedded = displayMode != DisplayMode.FRAGMENT

    when (screen) {
        ConsentScreen.DRAWER -> ConsentDialogScreen(
            model = model,
            onPolicyClick = onAcceptAll,
            onLinkClick = onOpenUrl,
            mode = displayMode
        )

        ConsentScreen.PREFERENCES -> ConsentCategoriesScreen(
            model = model,
            bundle = bundle,
            // Shown only when the flow was opened on the preferences, so it closes the flow
            onBack = onDismiss,
            showVendorsLink = model.isIAB,
            onPolicyClick = onAcceptAll,
            onThirdPartiesClick = { model.showThirdParties(true) },
            onAllDisclosuresClick = { model.showStorageAllThirdParties() },
            onAdditionalLinkClick = onOpenUrl,
            onPoweredByClick = onSavePreferences,
            embedded = embedded,
            // Returns to the banner the preferences were opened from
            onClose = { model.showDrawer() }
        )

        ConsentScreen.THIRD_PARTIES -> {
            // Back leads to the screen the vendor list was opened from
            val back = {
                if (model.isFromStoragePreference) model.showPreferences() else model.showDrawer()
            }
            ThirdPartiesScreen(
                model = model,
                bundle = bundle,
                onBack = back,
                vendors = model.thirdPartiesVendors,
                hasLegInt = embedded,
                onVendorPolicy = back,
                onUrl = onOpenUrl
            )
        }

        ConsentScreen.STORAGE_ALL_THIRD_PARTIES -> StoragePreferenceDisclosureScreen(
            model = model,
            bundle = bundle,
            onDismiss = onDismiss,
            embedded = embedded,
            onBackClick = { model.showPreferences() }
        )
    }
}

/**
 * The transition between consent screens: a cross-fade with [animationSpec]. In a bottom sheet
 * the size change is animated without clipping, so the sheet grows or shrinks with the screen.
 */
fun ConsentScreenTransition(
    animationSpec: FiniteAnimationSpec<Float>,
    isBottomSheet: Boolean
): AnimatedContentTransitionScope<ConsentScreen>.() -> ContentTransform = {
    val transform = fadeIn(animationSpec) togetherWith fadeOut(animationSpec)
    if (isBottomSheet) transform using SizeTransform(clip = false) else transform
}
