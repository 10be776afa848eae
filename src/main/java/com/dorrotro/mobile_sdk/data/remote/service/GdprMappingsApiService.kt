/*
 * Suspending Retrofit call that returns a string-keyed map of GdprCountryInfo, resolved relative
 * to the base URL's path.
 */
package com.dorrotro.mobile_sdk.data.remote.service

import com.dorrotro.mobile_sdk.data.model.GdprCountryInfo
import retrofit2.Response
import retrofit2.http.GET

interface GdprMappingsApiService {
    @GET("mappings.json")
    suspend fun getCountryMappings():
            Response<Map<String, GdprCountryInfo>>
}
