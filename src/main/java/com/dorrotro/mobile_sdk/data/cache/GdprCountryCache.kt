package com.dorrotro.mobile_sdk.data.cache

import android.content.Context
import com.dorrotro.mobile_sdk.data.model.GdprCountryInfo
import com.dorrotro.mobile_sdk.data.preferences.DorrotroPreferences
import com.dorrotro.mobile_sdk.data.remote.service.GdprMappingsApiService
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Singleton cache for GDPR country mappings.
 * Fetches the mappings from the GDPR API when the stored copy is older than 24 hours
 * and keeps them in preferences.
 */
class GdprCountryCache private constructor(
    context: Context,
    private val mappingsApiService: GdprMappingsApiService
) {
    // Use SupervisorJob to prevent child failures from cancelling the entire scope
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val preferences: DorrotroPreferences = DorrotroPreferences.getInstance(context)
    
    // CompletableDeferred to track initialization status
    private var initialization = CompletableDeferred<Boolean>()
    
    init {
        // Start initialization
        scope.launch {
            // Initialization runs off the main thread at construction; isGdprCountry suspends
            // until it completes.
            initializeCache()
        }
    }
    
    private fun loadMappingsFromPrefs(): Map<String, GdprCountryInfo>? = preferences.getGdprMappings()

    /**
     * Fetches GDPR mappings unless a recent copy is already stored.
     */
    private suspend fun fetchGdprMappings() {
        val currentTime = System.currentTimeMillis()
        
        // If we have previous GDPR data and it's not too old (less than 24 hours), use it
        val existingTime = preferences.getGdprMappingsLastFetched()
        // The 24-hour window is in milliseconds: 86,400,000. A stored timestamp of 0 always fails
        // this check, which is how a forced refresh is triggered.
        if (currentTime - existingTime < 24 * 60 * 60 * 1000L &&
            preferences.getGdprMappings() != null) {
            DorrotroLogger.d("GDPR mappings are recent and cached, skipping fetch.")
            return
        }
        DorrotroLogger.d("Fetching GDPR mappings. Last fetched: $existingTime")
        
        try {
            val response = mappingsApiService.getCountryMappings()
            
            if (response.isSuccessful) {
                // A successful response with a null body leaves the stored mappings and timestamp
                // unchanged.
                response.body()?.let { mappings ->
                    preferences.setGdprMappings(mappings)
                    preferences.setGdprMappingsLastFetched(System.currentTimeMillis())
                    DorrotroLogger.i("Successfully fetched and cached GDPR mappings.")
                } ?: DorrotroLogger.e("GDPR mappings response body was null.", null)
            } else {
                DorrotroLogger.e("Failed to fetch GDPR mappings. Code: ${response.code()}, Message: ${response.message()}", null)
            }
        } catch (e: Exception) {
            DorrotroLogger.e("Exception while fetching GDPR mappings: ${e.message}", e)
            // Network errors are rethrown so callers can fall back to whatever stale data is
            // stored.
            throw e
        }
    }

    /**
     * Clears the persisted GDPR mapping cache.
     */
    fun clearPersistentCache() {
        DorrotroLogger.d("[GdprCountryCache] Clearing persistent cache.")
        // After this, an empty map is stored rather than null, so later null checks treat the
        // cache as present but without entries.
        preferences.setGdprMappings(emptyMap())
        preferences.setGdprMappingsLastFetched(0L)
        synchronized(this) {
            // If initialization was already completed, reset it to force a fresh init path later
            if (initialization.isCompleted && initialization.getCompleted() == true) {
                initialization = CompletableDeferred()
                // Mark as failed/uninitialized so future forceRefresh will trigger a fetch
                initialization.complete(false)
            } else if (!initialization.isCompleted) {
                // Ensure the current deferral is not left hanging
                initialization.complete(false)
            }
        }
    }

    /**
     * Forces a refresh of GDPR mappings, ignoring the cache expiry.
     */
    suspend fun forceRefreshMappings() {
        DorrotroLogger.i("Forcing refresh of GDPR mappings.")
        // Set last fetched to 0 to ensure fetchGdprMappings attempts an actual network call
        preferences.setGdprMappingsLastFetched(0L)
        try {
            fetchGdprMappings() // The stored timestamp is now expired, so this performs a fetch
            // Nothing to do if initialization already completed successfully
            if (!initialization.isCompleted || initialization.getCompleted() == false) {
                // Re-check if data is present after fetch attempt.
                if (preferences.getGdprMappings() != null) {
                    if(!initialization.isCompleted) initialization.complete(true)
                    else {
                        // A deferred that already completed with false cannot be changed.
                        DorrotroLogger.d("Initialization was already complete, refresh might not reflect immediately in a one-shot awaiter if it failed before.")
                    }
                } else if (!initialization.isCompleted) {
                    initialization.complete(false) // Completed, but no mappings found after refresh
                }
            }
        } catch (e: Exception) {
            DorrotroLogger.e("Failed to force refresh GDPR mappings: ${e.message}", e)
            // If refresh fails, and it wasn't already completed, mark as completed (perhaps with stale data or failure)
            if (!initialization.isCompleted) {
                 // If preferences already contain data (stale), mark as true, otherwise false.
                initialization.complete(preferences.getGdprMappings() != null)
            }
        }
    }
    
    /**
     * The deferred is always completed on both paths so awaiting callers never hang; a failed
     * fetch still reports true when older mappings remain stored.
     */
    private suspend fun initializeCache() {
        try {
            fetchGdprMappings()
            val mappings = loadMappingsFromPrefs()
            if (mappings != null && !initialization.isCompleted) {
                initialization.complete(true)
            } else if (mappings == null && !initialization.isCompleted) {
                initialization.complete(false)
            }
        } catch (e: Exception) {
            if (!initialization.isCompleted) {
                initialization.complete(loadMappingsFromPrefs() != null)
            }
            DorrotroLogger.e("Error during GdprCache initialization: ${e.message}", e)
        }
    }
    
    /**
     * Checks if a country is considered GDPR country
     * Returns a Boolean immediately if initialization is complete, otherwise awaits initialization.
     */
    suspend fun isGdprCountry(countryCode: String): Boolean {
        if (!initialization.isCompleted) {
            DorrotroLogger.d("isGdprCountry called before initialization completed, awaiting...")
        }
        initialization.await() // Wait for initialization to complete
        val mappings = preferences.getGdprMappings()
        // Mapping keys are looked up in lowercase, so "DE" and "de" give the same result.
        val countryLowercase = countryCode.lowercase()

        if (mappings == null) {
            return false
        }

        // Check for specific country
        val countryInfo = mappings[countryLowercase]
        if (countryInfo != null) {
            return countryInfo.gdprApplies
        }

        // If country not found, check for 'defaults'
        val defaultInfo = mappings["defaults"]
        // A country missing from the map uses the "defaults" entry, and if that entry is absent
        // too the answer is false.
        return defaultInfo?.gdprApplies ?: false
    }
    
    /**
     * Resets the initialization state and starts initialization again.
     */
    fun resetAndReinitialize() {
        DorrotroLogger.d("[GdprCountryCache] Resetting and reinitializing.")
        val previous: CompletableDeferred<Boolean>
        val fresh = CompletableDeferred<Boolean>()
        synchronized(this) {
            // Swapping the deferred happens under the same lock as clearPersistentCache so the two
            // cannot interleave.
            previous = initialization
            initialization = fresh // Create a new deferral
        }
        scope.launch {
            initializeCache()
        }
        scope.launch {
            // Callers still awaiting the previous deferral receive the new result.
            previous.complete(fresh.await())
        }
    }
    
    companion object {
        @Volatile
        private var instance: GdprCountryCache? = null
        
        /**
         * Gets the singleton instance of GdprCountryCache.
         * @param context The application context.
         * @param gdprMappingsApiService The API service to fetch GDPR mappings.
         */
        fun getInstance(context: Context, gdprMappingsApiService: GdprMappingsApiService): GdprCountryCache {
            // The instance holds the application context rather than the caller's context.
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads from both building an
                // instance; @Volatile makes the first, unlocked check see a finished write.
                instance ?: GdprCountryCache(context.applicationContext, gdprMappingsApiService).also { instance = it }
            }
        }
    }
}
