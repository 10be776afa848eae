/*
 * Composable lambda object that captures every argument of ConsentDialogScreen and replays them
 * when the composition invokes it. The modifier, view model, label, category list, callbacks and
 * display mode pass through unchanged. Only the stored flag words are adjusted before the call,
 * and the incoming changed value is not used.
 */
package app.consent.lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.dorrotro.mobile_sdk.ui.DisplayMode
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentDialogScreen
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel

class ConsentDialogContent2(
    val modifier: Modifier,
    val viewModel: RootConsentViewModel,
    val label: String,
    val categories: List<*>,
    val onAcceptAll: () -> Unit,
    val onSave: (Any?) -> Unit,
    val onCategoryChange: (Boolean) -> Unit,
    val onRejectAll: () -> Unit,
    val onCustomize: () -> Unit,
    val onClose: () -> Unit,
    val onPolicy: () -> Unit,
    val onToggle: (Any?) -> Unit,
    val displayMode: DisplayMode,
    val changedFlags: Int,
    val changedFlags1: Int,
    val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The first flags word gets bit 1 set before updateChangedFlags, while the second goes
        // through updateChangedFlags as stored.
        val flags1 = updateChangedFlags(this.changedFlags or 1)
        val flags2 = updateChangedFlags(this.changedFlags1)
        // The third word is passed exactly as captured, without updateChangedFlags.
        val flags3 = this.flags
        ConsentDialogScreen(
            modifier,
            viewModel,
            label,
            categories,
            onAcceptAll,
            onSave,
            onCategoryChange,
            onRejectAll,
            onCustomize,
            onClose,
            onPolicy,
            onToggle,
            displayMode,
            composer,
            flags1,
            flags2,
            flags3
        )
    }
}
