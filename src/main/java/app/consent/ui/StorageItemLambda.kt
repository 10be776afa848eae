/*
 * Calls StorageItem again with the captured name, type, domain, expiry, tint and bundle, passing
 * the stored changed flags instead of the incoming ones.
 */
package app.consent.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.consent_categories.StorageItem

@Suppress("FunctionName")
class StorageItemLambda(
    val name: String,
    val type: String,
    val domain: String,
    val expiry: String,
    val tint: Long,
    val bundle: TranslatedResourceBundle,
    val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The flags argument is ignored, and bit 0 is set on the stored flags so the repeated call
        // is forced.
        val changed = updateChangedFlags(changedFlags or 1)
        StorageItem(
            name,
            type,
            domain,
            expiry,
            tint,
            bundle,
            composer,
            changed,
        )
    }
}
