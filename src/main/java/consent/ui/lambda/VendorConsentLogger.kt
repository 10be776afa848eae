/*
 * Writes a vendor's id and its captured consent and legitimate-interest flags to standard output,
 * followed by the keys of all vendor consents and legitimate interests found in the TCF UI state.
 * It runs as a suspend lambda in a coroutine scope.
 */
package consent.ui.lambda

import androidx.compose.runtime.State
import com.dorrotro.mobile_sdk.data.model.Vendor
import com.dorrotro.mobile_sdk.iab.TCFUIState
import com.dorrotro.mobile_sdk.ui.third_parties.vendorItemTcfState
import kotlinx.coroutines.CoroutineScope

/**
 * Prints the TCF UI state of a vendor together with the keys of all vendor consents and legitimate interests.
 */
internal class VendorConsentLogger(
    private val vendor: Vendor,
    private val hasConsent: Boolean,
    private val hasLegInt: Boolean,
    private val tcfState: State<TCFUIState?>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // vendorItemTcfState is called separately for each list on the same nullable state. If any
        // link in the chain is null, the text "none" is printed in place of the keys.
        val allConsents = tcfState.vendorItemTcfState()?.vendor?.consents?.keys?.joinToString(", ") ?: "none"
        val allLegInts = tcfState.vendorItemTcfState()?.vendor?.legitimateInterests?.keys?.joinToString(", ") ?: "none"
        println("TCF UI State for vendor ${vendor.id}: consent=$hasConsent, legInt=$hasLegInt")
        println("All vendor consents: $allConsents")
        println("All vendor leg ints: $allLegInts")
    }
}
