/*
 * Suspends inside a pointer event scope until the given pointer long-presses or the gesture is
 * cancelled, returning awaitLongPressOrCancellation's result.
 */
package gesture

import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId

internal suspend fun AwaitPointerEventScope.longPressContinuation(
    pointerId: PointerId,
) = awaitLongPressOrCancellation(pointerId)
