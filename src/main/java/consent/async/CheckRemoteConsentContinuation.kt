/*
 * Resumption object for ConsentManager.checkRemoteConsent. invokeSuspend stores the resumed value,
 * sets the top bit of label and calls checkRemoteConsent again with itself, so the function
 * continues from the saved step instead of starting over.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package consent.async

import com.dorrotro.mobile_sdk.ConsentManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

/**
 * Continuation that keeps the state of `ConsentManager.checkRemoteConsent()` between suspensions.
 *
 * [consentManagerCoroutine] is the [ConsentManager] on which the suspend function is resumed.
 */
internal class CheckRemoteConsentContinuation(
    @JvmField val consentManagerCoroutine: ConsentManager,
    completion: Continuation<Any?>?
) :
    ContinuationImpl(completion) {
    @JvmField var label: Int = 0
    @JvmField var manager: ConsentManager? = null
    /**
     * Slot for a Mutex. invokeSuspend neither reads nor writes it.
     */
    @JvmField var mutex: Mutex? = null
    @JvmField var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Marks the continuation as resumed so the suspend function reuses it
        this.label = this.label or Int.MIN_VALUE
        // The unchecked cast works because, at runtime, a suspend member reference takes the
        // receiver and a Continuation as plain arguments. That is how this continuation gets
        // passed explicitly.
        return (ConsentManager::checkRemoteConsent as (ConsentManager, Continuation<Any?>) -> Any?)(consentManagerCoroutine, this)
    }
}
