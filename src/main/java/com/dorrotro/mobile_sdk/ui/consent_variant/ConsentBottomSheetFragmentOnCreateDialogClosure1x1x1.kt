/*
 * Enforces how the consent bottom sheet may be dragged and hidden, by variant. For "three" and
 * "six", a hide always snaps the sheet back to expanded. Drags and settling also snap back, but
 * only when the sheet did not start on preferences. For every other variant, a hide becomes a
 * decision: "two" rejects all, any other id accepts all. The consent is then saved and the
 * fragment dismissed.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorrotro.mobile_sdk.util.DorrotroLogger

class ConsentBottomSheetFragmentOnCreateDialogClosure1x1x1(
    private val variantId: String,
    private val startOnPreferences: Boolean,
    private val behavior: BottomSheetBehavior<*>,
    private val fragment: ConsentBottomSheetFragment
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING,
            BottomSheetBehavior.STATE_SETTLING -> {
                // Example: "six" opened on the banner re-expands on every drag. Opened on
                // preferences, it moves freely, but a hide is still reverted.
                if (!startOnPreferences && (variantId == "three" || variantId == "six"))
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                if (variantId == "three" || variantId == "six") {
                    DorrotroLogger.d("[ConsentBottomSheet] Preventing dismissal for variant: ${variantId}")
                    if (!startOnPreferences) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    } else {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                } else {
                    DorrotroLogger.d("[ConsentBottomSheet] Processing dismissal for variant: ${variantId}")
                    // Example: "two" calls rejectAll; "one" or "five" call acceptAll.
                    if (variantId == "two") {
                        DorrotroLogger.d("[ConsentBottomSheet] Variant 2: Triggering reject all on dismiss")
                        fragment.viewModel.rejectAll()
                    } else {
                        DorrotroLogger.d("[ConsentBottomSheet] Variant ${variantId}: Triggering accept all on dismiss")
                        fragment.viewModel.acceptAll()
                    }
                    // Save consent and close sheets
                    fragment.viewModel.saveConsent()
                    // Dismissing only after saveConsent means hiding one of these variants always
                    // stores a choice.
                    fragment.dismiss()
                }
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
