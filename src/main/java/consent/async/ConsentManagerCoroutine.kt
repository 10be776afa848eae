/*
 * Runs one of several ConsentManager steps, picked by caseId, as a coroutine body. Config loading
 * prefers a network fetch and otherwise falls back to the config cached in l or to DEFAULT_CONFIG
 * stamped with configId, customerId and consentingDomain. The outcome is reported through
 * configFetchCallback. GDPR mapping setup reuses a cache younger than a day and otherwise fetches.
 * Any other caseId waits on p and then gdprMappingsDeferred before calling f.
 */
package consent.async

import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.data.model.DEFAULT_CONFIG
import com.dorrotro.mobile_sdk.util.NetworkUtils
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class ConsentManagerCoroutine(
    @JvmField val consentManagerCoroutine: ConsentManager,
    @JvmField val caseId: Int
) {

    companion object {
        const val UPDATE_GOOGLE_CONSENT_MODE: Int = 0
        const val FETCH_CONFIG_WITH_RETRY: Int = 1
        const val INIT_GDPR_MAPPINGS: Int = 2

        /**
         * Private, so only this class can select this step. Its branch discards the fetch result
         * and ends in return Unit.
         */
        private const val FETCH_AND_CACHE_GDPR_MAPPINGS = 3
    }

    /**
     * Runs the step selected by [caseId] and returns its result.
     */
    suspend fun invoke(scope: CoroutineScope): Any? {
        // Branches without an explicit return fall through to return Unit. Only the config branch
        // returns a Boolean, and only INIT_GDPR_MAPPINGS returns the fetch result.
        when (caseId) {
            UPDATE_GOOGLE_CONSENT_MODE -> {
                try {
                    // An Exception from e is logged and swallowed rather than propagated, so this
                    // step still ends normally.
                    consentManagerCoroutine.e(emptySet())
                } catch (e: Exception) {
                    DorrotroLogger.e("Error triggering Google Consent Mode update during clear", e)
                }
            }

            FETCH_CONFIG_WITH_RETRY -> {
                // Initialize config and fetch settings
                val deferred = CompletableDeferred<Boolean>()
                // Read once up front, so every fallback path prefers the same previously stored
                // config over a freshly built default.
                val cachedConfig = consentManagerCoroutine.l.config
                
                // Check network connectivity first
                if (!NetworkUtils.isNetworkAvailable(consentManagerCoroutine.b)) {
                    DorrotroLogger.w("Network unavailable during config fetch, using cached or default config")
                    val config = cachedConfig ?: DEFAULT_CONFIG.copy(
                        configId = consentManagerCoroutine.configId,
                        customerId = consentManagerCoroutine.customerId,
                        domains = listOf(consentManagerCoroutine.consentingDomain)
                    )
                    consentManagerCoroutine.config = config
                    // Persist default config if none was cached
                    if (cachedConfig == null) {
                        // Written only when a default was built, so an existing cached config is
                        // not rewritten.
                        consentManagerCoroutine.l.config = config
                    }
                    deferred.complete(true)
                    consentManagerCoroutine.configFetchCallback?.invoke(false)
                    // Returns before any fetch is attempted offline. The deferred is already
                    // complete, so await returns true at once.
                    return deferred.await()
                }
                
                try {
                    // Both ids must be non-empty to fetch. If either is empty, the code goes
                    // straight to the fallback in the else branch.
                    if (consentManagerCoroutine.customerId.isNotEmpty() && consentManagerCoroutine.configId.isNotEmpty()) {
                        // The callback completes the deferred, and the await at the end of this
                        // branch suspends until that happens.
                        consentManagerCoroutine.fetchConfigWithRetry(3) {
                            if (it.wasSuccessful) {
                                deferred.complete(true)
                                // This is the only place true reaches configFetchCallback. Every
                                // fallback path passes false.
                                consentManagerCoroutine.configFetchCallback?.invoke(true)
                            } else {
                                DorrotroLogger.w("Config fetch failed, falling back to cached or default config")
                                // Fallback to cached or default config on failure
                                val config = cachedConfig ?: DEFAULT_CONFIG.copy(
                                    configId = consentManagerCoroutine.configId,
                                    customerId = consentManagerCoroutine.customerId,
                                    domains = listOf(consentManagerCoroutine.consentingDomain)
                                )
                                consentManagerCoroutine.config = config
                                // Persist default config if none was cached
                                if (cachedConfig == null) {
                                    consentManagerCoroutine.l.config = config
                                }
                                deferred.complete(true)
                                consentManagerCoroutine.configFetchCallback?.invoke(false)
                            }
                        }
                    } else {
                        // Fallback to cached or default config when parameters are missing
                        val config = cachedConfig ?: DEFAULT_CONFIG.copy(
                            configId = consentManagerCoroutine.configId,
                            customerId = consentManagerCoroutine.customerId,
                            domains = listOf(consentManagerCoroutine.consentingDomain)
                        )
                        consentManagerCoroutine.config = config
                        // Persist default config if none was cached
                        if (cachedConfig == null) {
                            consentManagerCoroutine.l.config = config
                        }
                        deferred.complete(true)
                        consentManagerCoroutine.configFetchCallback?.invoke(false)
                    }
                } catch (e: Exception) {
                    // Covers exceptions thrown inside the try block and applies the same fallback
                    // as the offline path.
                    DorrotroLogger.e("Failed to fetch config due to unexpected error", e)
                    // Fall back to cached or default config on unexpected errors
                    val config = cachedConfig ?: DEFAULT_CONFIG.copy(
                        configId = consentManagerCoroutine.configId,
                        customerId = consentManagerCoroutine.customerId,
                        domains = listOf(consentManagerCoroutine.consentingDomain)
                    )
                    consentManagerCoroutine.config = config
                    // Persist default config if none was cached
                    if (cachedConfig == null) {
                        consentManagerCoroutine.l.config = config
                    }
                    deferred.complete(true)
                    consentManagerCoroutine.configFetchCallback?.invoke(false)
                }
                return deferred.await()
            }

            INIT_GDPR_MAPPINGS -> {
                // Initialize GDPR mappings with caching
                val cachedGdprMappings = consentManagerCoroutine.l.gdprMappings
                val cachedGdprMappingsLastFetched = consentManagerCoroutine.l.gdprMappingsLastFetched
                val currentTime = System.currentTimeMillis()
                // 86,400,000 ms fits in an Int. currentTime minus the timestamp is a Long, so the
                // comparison widens it.
                val cacheExpiry = 24 * 60 * 60 * 1000 // 24 hours in milliseconds

                // Example: mappings fetched 23 hours ago give 82,800,000, which is below
                // 86,400,000, so the cache is used. At 25 hours, or with no cached mappings, the
                // fetch runs.
                if (cachedGdprMappings != null && currentTime - cachedGdprMappingsLastFetched < cacheExpiry) {
                    DorrotroLogger.d("Using cached GDPR mappings.")
                    // Copies the cached mappings and their timestamp into s and t without any
                    // network call.
                    consentManagerCoroutine.s = cachedGdprMappings
                    consentManagerCoroutine.t = cachedGdprMappingsLastFetched
                    return true
                } else {
                    // Returns whatever fetchAndCacheGdprMappings returns. The
                    // FETCH_AND_CACHE_GDPR_MAPPINGS branch drops that value instead.
                    return consentManagerCoroutine.fetchAndCacheGdprMappings()
                }
            }

            FETCH_AND_CACHE_GDPR_MAPPINGS -> {
                consentManagerCoroutine.fetchAndCacheGdprMappings()
            }

            else -> {
                // Wait for the pending deferred and the GDPR mappings to complete
                consentManagerCoroutine.p.await()
                // Awaited in order, so f runs only after both have completed. If either deferred
                // failed, await throws and f is skipped.
                consentManagerCoroutine.gdprMappingsDeferred.await()
                consentManagerCoroutine.f()
            }
        }
        return Unit
    }
}
