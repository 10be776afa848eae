/*
 * Captures the arguments of a VendorSection call and replays them with whichever Composer invokes
 * it, so the section can be composed again later without its original caller.
 */
package consent.ui.lambda

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.data.model.Vendor
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.ui.third_parties.VendorSection
import kotlin.jvm.internal.Lambda

class VendorSectionLambda(
    val viewModel: RootConsentViewModel,
    val bundle: TranslatedResourceBundle,
    val titleColor: Long,
    val textColor: Long,
    val dividerColor: Long,
    val vendors: Map<String, Vendor>,
    val onVendorClick: (String) -> Unit,
    val changedFlags: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * changedInt is unused. The stored flags get bit 0 set and pass through updateChangedFlags
     * before the call.
     */
    override fun invoke(composer: Composer, changedInt: Int) {
        VendorSection(
            viewModel,
            bundle,
            titleColor,
            textColor,
            dividerColor,
            vendors,
            onVendorClick,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
