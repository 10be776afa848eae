package com.dorrotro.mobile_sdk

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.iabtcf.utils.IntIterable
import com.dorrotro.mobile_sdk.data.cache.GdprCountryCache
import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.data.model.Config
import com.dorrotro.mobile_sdk.data.model.ConsentLookup
import com.dorrotro.mobile_sdk.data.model.DEFAULT_CONFIG
import com.dorrotro.mobile_sdk.data.model.Disclosure
import com.dorrotro.mobile_sdk.data.model.GdprCountryInfo
import com.dorrotro.mobile_sdk.data.model.GoogleConsentModeMapper
import com.dorrotro.mobile_sdk.data.preferences.DorrotroPreferences
import com.dorrotro.mobile_sdk.data.remote.service.ServiceGenerator
import com.dorrotro.mobile_sdk.iab.TCStateManager
import com.dorrotro.mobile_sdk.iab.decodeTCString
import com.dorrotro.mobile_sdk.repository.DorrotroRepository
import com.dorrotro.mobile_sdk.ui.DorrotroUiManager
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentDialog
import com.dorrotro.mobile_sdk.util.NetworkMonitor
import com.dorrotro.mobile_sdk.util.NetworkUtils
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import com.dorrotro.mobile_sdk.util.Utils
import com.dorrotro.mobile_sdk.util.isConfigValid
import com.dorrotro.mobile_sdk.util.isIabSupported
import com.dorrotro.mobile_sdk.workers.ConfigSyncWorker
import com.dorrotro.mobile_sdk.workers.ConsentRecordWorker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Headers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * Primary entrypoint for the Dorrotro SDK.
 *
 * Handles consent state, config/disclosure retrieval, IAB support, persistence, and locale/country resolution.
 * Asynchronous operations are backed by coroutines, offering flexible UI integrations.
 */
class ConsentManager : Parcelable {
    companion object CREATOR : Parcelable.Creator<ConsentManager> {
        override fun createFromParcel(parcel: Parcel): ConsentManager {
                return ConsentManager(parcel)
            }

        override fun newArray(size: Int): Array<ConsentManager?> {
            return arrayOfNulls(size)
        }

        private val SUPPORTED_LOCALES = setOf(
            "af", "ar", "bg", "ca", "cs", "da", "de-at", "de", "el", "en-au", "en-ca", "en-gb",
            "en", "es-mx", "es", "et", "fa", "fi", "fr-ca", "fr", "gd", "he", "hi", "hr", "hu", "hy", "id", "is",
            "it", "ja", "kk", "ko", "lt", "lv", "mi", "ms", "nb", "nl-be", "nl", "nn", "no", "pl", "pt-br", "pt",
            "ro", "ru", "sk", "sl", "sq", "sr", "sv", "th", "tl", "tr", "uk", "vi", "zh-hk", "zh-tw", "zh", "zu"
        )

        @JvmStatic
        fun getSupportedLocales(): Set<String> {
            return SUPPORTED_LOCALES
        }

        @JvmStatic
        fun isDebugLoggingEnabled(): Boolean {
            return DorrotroLogger.isDebugLoggingEnabled()
        }

        @JvmStatic
        fun setDebugLoggingEnabled(enabled: Boolean) {
            DorrotroLogger.setDebugLoggingEnabled(enabled)
        }

        /**
         * Listeners are kept by id until retrieved, and a retrieved listener is removed. A
         * repeated id replaces the earlier listener. This map is not synchronized.
         */
        private val listenerMap = mutableMapOf<String, OnConsentStoredListener>()

        /**
         * Retrieves and removes a stored listener from the map.
         */
        internal fun retrieveAndRemoveListener(id: String): OnConsentStoredListener? {
            return listenerMap.remove(id)
        }

        /**
         * Stores a listener temporarily until it is retrieved by its id.
         */
        internal fun storeListenerTemporarily(id: String, listener: OnConsentStoredListener) {
            listenerMap[id] = listener
        }
    }

    /**
     * Builder for constructing a [ConsentManager] instance.
     */
    class Builder(val context: Context) {
        /**
         * These are lateinit, so build() throws if customerId, configId, or consentingDomain was
         * never set.
         */
        internal lateinit var customerId: String
        internal lateinit var configId: String
        internal lateinit var consentingDomain: String
        internal var extUsrData: String? = null
        internal var countryCode: String? = null
        internal var languageCode: String? = null
        internal var timeoutInSeconds: Int? = null
        internal var shouldAutoShowDialog: Boolean = false
        internal var googleConsentModeCallback: GoogleConsentModeCallback? = null

        fun getCustomerId(): String = customerId
        fun getConfigId(): String = configId
        fun getConsentingDomain(): String = consentingDomain
        fun getExtUsrData(): String? = extUsrData
        fun getCountryCode(): String? = countryCode
        fun getLanguageCode(): String? = languageCode
        fun getTimeoutInSeconds(): Int? = timeoutInSeconds
        fun getShouldAutoShowDialog(): Boolean = shouldAutoShowDialog
        fun getGoogleConsentModeCallback(): GoogleConsentModeCallback? = googleConsentModeCallback

        fun setCustomerId(customerId: String): Builder = apply { this.customerId = customerId }
        fun setConfigId(configId: String): Builder = apply { this.configId = configId }
        /**
         * This sets global logger state right away, not per instance.
         */
        fun setDebugMode(debugMode: Boolean): Builder {
            DorrotroLogger.setDebugLoggingEnabled(debugMode)
            return this
        }

        fun setConsentingDomain(consentingDomain: String): Builder =
            apply { this.consentingDomain = consentingDomain }

        fun setExtUsrData(extUsrData: String?): Builder = apply { this.extUsrData = extUsrData }
        fun setCountryCode(countryCode: String?): Builder = apply { this.countryCode = countryCode }
        fun setLanguageCode(languageCode: String?): Builder =
            apply { this.languageCode = languageCode }

        fun setTimeoutInSeconds(timeoutInSeconds: Int?): Builder {
            // Null or negative values are ignored and leave any earlier value in place. Zero is
            // accepted.
            if (timeoutInSeconds != null && timeoutInSeconds >= 0) {
                this.timeoutInSeconds = timeoutInSeconds
            }
            return this
        }

