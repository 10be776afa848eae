/*
 * Repeats a call to Item_t6yy7ic with the captured name, description, container and content
 * colors, view model and policy URL whenever the lambda is invoked with a Composer.
 */
package consent.ui.lambda

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.ui.third_parties.Item_t6yy7ic

internal class ThirdPartiesItemLambda(
    private val name: String,
    private val description: String,
    private val containerColor: Long,
    private val contentColor: Long,
    private val viewModel: RootConsentViewModel,
    private val policyUrl: String,
    private val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // The incoming Int is ignored. The captured change flags, with the lowest bit set, are
        // passed through updateChangedFlags instead.
        Item_t6yy7ic(
            name = name,
            description = description,
            containerColor = containerColor,
            contentColor = contentColor,
            viewModel = viewModel,
            policyUrl = policyUrl,
            composer = p1,
            changed = updateChangedFlags(changedFlags.or(1))
        )

    }
}
