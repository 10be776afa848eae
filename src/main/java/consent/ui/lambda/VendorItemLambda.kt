/*
 * Defers a VendorItem call by capturing every argument it needs. When invoked with a Composer, it
 * forwards all of them together with that composer, so the item can be run again later with the
 * same inputs.
 */
package consent.ui.lambda

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.data.model.Vendor
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.ui.third_parties.VendorItem
import kotlin.jvm.internal.Lambda

class VendorItemLambda(
    val vendorName: String,
    val isEnabled: Boolean,
    val onToggle: (Boolean) -> Unit,
    val backgroundColor: Long,
    val contentColor: Long,
    val borderColor: Long,
    val isSelected: Boolean,
    val vendor: Vendor,
    val viewModel: RootConsentViewModel,
    val bundle: TranslatedResourceBundle,
    val onAction: (Boolean) -> Unit,
    val changedFlags: Int,
    val changedFlags1: Int,
    val flags: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * The incoming changedInt is ignored and only the captured flags are used. Bit 0 is set on the
     * first flag word only, both flag words pass through updateChangedFlags, and flags is passed
     * on unchanged.
     */
    override fun invoke(composer: Composer, changedInt: Int) {
        VendorItem(
            vendorName,
            isEnabled,
            onToggle,
            backgroundColor,
            contentColor,
            borderColor,
            isSelected,
            vendor,
            viewModel,
            bundle,
            onAction,
            composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags1),
            flags
        )
    }
}
