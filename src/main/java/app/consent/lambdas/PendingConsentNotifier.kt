/*
 * Reports the pending categories to the listener, if there is one, then clears the view model's
 * saving flag.
 */
package app.consent.lambdas

import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import kotlinx.coroutines.CoroutineScope

class PendingConsentNotifier(
    private val listener: ConsentManager.OnConsentStoredListener?,
    private val viewModel: RootConsentViewModel,
    private val pending: Set<Category>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener?.onPending(pending)

        // This runs even when the listener is null.
        viewModel.saving = false
    }
}
