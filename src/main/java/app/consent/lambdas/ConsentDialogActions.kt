/*
 * Dialog button handler whose action code picks one of three responses: 0 dismisses the whole
 * consent flow, 1 opens the policy URL when one is set, and any other code opens a fixed link.
 */
package app.consent.lambdas

import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentDialogFragment
import com.dorrotro.mobile_sdk.util.DorrotroLogger

class ConsentDialogActions(
    val fragment: ConsentDialogFragment,
    val action: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> fragment.consentFlowViewModel.triggerFlowDismiss()
            1 -> {
                val model = fragment.viewModel

                val policyUrl: String? = model.policyUrl

                // A null or empty policy URL only logs a warning, so nothing opens.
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
