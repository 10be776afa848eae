/*
 * Implements a one-argument function whose behaviour is picked by the integer kind fixed at
 * construction, with target as the bound receiver or captured value. Each call casts target and
 * arg to the types its branch expects, so a mismatched pairing throws ClassCastException. The
 * branches build serial descriptors, write or track Compose snapshot state, shut down a
 * recomposer, toggle a loader, forward location and user callbacks, flag a disk cache and test
 * sequences or collections. Branches run only for side effects return Unit, and the rest return
 * their computed value.
 */
package feed.callbacks

import android.content.Context
import android.location.Location
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MovableContentState
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.RememberObserverHolder
import androidx.compose.runtime.SnapshotMutableDoubleStateImpl
import androidx.compose.runtime.SnapshotMutableFloatStateImpl
import androidx.compose.runtime.SnapshotMutableIntStateImpl
import androidx.compose.runtime.SnapshotMutableLongStateImpl
import androidx.compose.runtime.SnapshotMutableStateImpl
import androidx.compose.runtime.r0_2
import androidx.compose.runtime.snapshots.ReaderKind
import androidx.compose.runtime.snapshots.StateObjectImpl
import androidx.loader.app.LoaderManager
import checks.Assertions
import com.bradanor.mobilemet.views.rss.TabletCategoriesView
import com.braze.BrazeUser
import com.braze.enums.Gender
import com.braze.location.GooglePlayLocationUtils
import com.braze.managers.BrazeGeofenceManager
import com.braze.managers.IBrazeGeofenceLocationUpdateListener
import com.braze.managers.k_2
import com.braze.models.IBrazeLocation
import com.braze.ui.UserJavascriptInterfaceBase
import com.braze.ui.actions.brazeactions.steps.RemoveFromCustomAttributeArrayStep
import com.braze.ui.actions.brazeactions.steps.StepData
import com.braze.ui.banners.BannerView
import completion.CompletionCallback
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import okhttp3.internal.assertionsEnabled
import okhttp3.internal.cache.DiskLruCache
import sequences.SequenceChecks
import state.RegistryHolder

/**
 * A single-argument function that runs one of several callbacks, chosen by [kind], bound to [target].
 */
