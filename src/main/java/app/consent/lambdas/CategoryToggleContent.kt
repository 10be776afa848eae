/*
 * Composable lambda object that draws a CategoryToggle from its stored arguments and ignores the
 * changed value its caller passes.
 */
package app.consent.lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dorrotro.mobile_sdk.ui.consent_variant.CategoryToggle

class CategoryToggleContent(
    val name: String,
    val checked: Boolean,
    val onToggle: (Boolean) -> Unit,
    val enabled: Boolean,
    val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Bit 1 is ORed into the stored flags before updateChangedFlags adapts them for the nested
        // call.
        val flags = updateChangedFlags(this.changedFlags or 1)
        CategoryToggle(name, checked, onToggle, enabled, composer, flags)
    }
}
