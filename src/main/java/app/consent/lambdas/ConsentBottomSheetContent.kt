package app.consent.lambdas

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.dorrotro.mobile_sdk.ui.DisplayMode
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentBottomSheetFragment
import com.dorrotro.mobile_sdk.ui.consent_variant.DorrotroConsentUiContent

/**
 * Composable body for the bottom-sheet variant; the fragment is held so each recomposition reads
 * its current view model.
 */
class ConsentBottomSheetContent(
    val fragment: ConsentBottomSheetFragment,
) : Function2<Composer, Int, Unit> {
    // Full-width Box that wraps its height and hosts the consent UI. Actions 0, 1 and 2 map to
    // dismiss, policy link and vendor link in ConsentSheetAction; other links open through the
    // fragment.
    private val content: @Composable () -> Unit = {
        val consentBottomSheetFragment = this.fragment
        Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            DorrotroConsentUiContent(
                consentBottomSheetFragment.viewModel,
                ConsentSheetAction(consentBottomSheetFragment, 0),
                ConsentSheetAction(consentBottomSheetFragment, 1),
                { url -> consentBottomSheetFragment.openUrl(url) },
                ConsentSheetAction(consentBottomSheetFragment, 2),
                DisplayMode.BOTTOM_SHEET
            )
        }
    }

    /**
     * Runs the content with the composer and changed flags the composition passes in.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) = (content as (Composer, Int) -> Unit)(composer, changed)
}
