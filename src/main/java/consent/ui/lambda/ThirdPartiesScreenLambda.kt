/*
 * Holds every argument of a ThirdPartiesScreen call, including the vendor map and the back, select
 * and item-click callbacks, and repeats that call with a given Composer. The captured isExpanded
 * value is passed to the parameter named isExpended.
 */
package consent.ui.lambda

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.data.model.Vendor
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.ui.third_parties.ThirdPartiesScreen

internal class ThirdPartiesScreenLambda(
    private val modifier: Modifier,
    private val viewModel: RootConsentViewModel,
    private val resourceBundle: TranslatedResourceBundle,
    private val onBack: () -> Unit,
    private val vendorMap: Map<String, Vendor>,
    private val isExpanded: Boolean,
    private val onSelect: () -> Unit,
    private val onItemClick: (Vendor) -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {

        // Change flags get their lowest bit set and pass through updateChangedFlags, default flags
        // are forwarded as captured, and the incoming Int is not read.
        ThirdPartiesScreen(
            modifier = modifier,
            viewModel = viewModel,
            resourceBundle = resourceBundle,
            onBack = onBack,
            vendorMap = vendorMap,
            isExpended = isExpanded,
            onSelect = onSelect,
            onItemClick = onItemClick,
            composer = p1,
            changed = updateChangedFlags(changedFlags.or(1)),
            default = defaultFlags
        )

    }
}
