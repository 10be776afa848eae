/*
 * Wraps two captured values and a kind number in a no-argument function, so many small callbacks
 * can share one class. Each call to invoke picks a branch by kind, casts arg1 and arg2 to the
 * types that branch needs, and runs it once. Branches either pass both values to a helper, build a
 * state object, or update Compose state, channels or coroutine scopes. Any kind above 28 falls
 * through to the last branch, and a value of the wrong type for its kind makes the cast throw
 * ClassCastException.
 */
package app.actions

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.WideNavigationRailState
import androidx.compose.material3.WideNavigationRailStateImpl
import androidx.compose.material3.WideNavigationRailValue
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.TooltipState
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.material3.hasGreaterOrEqualPriorityThan
import androidx.compose.material3.isExpanded
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.braze.Braze
import com.braze.BrazeUser
import com.braze.models.i_2
import com.braze.models.inappmessage.IInAppMessageZippedAssetHtml
import com.braze.requests.f_2
import com.braze.requests.framework.h_2
import com.braze.requests.framework.queue.c_2
import com.braze.storage.p_2
import com.braze.storage.v_2
import com.braze.support.BrazeImageUtils
import com.braze.support.IntentUtils
import com.braze.support.WebContentUtils
import com.braze.triggers.actions.g_2
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer
import com.braze.ui.support.ViewUtils

import app.snapshot.SnackbarMatchLambda

import kotlin.jvm.internal.Ref
import kotlin.reflect.KProperty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import collections.ListUtils

import org.json.JSONArray

import material.SnackbarSlot
import material.RailExpandSuspend
import material.RailAnimateSuspend

import widgets.AccessibilityListener
import widgets.TooltipShowSuspend

import java.io.File
import java.net.URL

// Runs one of several captured actions, chosen by kind
class DispatchingAction(val arg1: Any?, val arg2: Any?, val kind: Int) : () -> Any? {

    /**
     * Takes the two captured values in the opposite order to the primary constructor, so a caller
     * passing a String first still stores it as arg2.
     */
    constructor(arg2: String, arg1: Any?, kind: Int) : this(arg1, arg2, kind)

    /**
     * Returns the helper's result for forwarding branches, Unit for branches that only cause
     * effects, and true for kind 28; nothing is cached, so each call repeats the work.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> BackgroundInAppMessagePreparer.a(arg1 as IInAppMessageZippedAssetHtml, arg2 as String)
            1 -> c_2.a(arg1 as f_2, arg2 as h_2)
            2 -> ViewUtils.f(arg1 as View, arg2 as ViewGroup)
            3 -> {
                val anchorType = arg2 as ExposedDropdownMenuAnchorType
                val state = arg1 as MutableState<ExposedDropdownMenuAnchorType>
                // The stored anchor type is replaced only when the new one ranks at least as high,
                // so a lower-priority type never overwrites a higher one.
                if (anchorType.hasGreaterOrEqualPriorityThan(state.value)) state.value = anchorType
                Unit
            }
            4 -> DrawerState(arg1 as DrawerValue, arg2 as (DrawerValue) -> Boolean)
            5 -> {
                val drawerState = arg1 as DrawerState
                // The result maps the drawer offset from minOffset..0 onto 0..1: with minOffset
                // -300 and offset -150, (-150 + 300) / 300 gives 0.5, and values outside that
                // range are clamped.
                val minOffset = (arg2 as MutableFloatState).floatValue
                ((drawerState.requireOffset() - minOffset) / (0f - minOffset)).coerceIn(0f, 1f)
            }
            6 -> {
                val data = arg1 as SnackbarData
                val slot = arg2 as SnackbarSlot
                // Items are pruned and the scope invalidated only when data is no longer the
                // slot's current snackbar; invalidation is skipped when the slot has no scope.
                if (data != slot.current) {
                    ListUtils.removeAll(slot.items, SnackbarMatchLambda(data, 21))
                    slot.recomposeScope?.invalidate()
                }
                Unit
            }
            // trySend does not suspend and its result is ignored, so a full or closed channel
            // simply drops the expanded flag.
            7 -> {
                (arg1 as Channel<Boolean>).trySend((arg2 as WideNavigationRailState).targetValue.isExpanded)
                Unit
            }
            // Kinds 8 and 9 start a coroutine in the given scope and return at once, without
            // waiting for the rail work to finish.
            8 -> {
                (arg1 as CoroutineScope).launch(block = RailExpandSuspend(arg2 as WideNavigationRailState, null))
                Unit
            }
            9 -> {
                (arg1 as CoroutineScope).launch(block = RailAnimateSuspend(arg2 as Animatable<*, *>, null))
                Unit
            }
            10 -> WideNavigationRailStateImpl(arg1 as WideNavigationRailValue, arg2 as FiniteAnimationSpec<Float>)
            // Kinds 11 through 24 hand both values straight to library helpers and return whatever
            // those helpers return.
            11 -> Braze.k0(arg1 as Braze, arg2 as Context)
            12 -> BrazeUser.B(arg2 as String, arg1 as JSONArray)
            13 -> p_2.a(arg1 as Ref.ObjectRef<*>, arg2 as p_2)
            14 -> p_2.a(arg1 as Set<*>, arg2 as Set<*>)
            15 -> v_2.a(arg1 as v_2, arg2 as i_2)
            16 -> v_2.a(arg1 as v_2, arg2 as Set<*>)
            17 -> BrazeImageUtils.t(arg1 as URL, arg2 as BitmapFactory.Options)
            18 -> BrazeImageUtils.j(arg2 as String, arg1 as Exception)
            19 -> BrazeImageUtils.b(arg1 as Uri, arg2 as BitmapFactory.Options)
            20 -> IntentUtils.b(arg1 as ComponentName, arg2 as Intent)
            21 -> WebContentUtils.j(arg1 as File, arg2 as String)
            22 -> com.braze.communication.dust.h_2.a(arg1 as Ref.ObjectRef<*>, arg2 as Ref.ObjectRef<*>)
            23 -> com.braze.support.delegates.a_2.a(arg1, arg2 as KProperty<*>)
            24 -> g_2.a(arg1 as g_2, arg2 as com.braze.triggers.events.b)
            25 -> {
                (arg1 as AccessibilityListener).attach(arg2 as AccessibilityManager)
                Unit
            }
            26 -> {
                val state = arg1 as AnchoredDraggableState<Any?>
                val dragScope = state.o
                // positionOf gives NaN when the target has no anchor; only then is the drag
                // skipped, and state.b still runs with the target either way.
                val positionOf = state.anchors.positionOf(arg2)
                if (!positionOf.isNaN()) {
                    dragScope.dragTo(positionOf)
                    state.m.value = null
                }
                state.b(arg2)
                Unit
            }
            // As with kind 7, the shape is offered without suspending and is dropped if the
            // channel cannot take it.
            27 -> {
                (arg1 as Channel<RoundedCornerShape>).trySend(arg2 as RoundedCornerShape)
                Unit
            }
            // Launches the tooltip show in the scope and returns true straight away, before the
            // tooltip has appeared.
            28 -> {
                (arg1 as CoroutineScope).launch(block = TooltipShowSuspend(arg2 as TooltipState, null, 0))
                true
            }
            else -> com.braze.triggers.managers.a_2.a(arg1 as com.braze.triggers.actions.a_2, arg2 as String)
        }
    }
}
