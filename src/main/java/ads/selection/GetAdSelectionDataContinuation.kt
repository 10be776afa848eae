/*
 * Suspending wrapper that passes the platform AdSelectionManager and a GetAdSelectionDataRequest
 * to the Ext10Impl companion's getAdSelectionData and returns its result unchanged.
 */
package ads.selection

import android.adservices.adselection.AdSelectionManager
import androidx.privacysandbox.ads.adservices.adselection.AdSelectionManagerImplCommon
import androidx.privacysandbox.ads.adservices.adselection.GetAdSelectionDataRequest

internal suspend fun runGetAdSelectionData(
    instance: AdSelectionManagerImplCommon.Ext10Impl.Companion,
    adSelectionManager: AdSelectionManager,
    request: GetAdSelectionDataRequest,
) = instance.getAdSelectionData(adSelectionManager, request)
