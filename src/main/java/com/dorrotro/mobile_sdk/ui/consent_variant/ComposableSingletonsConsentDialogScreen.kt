package com.dorrotro.mobile_sdk.ui.consent_variant

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.consent.lambdas.ConsentDialogContent

internal object ComposableSingletonsConsentDialogScreen {
    @Suppress("UNCHECKED_CAST")
    var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1297828825, false, ConsentDialogContent.content) as Function2<Composer, Int, Unit>
}
