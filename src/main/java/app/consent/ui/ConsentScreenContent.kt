/*
 * Picks which consent screen to compose from the screenId fixed at construction. The chosen screen
 * receives the shared view model, the text bundle, the dismiss callback and the composer.
 */
package app.consent.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.consent_categories.DrawerScreenKt
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.ui.third_parties.ThirdPartiesScreenKt

@Suppress("*")
class ConsentScreenContent(
    private val viewModel: RootConsentViewModel,
    private val bundle: TranslatedResourceBundle,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int,
    private val screenId: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Only 0 selects the drawer screen. Every other id, including negatives, falls to the
        // third-party screen. Both screens get the stored flags with the low bit set; the changed
        // argument is not passed on.
        when (screenId) {
            DRAWER_SCREEN -> DrawerScreenKt.a(
                viewModel,
                bundle,
                onDismiss,
                composer,
                updateChangedFlags(changedFlags or 1)
            )
            else -> ThirdPartiesScreenKt.a(
                viewModel,
                bundle,
                onDismiss,
                composer,
                updateChangedFlags(changedFlags or 1)
            )
        }
    }

    private companion object {
        private const val DRAWER_SCREEN = 0
    }
}
