@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.consent.lambdas

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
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
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentFullscreenFragment
import com.dorrotro.mobile_sdk.ui.consent_variant.DorrotroConsentUiContent
import layoutnode.LayoutNodeUpdates

/**
 * Composable body for the fullscreen variant; the Box fills the screen and pads for the status
 * bar.
 */
class FullscreenContentLambda(
    val fragment: ConsentFullscreenFragment,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Nothing changed and recomposition may be skipped.
        if ((changed and 0xb) == 2 && composer.skipping) {
            // Skips only when nothing changed and skipping is allowed; the group must still be
            // closed.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                // Trace start and end are both gated on isTraceInProgress, so they stay paired.
                traceEventStart(-276089518, changed, -1, "com.dorrotro.mobile_sdk.ui.consent_variant.ConsentFullscreenFragment.onCreateView.<anonymous>.<anonymous> (ConsentFullscreenFragment.kt:101)")
            }
            // Status-bar insets are applied as padding so content starts below the bar.
            val modifierWindowInsetsPadding = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars)
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val modifier = composer.materializeModifier(modifierWindowInsetsPadding)
            val constructor = ComposeUiNode.Constructor
            // Nodes can only be emitted with an applier present; invalidApplier throws otherwise.
            if (composer.applier == null) {
                invalidApplier()
            }
            // Emits the Box layout node that hosts the consent UI.
            composer.startReusableNode()
            // On first composition a new layout node is created; later passes reuse it.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            val setCompositeKeyHash = LayoutNodeUpdates.setMeasurePolicyAndLocals(ComposeUiNode.Companion, composer, measurePolicy, composer, localMap)
            // The key hash is rewritten only when inserting or when it differs from the remembered
            // value.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                LayoutNodeUpdates.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            updater.set(modifier, ComposeUiNode.SetModifier)
            val consentFullscreenFragment = this.fragment
            val rootConsentViewModel = consentFullscreenFragment.viewModel
            // Same wiring as the bottom sheet but with FullscreenActions, callback 15 and fragment
            // display mode.
            DorrotroConsentUiContent(rootConsentViewModel, FullscreenActions(consentFullscreenFragment, 0), FullscreenActions(consentFullscreenFragment, 1), FragmentCallback(consentFullscreenFragment, 15), FullscreenActions(consentFullscreenFragment, 2), DisplayMode.FRAGMENT, composer, 196616)
            // Closes the node opened by startReusableNode before the trace ends.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
