package app.consent.lambdas

import com.dorrotro.mobile_sdk.ui.ConsentFlowViewModel
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentBottomSheetFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Closes the bottom sheet when a dismiss request is for it: ALL always, INITIAL when it shows the
 * banner flow, CATEGORIES when it was opened on the preferences.
 */
internal class DismissSpecificListener(
    private val fragment: ConsentBottomSheetFragment
) : FlowCollector<ConsentFlowViewModel.DialogType> {
    override suspend fun emit(value: ConsentFlowViewModel.DialogType) {
        val startOnPreferences = fragment.viewModel.startOnPreferences
        val isForThisSheet = when (value) {
            ConsentFlowViewModel.DialogType.ALL -> true
            ConsentFlowViewModel.DialogType.INITIAL -> !startOnPreferences
            ConsentFlowViewModel.DialogType.CATEGORIES -> startOnPreferences
        }
        if (isForThisSheet && fragment.isAdded) {
            fragment.dismiss()
        }
    }
}
