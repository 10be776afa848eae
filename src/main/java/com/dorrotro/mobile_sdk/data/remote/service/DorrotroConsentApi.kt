/*
 * Posts a RecordRequest to record consent, sending the consenting domain as the Referer header;
 * the Void response carries no body.
 */
package com.dorrotro.mobile_sdk.data.remote.service

import com.dorrotro.mobile_sdk.data.model.RecordRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface DorrotroConsentApi {

    @POST("/record")
    fun recordConsent(@Header("Referer") consentingDomain: String, @Body recordRequest: RecordRequest): Call<Void>
}
