/*
 * Completes the CompletableDeferred awaited by fetchCustomTranslations from the Retrofit callback
 * of the custom phrases request. Every path completes it exactly once, with the parsed map on
 * success or with an exception otherwise.
 */
package com.dorrotro.mobile_sdk

import com.dorrotro.mobile_sdk.util.DorrotroLogger
import com.dorrotro.mobile_sdk.util.configureLocalizationMap

import java.io.IOException

import kotlinx.coroutines.CompletableDeferred

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TranslationManagerFetchCustomTranslationsClosure2x1(private val deferred: CompletableDeferred<Result<Map<String, String>>>) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            try {
                val responseBody = response.body()?.string()
                // A null body yields a successful empty map. Text that is not a JSON object makes
                // JSONObject throw, and the catch turns that into a failure.
                val json = responseBody?.let { JSONObject(it) }

                val translationsMap = json?.configureLocalizationMap(
                    translationsResources = mutableListOf(),
                    acc = mutableMapOf()
                ) ?: emptyMap()

                deferred.complete(Result.success(translationsMap))
            } catch (e: Exception) {
                DorrotroLogger.error("Error parsing custom translations", e)
                deferred.complete(Result.failure(e))
            }
        } else {
            // A non-2xx response fails with an IOException that carries the status code, for
            // example "HTTP error: 404".
            val error = IOException("HTTP error: ${response.code()}")
            DorrotroLogger.error("Failed to fetch custom translations: ${response.code()}")
            deferred.complete(Result.failure(error))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        DorrotroLogger.error("Network error fetching custom translations", t)
        // Transport errors arrive here instead of in onResponse.
        deferred.complete(Result.failure(t))
    }
}
