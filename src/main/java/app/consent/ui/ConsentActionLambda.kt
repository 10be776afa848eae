/*
 * Runs one consent button action against a shared view model and then reports completion through
 * onDone. The actionId fixed at construction picks which action runs.
 */
package app.consent.ui

import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel

@Suppress("*")
class ConsentActionLambda(
    private val viewModel: RootConsentViewModel,
    private val onDone: (() -> Unit)?,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        // Ids 0 and 5 both accept all storage preferences, and id 1 and any unmatched id both
        // reject them. Each of these saves first and skips a null onDone.
        when (actionId) {
            0 -> {
                viewModel.acceptAllStoragePreference()
                viewModel.saveConsent()
                onDone?.invoke()
            }
            1 -> {
                viewModel.rejectAllStoragePreference()
                viewModel.saveConsent()
                onDone?.invoke()
            }
            2 -> {
                // Ids 2, 3 and 4 need a non-null onDone, or the !! throws. In 2 and 4 the callback
                // runs before saveConsent, so if the callback throws, nothing is saved.
                viewModel.rejectAll()
                onDone!!.invoke()
                viewModel.saveConsent()
            }
            3 -> {
                viewModel.saveConsent()
                onDone!!.invoke()
            }
            4 -> {
                viewModel.rejectAll()
                onDone!!.invoke()
                viewModel.saveConsent()
            }
            5 -> {
                viewModel.acceptAllStoragePreference()
                viewModel.saveConsent()
                onDone?.invoke()
            }
            else -> {
                viewModel.rejectAllStoragePreference()
                viewModel.saveConsent()
                onDone?.invoke()
            }
        }
    }
}
