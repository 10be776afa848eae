/*
 * Runs one sheet action chosen by actionId: 1 opens the policy URL, 0 asks the flow view model to
 * dismiss, and any other value opens a fixed address.
 */
package app.consent.lambdas

import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentBottomSheetFragment
import com.dorrotro.mobile_sdk.util.DorrotroLogger

internal class ConsentSheetAction(
    private val fragment: ConsentBottomSheetFragment,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            1 -> {
                val url = fragment.viewModel.policyUrl
                // A null or empty policy URL opens nothing and only logs a warning.
                if (!url.isNullOrEmpty()) {
                    fragment.openUrl(url)
                } else {
                    DorrotroLogger.w("Attempted to open null or empty policy URL.")
                }
            }
            0 -> {
                fragment.consentFlowViewModel.triggerFlowDismiss()
            }
            else -> {
                // Every id other than 0 and 1, for example 2 or -1, ends up here.
                fragment.openUrl("https://www.dorrotro.com")
            }
        }
    }
}
