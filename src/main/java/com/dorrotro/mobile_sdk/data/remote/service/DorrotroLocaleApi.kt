/*
 * Fetches locale phrases as a raw ResponseBody, so the caller parses the JSON and closes the body.
 */
package com.dorrotro.mobile_sdk.data.remote.service

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * A service for retrieving the global locale phrases for a locale code
 */
interface DorrotroLocaleApi {

    /**
     * The leading slash resolves from the host root of the base URL.
     */
    @GET("/{localeCode}.json")
    fun fetchGlobalLocalePhrases(@Path("localeCode") localeCode: String): Call<ResponseBody>
}
