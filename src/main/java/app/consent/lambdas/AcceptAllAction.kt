/*
 * Zero-argument consent callback whose kind decides whether to accept all and save before
 * reporting the consented categories to onConsent.
 */
package app.consent.lambdas

import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel

class AcceptAllAction(
    val viewModel: RootConsentViewModel,
    val onConsent: (Any?) -> Unit,
    val kind: Int,
) : Function0<Unit> {

    /** kind 3: only reports the current categories */
    constructor(onConsent: (Any?) -> Unit, viewModel: RootConsentViewModel) : this(viewModel, onConsent, 3)

    override fun invoke() {
        when (kind) {
            // acceptAll runs first so onConsent receives the updated categories, and saving comes
            // after reporting.
            0, 1, 2 -> { viewModel.acceptAll(); onConsent(viewModel.currentConsentedCategories.value); viewModel.saveConsent() }
            else -> { onConsent(viewModel.currentConsentedCategories.value) }
        }
    }
}
