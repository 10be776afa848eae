/*
 * Clears consent remotely by calling storeConsentSuspend on m with an empty list and branching on
 * the response. Success clears the pending consent in l. A 5xx status or any exception stores an
 * empty pending list and schedules ConsentRecordWorker with the same identifiers. Any other
 * non-successful status is only logged and leaves nothing pending. The empty list is what marks
 * each record as a clear rather than a consent.
 */
package consent.async

import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import com.dorrotro.mobile_sdk.workers.ConsentRecordWorker

/**
 * Sends an empty consent record to the server to clear the consent. Server errors and exceptions
 * store the pending clear and schedule a background retry.
 *
 * @property consentManager Instance of [ConsentManager] that holds all the data.
 */
internal class ClearConsentOnServer(@JvmField val consentManager: ConsentManager) {

    suspend operator fun invoke() {
        try {
            DorrotroLogger.d("Sending clear consent request to server.")
            // Argument order here is domain, customer id, config id, the UUID from l, then h. The
            // worker call below takes b, data, h, customer id, config id and domain, so keep each
            // call matching its own signature.
            val clearResponse = consentManager.m.storeConsentSuspend(
                consentManager.consentingDomain,
                consentManager.customerId,
                consentManager.configId,
                consentManager.l.getUUID(),
                consentManager.h,
                ArrayList() // Empty consent data signals clear
            )
            if (clearResponse.isSuccessful) {
                DorrotroLogger.i("Server consent cleared successfully (status: ${clearResponse.code()})")
                consentManager.l.clearPendingConsent()
            } else {
                // Example: 503 schedules a retry, while 404, 401 or a redirect status, all
                // non-successful and under 500, only logs.
                if (clearResponse.code() >= 500) {
                    DorrotroLogger.w("Server error (${clearResponse.code()}) while clearing consent, scheduling background retry.")
                    consentManager.l.storePendingConsent(ArrayList()) // Store empty list for clear
                    ConsentRecordWorker.scheduleConsentRecording(
                        consentManager.b,
                        ArrayList(), // Empty consent data signals clear
                        consentManager.h,
                        consentManager.customerId,
                        consentManager.configId,
                        consentManager.consentingDomain
                    )
                } else {
                    DorrotroLogger.e("Client error while clearing consent (status: ${clearResponse.code()}). Not scheduling retry.")
                }
            }
        } catch (e: Exception) {
            // Any exception from the request, including one thrown before a response exists, takes
            // the same store-and-schedule path as a 5xx.
            DorrotroLogger.e("Exception while clearing consent on server, scheduling background retry.", e)
            consentManager.l.storePendingConsent(ArrayList()) // Store empty list for clear
            ConsentRecordWorker.scheduleConsentRecording(
                consentManager.b,
                ArrayList(), // Empty consent data signals clear
                consentManager.h,
                consentManager.customerId,
                consentManager.configId,
                consentManager.consentingDomain
            )
        }
    }
}
