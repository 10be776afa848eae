/*
 * Replays one of two composable calls, chosen by kind: kind 0 calls ConsentCategoriesScreen again
 * and kind 1 calls FilterChip. Each public constructor fixes the kind and stores its arguments in
 * shared, loosely typed slots. invoke casts each slot back to the type that its call expects. The
 * changed flags captured at construction are handed on in place of the ones passed to invoke.
 */
package app.consent.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.FilterChip
import androidx.compose.material.SelectableChipColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.consent_categories.ConsentCategoriesScreen
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel

/**
 * The Any? slots carry different types per kind: for kind 0, source holds the view model, shape
 * holds the bundle, and the other slots hold the screen's callbacks; for kind 1 they hold the
 * chip's own parameters.
 */
@Suppress("FunctionName")
class CategoryChipContent private constructor(
    val kind: Int,
    val selected: Boolean,
    val onClick: () -> Unit,
    val modifier: Modifier,
    val enabled: Boolean,
    val flagsOne: Int,
    val flagsTwo: Int,
    val flagsThree: Int,
    val source: Any?,
    val shape: Any?,
    val stroke: Any?,
    val colors: Any?,
    val content: Any?,
    val trailing: Any?,
    val leading: Any?,
    val icon: Any?,
) : (Composer, Int) -> Unit {
    /**
     * This constructor fixes kind 0, and its slot order is chosen so invoke passes the screen its
     * arguments in this constructor's order: primaryColor goes to onClick, showStorageLink goes to
     * enabled, model goes to source, bundle goes to shape, textColor, secondaryColor, errorColor,
     * template and disclosureUrl go to stroke, colors, content, trailing and leading, and callback
     * goes to icon.
     */
    constructor(
        modifier: Modifier,
        model: RootConsentViewModel,
        bundle: TranslatedResourceBundle,
        primaryColor: () -> Unit,
        selected: Boolean,
        textColor: () -> Unit,
        secondaryColor: () -> Unit,
        errorColor: () -> Unit,
        callback: (Any?) -> Unit,
        template: () -> Unit,
        showStorageLink: Boolean,
        disclosureUrl: () -> Unit,
        changedFlags: Int,
        changedFlags1: Int,
        defaultFlags: Int,
    ) : this(
        0,
        selected,
        primaryColor,
        modifier,
        showStorageLink,
        changedFlags,
        changedFlags1,
        defaultFlags,
        model,
        bundle,
        textColor,
        secondaryColor,
        errorColor,
        template,
        disclosureUrl,
        callback,
    )

    /**
     * This constructor fixes kind 1 and stores each FilterChip parameter in the slot of the same
     * name.
     */
    constructor(
        selected: Boolean,
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        source: MutableInteractionSource,
        shape: Shape,
        stroke: BorderStroke,
        colors: SelectableChipColors,
        content: (Composer, Int) -> Unit,
        trailing: (Composer, Int) -> Unit,
        leading: (Composer, Int) -> Unit,
        icon: (RowScope, Composer, Int) -> Unit,
        changedFlags: Int,
        changedFlags1: Int,
        defaultFlags: Int,
    ) : this(
        1,
        selected,
        onClick,
        modifier,
        enabled,
        changedFlags,
        changedFlags1,
        defaultFlags,
        source,
        shape,
        stroke,
        colors,
        content,
        trailing,
        leading,
        icon,
    )

    /**
     * The changed argument is not used; the three captured flag words are passed on, with bit 0 of
     * the first set so the call that is run again is forced rather than skipped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // Each cast throws if its slot holds another type, and the non-null function casts
            // also throw on null.
            0 -> ConsentCategoriesScreen(
                modifier,
                source as RootConsentViewModel,
                shape as TranslatedResourceBundle,
                onClick,
                selected,
                stroke as () -> Unit,
                colors as () -> Unit,
                content as () -> Unit,
                icon as (Any?) -> Unit,
                trailing as () -> Unit,
                enabled,
                leading as () -> Unit,
                composer,
                updateChangedFlags(flagsOne or 1),
                updateChangedFlags(flagsTwo),
                flagsThree,
            )
            else -> FilterChip(
                selected,
                onClick,
                modifier,
                enabled,
                source as MutableInteractionSource,
                shape as Shape,
                stroke as BorderStroke?,
                colors as SelectableChipColors,
                content as ((Composer, Int) -> Unit)?,
                trailing as ((Composer, Int) -> Unit)?,
                leading as ((Composer, Int) -> Unit)?,
                icon as (RowScope, Composer, Int) -> Unit,
                composer,
                updateChangedFlags(flagsOne or 1),
                updateChangedFlags(flagsTwo),
                flagsThree,
            )
        }
    }
}
