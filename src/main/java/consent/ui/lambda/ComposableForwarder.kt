/*
 * Captures the arguments of one of six composables (a storage-preference disclosure screen, a
 * tri-state checkbox, an exposed dropdown menu, an animated-visibility block, a context-menu area
 * or a context-menu item) and repeats that call when invoked with a Composer. Each public
 * constructor fixes a case number and packs its arguments into the same generic slots: state,
 * callback, extra, modifier, flag and content. The same field can therefore hold different types
 * in different cases. invoke switches on the case number and casts each slot back to the type its
 * constructor stored. Slot order differs from each composable's parameter order, so a constructor
 * and its branch must be changed together.
 */
package consent.ui.lambda

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.contextmenu.ContextMenuArea
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuItem
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.CheckboxColors
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.TriStateCheckbox
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.ui.third_parties.StoragePreferenceDisclosureScreen

/**
 * Re-invokes one of several composables with its captured arguments; [caseId] selects which one.
 */
internal class ComposableForwarder private constructor(
    private val caseId: Int,
    private val state: Any?,
    private val callback: Any?,
    private val extra: Any?,
    private val modifier: Modifier?,
    private val flag: Boolean,
    private val content: Any?,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Unit {

    /**
     * Case 4 stores the dismiss callback in callback, the menu-item builder in extra, enabled in
     * flag and the area's content in content.
     */
    constructor(
        state: ContextMenuState,
        onDismissRequest: () -> Unit,
        items: Function1<ContextMenuScope, Unit>,
        modifier: Modifier?,
        enabled: Boolean,
        content: Function2<Composer, Int, Unit>,
        changedFlags: Int,
        defaultFlags: Int,
    ) : this(4, state, onDismissRequest, items, modifier, enabled, content, changedFlags, defaultFlags)

    /**
     * Case 2 stores the dropdown scope itself in state, the scroll state in extra and expanded in
     * flag.
     */
    constructor(
        scope: ExposedDropdownMenuBoxScope,
        expanded: Boolean,
        onDismissRequest: () -> Unit,
        modifier: Modifier?,
        scrollState: ScrollState?,
        content: Function3<ColumnScope, Composer, Int, Unit>,
        changedFlags: Int,
        defaultFlags: Int,
    ) : this(2, scope, onDismissRequest, scrollState, modifier, expanded, content, changedFlags, defaultFlags)

    /**
     * Case 0 stores the view model in state, onBack in callback, the resource bundle in extra,
     * isExpanded in flag and onManageConsent in content.
     */
    constructor(
        modifier: Modifier?,
        viewModel: RootConsentViewModel,
        resourceBundle: TranslatedResourceBundle,
        onBack: () -> Unit,
        isExpanded: Boolean,
        onManageConsent: () -> Unit,
        changedFlags: Int,
        defaultFlags: Int,
    ) : this(0, viewModel, onBack, resourceBundle, modifier, isExpanded, onManageConsent, changedFlags, defaultFlags)

    /**
     * Case 1 stores the interaction source in extra and the checkbox colors in content, so in this
     * case content holds no composable.
     */
    constructor(
        state: ToggleableState,
        onClick: (() -> Unit)?,
        modifier: Modifier?,
        enabled: Boolean,
        interactionSource: MutableInteractionSource?,
        colors: CheckboxColors?,
        changedFlags: Int,
        defaultFlags: Int,
    ) : this(1, state, onClick, interactionSource, modifier, enabled, colors, changedFlags, defaultFlags)

    /**
     * Case 5 stores the label string in state, onClick in callback and the optional leading icon
     * in content. This case is reached through the else branch.
     */
    constructor(
        label: String,
        enabled: Boolean,
        colors: ContextMenuColors?,
        modifier: Modifier?,
        leadingIcon: Function3<Color, Composer, Int, Unit>?,
        onClick: () -> Unit,
        changedFlags: Int,
        defaultFlags: Int,
    ) : this(5, label, onClick, colors, modifier, enabled, leadingIcon, changedFlags, defaultFlags)

    /**
     * Case 3 stores the enter transition in state, the label in callback and the exit transition
     * in extra, so in this case callback holds a String rather than a function.
     */
    constructor(
        visible: Boolean,
        modifier: Modifier?,
        enter: EnterTransition?,
        exit: ExitTransition?,
        label: String?,
        content: Function3<AnimatedVisibilityScope, Composer, Int, Unit>,
        changedFlags: Int,
        defaultFlags: Int,
    ) : this(3, enter, label, exit, modifier, visible, content, changedFlags, defaultFlags)

    /**
     * The incoming Int is not read. Every branch instead passes the captured change flags, with
     * the lowest bit set, through updateChangedFlags, together with the captured default flags.
     */
    override fun invoke(
        p1: Composer,
        p2: Int
    ) {
        when (caseId) {
            0 -> {
                // The modifier goes first here, although the case-0 constructor takes it first
                // too, while onBack and onManageConsent come from callback and content.
                StoragePreferenceDisclosureScreen(
                    modifier,
                    state as RootConsentViewModel,
                    extra as TranslatedResourceBundle,
                    callback as () -> Unit,
                    flag,
                    content as () -> Unit,
                    p1,
                    updateChangedFlags(changedFlags.or(1)),
                    defaultFlags,
                )
            }

            1 -> {
                TriStateCheckbox(
                    state as ToggleableState,
                    callback as (() -> Unit)?,
                    modifier,
                    flag,
                    extra as MutableInteractionSource?,
                    content as CheckboxColors?,
                    p1,
                    updateChangedFlags(changedFlags.or(1)),
                    defaultFlags,
                )
            }

            // ExposedDropdownMenu is an extension on its scope, so it is called on the receiver
            // kept in state.
            2 -> {
                (state as ExposedDropdownMenuBoxScope).ExposedDropdownMenu(
                    flag,
                    callback as () -> Unit,
                    modifier,
                    extra as ScrollState?,
                    content as Function3<ColumnScope, Composer, Int, Unit>,
                    p1,
                    updateChangedFlags(changedFlags or 1),
                    defaultFlags
                )
            }

            3 -> {
                // Nullable casts let a null enter, exit or label, captured at construction, pass
                // through unchanged to AnimatedVisibility.
                AnimatedVisibility(
                    flag,
                    modifier,
                    state as EnterTransition?,
                    extra as ExitTransition?,
                    callback as String?,
                    content as Function3<AnimatedVisibilityScope, Composer, Int, Unit>,
                    p1,
                    updateChangedFlags(changedFlags or 1),
                    defaultFlags
                )
            }

            4 -> {
                ContextMenuArea(
                    state as ContextMenuState,
                    callback as () -> Unit,
                    extra as Function1<ContextMenuScope, Unit>,
                    modifier,
                    flag,
                    content as Function2<Composer, Int, Unit>,
                    p1,
                    updateChangedFlags(changedFlags.or(1)),
                    defaultFlags,
                )
            }

            else -> {
                // Any case number other than 0 to 4 lands here, and only the case-5 constructor
                // produces one. The label is therefore read back from state and the click callback
                // from callback.
                ContextMenuItem(
                    state as String,
                    flag,
                    extra as ContextMenuColors?,
                    modifier,
                    content as Function3<Color, Composer, Int, Unit>?,
                    callback as () -> Unit,
                    p1,
                    updateChangedFlags(changedFlags.or(1)),
                    defaultFlags,
                )
            }
        }
    }
}
