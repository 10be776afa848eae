/*
 * Updates view-model state according to screenIndex. Index 0 only clears the saving flag. Indexes
 * 1 to 3, and any other value, store a ConsentScreen in the saved state handle under
 * "current_screen".
 */
package app.consent.lambdas

import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentScreen
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.CoroutineScope

class ScreenStateEmitter(
    private val viewModel: RootConsentViewModel,
    private val screenIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (screenIndex) {
            0 -> {
                viewModel.saving = false
            }

            1 -> {
                // Values written to the SavedStateHandle survive process recreation.
                viewModel.savedStateHandle["current_screen"] = ConsentScreen.DRAWER
            }

            2 -> {
                DorrotroLogger.d("Emitting PREFERENCES screen state.")
                viewModel.savedStateHandle["current_screen"] = ConsentScreen.PREFERENCES
            }

            3 -> {
                DorrotroLogger.d("Emitting All Third Parties screen state.")
                viewModel.savedStateHandle["current_screen"] = ConsentScreen.STORAGE_ALL_THIRD_PARTIES
            }

            else -> {
                DorrotroLogger.d("Emitting Third Parties screen state.")
                viewModel.savedStateHandle["current_screen"] = ConsentScreen.THIRD_PARTIES
            }
        }
    }
}
