/*
 * Collects one view-model flow chosen by trackIndex and passes each value to a listener. collect
 * suspends while the flow keeps emitting.
 */
package app.consent.lambdas

import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentBottomSheetFragment
import kotlinx.coroutines.CoroutineScope

internal class DialogEventCollector(
    private val fragment: ConsentBottomSheetFragment,
    private val trackIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (trackIndex) {
            // Listener indexes differ from trackIndex: 0 and 1 map to themselves, and any other
            // value maps to listener index 2.
            0 -> fragment.viewModel.currentScreen.collect(CompletionResponseListener(fragment, 0))
            1 -> fragment.consentFlowViewModel.dismissDialogEvent.collect(CompletionResponseListener(fragment, 1))
            2 -> fragment.consentFlowViewModel.dismissSpecificDialogEvent.collect(DismissSpecificListener(fragment))
            else -> fragment.consentFlowViewModel.dismissWholeFlowEvent.collect(CompletionResponseListener(fragment, 2))
        }
    }
}
