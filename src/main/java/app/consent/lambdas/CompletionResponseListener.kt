package app.consent.lambdas

import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the bottom sheet's flows, picked by [kind]: 0 receives the current consent screen
 * and keeps the sheet expanded when the screen changes, 1 (dismiss dialog) and any other kind
 * (dismiss the whole flow) close the sheet.
 */
internal class CompletionResponseListener(
    private val fragment: ConsentBottomSheetFragment,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            else -> if (fragment.isAdded) fragment.dismiss()
        }
    }
}
