/*
 * Keeps the suspended state of DebugCoroutineInfoImpl.yieldFrames between resumptions. Each resume
 * stores the result, flags the label and calls yieldFrames again with null for its first two
 * arguments and this object as the continuation.
 */
package app.weakmap

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.sequences.SequenceScope

import kotlinx.coroutines.debug.internal.DebugCoroutineInfoImpl

class YieldFramesContinuation(completion: Continuation<Any?>?, val coroutineInfo: DebugCoroutineInfoImpl): ContinuationImpl(completion) {
    var scope: SequenceScope<*>? = null
    var callerFrame: CoroutineStackFrame? = null
    var savedInfo: DebugCoroutineInfoImpl? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(res: Result<Any?>): Any? {
        result = res
        // Sign bit flags the label as resumed before re-entering
        label = label or Int.MIN_VALUE
        return coroutineInfo.yieldFrames(null, null, this)
    }
}
