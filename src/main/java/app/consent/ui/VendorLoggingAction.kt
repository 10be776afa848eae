/*
 * Suspend action that only logs: modes 0 and 1 send the whole disclosures map to the debug logger.
 * Other modes print the vendor ids, joined by ", ", to standard output; for example, ids 5 and 9
 * print "5, 9".
 */
package app.consent.ui

import com.dorrotro.mobile_sdk.data.model.Vendor
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.CoroutineScope

@Suppress("FunctionName")
class VendorLoggingAction(
    val disclosures: Map<*, Vendor>,
    val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0, 1 -> DorrotroLogger.d("[DrawerScreen] Received disclosures map: $disclosures")
            else -> {
                val ids = disclosures.values.map { it.id }
                println("Third Parties UI: Displaying vendors: ${ids.joinToString(", ")}")
            }
        }
    }
}
