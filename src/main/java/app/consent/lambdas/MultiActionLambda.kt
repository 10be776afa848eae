/*
 * Folds several zero-argument actions into one class: kind selects the action, and four untyped
 * slots hold its inputs, which invoke casts back by position. Kinds 3 and 2 build bottom sheet or
 * backdrop state, 1 detaches three listeners from a view, 0 records a consent choice, and any
 * other kind updates a dialog window host. A slot holding the wrong type throws
 * ClassCastException.
 */
package app.consent.lambdas

import android.view.View

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.BackdropScaffoldState
import androidx.compose.material.BackdropValue
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties

import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel

import dialogwindow.DialogWindowHost
import viewlisteners.ScrollChangedListener

class MultiActionLambda : () -> Any {

    val kind: Int

    val primary: Any?
    val secondary: Any?
    val callback: Any?
    val extra: Any?

    /** Generic form: [kind] selects the action run by [invoke]. */
    constructor(kind: Int, primary: Any?, secondary: Any?, callback: Any?, extra: Any?) {
        this.kind = kind
        this.primary = primary; this.secondary = secondary; this.callback = callback; this.extra = extra
    }

    /** kind 3: creates a BottomSheetState */
    constructor(initial: BottomSheetValue, density: Density, animSpec: AnimationSpec<Float>, onValChange: (BottomSheetValue) -> Boolean) {
        // The animation spec goes into extra and the change callback into callback, the slots the
        // kind 3 branch reads.
        kind = 3; primary = initial; secondary = density; extra = animSpec; callback = onValChange
    }

    /** kind 4: updates a dialog window's dismiss callback, properties and layout direction */
    constructor(dialogWindow: DialogWindowHost, onDismissRequest: () -> Unit, properties: DialogProperties, layoutDirection: LayoutDirection) {
        // Kind 4 has no branch of its own and falls to the else branch, which reads these slots.
        kind = 4;
        primary = dialogWindow;
        extra = onDismissRequest;
        secondary = properties;
        callback = layoutDirection
    }

    override fun invoke(): Any {
        return when (kind) {
            3 -> BottomSheetState(primary as BottomSheetValue, secondary as Density, extra as AnimationSpec<Float>, callback as (BottomSheetValue) -> Boolean)
            // Only the generic constructor yields kind 2, so its caller must order the slots as
            // they are cast here.
            2 -> BackdropScaffoldState(primary as BackdropValue, secondary as AnimationSpec<Float>, callback as (BackdropValue) -> Boolean, extra as SnackbarHostState)
            1 -> {
                val view = primary as View
                view.viewTreeObserver.removeOnScrollChangedListener(secondary as ScrollChangedListener)
                view.removeOnLayoutChangeListener(callback as androidx.media3.ui.f_2)
                view.removeOnAttachStateChangeListener(extra as View.OnAttachStateChangeListener)
            }
            0 -> {
                val s = primary as String?
                val vm = secondary as RootConsentViewModel
                // Only the exact string two rejects; null or anything else accepts all, and the
                // categories are reported before extra runs.
                if (s == "two") vm.rejectAll() else vm.acceptAll()
                (callback as (Any?) -> Unit).invoke(vm.currentConsentedCategories.value)
                (extra as () -> Unit).invoke()
                Unit
            }
            else -> {
                (primary as DialogWindowHost).updateParameters(extra as () -> Unit, secondary as DialogProperties, callback as LayoutDirection)
                Unit
            }
        }
    }
}
