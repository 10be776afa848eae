/*
 * Builds the Retrofit services of the SDK, one per Dorrotro host: the API host (config, custom
 * phrases, usage), the locale host (global phrases), the consent recording host, the consent
 * lookup host, the disclosures host and the GDPR mappings host. The base URLs are set by the
 * integrator (or a test) through the companion's properties before the SDK is used; a host left
 * unset falls back to baseUrl, and with that unset too requests go to http://localhost/ and fail.
 */
package com.dorrotro.mobile_sdk.data.remote.service

import com.dorrotro.mobile_sdk.util.DorrotroLogger
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceGenerator private constructor(
    apiUrl: String,
    localeUrl: String,
    consentUrl: String,
    lookupsUrl: String,
    disclosuresUrl: String,
    mappingsUrl: String
) {
    private val client = OkHttpClient()

    val dorrotroApi: DorrotroApi = create(apiUrl, DorrotroApi::class.java)
    val dorrotroLocaleApi: DorrotroLocaleApi = create(localeUrl, DorrotroLocaleApi::class.java)
    val dorrotroConsentApi: DorrotroConsentApi = create(consentUrl, DorrotroConsentApi::class.java)
    val dorrotroLookupsApi: DorrotroLookupsApi = create(lookupsUrl, DorrotroLookupsApi::class.java)
    val disclosuresApi: DisclosuresApi = create(disclosuresUrl, DisclosuresApi::class.java)
    val gdprMappingsApiService: GdprMappingsApiService = create(mappingsUrl, GdprMappingsApiService::class.java)

    private fun <T> create(baseUrl: String, service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)

    companion object {
        private const val UNCONFIGURED_URL = "http://localhost/"

        /** Base URL of every host whose own URL below is not set. */
        @JvmStatic
        var baseUrl: String? = null
            set(value) { field = value; reset() }

        @JvmStatic
        var apiBaseUrl: String? = null
            set(value) { field = value; reset() }

        @JvmStatic
        var localeBaseUrl: String? = null
            set(value) { field = value; reset() }

        @JvmStatic
        var consentBaseUrl: String? = null
            set(value) { field = value; reset() }

        @JvmStatic
        var lookupsBaseUrl: String? = null
            set(value) { field = value; reset() }

        @JvmStatic
        var disclosuresBaseUrl: String? = null
            set(value) { field = value; reset() }

        @JvmStatic
        var mappingsBaseUrl: String? = null
            set(value) { field = value; reset() }

        @Volatile
        private var instance: ServiceGenerator? = null

        /**
         * The services for the URLs currently set; changing a URL makes the next call build new
         * ones.
         */
        @JvmStatic
        fun getInstance(): ServiceGenerator {
            return instance ?: synchronized(this) {
                instance ?: ServiceGenerator(
                    resolve(apiBaseUrl),
                    resolve(localeBaseUrl),
                    resolve(consentBaseUrl),
                    resolve(lookupsBaseUrl),
                    resolve(disclosuresBaseUrl),
                    resolve(mappingsBaseUrl)
                ).also { instance = it }
            }
        }

        private fun resolve(url: String?): String {
            val resolved = url ?: baseUrl
            if (resolved == null) {
                DorrotroLogger.w("No Dorrotro base URL set; requests will fail until one is set")
                return UNCONFIGURED_URL
            }
            // Retrofit needs the base URL to end with '/'
            return if (resolved.endsWith("/")) resolved else "$resolved/"
        }

        @Synchronized
        private fun reset() {
            instance = null
        }
    }
}
