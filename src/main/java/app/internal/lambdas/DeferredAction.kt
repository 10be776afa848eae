/*
 * Runs one of many deferred actions chosen by kind. Each branch reads its three captured values as
 * the types it expects, casting them on every call, so a mismatched value fails with
 * ClassCastException only when invoked. The branches cover Compose stack-trace assembly, nullable
 * deserialization, certificate-chain cleaning for pinning, lifecycle-gated callbacks, WorkManager
 * progress storage, and Material3 sheet, search bar, time picker, pane and tooltip actions. Others
 * forward their values to Braze helpers. Branches share no state, and each returns its own result:
 * Unit, null, true or a computed value.
 */
package app.internal.lambdas

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material3.AnalogTimePickerState
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.SearchBarState
import androidx.compose.material3.SearchBarValue
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.TooltipState
import androidx.compose.material3.selectorPos
import androidx.compose.material3.adaptive.layout.PaneExpansionAnchor
import androidx.compose.material3.adaptive.layout.PaneExpansionState
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.runtime.tooling.buildTrace
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.WorkProgressUpdater

import com.braze.Braze
import com.braze.communication.e_2
import com.braze.configuration.CachedConfigurationProvider
import com.braze.enums.GeofenceTransitionType
import com.braze.events.IValueCallback
import com.braze.models.inappmessage.IInAppMessage
import com.braze.requests.d_2

import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.internal.TaggedDecoder

import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import okhttp3.internal.tls.CertificateChainCleaner

import org.json.JSONArray
import org.json.JSONObject

