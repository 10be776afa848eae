/*
 * Looks up stored consent for a user under a customer and config, returning a ConsentLookup
 * through a Call the caller executes or enqueues.
 */
package com.dorrotro.mobile_sdk.data.remote.service

import com.dorrotro.mobile_sdk.data.model.ConsentLookup
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * A service for looking up previously given consents, to verify the current state
 */
interface DorrotroLookupsApi {

    /**
     * Unlike the slash-prefixed services, this relative path keeps the base URL's path; each Path
     * value is URL-encoded as a segment.
     */
    @GET("customer/{customerId}/config/{configId}/user/{userData}/consent")
    fun fetchConsent(
        @Path("customerId") customerId: String,
        @Path("configId") configId: String,
        @Path("userData") userData: String
    ): Call<ConsentLookup>

}
