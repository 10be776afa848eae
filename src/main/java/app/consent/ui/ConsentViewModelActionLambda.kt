/*
 * Maps kind to one view-model call or property read and returns whatever that gives, so kind 1 and
 * any unknown kind return isSaving.
 */
package app.consent.ui

import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel

@Suppress("FunctionName")
class ConsentViewModelActionLambda(
    val viewModel: RootConsentViewModel,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> viewModel.saveConsent()
        1 -> viewModel.isSaving
        // The storage-preference flag decides whether this path leads back to preferences or to
        // the drawer.
        2 -> if (viewModel.isFromStoragePreference) viewModel.showPreferences() else viewModel.showDrawer()
        3 -> viewModel.showPreferences()
        4 -> {
            viewModel.rejectAll()
            // rejectAll runs before saveConsent so that the saved consent holds the rejected
            // choices.
            viewModel.saveConsent()
        }
        5 -> viewModel.showPreferences()
        6 -> viewModel.showThirdParties(false)
        7 -> viewModel.showDrawer()
        8 -> viewModel.showThirdParties(true)
        9 -> viewModel.showStorageAllThirdParties()
        else -> viewModel.isSaving
    }
}
