package app.consent.lambdas

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.dorrotro.mobile_sdk.ui.DisplayMode
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentFullscreenFragment
import com.dorrotro.mobile_sdk.ui.consent_variant.DorrotroConsentUiContent

/**
 * Composable body for the fullscreen variant; the Box fills the screen and pads for the status
 * bar.
 */
internal class FullscreenContentLambda(
    val fragment: ConsentFullscreenFragment,
) : Function2<Composer, Int, Unit> {
    // Status-bar insets are applied as padding so content starts below the bar. Same wiring as
    // the bottom sheet but with FullscreenActions and fragment display mode.
    private val content: @Composable () -> Unit = {
        val consentFullscreenFragment = this.fragment
        Box(modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars)) {
            DorrotroConsentUiContent(
                consentFullscreenFragment.viewModel,
                FullscreenActions(consentFullscreenFragment, 0),
                FullscreenActions(consentFullscreenFragment, 1),
                { url -> consentFullscreenFragment.openUrl(url) },
                FullscreenActions(consentFullscreenFragment, 2),
                DisplayMode.FRAGMENT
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
