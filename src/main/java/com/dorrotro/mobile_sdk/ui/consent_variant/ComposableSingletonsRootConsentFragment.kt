package com.dorrotro.mobile_sdk.ui.consent_variant

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsRootConsentFragment {
    // Shown instead of the consent UI when the fragment has no view model
    var lambda_1: @Composable () -> Unit = { Text("Error: Consent can not be displayed.") }
}