        fun setShouldAutoShowDialog(shouldAutoShowDialog: Boolean): Builder {
            this.shouldAutoShowDialog = shouldAutoShowDialog
            return this
        }

        fun setGoogleConsentModeCallback(callback: GoogleConsentModeCallback?): Builder {
            this.googleConsentModeCallback = callback
            return this
        }

        fun build(): ConsentManager {
            return ConsentManager(this)
        }
    }

    /**
     * Listener for consent storage result callbacks.
     */
    abstract class OnConsentStoredListener {
        abstract fun onSuccess(categories: Set<Category>)
        open fun onPending(categories: Set<Category>) {
            DorrotroLogger.i("Consent stored locally, pending server confirmation.")
        }

        abstract fun onFailure(throwable: Throwable?)
    }

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var isRecordingUsage = false
    private var remoteConsentChecked = false

    // Manager dependencies
    private val context: Context
    private val preferences: DorrotroPreferences
    private val repository: DorrotroRepository
    private val translationManager: TranslationManager
    private val gdprCountryCache: GdprCountryCache

    // State flows
    private val consentMutex = Mutex()
    private val remoteConsentMutex = Mutex()
    private val mutableConsentState: MutableStateFlow<ConsentState>
    val consentStateFlow: StateFlow<ConsentState>
    private var googleConsentModeCallback: GoogleConsentModeCallback? = null

    private val mutableDisclosures = MutableStateFlow<List<Disclosure>>(emptyList())
    val disclosures: StateFlow<List<Disclosure>> = mutableDisclosures.asStateFlow()
    private val mutableLoadingDisclosures = MutableStateFlow(false)
    val isLoadingDisclosures: StateFlow<Boolean> =
        mutableLoadingDisclosures.asStateFlow()
    private val mutableDisclosuresError = MutableStateFlow<String?>(null)
    val disclosuresError: StateFlow<String?> = mutableDisclosuresError.asStateFlow()

    private var uiManager: DorrotroUiManager? = null
    var tcfStateManager: TCStateManager? = null
    private var gdprMappings: Map<String, GdprCountryInfo>? = null
    private var gdprMappingsLastFetched: Long = 0

    // Optional hook invoked after a config has been fetched successfully
    var configFetchCallback: ((Config) -> Unit)? = null

    // Configuration values
    var config: Config
    var languageCode: String
    private val customerId: String
    private val configId: String
    private val consentingDomain: String
    private val extUsrData: String
    private val timeoutInSecondsOverride: Int?
    private val countryCodeOverride: String?
    val shouldAutoShowDialog: Boolean
    var variantOverride: String? = null

    private lateinit var configDeferred: Deferred<Boolean>
    private lateinit var translationsDeferred: Deferred<*>
    private lateinit var gdprMappingsDeferred: Deferred<Boolean>

    /**
     * Constructor from Builder.
     */
    private constructor(builder: Builder) {
        this.context = builder.context
        this.customerId = builder.customerId
        this.configId = builder.configId
        this.consentingDomain = builder.consentingDomain
        this.extUsrData = builder.extUsrData ?: ""
        this.countryCodeOverride = builder.countryCode
        this.timeoutInSecondsOverride = builder.timeoutInSeconds
        this.shouldAutoShowDialog = builder.shouldAutoShowDialog

        this.preferences = DorrotroPreferences.getInstance(this.context)
        this.repository = DorrotroRepository(ServiceGenerator.getInstance())
        this.translationManager = TranslationManager(this.context, this.scope)

        this.mutableConsentState = MutableStateFlow(
            ConsentState(
                didConsentByUser = preferences.didUserConsent(),
                consentedToCategories = preferences.getConsentedToCategories().toSet(),
                currentLanguageCode = builder.languageCode ?: Utils()
            )
        )
        this.consentStateFlow = mutableConsentState.asStateFlow()
        this.googleConsentModeCallback = builder.googleConsentModeCallback

        DorrotroLogger.i("Initializing ConsentManager")

        this.gdprCountryCache = GdprCountryCache.getInstance(
            context.applicationContext,
            ServiceGenerator.getInstance().gdprMappingsApiService
        )

        NetworkMonitor.getInstance(context).startMonitoring()

        // Check for and record any pending consent from previous session
        if (preferences.hasPendingConsent() && NetworkUtils.isNetworkAvailable(context)) {
            val pendingCategories = preferences.getPendingConsent()
            if (pendingCategories != null && pendingCategories.isNotEmpty()) {
                val currentCategories = preferences.getConsentedToCategories()

                // Only record consent if the pending consent differs from current consent
                if (pendingCategories.toSet() != currentCategories.toSet()) {
                    DorrotroLogger.i("Found valid pending consent that differs from current consent, scheduling work")

                    // Schedule work to record the consent
                    ConsentRecordWorker.scheduleConsentRecording(
                        context,
                        pendingCategories,
                        extUsrData,
                        customerId,
                        configId,
                        consentingDomain
                    )
                } else {
                    DorrotroLogger.d("Pending consent matches current consent, no need to record again")
                    preferences.clearPendingConsent()
                }
            } else {
                DorrotroLogger.d("No pending consent categories found")
            }
        } else {
            if (preferences.didUserConsent()) {
                DorrotroLogger.d("User has previously consented, but no pending consent needs to be recorded")
            } else {
                DorrotroLogger.d("No previous user consent found - waiting for user interaction")
            }
        }

        // Set language code with proper fallback
        DorrotroLogger.debug("Language Code from Builder: ${builder.languageCode}")
        languageCode = if (!builder.languageCode.isNullOrBlank()) {
            DorrotroLogger.debug("Using provided language code: ${builder.languageCode}")
            builder.languageCode!!
        } else {
            val defaultLang = Utils()
            DorrotroLogger.debug("Using device language: $defaultLang")
            defaultLang
        }
        DorrotroLogger.info("Final language code selected: $languageCode")

        // Schedule the worker to fetch config asynchronously in the background
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val inputData = Data.Builder()
            .putString("customerId", customerId)
            .putString("configId", configId)
            .build()

        // The sync runs about every 1 day, in the last 15 minutes of each period, and only with
        // network. Failures back off exponentially starting at 10 minutes.
        val workRequest = PeriodicWorkRequestBuilder<ConfigSyncWorker>(
            1, TimeUnit.DAYS, // Run roughly once a day
            15, TimeUnit.MINUTES // With a 15 minute flex interval
        )
            .setConstraints(constraints)
            .setInputData(inputData)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.MINUTES)
            .build()

