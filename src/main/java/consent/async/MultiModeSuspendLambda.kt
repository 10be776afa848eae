/*
 * Runs one suspend body chosen by mode: 0 records daily usage for a ConsentManager under its
 * mutex, 1 and 2 run a drag block on an AnchoredDraggableState's drag scope, and any other value
 * shows a tooltip and then tracks its visibility. payload, owner and input are cast to each mode's
 * expected types, so a mismatched combination throws ClassCastException.
 */
package consent.async

import androidx.compose.foundation.MutatePriority
import androidx.compose.material3.TooltipState
import androidx.compose.material3.internal.AnchoredDragScope
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.material3.internal.DraggableAnchors
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.withLock
import ui.TooltipVisibilityCollector

/**
 * Suspend body shared by several call sites; [mode] selects which one runs:
 * 0 records the daily usage of a [ConsentManager], 1 and 2 run an anchored drag block,
 * any other value shows a tooltip.
 */
class MultiModeSuspendLambda(
    private val payload: Any?,
    private val owner: Any?,
    private val mode: Int
) : suspend (Any?) -> Any? {

    /**
     * Builds the usage-recording form: no payload and mode 0.
     */
    constructor(manager: ConsentManager) : this(null, manager, 0)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> {
                val manager = owner as ConsentManager
                try {
                    DorrotroLogger.d("Attempting to acquire recordUsageMutex")
                    // Holding the mutex serializes recorders, so a coroutine waiting here sees the
                    // preference written by the one before it and skips the API call.
                    manager.consentMutex.withLock {
                        DorrotroLogger.d("Acquired recordUsageMutex")
                        // Double-check again inside the lock
                        val hasRecordedUsageToday = manager.preferences.hasRecordedUsageToday()
                        DorrotroLogger.d("Double-check hasRecordedUsageToday: ${!hasRecordedUsageToday}")
                        if (!hasRecordedUsageToday) {
                            DorrotroLogger.d("Making API call to record usage")
                            manager.repository.recordUsage(manager.customerId, manager.configId)
                            DorrotroLogger.d("API call successful, updating preferences")
                            // Preferences change only after recordUsage returns; if it throws, the
                            // catch below logs it and nothing is marked, so a later run can try
                            // again.
                            manager.preferences.recordUsage()
                            DorrotroLogger.d("Usage recorded successfully")
                        } else {
                            DorrotroLogger.d("Skipping recording as it was already done")
                        }
                    }
                } catch (e: Exception) {
                    DorrotroLogger.e("Failed to record usage", e)
                } finally {
                    // Ensure isRecordingUsage is always reset, even if there's an exception
                    DorrotroLogger.d("Resetting isRecordingUsage flag")
                    // Cleared after success, failure and skip alike, so a later trigger can start
                    // a new attempt.
                    manager.isRecordingUsage = false
                }
            }
            1 -> {
                // Mode 1 expects input to be the anchors alone and payload a block with an
                // AnchoredDragScope receiver.
                val anchors = input as DraggableAnchors<Any?>
                val block = payload as suspend AnchoredDragScope.(DraggableAnchors<Any?>) -> Unit
                block((owner as AnchoredDraggableState<Any?>).anchoredDragScope, anchors)
            }
            2 -> {
                // Mode 2 expects a Pair of anchors and target value, both passed to the
                // two-argument block.
                val (anchors, target) = input as Pair<DraggableAnchors<Any?>, Any?>
                val block = payload as suspend AnchoredDragScope.(DraggableAnchors<Any?>, Any?) -> Unit
                block((owner as AnchoredDraggableState<Any?>).anchoredDragScope, anchors, target)
            }
            else -> {
                val visibility = payload as MutableStateFlow<Boolean>
                val state = owner as TooltipState
                try {
                    // The flag is set before show suspends; tryEmit on a MutableStateFlow does not
                    // fail.
                    visibility.tryEmit(true)
                    state.show(MutatePriority.PreventUserInput)
                } finally {
                    if (state.isVisible) {
                        // Collecting a StateFlow never completes, so while the tooltip is visible
                        // this call suspends here until cancelled.
                        visibility.collectLatest(TooltipVisibilityCollector(state, 4))
                    }
                }
            }
        }
        return Unit
    }
}
