package gesture

import androidx.compose.foundation.gestures.PressGestureScopeImpl

// Steps 1, 2, 4, 5 and 6 release the press; every other step cancels it.
internal suspend fun PressGestureScopeImpl.pressGesture(step: Int) {
    // Step 3, zero, negatives and anything above 6 all fall through to cancel.
    when (step) {
        1 -> release()
        2 -> release()
        4 -> release()
        5 -> release()
        6 -> release()
        else -> cancel()
    }
}
