package app.consent.lambdas

import com.dorrotro.mobile_sdk.ui.ConsentFlowViewModel
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentDialogFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Closes the consent dialog when a dismiss request is for it: ALL always, INITIAL when it shows the
 * banner flow, CATEGORIES when it was opened on the preferences.
 */
class MapDismissListener(
    private val fragment: ConsentDialogFragment
) : FlowCollector<ConsentFlowViewModel.DialogType> {
    override suspend fun emit(value: ConsentFlowViewModel.DialogType) {
        val startOnPreferences = fragment.viewModel.startOnPreferences
        val isForThisDialog = when (value) {
            ConsentFlowViewModel.DialogType.ALL -> true
            ConsentFlowViewModel.DialogType.INITIAL -> !startOnPreferences
            ConsentFlowViewModel.DialogType.CATEGORIES -> startOnPreferences
        }
        if (isForThisDialog && fragment.isAdded) {
            fragment.dismiss()
        }
    }
}
