@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.consent.lambdas

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

import callbacks.FragmentCallback
import com.dorrotro.mobile_sdk.ui.DisplayMode
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentBottomSheetFragment
import com.dorrotro.mobile_sdk.ui.consent_variant.DorrotroConsentUiContent
import layoutnode.LayoutNodeUpdates

/**
 * Composable body for the bottom-sheet variant; the fragment is held so each recomposition reads
 * its current view model.
 */
class ConsentBottomSheetContent(
    val fragment: ConsentBottomSheetFragment,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Nothing changed and recomposition may be skipped.
        if ((changed and 0xb) == 2 && composer.skipping) {
            // Skips only when no parameter is flagged as changed and the composer allows skipping;
            // the group must still be closed.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // Trace start and end are both gated on isTraceInProgress, so they stay paired.
                traceEventStart(-844031610, changed, -1, "com.dorrotro.mobile_sdk.ui.consent_variant.ConsentBottomSheetFragment.onCreateView.<anonymous>.<anonymous> (ConsentBottomSheetFragment.kt:73)")
            }
            val modifierWrapContentHeight = Modifier.fillMaxWidth().wrapContentHeight()
            // Box policy with top-start alignment and no minimum-size propagation to the child.
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val modifier = composer.materializeModifier(modifierWrapContentHeight)
            val constructor = ComposeUiNode.Constructor
            // Nodes can only be emitted with an applier present; invalidApplier throws otherwise.
            if (composer.applier == null) {
                invalidApplier()
            }
            // Emits the Box layout node that hosts the consent UI.
            composer.startReusableNode()
            // On first composition a new layout node is created; on recomposition the existing one
            // is reused.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            val setCompositeKeyHash = LayoutNodeUpdates.setMeasurePolicyAndLocals(ComposeUiNode.Companion, composer, measurePolicy, composer, localMap)
            // The key hash is rewritten only when inserting or when it differs from the remembered
            // value, avoiding redundant node updates.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                LayoutNodeUpdates.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            updater.set(modifier, ComposeUiNode.SetModifier)
            val consentBottomSheetFragment = this.fragment
            val rootConsentViewModel = consentBottomSheetFragment.viewModel
            // Actions 0, 1 and 2 map to dismiss, policy link and vendor link in
            // ConsentSheetAction; 196616 is the packed changed-flags argument.
            DorrotroConsentUiContent(rootConsentViewModel, ConsentSheetAction(consentBottomSheetFragment, 0), ConsentSheetAction(consentBottomSheetFragment, 1), FragmentCallback(consentBottomSheetFragment, 13), ConsentSheetAction(consentBottomSheetFragment, 2), DisplayMode.BOTTOM_SHEET, composer, 196616)
            // Must close the node opened by startReusableNode before the trace ends.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