        // KEEP with a fixed unique name means that building more managers never stacks extra sync
        // jobs. The first enqueued request, with its input data, stays in effect.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "dorrotro_config_sync",
            ExistingPeriodicWorkPolicy.KEEP, // Don't replace existing work
            workRequest
        )

        // Use cached config when valid; avoid fetching immediately
        val cachedConfig = preferences.getConfig()
        // A cached config is reused only if all of these hold: it passes isConfigValid(), its ids
        // match this setup (or the stored ids are blank), and usage has already been recorded
        // today. If usage has not been recorded today, a fresh fetch happens at most once a day.
        val isCachedConfigValidForThisSetup = cachedConfig != null && isConfigValid(cachedConfig) &&
                (cachedConfig.configId == configId || cachedConfig.configId.isBlank()) &&
                (cachedConfig.customerId == customerId || cachedConfig.customerId.isBlank()) &&
                preferences.hasRecordedUsageToday()

        if (isCachedConfigValidForThisSetup) {
            this.config = cachedConfig!!
            startTcf()
            println("using cached config: $cachedConfig")

            // Initialize translations
            this.translationsDeferred = translationManager.initLocalization(
                customerId,
                configId,
                languageCode
            )
            this.configDeferred = CompletableDeferred(true)
        } else {
            // If no valid config is found, use an empty (but valid) config object
            this.config = DEFAULT_CONFIG.copy(
                configId = configId,
                customerId = customerId,
                domains = listOf(consentingDomain)
            )

            // Start fetching the config and translations in the background
            // We don't wait for it to complete here
            this.configDeferred = scope.async {
                // This bridges the callback-based retry fetch into a Deferred<Boolean>. The value
                // is true only when a config arrived. The isActive check stops a resume after the
                // scope was cancelled by close().
                suspendCancellableCoroutine<Boolean> { continuation ->
                    fetchConfigWithRetry(3) { fetchedConfig, _ ->
                        if (fetchedConfig != null) {
                            // On failure the default config built above stays in place, so later
                            // reads of config never see null.
                            config = fetchedConfig
                            startTcf()
                        }
                        if (continuation.isActive) {
                            continuation.resume(fetchedConfig != null)
                        }
                    }
                }
            }
            this.translationsDeferred = translationManager.initLocalization(
                customerId,
                configId,
                languageCode
            )
        }

        // Now perform checkRemoteConsent in a coroutine since it's a suspend function
        scope.launch {
            checkRemoteConsent()
        }

        // Load GDPR country mappings asynchronously (don't block constructor)
        // Note: checkGdprApplies() will ensure mappings are loaded before being called
        this.gdprMappingsDeferred = scope.async {
            fetchAndCacheGdprMappings()
        }

        // Try to fetch mappings immediately in background for geofence checks
        scope.launch {
            fetchAndCacheGdprMappings()
        }

        // Once the config and mappings are in, the consent screen shows if auto-show is on
        if (shouldAutoShowDialog) scope.launch {
            val fetched = configDeferred.await()
            gdprMappingsDeferred.await()
            if (fetched) withContext(Dispatchers.Main) { autoShowDialog() }
        }

        // Record usage once per day
        DorrotroLogger.d("About to call recordUsage from init block")
        recordUsage()

        DorrotroLogger.d("Completed ConsentManager initialization")
    }

    /**
     * Starts the TCF state with the config's vendors once a config enables IAB on a device that
     * supports it; from then on isIabActive() is true.
     */
    private fun startTcf() {
        if (config.iabEnabled == true && isIabSupported() && tcfStateManager == null) {
            val v2 = config.iab.tcf.v2
            tcfStateManager = TCStateManager(context, null, v2.vendors, v2.vendorListVersion ?: 1)
        }
    }

    /**
     * Shows the consent dialog when the context is a FragmentActivity, the dialog was not shown
     * yet and the user has not consented; the shown flag is recorded right after.
     */
    private fun autoShowDialog() {
        val activity = context as? FragmentActivity
        if (activity == null || activity.isFinishing) {
            DorrotroLogger.w("Context is not a running FragmentActivity, cannot show dialog")
            return
        }
        if (!preferences.hasShownInitialDialog() && !preferences.didUserConsent()) {
            ConsentDialog.Builder(activity, this).showAsDialog(activity.supportFragmentManager)
            preferences.setInitialDialogShown()
        }
    }

    /**
     * Performs a one-time remote consent lookup if available and not already checked.
     * Utilizes a mutex to prevent concurrent access.
     */
    private suspend fun checkRemoteConsent() {
        // Use mutex to ensure only one consent check happens at a time
        remoteConsentMutex.withLock {
            // The flag is set in the finally block below, so each instance does at most one lookup
            // per call path. Every early return still marks the check as done.
            if (remoteConsentChecked) {
                DorrotroLogger.d("Remote consent already checked, skipping")
                return@withLock
            }

            // If extUsrData is empty, we can't look up remote consent
            if (extUsrData.isBlank()) {
                DorrotroLogger.d("Skipping remote consent check - no extUsrData provided")
                remoteConsentChecked = true
                return@withLock
            }

            try {
                DorrotroLogger.i("Checking for remote consent (remoteConsent=${config.remoteConsent})")
                val response = repository.lookupConsentSuspend(customerId, configId, extUsrData)

                if (!response.isSuccessful) {
                    // Handle the case where the response is not successful (e.g., 404 or 500)
                    val errorCode = response.code()
                    DorrotroLogger.w("Remote consent lookup failed with HTTP $errorCode")
                    // Fall back to local storage
                    return@withLock
                }

                val consent = response.body()
                if (consent == null) {
                    DorrotroLogger.d("No remote consent found")
                    return@withLock
                }

                // Handle case where timestamp is null
                if (consent.timestamp == null) {
                    DorrotroLogger.w("Remote consent found but timestamp is null")
                    return@withLock
                }

                val localTimestamp = preferences.getLastConsentTimestamp()
                val localDate = localTimestamp?.let {
                    try {
                        synchronized(ConsentLookup.ISO_FORMAT) { ConsentLookup.ISO_FORMAT.parse(it) }
                    } catch (e: Exception) {
                        null
                    }
                }

                // Log the consent timestamps for comparison
                DorrotroLogger.d("Comparing consent timestamps - Remote: ${consent.timestamp}, Local: $localDate")

                // If server has no consent or it's older than local consent, keep local consent
                if (localDate != null && consent.timestamp!!.time <= localDate.time) {
                    DorrotroLogger.i("Remote consent is older than local consent, keeping local consent")
                    return@withLock
                }

                // Convert the list of category keys to Category objects
                val remoteCategories = consent.consented
                    .mapNotNull { key ->
                        Category.fromKey(key)
                    }

                DorrotroLogger.i("Found newer remote consent, updating local consent")
                DorrotroLogger.d("Remote consent categories to apply: ${remoteCategories.joinToString { it.key }}")

                // Update local storage with remote consent
                preferences.setConsentedTo(ArrayList(remoteCategories))
                preferences.setUserConsented()
                // The value stored is consent.lastConsentTimestamp, not the timestamp field that
                // was compared above.
                preferences.setLastConsentTimestamp(consent.lastConsentTimestamp)

                // Update UI state
                mutableConsentState.value = mutableConsentState.value.copy(
                    didConsentByUser = true,
                    consentedToCategories = remoteCategories.toSet()
                )

                // Trigger Google Consent Mode update
                updateGoogleConsentMode(remoteCategories.toSet())
                DorrotroLogger.i("Successfully applied remote consent")
            } catch (e: Exception) {
                DorrotroLogger.e("Error checking remote consent", e)
                // Don't throw the exception - we'll fall back to local storage
            } finally {
                // Mark as checked even if it fails, to prevent repeated failed attempts
                remoteConsentChecked = true
                DorrotroLogger.d("Remote consent check completed")
            }
        }
    }

    private suspend fun fetchAndCacheGdprMappings(): Boolean {
        DorrotroLogger.d("Fetching GDPR country mappings from network.")
        try {
            val response = repository.getCountryMappings()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    gdprMappings = body
                    gdprMappingsLastFetched = System.currentTimeMillis()
                    preferences.setGdprMappings(body)
                    preferences.setGdprMappingsLastFetched(gdprMappingsLastFetched)
                    DorrotroLogger.i("Successfully fetched and cached GDPR country mappings.")
                    return true
                } else {
                    DorrotroLogger.e("GDPR mappings response body was null.", null)
                }
            } else {
                DorrotroLogger.e("Failed to fetch GDPR mappings. Code: ${response.code()}, Message: ${response.message()}", null)
            }
        } catch (e: Exception) {
            DorrotroLogger.e("Exception while fetching GDPR mappings: ${e.message}", e)
        }
        return false
    }

    /**
     * Fetches the SDK config from the Dorrotro API, retrying up to [maxRetries] times,
     * and reports the fetched config or the last error to [onComplete].
     */
    private fun fetchConfigWithRetry(maxRetries: Int, onComplete: (Config?, Throwable?) -> Unit) {
        var retryCount = 0

        // The retry counter is shared by every attempt. maxRetries = 3 gives at most 4 requests: 1
        // first try plus 3 retries, with no delay between them.
        fun attemptFetch() {
            ServiceGenerator.getInstance().dorrotroApi.fetchConfig(customerId, configId)
                .enqueue(object : Callback<Config> {
                    override fun onResponse(call: Call<Config>, response: Response<Config>) {
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            processConfigHeaders(response.headers(), body)
                            configFetchCallback?.invoke(body)
                            onComplete(body, null)
                        } else {
                            // A successful response with a null body counts as a failure and is
                            // retried too. The reported error is then null.
                            retryOrFinish(null)
                        }
                    }

                    override fun onFailure(call: Call<Config>, t: Throwable) {
                        retryOrFinish(t)
                    }

                    private fun retryOrFinish(error: Throwable?) {
                        if (retryCount < maxRetries) {
                            retryCount++
                            attemptFetch()
                        } else {
                            // After the last attempt, onComplete receives only the final error.
                            // Earlier errors are lost.
                            onComplete(null, error)
                        }
                    }
                })
        }

        attemptFetch()
    }

    /**
     * Extracts headers and updates country/region/variant in preferences and config.
     */
    private fun processConfigHeaders(headers: Headers, config: Config) {
        headers.get("x-dorrotro-country")?.let {
            preferences.setCountry(it)
            config.country = it
        }
        // A region header that is present but empty still overwrites the stored region with "".
        // The country and variant headers are applied only when they are non-null.
        if (headers.names().contains("x-dorrotro-region")) {
            val region = headers.get("x-dorrotro-region") ?: ""
            preferences.setRegion(region)
            config.region = region
        }
        headers.get("x-dorrotro-variant")?.let {
            preferences.setVariant(it)
            config.variant = it
        }
    }

    /**
     * Attempts to send locally pending consent to server and clears local flag on success.
     */
    private fun processPendingConsent() {
        // With no pending entry, nothing is sent. The entry is cleared only after the server
        // confirms, so a failed send keeps it for a later try.
        val pendingCategories = preferences.getPendingConsent() ?: return
        repository.storeConsent(
            consentingDomain,
            customerId,
            configId,
            preferences.getUUID(),
            extUsrData,
            pendingCategories
        ) { response ->
            if (response.isSuccessful) {
                preferences.clearPendingConsent()
            }
        }
    }

    /**
     * Determines if GDPR applies to the given country code using network mappings.
     * Does not rely on geofencing rules.
     * @param countryCode The ISO 3166-1 alpha-2 country code to check
     * @return true if GDPR applies, false otherwise
     */
    suspend fun checkGdprApplies(countryCode: String): Boolean {
        // Ensure mappings are loaded before proceeding
        gdprMappingsDeferred.await()

        val mappings = gdprMappings
        // Mapping keys are looked up in lowercase. An unknown code falls back to the "defaults"
        // entry, and if that entry is missing the answer is false. If the mappings never loaded,
        // the answer is always false.
        val code = countryCode.lowercase()

        return when {
            mappings == null -> {
                false
            }
            mappings[code] == null -> {
                // If carrier country code not found, fall back to defaults country code
                mappings["defaults"]?.gdprApplies ?: false
            }
            else -> {
                // Carrier country code found - use its gdpr setting
                mappings[code]?.gdprApplies ?: false
            }
        }
    }

    /**
     * Clears all consent locally and clears it on the server, or schedules background work when offline.
     */
    fun clearConsent() {
        DorrotroLogger.i("Attempting to clear consent locally and on server.")

        // Cleared now, before the offline branch stores the clear as pending
        preferences.clearPendingConsent()
        // 1. Local clearing on Main thread
        scope.launch(Dispatchers.Main) {
            preferences.setUserConsented(false)
            preferences.clearConsent()
            // This replaces the whole state, not a copy, so every field is reset. The current
            // language is kept.
            mutableConsentState.value = ConsentState(
                didConsentByUser = false,
                consentedToCategories = emptySet(),
                currentLanguageCode = languageCode
            )
        }

        // 2. Notify external services of denied consent
        scope.launch(Dispatchers.IO) {
            DorrotroLogger.d("Consent cleared. Notifying external services of denied consent.")
            updateGoogleConsentMode(emptySet())
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            DorrotroLogger.w("Network unavailable. Scheduling background work to clear consent.")
            // Schedule the ConsentRecordWorker to handle this when network is available
            ConsentRecordWorker.scheduleConsentRecording(
                context,
                ArrayList(), // Empty list signals a clear operation
                extUsrData,
                customerId,
                configId,
                consentingDomain
            )
            return
        }

        // 3. Asynchronous network operation on IO thread
        scope.launch(Dispatchers.IO) {
            // Call the clear consent API on the server
            val response = repository.clearConsentSuspend(
                consentingDomain,
                customerId,
                configId,
                preferences.getUUID()
            )

            if (response.isSuccessful) {
                DorrotroLogger.i("Successfully cleared consent on server.")
            } else {
                DorrotroLogger.e(
                    "Failed to clear consent on server: ${response.code()} ${response.message()}",
                    null
                )
            }
        }
    }

    /**
     * FOR DEBUGGING PURPOSES ONLY. Clears all Dorrotro-related SharedPreferences.
     */
    fun clearPreferencesForDebug() {
        DorrotroLogger.w("[DEBUG] Clearing all Dorrotro SharedPreferences.")
        // The file name has to match the one DorrotroPreferences uses, or this clears a different
        // file.
        val prefs = context.getSharedPreferences("DorrotroPreferences", Context.MODE_PRIVATE)
        prefs.edit().clear().apply()
    }

    /**
     * Closes the SDK instance and cancels all background coroutines.
     */
    fun close() {
        DorrotroLogger.i("Closing ConsentManager")
        NetworkMonitor.getInstance(context).stopMonitoring()
        // After cancel, this scope cannot launch anything else. Later calls on this instance that
        // launch coroutines do nothing, and awaits on Deferreds started later fail.
        scope.cancel() // Cancel all coroutines in this scope
    }

    /**
     * Records app usage on Dorrotro servers for analytics (once per day).
     */
    fun recordUsage() {
        // Get the stack trace to see who called this method
        val callerMethodName = Thread.currentThread().stackTrace.getOrNull(3)?.methodName ?: "unknown"
        DorrotroLogger.d("recordUsage called from $callerMethodName")
        
        // Check if usage has already been recorded today
        val hasRecordedToday = preferences.hasRecordedUsageToday()
        DorrotroLogger.d("hasRecordedUsageToday: $hasRecordedToday, isRecordingUsage: $isRecordingUsage")
        
        // isRecordingUsage blocks overlapping sends within one instance until the send callback
        // runs. It is a plain field set from several threads.
        if (!hasRecordedToday && !isRecordingUsage) {
            DorrotroLogger.d("Starting usage recording process")
            isRecordingUsage = true

            // Record usage only if online
            scope.launch(Dispatchers.IO) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    DorrotroLogger.d("Sending usage data to server")
                    repository.sendUsage(
                        customerId,
                        configId,
                        preferences.getUUID(),
                        preferences.getCountry(),
                        preferences.getRegion(),
                        preferences.getVariant(),
                        context.packageName
                    ) {
                        // Mark as recorded regardless of success/failure
                        // to avoid repeated attempts if server is down
                        preferences.setHasRecordedUsageToday(true)
                        // The daily flag is set whatever the server answered, so a failed send is
                        // not retried until the preference resets.
                        isRecordingUsage = false
                        DorrotroLogger.d("Usage recorded and marked in preferences")
                    }
                } else {
                    // Allow a later call to try again once online
                    isRecordingUsage = false
                }
            }
        } else {
            DorrotroLogger.d("Skipping recordUsage: hasRecordedToday=$hasRecordedToday, isRecordingUsage=$isRecordingUsage")
        }
    }

    /**
     * Invokes the configured [GoogleConsentModeCallback] with the mapped consent map.
     */
    private suspend fun updateGoogleConsentMode(consentedCategories: Set<Category>) {
        // The config can change after a fetch, so whether this is enabled is read at every call,
        // not at construction.
        if (!config.googleConsent) {
            DorrotroLogger.d("Google Consent Mode is disabled in config (googleConsent: ${config.googleConsent}), skipping callback")
            return
        }

        if (googleConsentModeCallback == null) {
            DorrotroLogger.d("No Google Consent Mode callback set, skipping update")
            return
        }

        try {
            val consentMap = GoogleConsentModeMapper.buildGoogleConsentMap(consentedCategories)
                .toStringMap()

            // Update IABTCF_EnableAdvertiserConsentMode preference
            updateTcfAdvertiserConsentMode()

            DorrotroLogger.d("Triggering Google Consent Mode update with ${consentMap.size} parameters")
            if (DorrotroLogger.isDebugLoggingEnabled()) {
                DorrotroLogger.d("Google Consent Mode parameters: $consentMap")
            }

            // Invoke the callback on the main thread
            withContext(Dispatchers.Main) {
                googleConsentModeCallback?.onConsentStateUpdated(consentMap)
            }
        } catch (e: Exception) {
            DorrotroLogger.e("Error building Google Consent Mode map", e)
        }
    }

    /**
     * Updates the IABTCF_EnableAdvertiserConsentMode preference key based on
     * whether TCF applies for the current country and if Google Consent Mode is enabled.
     * This key is only "1" if BOTH conditions are met:
     * 1. TCF applies for the country (GDPR applies OR Canada)
     * 2. Google Consent Mode is enabled in the config
     * Otherwise, this key is "0".
     */
    private suspend fun updateTcfAdvertiserConsentMode() {
        try {
            val countryCode = getCountryCode()
            val tcfApplies = isTcfApplicable(countryCode)
            val googleConsentEnabled = config.googleConsent
            // The flag is true only when both are true. For example, GDPR applies, IAB is enabled,
            // but googleConsent is false, which stores false.
            val shouldEnableAdvertiserConsent = tcfApplies && googleConsentEnabled

            // Set to "1" only if TCF applies AND Google Consent Mode is enabled
            preferences.setIABTCFAdvertiserConsentMode(shouldEnableAdvertiserConsent)

            DorrotroLogger.d("Updated IABTCF_EnableAdvertiserConsentMode: ${if (shouldEnableAdvertiserConsent) "1" else "0"} (TCF applicable: $tcfApplies, Google Consent enabled: $googleConsentEnabled)")
        } catch (e: Exception) {
            DorrotroLogger.e("Error updating IABTCF_EnableAdvertiserConsentMode", e)
        }
    }

    /**
     * Returns the config ID for this instance.
     */
    fun getConfigId(): String {
        return configId
    }

    /**
     * Returns a set of the categories the user has consented to.
     */
    fun getConsentedCategories(): Set<Category> {
        return preferences.getConsentedToCategories().toSet()
    }

    /**
     * Returns the consenting domain for this instance.
     */
    fun getConsentingDomain(): String {
        return consentingDomain
    }

    /**
     * Returns the ISO 3166-1 alpha-2 country code for geofencing.
     */
    fun getCountryCode(): String {
        // The order is: explicit override, then the country saved from the x-dorrotro-country header,
        // then the device locale country lowercased. An empty locale country yields "".
        return countryCodeOverride ?: preferences.getCountry() ?: Locale.getDefault().country.lowercase()
    }

    /**
     * Returns the customer ID for this instance.
     */
    fun getCustomerId(): String {
        return customerId
    }

    /**
     * Returns a list of disclosures.
     * Fetches them if they haven't been fetched yet.
     */
    suspend fun getDisclosures(): List<Disclosure> {
        val currentDisclosures = mutableDisclosures.value
        DorrotroLogger.d("getDisclosures: Starting disclosure fetch. Current value: $currentDisclosures")

        // A list that is not empty is cached for the life of the instance. An empty list,
        // including an empty server reply, triggers a new request on every call.
        if (currentDisclosures.isNotEmpty()) {
            return mutableDisclosures.value
        }

        mutableLoadingDisclosures.value = true
        mutableDisclosuresError.value = null

        return try {
            DorrotroLogger.d("getDisclosures: Making API call with customerId: $customerId, configId: $configId")
            val response = repository.getDisclosuresSuspend(customerId, configId)
            DorrotroLogger.d("getDisclosures: Got response. Success: ${response.isSuccessful}, Code: ${response.code()}")

            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    DorrotroLogger.d("getDisclosures: Got disclosures: $body")
                    mutableDisclosures.value = body
                } else {
                    DorrotroLogger.e("getDisclosures: Empty response body", null)
                    mutableDisclosuresError.value = "Empty response from server"
                }
            } else {
                DorrotroLogger.e("getDisclosures: Failed with code: ${response.code()}", null)
                mutableDisclosuresError.value = "Failed to fetch disclosures: ${response.code()}"
            }
            // On failure, the previous, possibly empty, list is returned and the reason goes to
            // disclosuresError.
            mutableDisclosures.value
        } catch (e: Exception) {
            DorrotroLogger.e("Failed to fetch disclosures", e)
            mutableDisclosuresError.value = "Failed to fetch disclosures: ${e.message}"
            mutableDisclosures.value
        } finally {
            // The loading flag is reset on every exit path, including exceptions.
            mutableLoadingDisclosures.value = false
        }
    }

    /**
     * Decodes the current TC string and returns all TCF segment values
     * (CMP Core, Publisher Restrictions, Disclosed Vendors, Allowed Vendors).
     *
     * Only returns values if IAB is active. Returns null if IAB is not enabled or TC string is not available.
     *
     * @return DecodedTcStringInfo containing all decoded TC string values, or null if IAB is not active or decoding fails
     */
    fun getDecodedTcStringInfo(): DecodedTcStringInfo? {
        if (!isIabActive()) {
            DorrotroLogger.w("Cannot decode TC string - IAB is not active")
            return null
        }

        val tcString = getTcfString()
        if (tcString.isNullOrEmpty()) {
            DorrotroLogger.w("Cannot decode TC string - TC string is null or empty")
            return null
        }

        return try {
            // decodeTCString exposes java.time.Instant values, which exist only from API 26, so
            // older devices get null rather than a crash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val decoded = decodeTCString(tcString)
                DecodedTcStringInfo(
                    version = decoded.version,
                    cmpId = decoded.cmpId,
                    cmpVersion = decoded.cmpVersion,
                    consentScreen = decoded.consentScreen,
                    consentLanguage = decoded.consentLanguage,
                    vendorListVersion = decoded.vendorListVersion,
                    created = decoded.created.toEpochMilli(),
                    lastUpdated = decoded.lastUpdated.toEpochMilli(),
                    tcfPolicyVersion = decoded.tcfPolicyVersion,
                    isServiceSpecific = decoded.isServiceSpecific,
                    useNonStandardStacks = decoded.useNonStandardStacks,
                    purposeOneTreatment = decoded.purposeOneTreatment,
                    publisherCC = decoded.publisherCC,
                    purposesConsent = decoded.purposesConsent.toSet().sorted(),
                    purposesLITransparency = decoded.purposesLITransparency.sortedIds(),
                    specialFeatureOptIns = decoded.specialFeatureOptIns.sortedIds(),
                    vendorConsent = decoded.vendorConsent.toSet().sorted(),
                    vendorLegitimateInterest = decoded.vendorLegitimateInterest.sortedIds(),
                    disclosedVendors = decoded.disclosedVendors.sortedIds(),
                    allowedVendors = decoded.allowedVendors.sortedIds(),
                    publisherRestrictionsCount = decoded.publisherRestrictions?.size ?: 0
                )
            } else {
                DorrotroLogger.w("TC string decoding requires API 26+ due to java.time.Instant dependency")
                null
            }
        } catch (e: Exception) {
            DorrotroLogger.e("Failed to decode TC string: ${e.message}", e)
            null
        }
    }

    /**
     * A null segment becomes an empty list. Ids are deduplicated and sorted ascending, for example
     * 5,2,5 becomes [2, 5].
     */
    private fun IntIterable?.sortedIds(): List<Int> {
        return this?.toSet()?.sorted() ?: emptyList()
    }

    /**
     * Returns the TC string if IAB is active. Returns null if IAB is not enabled or TC string is not available.
     */
    fun getTcfString(): String? {
        if (isIabActive()) {
            return tcfStateManager?.tcString?.value
        }

        // Log warning about why IAB is not active
        if (!isIabSupported()) {
            DorrotroLogger.w("Attempted to get TCFString, but IAB is not supported on API level ${Build.VERSION.SDK_INT}. IAB requires API 26 or higher.")
        } else {
            DorrotroLogger.w("Attempted to get TCFString, but IAB is not active.")
        }
        return null
    }

    /**
     * Returns the timeout in seconds, falling back to the cached config and then to 10.
     */
    fun getTimeoutInSeconds(): Int {
        // Falls back from the Builder override, to the cached config's timeoutSeconds, to 10
        // seconds.
        return timeoutInSecondsOverride
            ?: preferences.getConfig()?.timeoutSeconds
            ?: 10
    }

    /**
     * Switches to a new language and starts loading its translations.
     * If a blank languageCode is provided, it falls back to the device language.
     */
    fun handleLocaleChange(newLanguageCode: String?) {
        // Apply fallback if newLanguageCode is null or empty
        val effectiveLanguageCode = if (!newLanguageCode.isNullOrBlank()) {
            DorrotroLogger.debug("Using provided new language code: $newLanguageCode")
            newLanguageCode
        } else {
            DorrotroLogger.debug("New language code is blank, getting device language")
            Utils() // Get device language if null or empty is passed
        }

        // Translations are reloaded and state is emitted only when the effective code changes.
        // Case differences count as a change.
        if (languageCode != effectiveLanguageCode) {
            DorrotroLogger.info("Locale changing from $languageCode to $effectiveLanguageCode")
            languageCode = effectiveLanguageCode

            // Create new translations deferred
            translationsDeferred = translationManager.initLocalization(
                customerId,
                configId,
                effectiveLanguageCode
            )

            mutableConsentState.value = mutableConsentState.value.copy(
                currentLanguageCode = effectiveLanguageCode
            )
        } else {
            DorrotroLogger.debug("Language code unchanged: $effectiveLanguageCode")
        }
    }

    /**
     * Returns true if the user has previously given consent, regardless of specific categories.
     * Records app usage each time it's called.
     */
    fun hasUserConsented(): Boolean {
        DorrotroLogger.d("hasUserConsented called, about to call recordUsage")
        recordUsage()
        
        val result = preferences.didUserConsent()
        DorrotroLogger.d("hasUserConsented returning: $result")
        return result
    }

    /**
     * Checks if GDPR applies for the given country code using network mappings.
     * Does not rely on geofencing rules.
     * @param countryCode The ISO 3166-1 alpha-2 country code to check
     * @return true if GDPR applies, false otherwise
     */
    suspend fun isGdprApplicable(countryCode: String): Boolean {
        // This goes through GdprCountryCache, while checkGdprApplies reads the mappings this class
        // fetched itself, so the two can disagree.
        return gdprCountryCache.isGdprCountry(countryCode)
    }

    /** Returns true if IAB is supported on current API level and a TCF state manager is set. */
    fun isIabActive(): Boolean {
        return isIabSupported() && tcfStateManager != null
    }

    /** Suspends until config and translation downloads complete. */
    suspend fun isReady(): Boolean {
        // Wait for both config and translations to be ready
        val configResult = configDeferred.await()
        translationsDeferred.await()

        DorrotroLogger.d("isReady check - config: $configResult, translations ready")
        return configResult
    }

    /**
     * Checks if TCF (TC String) should be applicable based on country code and config settings.
     *
     * TCF applies when IAB is enabled (iabEnabled === true) and either:
     * 1. GDPR applies (country is in GDPR mappings where gdpr === true), OR
     * 2. the country is Canada (special case)
     *
     * @param countryCode The ISO 3166-1 alpha-2 country code
     * @return true if TCF should be applicable, false otherwise
     */
    suspend fun isTcfApplicable(countryCode: String): Boolean {
        // Wait for the config to be ready
        configDeferred.await()

        // Check if GDPR applies using the GDPR mappings
        val gdprApplies = checkGdprApplies(countryCode)

        // Special case: Canada also requires TCF/TC String
        // If IAB is enabled for Canada, TC string should be applied and used
        val isCanada = countryCode.equals("ca", ignoreCase = true)

        // Condition for IAB applicability:
        // 1. If GDPR applies (gdpr === true) AND IAB is enabled (iabEnabled === true), OR
        // 2. If Canada (special case) AND IAB is enabled (iabEnabled === true)
        val iabEnabled = config.iabEnabled ?: false

        // The result is true only if IAB is enabled and either GDPR applies or the code is "ca" in
        // any case. A null iabEnabled counts as false.
        val result = if (!gdprApplies && !isCanada) {
            false
        } else {
            if (iabEnabled) {
                // TCF applies for GDPR countries, or Canada if IAB is enabled
                true
            } else {
                false
            }
        }

        DorrotroLogger.d("isTcfApplicable check: countryCode=$countryCode, gdprApplies=$gdprApplies, isCanada=$isCanada, iabIsEnabled=$iabEnabled (config.iabEnabled=${config.iabEnabled})")
        return result
    }

    /** Re-downloads remote config, translations and GDPR mappings. */
    fun refetch() {
        DorrotroLogger.i("Forcing config refetch")
        // Reset deferred and reinitiate fetching
        configDeferred = scope.async {
            suspendCancellableCoroutine<Boolean> { continuation ->
                fetchConfigWithRetry(3) { fetchedConfig, _ ->
                    if (fetchedConfig != null) {
                        config = fetchedConfig
                        startTcf()
                    }
                    if (continuation.isActive) {
                        continuation.resume(fetchedConfig != null)
                    }
                }
            }
        }

        // Re-initialize translations
        translationsDeferred = translationManager.initLocalization(
            customerId,
            configId,
            languageCode
        )

        // Re-check remote consent
        scope.launch { checkRemoteConsent() }

        // Re-fetch GDPR mappings
        gdprMappingsDeferred = scope.async {
            fetchAndCacheGdprMappings()
        }

        // Resend any pending consent
        scope.launch { processPendingConsent() }
    }

    /**
     * Sets the callback for Google Consent Mode updates.
     * When set, the callback will be automatically invoked when consent state changes,
     * mapping Dorrotro categories to Google's consent parameters.
     *
     * @param callback The callback to invoke on consent state changes, or null to remove
     */
    fun setGoogleConsentModeCallback(callback: GoogleConsentModeCallback?) {
        this.googleConsentModeCallback = callback
        DorrotroLogger.d("Google Consent Mode callback ${if (callback != null) "set" else "cleared"}")

        // Warn if callback is set but googleConsent is not enabled
        if (callback != null && !config.googleConsent) {
            DorrotroLogger.w("Google Consent Mode callback set but config.googleConsent is false. The callback will not be triggered until Google Consent Mode is enabled in your configuration.")
        }

        // Trigger immediate update if user has already consented
        if (callback != null && preferences.didUserConsent()) {
            val consentedCategories = preferences.getConsentedToCategories().toSet()

            DorrotroLogger.d("Triggering immediate Google Consent Mode update for existing consent")
            scope.launch {
                updateGoogleConsentMode(consentedCategories)
            }
        }
    }

    /**
     * Stores consent decisions locally and sends them to the server,
     * or schedules a background worker to send them when offline.
     */
    fun storeConsent(categories: Set<Category>, listener: OnConsentStoredListener?) {
        DorrotroLogger.d("Storing consent for categories: ${categories.joinToString { it.key }}")

        // Pending consent is cleared now, before the offline branch schedules new work. The worker
        // is what stores any new pending entry.
        preferences.clearPendingConsent()
        // 1. Local update on Main thread
        scope.launch(Dispatchers.Main) {
            val consentedCategoriesList = ArrayList(categories)

            // Update preferences synchronously
            preferences.setConsentedTo(consentedCategoriesList)
            preferences.setUserConsented()

            // Update StateFlow
            mutableConsentState.value = mutableConsentState.value.copy(
                didConsentByUser = true,
                consentedToCategories = categories
            )
        }

        // 2. Trigger Google Consent Mode callback
        scope.launch(Dispatchers.IO) {
            updateGoogleConsentMode(categories)
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            DorrotroLogger.w("Network unavailable. Storing consent as pending and scheduling background work")
            // Schedule the ConsentRecordWorker to handle this when network is available
            ConsentRecordWorker.scheduleConsentRecording(
                context,
                ArrayList(categories),
                extUsrData,
                customerId,
                configId,
                consentingDomain
            )
            // Notify listener of local success/pending status
            listener?.onPending(categories)
            return
        }

        // 3. Asynchronous network operation on IO thread
        scope.launch(Dispatchers.IO) {
            val consentedCategoriesList = ArrayList(categories)

            // Call the network store method and notify the listener
            repository.storeConsent(
                consentingDomain,
                customerId,
                configId,
                preferences.getUUID(),
                extUsrData,
                consentedCategoriesList
            ) { response ->
                if (response.isSuccessful) {
                    DorrotroLogger.i("Consent successfully stored on server.")
                    // The listener is invoked from the repository's callback thread, not switched
                    // to Main here.
                    listener?.onSuccess(categories)
                } else {
                    val error =
                        Throwable("Failed to store consent: ${response.code()} ${response.message()}")
                    DorrotroLogger.e(error.message.orEmpty(), null)
                    listener?.onFailure(error)
                }
            }
        }
    }


    /**
     * The read side in the Parcel constructor must consume the values in the same order and with
     * the same types as they are written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerId)
        parcel.writeString(configId)
        parcel.writeString(consentingDomain)
        parcel.writeString(extUsrData)
        parcel.writeString(countryCodeOverride)
        parcel.writeString(languageCode)
        // Parcels cannot hold a nullable Int directly, so -1 stands for "no override". The Builder
        // only accepts values of zero or more, so -1 can never be a real timeout.
        parcel.writeInt(timeoutInSecondsOverride ?: -1)
        parcel.writeByte(if (shouldAutoShowDialog) 1 else 0)
        parcel.writeString(variantOverride) // Write variant override
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds an instance from a parcel through the Builder, so the whole constructor runs again:
     * preferences are reopened, work is enqueued, and fetches start. The Google Consent Mode
     * callback is always null after this, so it must be set again with
     * setGoogleConsentModeCallback.
     */
    constructor(parcel: Parcel) : this(
        Builder(DorrotroPreferences.getApplicationContext()).apply {
            setCustomerId(parcel.readString() ?: "")
            setConfigId(parcel.readString() ?: "")
            setConsentingDomain(parcel.readString() ?: "")
            setExtUsrData(parcel.readString())
            setCountryCode(parcel.readString())
            setLanguageCode(parcel.readString())
            // The -1 written for a null timeout is mapped back to null here. setTimeoutInSeconds
            // would ignore a negative value in any case.
            val timeoutVal = parcel.readInt()
            setTimeoutInSeconds(if (timeoutVal == -1) null else timeoutVal)
            setShouldAutoShowDialog(parcel.readByte() != 0.toByte())
            setGoogleConsentModeCallback(null) // Callbacks can't be in Parcel
        }
    ) {
        // Read required fields in constructor order
        this.variantOverride = parcel.readString()
    }
}
