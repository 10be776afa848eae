/*
 * Records a user's consent choices through WorkManager. scheduleConsentRecording saves the
 * categories as pending consent in preferences, packs the ids and domain into input data, and
 * enqueues a network-constrained one-time request from createWorkRequest. When the job runs,
 * doWork reads the pending consent back from preferences and sends it with those ids, clearing it
 * only on success. Because the categories travel through preferences rather than input data, each
 * run sends whatever is pending at that moment, not necessarily the list given when it was
 * scheduled. The run itself is norvelin's runConsentRecord, which first fetches a config when none
 * is stored; server errors (5xx, 429) and network failures ask WorkManager to retry with
 * exponential backoff.
 */
package com.dorrotro.mobile_sdk.workers

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.data.model.Config
import com.dorrotro.mobile_sdk.data.preferences.DorrotroPreferences
import com.dorrotro.mobile_sdk.data.remote.service.ServiceGenerator
import com.dorrotro.mobile_sdk.repository.DorrotroRepository
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import norvelin.runConsentRecord
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Background worker that handles recording user consent preferences.
 */
class ConsentRecordWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        /**
         * Create a work request builder with standard configuration
         */
        fun createWorkRequest(): OneTimeWorkRequest.Builder {
            // The job stays queued until a network connection exists, so consent given offline is
            // sent later.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Exponential backoff starting at 10 seconds roughly doubles the wait between retries,
            // and each retry re-reads the pending consent.
            return OneTimeWorkRequest.Builder(ConsentRecordWorker::class.java)
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10000L, // 10 seconds
                    TimeUnit.MILLISECONDS
                )
        }

        /**
         * Schedule consent storage work in the background
         */
        fun scheduleConsentRecording(
            context: Context,
            categories: List<Category>,
            extUsrData: String? = null,
            customerId: String? = null,
            configId: String? = null,
            consentingDomain: String? = null
        ): UUID {
            // Store consents in preferences
            val prefs = DorrotroPreferences.getInstance(context)
            // The categories are copied into an ArrayList before storing; doWork later reads them
            // from preferences, not from the input data.
            prefs.storePendingConsent(ArrayList(categories))

            // Create input data
            val builder = Data.Builder()
            // Null arguments are left out of the input data, so doWork reads them back as null,
            // and a missing customerId, configId or domain makes that run fail.
            extUsrData?.let { builder.putString("extUsrData", it) }
            customerId?.let { builder.putString("customerId", it) }
            configId?.let { builder.putString("configId", it) }
            consentingDomain?.let { builder.putString("consentingDomain", it) }

            // Create and enqueue work request
            val workRequest = createWorkRequest()
                .setInputData(builder.build())
                .build()

            WorkManager.getInstance(context).enqueue(workRequest)

            // Log for debugging
            DorrotroLogger.d("Scheduled consent recording work with id: ${workRequest.id}")

            // The request id is returned so the caller can follow or cancel this job through
            // WorkManager.
            return workRequest.id
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        runConsentRecord()
    }

    /**
     * Fetches the config, retrying with exponential delay (1s, 2s, 4s, ...) up to maxRetries attempts.
     * Returns null when every attempt failed.
     */
    internal suspend fun fetchConfigWithRetries(customerId: String, configId: String, maxRetries: Int): Config? {
        // With maxRetries 3: attempt 0 fails and waits 1000 ms, attempt 1 fails and waits 2000 ms,
        // attempt 2 fails with no wait because nextAttempt equals maxRetries, and null is
        // returned. A maxRetries of zero or less returns null without any request.
        var attempt = 0
        while (attempt < maxRetries) {
            try {
                val repository = DorrotroRepository(ServiceGenerator.getInstance())
                val response = repository.fetchConfigSync(customerId, configId)
                if (response.isSuccessful) {
                    // A successful response with an empty body also yields null to the caller.
                    return response.body()
                }
                DorrotroLogger.w("ConsentRecordWorker: Failed to fetch config (status: ${response.code()})")
            } catch (e: Exception) {
                DorrotroLogger.e("ConsentRecordWorker: Error fetching config", e)
            }
            val nextAttempt = attempt + 1
            // No delay follows the final attempt, so a total failure returns as soon as the last
            // request ends.
            if (nextAttempt < maxRetries) {
                // The shift doubles the wait each pass, for example attempt 2 gives (1 shl 2) *
                // 1000 = 4000 ms.
                val delayMs = (1 shl attempt) * 1000L
                DorrotroLogger.d("ConsentRecordWorker: Retry $nextAttempt in ${delayMs}ms")
                delay(delayMs)
            }
            attempt = nextAttempt
        }
        return null
    }
}
