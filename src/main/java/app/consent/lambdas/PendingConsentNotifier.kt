package app.consent.lambdas

import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import kotlinx.coroutines.CoroutineScope

class PendingConsentNotifier(
    private val listener: ConsentManager.OnConsentStoredListener?,
    private val viewModel: RootConsentViewModel,
    private val consentKeys: Set<String>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener?.onPending(consentKeys)

        viewModel.saving = false
    }
}
