/*
 * Suspending wrapper that forwards the platform AdSelectionManager and a
 * PersistAdSelectionResultRequest to the Ext10Impl companion's persistAdSelectionResult and
 * returns its result as is.
 */
package ads.selection

import android.adservices.adselection.AdSelectionManager
import androidx.privacysandbox.ads.adservices.adselection.AdSelectionManagerImplCommon
import androidx.privacysandbox.ads.adservices.adselection.PersistAdSelectionResultRequest

internal suspend fun runPersistAdSelectionResult(
    instance: AdSelectionManagerImplCommon.Ext10Impl.Companion,
    adSelectionManager: AdSelectionManager,
    request: PersistAdSelectionResultRequest,
) = instance.persistAdSelectionResult(adSelectionManager, request)
