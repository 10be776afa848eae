/*
 * Turns the callback-based custom translations request into a suspend call: invoke enqueues the
 * request for the customer, language and config, then suspends until the enqueued closure
 * completes the deferred, whose value becomes the result.
 */
package consent.async

import com.dorrotro.mobile_sdk.TranslationManagerFetchCustomTranslationsClosure2x1
import com.dorrotro.mobile_sdk.data.remote.service.ServiceGenerator
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Requests the custom locale phrases and waits until the callback completes the deferred.
 */
class FetchCustomTranslationsLambda(
    private val customerId: String,
    private val languageCode: String,
    private val configId: String
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // A fresh deferred per call, so concurrent invocations never share a result.
        val deferred = CompletableDeferred<Any?>()
        ServiceGenerator.getInstance().dorrotroApi
            .fetchLocalLocalePhrases(customerId, languageCode, configId)
            .enqueue(TranslationManagerFetchCustomTranslationsClosure2x1(deferred))
        // Suspends until the closure completes the deferred, or until this coroutine is cancelled.
        return deferred.await()
    }
}
