/*
 * Asks the consent manager to store the given categories and hands it a completion closure built
 * from the view model and listener. If storeConsent throws, the error is logged and failure is
 * reported from a new coroutine.
 */
package app.consent.lambdas

import androidx.lifecycle.viewModelScope
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModelSaveConsentClosure1x1
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConsentStorageTask(
    private val listener: ConsentManager.OnConsentStoredListener?,
    private val viewModel: RootConsentViewModel,
    private val consentKeys: Set<Category>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.consentManager.storeConsent(consentKeys, RootConsentViewModelSaveConsentClosure1x1(viewModel, listener))
        } catch (e: Exception) {
            DorrotroLogger.e("Error launching background consent storage", e)
            // The report runs in viewModelScope, not the passed scope. A null listener skips the
            // callback, but saving is still cleared afterwards.
            viewModel.viewModelScope.launch {
                listener?.onFailure(e)
                viewModel.saving = false
            }
        }
    }
}
