/*
 * Holds every argument for one category row so the row can be composed again later. invoke takes
 * only a Composer and forwards each stored value, plus that composer, to the drawer screen's
 * category item function. The fields are never reassigned, so every call redraws the row from the
 * same captured values.
 */
package app.consent.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.consent_categories.DrawerScreenKt
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel

@Suppress("*")
class CategoryItemContent(
    private val title: String,
    private val description: String,
    private val enabled: Boolean,
    private val onCheckedChange: (Boolean) -> Unit,
    private val color: Long,
    private val contentColor: Long,
    private val accentColor: Long,
    private val checked: Boolean,
    private val expanded: Boolean,
    private val categories: List<*>,
    private val bundle: TranslatedResourceBundle,
    private val disclosures: List<*>,
    private val viewModel: RootConsentViewModel,
    private val selected: Boolean,
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val defaultFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Only the first flag word gets its low bit set before updateChangedFlags. The second word
        // goes through as it is, and defaultFlags is passed unchanged. The changed argument of
        // invoke plays no part in the call.
        DrawerScreenKt.`_access$CategoryItem__UBPHag`(
            title,
            description,
            enabled,
            onCheckedChange,
            color,
            contentColor,
            accentColor,
            checked,
            expanded,
            categories,
            bundle,
            disclosures,
            viewModel,
            selected,
            composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags1),
            defaultFlags
        )
    }
}
