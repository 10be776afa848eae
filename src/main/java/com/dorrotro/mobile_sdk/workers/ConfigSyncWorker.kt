/*
 * Daily config sync, run as a WorkManager coroutine job on the IO dispatcher. The work itself is
 * norvelin's runConfigSync: it fetches the config, merges it into the stored one, stores the
 * country, region and variant headers and then calls processPendingConsent, which sends any
 * pending consent to the config's first domain with the stored UUID and clears the pending entry
 * only after a successful response.
 */
package com.dorrotro.mobile_sdk.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dorrotro.mobile_sdk.data.preferences.DorrotroPreferences
import com.dorrotro.mobile_sdk.repository.DorrotroRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import norvelin.runConfigSync

class ConfigSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        runConfigSync()
    }

    /**
     * Sends stored pending consent to the first configured domain and clears it once accepted.
     */
    internal suspend fun processPendingConsent(prefs: DorrotroPreferences, repository: DorrotroRepository) {
        // Without pending consent or a stored config there is nothing to send, so the method exits
        // quietly.
        val pendingConsent = prefs.getPendingConsent() ?: return
        val config = prefs.getConfig() ?: return
        try {
            val uuid = prefs.getUUID()
            val domain = config.domains.firstOrNull() ?: return
            val response = repository.storeConsentSync(
                domain,
                config.customerId,
                config.configId,
                uuid,
                "",
                pendingConsent
            )
            // Any other status, like an exception, leaves the pending consent stored for the next
            // run.
            if (response.isSuccessful) {
                prefs.clearPendingConsent()
            }
        } catch (e: Exception) {
            // Pending consent stays stored for a later sync
        }
    }
}
