/*
 * Resumption object for ConsentManager.fetchAndCacheGdprMappings. The last resumed value goes into
 * result, the top bit of label is set, and the function is re-entered with this object so it
 * resumes at the step stored in label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package consent.async

import com.dorrotro.mobile_sdk.ConsentManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation that keeps the state of `ConsentManager.fetchAndCacheGdprMappings()` between
 * suspensions.
 *
 * [consentManagerCoroutine] is the [ConsentManager] on which the suspend function is resumed.
 */
internal class FetchGdprMappingsContinuation(
    @JvmField val consentManagerCoroutine: ConsentManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField var label: Int = 0
    /**
     * invokeSuspend neither reads nor writes manager.
     */
    @JvmField var manager: ConsentManager? = null
    @JvmField var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Marks the continuation as resumed so the suspend function reuses it
        this.label = this.label or Int.MIN_VALUE
        // The call uses consentManagerCoroutine as receiver. Whatever fetchAndCacheGdprMappings
        // returns is handed back to the caller of invokeSuspend unchanged.
        return (ConsentManager::fetchAndCacheGdprMappings as (ConsentManager, Continuation<Any?>) -> Any?)(consentManagerCoroutine, this)
    }
}
