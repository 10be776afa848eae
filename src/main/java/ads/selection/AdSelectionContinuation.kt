/*
 * Suspending wrapper that makes one call on the manager instance, passing null.
 */
package ads.selection

import androidx.privacysandbox.ads.adservices.adselection.AdSelectionManagerImplCommon

internal suspend fun runAdSelection(
    instance: AdSelectionManagerImplCommon
) = instance.e(null)