class DispatchingFunction(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?>
{
    /**
     * The when tests kind against 0 through 28 in order, and any other value, negatives included,
     * reaches the final else branch.
     */
    override fun invoke(arg: Any?): Any? = when {
        kind == 0               -> UserJavascriptInterfaceBase.C(target as Gender, arg as BrazeUser)
        kind == 1               -> {
            val serializer = target as ObjectSerializer<*>
            val builder = arg as ClassSerialDescriptorBuilder
            // Copies the annotation list held by the object serializer onto the descriptor being
            // built, and adds no elements.
            builder.annotations = serializer.b
            Unit
        }
        kind == 2               -> {
            val descriptor = target as PluginGeneratedSerialDescriptor
            val index = arg as Int
            // For example, index 0 naming element "x" whose descriptor's serial name is
            // "kotlin.Int" yields "x: kotlin.Int"; an index outside the descriptor's elements
            // fails inside the descriptor calls.
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }
        kind == 3               -> {
            val serializer = target as TripleSerializer<*, *, *>
            val builder = arg as ClassSerialDescriptorBuilder
            // Elements are registered in positional order first, second, third, so each index in
            // the descriptor matches the triple's component order.
            builder.element("first", serializer.a_3.descriptor)
            builder.element("second", serializer.b.descriptor)
            builder.element("third", serializer.c.descriptor)
            Unit
        }
        // True when arg is the same instance as target, or is a RememberObserverHolder whose
        // wrapped value is that instance by identity.
        kind == 4               -> arg === target || (arg as? RememberObserverHolder)?.wrapped === target
        kind == 5               -> (target as MovableContentState).a.anchorIndex((arg as MovableContentStateReference).anchor)
        kind == 6               -> {
            val reference = target as MovableContentStateReference
            (arg as r0_2).b == reference
        }
        kind == 7               -> {
            (target as ControlledComposition).recordReadOf(arg!!)
            Unit
        }
        kind == 8               -> {
            val recomposer = target as Recomposer
            val throwable = arg as Throwable?
            val cancellation = CancellationException("Recomposer effect job completed", throwable)
            var resultContinuation: CancellableContinuation<Unit>? = null
            // The object in recomposer.c is used as the lock, so the state change and the job or
            // continuation handoff happen as one step.
            synchronized(recomposer.c) {
                val runnerJob = recomposer.d
                if (runnerJob != null) {
                    recomposer.w.value = Recomposer.State.ShuttingDown
                    // Only one path runs: when t is false the runner job is cancelled, otherwise
                    // the pending continuation is taken out to be resumed.
                    if (!recomposer.t) {
                        runnerJob.cancel(cancellation)
                    } else {
                        resultContinuation = recomposer.r
                    }
                    recomposer.r = null
                    // Further shutdown work is left to a callback that runs once the runner job
                    // completes.
                    runnerJob.invokeOnCompletion(CompletionCallback(recomposer, throwable, 4))
                } else {
                    // With no runner job there is nothing to wait for, so the exception is stored
                    // and the state goes straight to ShutDown.
                    recomposer.e = cancellation
                    recomposer.w.value = Recomposer.State.ShutDown
                }
            }
            // Resumed after leaving the synchronized block, so code that resumes does not run
            // while the lock is held.
            resultContinuation?.resumeWith(Result.success(Unit))
            Unit
        }
        kind == 9               -> {
            (target as SnapshotMutableDoubleStateImpl).doubleValue = arg as Double
            Unit
        }
        kind == 10              -> {
            (target as SnapshotMutableFloatStateImpl).floatValue = arg as Float
            Unit
        }
        kind == 11              -> {
            (target as SnapshotMutableIntStateImpl).intValue = arg as Int
            Unit
        }
        kind == 12              -> {
            (target as SnapshotMutableLongStateImpl).longValue = arg as Long
            Unit
        }
        kind == 13              -> {
            (target as SnapshotMutableStateImpl<Any?>).value = arg
            Unit
        }
        kind == 14              -> {
            val set = target as MutableScatterSet<Any?>
            // Only StateObjectImpl instances get a read recorded under ReaderKind(4); every
            // argument, state object or not, is still added, and a duplicate leaves the set
            // unchanged.
            if (arg is StateObjectImpl) {
                arg.recordReadIn(ReaderKind(4))
            }
            set.add(arg)
            Unit
        }
        kind == 15              -> {
            val serializer = target as KSerializer<*>
            // The list is only cast-checked and not read, so the result is always target, whatever
            // the list holds.
            arg as List<*>
            serializer
        }
        kind == 16              -> {
            val view = target as TabletCategoriesView
            if (arg as Boolean) {
                // Loader id 0 is used both here and when destroying, so a later false argument
                // tears down the same loader that true started.
                LoaderManager.getInstance(view).initLoader(0, null, view)
            } else {
                LoaderManager.getInstance(view).destroyLoader(0)
            }
            Unit
        }
        kind == 17              -> GooglePlayLocationUtils.F(target as Context, arg as List<Location>?)
        kind == 18              -> GooglePlayLocationUtils.r(target as IBrazeGeofenceLocationUpdateListener, arg as Location?)
        kind == 19              -> RemoveFromCustomAttributeArrayStep.a(target as StepData, arg as BrazeUser)
        kind == 20              -> BannerView.c(target as BannerView, arg as Double)
        kind == 21              -> BrazeGeofenceManager.h(target as BrazeGeofenceManager, arg as IBrazeLocation)
        kind == 22              -> k_2.a(target as k_2, arg as IBrazeLocation?)
        kind == 23              -> {
            val cache = target as DiskLruCache
            arg as IOException
            // When assertions are enabled, the calling thread must already hold the cache's
            // monitor; the IOException itself is never inspected.
            if (assertionsEnabled && !Thread.holdsLock(cache)) {
                Assertions.throwAssertionError("Thread ", Thread.currentThread().name, " MUST hold lock on ", cache)
                null
            } else {
                cache.m = true
                Unit
            }
        }
        kind == 24              -> (target as Class<*>).isInstance(arg)
        kind == 25              -> {
            val sequence = target as Sequence<*>
            // A null element is passed to the failure handler with the sequence, and any non-null
            // element is returned unchanged.
            if (arg == null) {
                SequenceChecks.failNullElement(sequence, "null element found in ")
            }
            arg
        }
        kind == 26              -> {
            val function = target as Function2<Any?, Any?, Boolean>
            val indexedValue = arg as IndexedValue<*>
            // Unpacks the indexed value so the predicate receives the index and the element as two
            // separate arguments.
            function.invoke(indexedValue.index, indexedValue.value)
        }
        kind == 27              -> (target as Array<Any?>).contains(arg)
        kind == 28              -> {
            val registry = (target as RegistryHolder).registry
            // A missing registry counts as savable and yields true; when a registry exists a null
            // argument throws at arg!!.
            registry?.canBeSaved(arg!!) ?: true
        }
        else                    -> (target as MatchGroupCollection)[arg as Int]
    }
}