// Shared body of several zero-argument lambdas; kind selects which one runs and how the captured values are read.
class DeferredAction(
  val captured0: Any?,
  kind: Int,
  val captured1: Any?,
  val captured2: Any?,
) : Function0<Any?> {
    /**
     * Fixed at construction and never changed, so an instance always runs the same branch.
     */
    val kind = kind
    
    override fun invoke(): Any? {
  when (kind) {
    0 -> { val anchor: Anchor? = captured0 as Anchor?
val writer: SlotWriter = captured1 as SlotWriter
val info: OperationErrorContext = captured2 as OperationErrorContext
// With a null anchor the writer is not moved, so the trace starts from the writer's current
// position.
if (anchor != null) {
    writer.seek(anchor)
}
val stackTrace: List<ComposeStackTraceFrame> = writer.buildTrace()
// The deepest frame of the writer's trace is the last one. Its groupOffset is passed to info's
// trace so the two parts line up. An empty trace yields null.
val source: ComposeStackTraceFrame? = stackTrace.lastOrNull()
val newGroup: Int? = source?.groupOffset
var detail: List<ComposeStackTraceFrame> = info.buildStackTrace(newGroup)
// Example: if the writer's last frame has groupOffset 3 and info's trace starts with a frame at
// offset 0, that first frame is copied with offset 3 and the rest are kept. The result is the
// writer's frames followed by info's.
if (newGroup != null && !detail.isEmpty()) {
    val top: ComposeStackTraceFrame = detail.first()
    detail = listOf(top.copy(groupOffset = newGroup)) + detail.drop(1)
}
return stackTrace + detail
 }
    1 -> { val decoder: TaggedDecoder<*> = captured0 as TaggedDecoder<*>
val seri: DeserializationStrategy<Any?> = captured1 as DeserializationStrategy<Any?>
val previous: Any? = captured2
// A nullable descriptor decodes directly and handles null itself. Otherwise decodeNotNullMark
// decides, and a null mark returns decodeNull instead of a decoded value.
if (!seri.descriptor.isNullable && !decoder.decodeNotNullMark()) {
    return decoder.decodeNull()
}
return decoder.decodeSerializableValue(seri, previous)
 }
    2 -> { val certificatePinner: CertificatePinner = captured0 as CertificatePinner
val peerCertificates: List<Certificate> = captured1 as List<Certificate>
val hostname: String = captured2 as String
// Without a chain cleaner, the peer certificates are used as received. Every entry must be an
// X509Certificate, or the cast throws.
val cleaned: List<Certificate> = certificatePinner.certificateChainCleaner?.clean(peerCertificates, hostname) ?: peerCertificates
return cleaned.map { it as X509Certificate }
 }
    3 -> { val address: Address = captured2 as Address
val pinner: CertificatePinner = captured0 as CertificatePinner
val handshake: Handshake = captured1 as Handshake
// This branch requires the pinner to have a chain cleaner; otherwise !! throws
// NullPointerException.
val cleaner: CertificateChainCleaner = pinner.certificateChainCleaner!!
val unverifiedCertificates: List<Certificate> = handshake.peerCertificates
// The chain is cleaned against the host of the address URL rather than a separately captured
// hostname.
val host: String = address.url.host
return cleaner.clean(unverifiedCertificates, host)
 }
    4 -> { val lifecycleOwner: LifecycleOwner = captured0 as LifecycleOwner
val minState: Lifecycle.State = captured1 as Lifecycle.State
val block: Function0<*> = captured2 as Function0<*>
// block runs only when the lifecycle is at or past minState. For example, with minState STARTED it
// runs in STARTED or RESUMED but is skipped in CREATED.
if (lifecycleOwner.lifecycle.currentState.isAtLeast(minState)) {
    block.invoke()
}
return Unit
 }
    // Kinds 5 to 7 forward sender, a payload and deviceId to d_2.a. The overload is chosen by the
    // payload's static type, and its result is returned unchanged.
    5 -> { val sender: d_2 = captured0 as d_2
val events: JSONArray = captured1 as JSONArray
val deviceId: String = captured2 as String
return d_2.a(sender, events, deviceId)
 }
    6 -> { val sender: d_2 = captured0 as d_2
val response: com.braze.models.response.c_2 = captured1 as com.braze.models.response.c_2
val deviceId: String = captured2 as String
return d_2.a(sender, response, deviceId)
 }
    7 -> { val sender: d_2 = captured0 as d_2
val message: IInAppMessage = captured1 as IInAppMessage
val deviceId: String = captured2 as String
return d_2.a(sender, message, deviceId)
 }
    8 -> { val updater: WorkProgressUpdater = captured0 as WorkProgressUpdater
val id: UUID = captured1 as UUID
val progress: Data = captured2 as Data
val workSpecId: String = id.toString()
// WorkProgressUpdater.c serves as the log tag for every message in this branch.
val TAG: String = WorkProgressUpdater.c
Logger.get().debug(TAG, "Updating progress for " + id + " (" + progress + ')')
val database: WorkDatabase = updater.a
// The lookup and insert run in one transaction. endTransaction in finally commits only if
// setTransactionSuccessful was reached, so a thrown error rolls the transaction back.
database.beginTransaction()
try {
    val workSpec: WorkSpec? = database.workSpecDao().getWorkSpec(workSpecId)
    // A missing WorkSpec throws, and the catch below logs the error and rethrows it to the caller.
    if (workSpec == null) {
        throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
    }
    // Progress is stored only while the work is RUNNING. Any other state logs a warning and stores
    // nothing, yet the transaction is still marked successful.
    if (workSpec.state == WorkInfo.State.RUNNING) {
        val workProgress: WorkProgress = WorkProgress(workSpecId, progress)
        database.workProgressDao().insert(workProgress)
    } else {
        Logger.get().warning(TAG, "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.")
    }
    database.setTransactionSuccessful()
} catch (e: Throwable) {
    Logger.get().error(TAG, "Error updating Worker progress", e)
    throw e
} finally {
    database.endTransaction()
}
// Returns null on success; failures leave through the rethrow.
return null
 }
    9 -> { val softwareKeyboardController: SoftwareKeyboardController? = captured2 as SoftwareKeyboardController?
val onValueChange: Function0<*> = captured0 as Function0<*>
val anchorType: ExposedDropdownMenuAnchorType = captured1 as ExposedDropdownMenuAnchorType
// The callback always runs first. The keyboard is shown afterwards only for a PrimaryEditable
// anchor with a controller present.
onValueChange.invoke()
if (anchorType == ExposedDropdownMenuAnchorType.PrimaryEditable && softwareKeyboardController != null) {
    softwareKeyboardController.show()
}
return true
 }
    10 -> { val dst: SheetState = captured0 as SheetState
val scope: CoroutineScope = captured1 as CoroutineScope
val expandingState: SheetState = captured2 as SheetState
// The sheet's anchored state may veto expansion. If it refuses, no coroutine is launched, but true
// is still returned.
if (dst.anchoredDraggableState.confirmValueChange(SheetValue.Expanded)) {
    // expand suspends, so it runs in the given scope rather than inside this non-suspending call.
    scope.launch {
        expandingState.expand()
    }
}
return true
 }
    11 -> { val initialVal: SearchBarValue = captured0 as SearchBarValue
val animationSpecForVal: AnimationSpec<Float> = captured1 as AnimationSpec<Float>
val expandAnimationSpec: AnimationSpec<Float> = captured2 as AnimationSpec<Float>
// Builds a new SearchBarState from the captured initial value and the two animation specs.
return SearchBarState(initialVal, animationSpecForVal, expandAnimationSpec)
 }
    12 -> { val pickerState: AnalogTimePickerState = captured0 as AnalogTimePickerState
val density: Density = captured1 as Density
val value: MutableState<*> = captured2 as MutableState<*>
val selectorPos: DpOffset = pickerState.selectorPos
// Converts the selector position from dp to px using the captured density. Example: at density 2,
// a selector at (10dp, 20dp) becomes (20px, 40px). That point is then tested against the Rect held
// in value, which must be a Rect or the cast throws.
val offset: Offset = Offset(with(density) { selectorPos.x.toPx() }, with(density) { selectorPos.y.toPx() })
return (value.value as Rect).contains(offset)
 }
    // Kinds 13, 14, 16 and 17 forward their captured values, in this order, to the named static
    // helpers and return their results unchanged.
    13 -> { val geofenceId: String = captured0 as String
val transitionType: GeofenceTransitionType = captured1 as GeofenceTransitionType
val instance: Braze = captured2 as Braze
return Braze.A0(geofenceId, transitionType, instance)
 }
    14 -> { val path: List<*> = captured0 as List<*>
val instance: Braze = captured1 as Braze
val callback: IValueCallback<*> = captured2 as IValueCallback<*>
return Braze.I0(path, instance, callback)
 }
    15 -> { val coroutineScope: CoroutineScope = captured0 as CoroutineScope
val state: PaneExpansionState = captured1 as PaneExpansionState
val anchor: PaneExpansionAnchor = captured2 as PaneExpansionAnchor
// animateTo suspends, so it is launched in the scope, and this branch returns true before the
// animation finishes.
coroutineScope.launch {
    state.animateTo(anchor)
}
return true
 }
    16 -> { val request: com.braze.requests.util.c_2 = captured0 as com.braze.requests.util.c_2
val headers: Map<*, *> = captured1 as Map<*, *>
val queryParamsJson: JSONObject = captured2 as JSONObject
return e_2.a(request, headers, queryParamsJson)
 }
    17 -> { val configurationSource: com.braze.configuration.d_2 = captured0 as com.braze.configuration.d_2
val configCookie: String = captured1 as String
val previousETag: Any? = captured2
return CachedConfigurationProvider.c(configurationSource, configCookie, previousETag)
 }
    else -> { val dismissOnClick: Function0<*>? = captured0 as Function0<*>?
val state: TooltipState = captured1 as TooltipState
val scope: CoroutineScope = captured2 as CoroutineScope
// A supplied dismissOnClick replaces the default handling. Without it, the tooltip is dismissed in
// the scope only if it is currently visible, so a hidden tooltip launches nothing.
if (dismissOnClick == null) {
    if (state.isVisible) {
        scope.launch {
            state.dismiss()
        }
    }
} else {
    dismissOnClick.invoke()
}
return Unit
 } } }}
