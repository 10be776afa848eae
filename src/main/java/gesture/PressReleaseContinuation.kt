/*
 * Extension that suspends until the press scope's awaitRelease returns.
 */
package gesture

import androidx.compose.foundation.gestures.PressGestureScopeImpl

internal suspend fun PressGestureScopeImpl.pressRelease() = awaitRelease()
