/*
 * Performs one config sync for ConfigSyncWorker and maps the outcome to a WorkManager result. IDs
 * come from worker input, else from the stored config. The fetched config is merged over the
 * stored one (or DEFAULT_CONFIG) and saved with the header values, and only then is pending
 * consent handled with the same preferences and repository. Server errors, empty bodies and
 * exceptions retry, while missing IDs and other HTTP errors fail.
 */
package norvelin

import androidx.work.ListenableWorker
import com.dorrotro.mobile_sdk.data.model.DEFAULT_CONFIG
import com.dorrotro.mobile_sdk.data.model.mergeConfigs
import com.dorrotro.mobile_sdk.data.preferences.DorrotroPreferences
import com.dorrotro.mobile_sdk.data.remote.service.ServiceGenerator
import com.dorrotro.mobile_sdk.repository.DorrotroRepository
import com.dorrotro.mobile_sdk.workers.ConfigSyncWorker

/**
 * Coroutine body of ConfigSyncWorker: fetches the remote config, merges it into the stored one,
 * stores the country, region and variant headers and then processes any pending consent.
 */
internal suspend fun ConfigSyncWorker.runConfigSync(): ListenableWorker.Result {
    val preferences = DorrotroPreferences.getInstance(applicationContext)

    // A non-null but empty input value does not fall back to the stored config, so it ends in
    // failure below.
    val customerId = inputData.getString("customerId") ?: preferences.config?.customerId ?: ""
    val configId = inputData.getString("configId") ?: preferences.config?.configId ?: ""

    // Early exit for missing IDs
    if (customerId.isEmpty() || configId.isEmpty()) {
        return ListenableWorker.Result.failure()
    }

    return try {
        val service = ServiceGenerator.getInstance()
        val repository = DorrotroRepository(service)

        val response = repository.fetchConfigSync(customerId, configId)

        if (response.isSuccessful) {
            val newConfig = response.body()
            if (newConfig != null) {
                val currentConfig = preferences.config ?: DEFAULT_CONFIG
                val mergedConfig = mergeConfigs(currentConfig, newConfig)
                preferences.config = mergedConfig

                response.headers()["x-dorrotro-country"]?.let { preferences.country = it }
                // Region is written only when the header exists, so a response without it keeps
                // the stored region.
                if (response.headers().names().contains("x-dorrotro-region")) {
                    preferences.region = response.headers()["x-dorrotro-region"] ?: ""
                }
                response.headers()["x-dorrotro-variant"]?.let { preferences.variant = it }

                // Process any pending consent after successful config sync
                processPendingConsent(preferences, repository)
                ListenableWorker.Result.success()
            } else {
                ListenableWorker.Result.retry()
            }
        } else when {
            // For example, a 503 schedules a retry, while a 404 fails permanently.
            response.code() >= 500 -> ListenableWorker.Result.retry()
            else -> ListenableWorker.Result.failure()
        }
    } catch (e: Exception) {
        // Exceptions from processPendingConsent also land here, giving a retry even though the
        // merged config was already saved.
        ListenableWorker.Result.retry()
    }
}
