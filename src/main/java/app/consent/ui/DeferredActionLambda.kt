/*
 * Runs one small deferred action against an owner object. The actionId fixed at construction picks
 * the action, and owner is cast to the type that action expects. Some branches perform a side
 * effect and return Unit, while others compute and return a value, so a caller has to know which
 * id it built in order to read the result. An owner of the wrong type for the id throws
 * ClassCastException at the cast. The instance keeps no state beyond owner and actionId.
 */
package app.consent.ui

import android.view.inputmethod.InputMethodManager

import androidx.activity.result.ActivityResultCallerLauncher
import androidx.activity.result.`ActivityResultCallerLauncher$resultContract$2$1`
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimator
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.g0_2
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager
import androidx.compose.foundation.text.input.internal.CursorAnchorInfoController
import androidx.compose.foundation.text.input.internal.InputMethodManagerImpl
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.NestedScrollNode
import androidx.compose.ui.layout.OnVisibilityChangedNode
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.modifier.ModifierLocalManager
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.requireView
import androidx.compose.ui.platform.AndroidPlatformTextInputSession
import androidx.compose.ui.platform.AndroidTextToolbar
import androidx.compose.ui.platform.PlatformTextInputInterceptor
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.platform.y0
import androidx.datastore.core.SingleProcessDataStore
import androidx.room.SharedSQLiteStatement
import androidx.work.Worker

import collections.MapFactory

import java.io.File

import kotlinx.coroutines.cancel

import nodes.CompositionHolder
import nodes.VisibilityTrackingNode

import textinput.TextInputNode

import toggle.ToggleNode

@Suppress("*")
class DeferredActionLambda(
    private val owner: Any?,
    private val actionId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (actionId) {
            0 -> {
                // Flips the stored Boolean, so two calls restore the original value.
                val expanded = owner as MutableState<Boolean>
                expanded.value = !expanded.value
                return Unit
            }
            1 -> {
                val animator = owner as LazyLayoutItemAnimator
                // Nothing is invalidated while j is null.
                animator.j?.invalidateDraw()
                return Unit
            }
            2 -> return owner as LazyLayoutItemProvider
            3 -> return g0_2(owner as SaveableStateRegistry, MapFactory.emptyMap())
            4 -> {
                val session = owner as AndroidPlatformTextInputSession
                session.c.cancel()
                return Unit
            }

            5 -> {
                val toolbar = owner as AndroidTextToolbar
                toolbar.b = null
                return Unit
            }

            6 -> {
                val local = owner as y0
                return local.b.value as PlatformTextInputInterceptor
            }

            7 -> {
                val windowInfo = owner as WindowInfo
                return windowInfo.isWindowFocused
            }
            8 -> {
                val statement = owner as SharedSQLiteStatement
                return statement.createNewStatement()
            }
            9 -> {
                val triple = owner as List<*>
                // The list must hold at least three elements, and the third must be an Int.
                // Otherwise this throws.
                return triple[2] as Int
            }
            10 -> {
                val dispatcher = owner as NestedScrollDispatcher
                return dispatcher.scope
            }
            11 -> {
                val node = owner as NestedScrollNode
                return node.b()
            }
            12 -> {
                val dataStore = owner as SingleProcessDataStore<*>
                // The value from a.invoke() must be a File. Its absolute path is the key
                // registered below.
                val file = dataStore.a.invoke() as File
                val filePath = file.absolutePath
                // The contains check and the add run under one shared lock. This makes them a
                // single step across threads, so two callers cannot both pass the check for the
                // same path.
                synchronized(SingleProcessDataStore.activeFilesLock) {
                    // A second registration of an already active absolute path throws
                    // IllegalStateException with this message. The set is left unchanged, so at
                    // most one store holds a given file.
                    check(!SingleProcessDataStore.activeFiles.contains(filePath)) {
                        "There are multiple DataStores active for the same file: $file. " +
                            "You should either maintain your DataStore as a singleton " +
                            "or confirm that there is no two DataStore's active on the same " +
                            "file (by confirming that the scope is cancelled)."
                    }
                    SingleProcessDataStore.activeFiles.add(filePath)
                }
                return file
            }
            13 -> {
                val toggleNode = owner as ToggleNode
                // Hands the negated current value to onValueChange instead of assigning value
                // directly.
                toggleNode.onValueChange.invoke(!toggleNode.value)
                return Unit
            }
            14 -> return `ActivityResultCallerLauncher$resultContract$2$1`(owner as ActivityResultCallerLauncher)
            15 -> return (owner as LegacyTextFieldState).layoutResult
            16 -> return TextFieldScrollerPosition(owner as Orientation)
            17 -> {
                val linkScope = owner as TextLinkScope
                // Returns true only when the scope's text equals the text the last layout was
                // built from. With no layout result, the right side is null.
                return linkScope.text == linkScope.textLayoutResult?.layoutInput?.text
            }
            18 -> {
                val state = owner as CompositionHolder
                // The composition is deactivated only while active is false. A null composition is
                // skipped.
                if (!state.active.value) state.composition?.deactivate()
                return Unit
            }
            19 -> {
                val state = owner as VisibilityTrackingNode
                val bounds = state.boundsHolder?.bounds
                // lastBounds is updated on every change, but visibility is rechecked only when
                // viewport bounds are also known. A change that arrives before the viewport is
                // therefore recorded without a check.
                if (state.lastBounds != bounds) {
                    state.lastBounds = bounds
                    state.viewportBounds?.let { viewport ->
                        state.checkVisibility(state.visibilityState, viewport, bounds)
                    }
                }
                return Unit
            }
            20 -> {
                val node = owner as OnVisibilityChangedNode
                // Copies the current viewport bounds, which may be null, into the node's last
                // viewport.
                node.setLastViewport(node.viewportBounds?.bounds)
                return Unit
            }
            21 -> {
                val layoutState = owner as SubcomposeLayoutState
                layoutState.forceRecomposeChildren()
                return Unit
            }
            22 -> return ComposeInputMethodManager((owner as TextInputNode).requireView())
            23 -> {
                val manager = owner as ModifierLocalManager
                manager.triggerUpdates()
                return Unit
            }
            24 -> return (owner as Worker).foregroundInfo
            25 -> {
                val node = owner as BackwardsCompatNode
                node.updateModifierLocalConsumer()
                return Unit
            }
            26 -> {
                val block = owner as (Any?) -> Unit
                // The block receives NodeCoordinator.U before updateOutline is called on it, so
                // the outline update sees whatever the block changed.
                block(NodeCoordinator.U)
                NodeCoordinator.U.updateOutline()
                return Unit
            }
            // Builds a readable description of the connection request that embeds the current
            // visual text.
            27 -> return "createInputConnection(value=\"${(owner as TransformedTextFieldState).visualText}\")"
            28 -> return (owner as CursorAnchorInfoController).a()
            else -> {
                val manager = owner as InputMethodManagerImpl
                // Any id outside 0 to 28 lands here. The owner's context is asked for the input
                // method service by its string name, and the result is cast to InputMethodManager.
                return manager.a.context.getSystemService("input_method") as InputMethodManager
            }
        }
    }
}
