/*
 * Calls CategorySection again with the view model, bundle, three colours and category set captured
 * at construction, passing the stored changed flags instead of the ones it receives.
 */
package app.consent.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.consent_categories.CategorySection
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel

@Suppress("FunctionName")
class CategorySectionLambda(
    val viewModel: RootConsentViewModel,
    val bundle: TranslatedResourceBundle,
    val colorOne: Long,
    val colorTwo: Long,
    val colorThree: Long,
    val categories: Set<*>,
    val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The flags argument is ignored, and bit 0 is set on the stored flags so the repeated call
        // is forced and not skipped.
        val changed = updateChangedFlags(changedFlags or 1)
        CategorySection(
            viewModel,
            bundle,
            colorOne,
            colorTwo,
            colorThree,
            categories,
            composer,
            changed
        )
    }
}
