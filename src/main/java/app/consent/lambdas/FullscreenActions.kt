/*
 * Button handler for the fullscreen screen: action 0 dismisses the whole consent flow, 1 opens the
 * view model's policy URL if present, and any other code opens a fixed link.
 */
package app.consent.lambdas

import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentFullscreenFragment
import com.dorrotro.mobile_sdk.util.DorrotroLogger

internal class FullscreenActions(
    val fragment: ConsentFullscreenFragment,
    val action: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> fragment.consentFlowViewModel.triggerFlowDismiss()
            1 -> {
                val model = fragment.viewModel

                val policyUrl: String? = model.policyUrl

                // Whitespace-only strings are not empty, so they still reach openUrl; only null or
                // empty logs the warning.
                if (!policyUrl.isNullOrEmpty()) {
                    fragment.openUrl(policyUrl)
                } else {
                    DorrotroLogger.w("Attempted to open null or empty policy URL.")
                }
            }
            else -> { fragment.openUrl("https://www.consent-vendor.example") }
        }
    }
}
