/*
 * Kind 0 collects dialog dismiss events, 1 collects whole-flow dismiss events, and any other value
 * collects specific-dialog events. The scope argument is unused, and the call suspends while
 * collecting.
 */
package app.consent.lambdas

import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentDialogFragment
import kotlinx.coroutines.CoroutineScope

// Collects one of the dialog's dismiss events; the shared flows never complete.
class DismissEventCollector(
    val fragment: ConsentDialogFragment,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> fragment.consentFlowViewModel.dismissDialogEvent.collect(DialogDismissCollector.DISMISS_DIALOG)
            1 -> fragment.consentFlowViewModel.dismissWholeFlowEvent.collect(DialogDismissCollector.DISMISS_WHOLE_FLOW)
            else -> {
                val dialogFragment = fragment
                // Only this branch gives its collector the fragment; the other two use fixed
                // collector constants.
                dialogFragment.consentFlowViewModel.dismissSpecificDialogEvent.collect(MapDismissListener(dialogFragment))
            }
        }
    }
}
