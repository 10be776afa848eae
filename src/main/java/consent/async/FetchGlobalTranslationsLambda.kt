/*
 * Turns the callback-based global translations request into a suspend call: invoke enqueues the
 * request for one language, then suspends until the enqueued closure completes the deferred and
 * returns its value.
 */
package consent.async

import com.dorrotro.mobile_sdk.TranslationManagerFetchGlobalTranslationsClosure2x1
import com.dorrotro.mobile_sdk.data.remote.service.ServiceGenerator
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Requests the global locale phrases for [language] and waits until the callback completes the deferred.
 */
class FetchGlobalTranslationsLambda(
    private val language: String
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val deferred = CompletableDeferred<Any?>()
        DorrotroLogger.debug("Fetching global translations for language: $language")
        // Global phrases go through dorrotroLocaleApi, while custom phrases use dorrotroApi.
        ServiceGenerator.getInstance().dorrotroLocaleApi.fetchGlobalLocalePhrases(language)
            .enqueue(TranslationManagerFetchGlobalTranslationsClosure2x1(deferred))
        // If the deferred is completed exceptionally, await rethrows that exception here.
        return deferred.await()
    }
}
