/*
 * Suspending wrapper that runs a single navigateBack on the three-pane navigator with the given
 * behavior and returns its result.
 */
package navigation2

import androidx.compose.material3.adaptive.navigation.BackNavigationBehavior
import androidx.compose.material3.adaptive.navigation.DefaultThreePaneScaffoldNavigator

internal suspend fun navigateBackOnce(
    navigator: DefaultThreePaneScaffoldNavigator,
    backNavigationBehavior: BackNavigationBehavior,
) = navigator.navigateBack(backNavigationBehavior)
