/*
 * Retrofit interface that fetches the disclosure list for one customer and config; callers must
 * execute or enqueue the returned Call.
 */
package com.dorrotro.mobile_sdk.data.remote.service

import com.dorrotro.mobile_sdk.data.model.Disclosure
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * A service for retrieving Disclosures
 */
interface DisclosuresApi {

    /**
     * The leading slash resolves from the host root, dropping any path on the base URL.
     */
    @GET("/customer/{customerId}/config/{configId}")
    fun getDisclosure(
        @Path("customerId") customerId: String,
        @Path("configId") configId: String
    ): Call<List<Disclosure>>
}
