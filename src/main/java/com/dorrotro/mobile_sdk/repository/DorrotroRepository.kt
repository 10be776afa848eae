/*
 * Single access point to the Dorrotro servers for ConsentManager and the workers: consent records
 * (POST /record, an empty category list clears), consent lookups, GDPR country mappings, the
 * config, disclosures and the daily usage record. Each call comes in the form its callers need:
 * suspending, blocking (for workers) or with a callback.
 */
package com.dorrotro.mobile_sdk.repository

import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.data.model.Config
import com.dorrotro.mobile_sdk.data.model.ConsentLookup
import com.dorrotro.mobile_sdk.data.model.Disclosure
import com.dorrotro.mobile_sdk.data.model.GdprCountryInfo
import com.dorrotro.mobile_sdk.data.model.RecordRequest
import com.dorrotro.mobile_sdk.data.remote.service.ServiceGenerator
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

class DorrotroRepository(private val serviceGenerator: ServiceGenerator) {

    /** Looks up the consent stored on the server for the app's user ([extUsrData]). */
    suspend fun lookupConsentSuspend(
        customerId: String,
        configId: String,
        extUsrData: String
    ): Response<ConsentLookup> =
        serviceGenerator.dorrotroLookupsApi.fetchConsent(customerId, configId, extUsrData).awaitResponse()

    suspend fun getCountryMappings(): Response<Map<String, GdprCountryInfo>> =
        serviceGenerator.gdprMappingsApiService.getCountryMappings()

    /**
     * Records the consent in the background and hands the response to [onResult]. When the request
     * cannot be sent at all, [onResult] gets a 503 error response, so the caller sees a failure.
     */
    fun storeConsent(
        consentingDomain: String,
        customerId: String,
        configId: String,
        uuid: String,
        extUsrData: String,
        categories: List<Category>,
        onResult: (Response<Void>) -> Unit
    ) {
        recordCall(consentingDomain, customerId, configId, uuid, extUsrData, categories)
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    onResult(response)
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    DorrotroLogger.e("Consent record request failed", t)
                    onResult(Response.error(503, (t.message ?: "").toResponseBody(null)))
                }
            })
    }

    /** Records the consent on the calling thread; network errors are thrown. */
    fun storeConsentSync(
        consentingDomain: String,
        customerId: String,
        configId: String,
        uuid: String,
        extUsrData: String,
        categories: List<Category>
    ): Response<Void> =
        recordCall(consentingDomain, customerId, configId, uuid, extUsrData, categories).execute()

    /** Clears the consent on the server by recording an empty category list. */
    suspend fun clearConsentSuspend(
        consentingDomain: String,
        customerId: String,
        configId: String,
        uuid: String
    ): Response<Void> =
        recordCall(consentingDomain, customerId, configId, uuid, "", emptyList()).awaitResponse()

    /**
     * Sends the daily usage record; [onComplete] runs once the request has finished, whether it
     * succeeded or not.
     */
    fun sendUsage(
        customerId: String,
        configId: String,
        uuid: String,
        country: String?,
        region: String?,
        variant: String?,
        packageName: String,
        onComplete: () -> Unit
    ) {
        serviceGenerator.dorrotroApi.recordUsage(customerId, configId, uuid, country, region, variant, packageName)
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (!response.isSuccessful) {
                        DorrotroLogger.w("Usage record answered HTTP ${response.code()}")
                    }
                    onComplete()
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    DorrotroLogger.e("Usage record request failed", t)
                    onComplete()
                }
            })
    }

    /** Fetches the config on the calling thread; network errors are thrown. */
    fun fetchConfigSync(customerId: String, configId: String): Response<Config> =
        serviceGenerator.dorrotroApi.fetchConfig(customerId, configId).execute()

    suspend fun getDisclosuresSuspend(customerId: String, configId: String): Response<List<Disclosure>> =
        serviceGenerator.disclosuresApi.getDisclosure(customerId, configId).awaitResponse()

    private fun recordCall(
        consentingDomain: String,
        customerId: String,
        configId: String,
        uuid: String,
        extUsrData: String,
        categories: List<Category>
    ): Call<Void> =
        serviceGenerator.dorrotroConsentApi.recordConsent(
            consentingDomain,
            RecordRequest(
                customerId = customerId,
                configId = configId,
                uuid = uuid,
                extUsrData = extUsrData,
                consented = categories.map { it.key }
            )
        )
}
