package com.dorrotro.mobile_sdk.ui.consent_variant

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.consent.lambdas.ConsentScreenContent

internal object ComposableSingletonsConsentFullscreenFragment {
    @Suppress("UNCHECKED_CAST")
    var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(586832621, false, ConsentScreenContent.fullscreenContent) as Function2<Composer, Int, Unit>
}
