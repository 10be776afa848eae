package app.consent.lambdas

import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Passes a failed consent store on to the caller's listener and ends the view model's saving
 * state; the failure counterpart of PendingConsentNotifier.
 */
class ConsentFailureNotifier(
    private val listener: ConsentManager.OnConsentStoredListener?,
    private val throwable: Throwable?,
    private val viewModel: RootConsentViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener?.onFailure(throwable)

        viewModel.saving = false
    }
}
