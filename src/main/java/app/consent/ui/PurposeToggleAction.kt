/*
 * Click action chosen by kind: kind 0 flips a purpose's consent, kind 1 flips its
 * legitimate-interest flag, and any other kind opens the all-third-parties storage view with the
 * purpose's translated name. For kinds 0 and 1 the state slot holds a State that is read for the
 * current value; for the other kind it holds the bundle.
 */
package app.consent.ui

import androidx.compose.runtime.State
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.consent_categories.getStringOrNull
import com.dorrotro.mobile_sdk.ui.consent_categories.isLegitimateInterestEnabled
import com.dorrotro.mobile_sdk.ui.consent_categories.isPurposeConsented
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel

@Suppress("FunctionName")
class PurposeToggleAction private constructor(
    val kind: Int,
    val purposeId: Int,
    val viewModel: RootConsentViewModel,
    val state: Any?,
) : () -> Unit {
    /**
     * This constructor always uses kind 2 and keeps the bundle in the state slot.
     */
    constructor(
        viewModel: RootConsentViewModel,
        bundle: TranslatedResourceBundle,
        purposeId: Int,
    ) : this(2, purposeId, viewModel, bundle)

    /**
     * The caller chooses kind here, which decides which flag invoke toggles.
     */
    constructor(
        purposeId: Int,
        model: RootConsentViewModel,
        consentState: State<*>,
        kind: Int,
    ) : this(kind, purposeId, model, consentState)

    override fun invoke() {
        // The fallback branch builds the key from purposeId, so purpose 3 looks up
        // "iab.purposes.3.name" and falls back to the given default.
        when (kind) {
            0 -> {
                // The current value is read at click time and its negation is written, so a
                // consented purpose (true) becomes false.
                val nextValue = !isPurposeConsented(state as State<*>, purposeId)
                viewModel.setPurposePreferenceBoolean(purposeId, nextValue)
            }
            1 -> {
                val nextValue = !isLegitimateInterestEnabled(state as State<*>, purposeId)
                viewModel.setPurposeLegitimateInterestBoolean(purposeId, nextValue)
            }
            else -> viewModel.showStorageAllThirdParties(
                getStringOrNull(
                    state as TranslatedResourceBundle,
                    "iab.purposes.$purposeId.name",
                    "",
                ),
            )
        }
    }
}
