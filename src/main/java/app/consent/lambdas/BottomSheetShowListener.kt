/*
 * Configures the consent bottom sheet once its dialog is shown. It finds the sheet's frame, opens
 * it fully expanded, locks variants "three" and "six" in place unless fitToContent is set,
 * registers a state callback and stores the behavior on the fragment. It then makes the frame
 * transparent with wrap-content height and starts collecting screen changes while the fragment's
 * view is started.
 */
package app.consent.lambdas

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentBottomSheetFragment
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentBottomSheetFragmentOnCreateDialogClosure1x1x1
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.launch

internal class BottomSheetShowListener(
    private val fragment: ConsentBottomSheetFragment,
    private val fitToContent: Boolean,
    private val layoutVariant: String
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        // The listener must be attached to a BottomSheetDialog, since any other DialogInterface
        // fails this cast; if the frame is missing, the sheet is left unconfigured.
        val bottomSheet = (di as BottomSheetDialog)
            .findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: run {
            DorrotroLogger.w("[ConsentBottomSheet] Could not find design_bottom_sheet.")
            return
        }

        DorrotroLogger.d("[ConsentBottomSheet] Configuring BottomSheetBehavior")
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isFitToContents = true

        // When fitToContent is true, draggability and peek height keep their defaults. Otherwise
        // "three" gets isDraggable false and a peek height equal to the sheet's current height,
        // while "one" stays draggable.
        if (!fitToContent) {
            // Variants "three" and "six" are locked in place at their full height
            behavior.isDraggable = layoutVariant != "three" && layoutVariant != "six"

            if (layoutVariant == "three" || layoutVariant == "six") {
                behavior.peekHeight = bottomSheet.height
            }
        }

        behavior.addBottomSheetCallback(
            ConsentBottomSheetFragmentOnCreateDialogClosure1x1x1(
                layoutVariant,
                fitToContent,
                behavior,
                fragment
            )
        )

        // The behavior is stored on the fragment before collection starts below.
        fragment.bottomSheetBehavior = behavior

        // A restyling failure is only logged, so the collector below still starts.
        try {
            bottomSheet.setBackgroundResource(android.R.color.transparent)
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheet.layoutParams = layoutParams
        } catch (e: Exception) {
            DorrotroLogger.e("[ConsentBottomSheet] Error configuring bottom sheet", e)
        }

        // repeatOnLifecycle cancels the collection when the view drops below STARTED and restarts
        // it on the next start; index 0 collects the screen flow.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, DialogEventCollector(fragment, 0))
        }
    }
}
