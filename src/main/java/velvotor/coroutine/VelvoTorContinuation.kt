/*
 * Resumption object for a suspend call on AppSetIdManagerImplCommon. It saves the resumed value,
 * flags the label, and re-enters by calling a with common and itself. The file suppressions allow
 * reading the internal Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package velvotor.coroutine

import androidx.privacysandbox.ads.adservices.appsetid.AppSetIdManagerImplCommon
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class VelvoTorContinuation(@JvmField val common: AppSetIdManagerImplCommon?,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    /**
     * The low bits hold the step. For example, step 1 becomes 1 or Int.MIN_VALUE, which is
     * -2147483647, once resumed.
     */
    @JvmField var label: Int = 0
    @JvmField var manager: AppSetIdManagerImplCommon? = null
    @JvmField var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Marks the continuation as resumed so the suspend function reuses it
        this.label = this.label or Int.MIN_VALUE
        return AppSetIdManagerImplCommon.a(this.common, this)
    }
}
