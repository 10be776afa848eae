/*
 * Suspending wrapper that forwards the platform AdSelectionManager and an AdSelectionConfig to the
 * Ext10Impl companion's selectAds, returning its result.
 */
package ads.selection

import android.adservices.adselection.AdSelectionManager
import androidx.privacysandbox.ads.adservices.adselection.AdSelectionConfig
import androidx.privacysandbox.ads.adservices.adselection.AdSelectionManagerImplCommon

internal suspend fun runSelectAds(
    instance: AdSelectionManagerImplCommon.Ext10Impl.Companion,
    adSelectionManager: AdSelectionManager,
    config: AdSelectionConfig,
) = instance.selectAds(adSelectionManager, config)
