/*
 * Holds a single composable that draws the banner's close icon from R.drawable.close, with "Close"
 * as its accessibility content description.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dorrotro.mobile_sdk.R

internal object ComposableSingletonsConsentDialogScreen {
    // The close (X) icon of the consent banner
    var lambda_1: @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.close), contentDescription = "Close")
    }
}
