/*
 * Holds the resumable state of a suspended boundsUpdatesEventLoop call on one
 * AndroidContentCaptureManager: a channel iterator, the last resumed result and a label. Each
 * resume re-enters that loop, passing this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// ContinuationImpl and boundsUpdatesEventLoop are internal to their own modules

package contentcapture

import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.channels.ChannelIterator

internal class BoundsUpdatesContinuation(
    val manager: AndroidContentCaptureManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var iterator: ChannelIterator<*>? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting only the top bit leaves the lower bits of label intact, so any step number
        // stored there survives beside the flag.
        label = label or Int.MIN_VALUE
        return (AndroidContentCaptureManager::boundsUpdatesEventLoop)
            .startCoroutineUninterceptedOrReturn(manager, this)
    }
}
