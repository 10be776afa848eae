package norvelin

import androidx.work.ListenableWorker
import com.dorrotro.mobile_sdk.data.model.DEFAULT_CONFIG
import com.dorrotro.mobile_sdk.data.preferences.DorrotroPreferences
import com.dorrotro.mobile_sdk.data.remote.service.ServiceGenerator
import com.dorrotro.mobile_sdk.repository.DorrotroRepository
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import com.dorrotro.mobile_sdk.workers.ConsentRecordWorker

/**
 * Coroutine body of ConsentRecordWorker: sends the stored pending consent to the server,
 * fetching or building a config first when none is stored.
 */
internal suspend fun ConsentRecordWorker.runConsentRecord(): ListenableWorker.Result {
    DorrotroLogger.d("ConsentRecordWorker starting")

    val preferences = DorrotroPreferences.getInstance(applicationContext)

    // Check if there is pending consent to send
    if (!preferences.hasPendingConsent()) {
        DorrotroLogger.i("ConsentRecordWorker: No pending consent found, exiting")
        return ListenableWorker.Result.success() // Nothing to do, so this is technically a success
    }

    val pendingConsent = preferences.pendingConsent
    if (pendingConsent == null) {
        DorrotroLogger.w("ConsentRecordWorker: Pending consent marker exists but no data found")
        // Clearing the marker keeps later runs from finding the same empty pending state again.
        preferences.clearPendingConsent() // Clean up invalid state
        return ListenableWorker.Result.success()
    }

    // Get customer and config IDs from input data
    var customerId = inputData.getString("customerId")
    var configId = inputData.getString("configId")

    // Try to get config, but first check if we can fetch it if missing
    var config = preferences.config

    // If config is missing but we have customer/config IDs, try to fetch it
    if (config == null && !customerId.isNullOrEmpty() && !configId.isNullOrEmpty()) {
        DorrotroLogger.d("ConsentRecordWorker: No config found, attempting to fetch it")
        try {
            // Any failure here is only logged; the steps below fall back to a default config built
            // from the input IDs.
            config = fetchConfigWithRetries(customerId, configId, 3)
            if (config != null) {
                DorrotroLogger.i("ConsentRecordWorker: Successfully fetched config")
                preferences.config = config
            }
        } catch (e: Exception) {
            DorrotroLogger.e("ConsentRecordWorker: Failed to fetch config", e)
        }
    }

    // If still no config, check if we have enough info to use default
    if (config == null) {
        if (customerId.isNullOrEmpty() || configId.isNullOrEmpty()) {
            DorrotroLogger.e("ConsentRecordWorker: Config not found and insufficient information to create one. Scheduling retry.")
            // Without a config or both IDs nothing can be sent, so the pending consent is kept and
            // the work retried.
            return ListenableWorker.Result.retry()
        } else {
            // We have customer/config IDs but no config - use default with these IDs
            val consentingDomain = inputData.getString("consentingDomain")
            DorrotroLogger.w("ConsentRecordWorker: Using default config with provided customerId and configId")
            // The built config is not stored, so later runs will still attempt a fetch first.
            config = DEFAULT_CONFIG.copy(
                customerId = customerId,
                configId = configId,
                domains = listOf(if (consentingDomain.isNullOrEmpty()) "unknown-domain" else consentingDomain)
            )
        }
    }

    // At this point, config is guaranteed to be non-null
    val nonNullConfig = config!!

    // Get a domain that's safe to use
    val consentingDomain = if (nonNullConfig.domains.isNotEmpty()) {
        // The config's first domain wins over the input domain, which is only used when the config
        // lists none.
        nonNullConfig.domains.first()
    } else {
        inputData.getString("consentingDomain") ?: ""
    }

    if (consentingDomain.isEmpty()) {
        DorrotroLogger.e("ConsentRecordWorker: No consenting domain found in config")
        return ListenableWorker.Result.failure()
    }

    // Get appropriate IDs from config if not in inputData
    if (nonNullConfig.customerId.isNotEmpty()) customerId = nonNullConfig.customerId
    if (nonNullConfig.configId.isNotEmpty()) configId = nonNullConfig.configId

    // Validate required fields
    if (customerId.isNullOrEmpty() || configId.isNullOrEmpty()) {
        DorrotroLogger.e("ConsentRecordWorker: Missing required customerId or configId")
        return ListenableWorker.Result.failure()
    }

    val uuid = preferences.getUUID()
    val extUsrData = inputData.getString("extUsrData") ?: ""

    DorrotroLogger.d("ConsentRecordWorker sending consent with ${pendingConsent.size} categories")

    return try {
        val service = ServiceGenerator.getInstance()
        val repository = DorrotroRepository(service)

        val response = repository.storeConsentSync(
            consentingDomain,
            customerId,
            configId,
            uuid,
            extUsrData,
            pendingConsent
        )

        when {
            response.isSuccessful -> {
                DorrotroLogger.i("ConsentRecordWorker: Successfully recorded consent (status: ${response.code()})")
                // Pending consent is cleared only after a successful response; every other path
                // leaves it stored for a later run.
                preferences.clearPendingConsent()
                ListenableWorker.Result.success()
            }
            // 5xx and 429 are treated as transient, so the consent is kept and the work retried.
            response.code() >= 500 || response.code() == 429 -> {
                DorrotroLogger.w("ConsentRecordWorker: Server error (status: ${response.code()}), scheduling retry")
                ListenableWorker.Result.retry()
            }
            else -> {
                DorrotroLogger.e("ConsentRecordWorker: Client error (status: ${response.code()}), failing")
                // Other non-success codes fail the work but keep the pending consent stored, since
                // it is not cleared here.
                ListenableWorker.Result.failure()
            }
        }
    } catch (e: Exception) {
        DorrotroLogger.e("ConsentRecordWorker: Network exception, scheduling retry", e)
        ListenableWorker.Result.retry()
    }
}
