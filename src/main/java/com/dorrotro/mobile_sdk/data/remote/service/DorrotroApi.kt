/*
 * Retrofit interface of the Dorrotro API host: the config of a customer's consent setup, the
 * customer's own phrases for a language, and the daily usage record. Paths are relative, so they
 * keep the path of the base URL.
 */
package com.dorrotro.mobile_sdk.data.remote.service

import com.dorrotro.mobile_sdk.data.model.Config
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DorrotroApi {

    /**
     * The response headers x-dorrotro-country, x-dorrotro-region and x-dorrotro-variant carry the
     * caller's country, region and consent variant.
     */
    @GET("config/{customerId}/{configId}")
    fun fetchConfig(
        @Path("customerId") customerId: String,
        @Path("configId") configId: String
    ): Call<Config>

    /**
     * Nested JSON of the customer's phrases for one language; the caller flattens it into dotted
     * keys.
     */
    @GET("locale/{customerId}/{languageCode}/{configId}.json")
    fun fetchLocalLocalePhrases(
        @Path("customerId") customerId: String,
        @Path("languageCode") languageCode: String,
        @Path("configId") configId: String
    ): Call<ResponseBody>

    /**
     * Records one day of use of the SDK by this install; a null query value is left out of the
     * request.
     */
    @GET("usage/{customerId}/{configId}")
    fun recordUsage(
        @Path("customerId") customerId: String,
        @Path("configId") configId: String,
        @Query("uuid") uuid: String,
        @Query("country") country: String?,
        @Query("region") region: String?,
        @Query("variant") variant: String?,
        @Query("packageName") packageName: String
    ): Call<Void>
}
