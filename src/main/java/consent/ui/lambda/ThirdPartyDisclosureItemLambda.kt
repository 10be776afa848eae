/*
 * Repeats a ThirdPartyDisclosureItem_hYmLsZ8 call with the captured name, description, cookie
 * list, resource bundle, policy URL and modifier whenever it is invoked with a Composer.
 */
package consent.ui.lambda

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.third_parties.ThirdPartyDisclosureItem_hYmLsZ8

internal class ThirdPartyDisclosureItemLambda(
    private val name: String,
    private val description: String,
    private val cookies: List<Any>,
    private val key: Long,
    private val resourceBundle: TranslatedResourceBundle,
    private val policyUrl: String,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val defaultFlags: Int

) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // The Long field key is forwarded as containerColor. Change flags get their lowest bit set
        // through updateChangedFlags, and default flags pass unchanged.
        ThirdPartyDisclosureItem_hYmLsZ8(
            name = name,
            description = description,
            cookies = cookies,
            containerColor = key,
            resourceBundle = resourceBundle,
            policyUrl = policyUrl,
            modifier = modifier,
            composer = p1,
            changed = updateChangedFlags(changedFlags.or(1)),
            default = defaultFlags
        )
    }
}
