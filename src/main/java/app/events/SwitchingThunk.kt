/*
 * Turns a stored pair of arguments plus an integer selector into a deferred call, so that one
 * class can stand in for many different zero-argument lambdas. When invoke runs, the selector
 * picks a branch, which casts first and second to the types that branch expects and passes them to
 * one routine. That routine is a serialization descriptor builder, a Compose runtime step, a
 * lifecycle call, an HTTP/2 listener callback or a static helper. The instance holds no mutable
 * state, so the same thunk can be invoked any number of times.
 */
package app.events

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ProfilingManager
import android.view.View

import androidx.collection.MutableScatterSet
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.compose.ui.platform.y1
import androidx.lifecycle.Lifecycle

import com.braze.enums.Channel
import com.braze.events.internal.t_2
import com.braze.images.DefaultBrazeImageLoader
import com.braze.managers.o0
import com.braze.managers.s0_2
import com.braze.managers.y_2
import com.braze.models.Banner
import com.braze.models.FeatureFlag
import com.braze.push.BrazePushReceiver
import com.braze.ui.actions.UriAction
import com.braze.ui.actions.brazeactions.BrazeActionParser
import com.braze.ui.actions.brazeactions.steps.StepData

import feed.callbacks.DispatchingFunction

import java.io.IOException

import kotlin.jvm.internal.Ref
import kotlin.ranges.IntRange

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings
import okhttp3.internal.platform.Platform

import org.json.JSONArray
import org.json.JSONObject

import profiling.ProfilingListener
import profiling.ProfilingSupport

/**
 * Instances are immutable; first and second are read only inside invoke, so the pairing of kind
 * with argument types must be right when the thunk is built, or invoke fails with
 * ClassCastException.
 */
@OptIn(InternalSerializationApi::class)
class SwitchingThunk(
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * Selectors 0 to 28 each have their own branch, and every other value, including negatives,
     * falls to the final else. Branches with no useful result return Unit, so callers get Any? in
     * every case.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val cls = this.first as Class<*>
                val obj = this.second as Set<*>
                // The class comes first and the set second here, matching the parameter order of
                // b.a.
                return com.braze.events.b.a(cls, obj)
            }
            1 -> {
                val enumSerializer = this.first as EnumSerializer<*>
                val name = this.second as String
                // A descriptor already held in b is returned as is; otherwise a new EnumDescriptor
                // is built on every call while b stays null.
                var enumSerialDescriptor = enumSerializer.b
                if (enumSerialDescriptor == null) {
                    val values = enumSerializer.a
                    val enumDescriptor = EnumDescriptor(name, values.size)
                    for (r in values) {
                        // Each enum constant becomes one element named after the constant and
                        // marked not optional, in declaration order, so element index equals
                        // ordinal.
                        enumDescriptor.addElement(r.name, false)
                    }
                    enumSerialDescriptor = enumDescriptor
                }
                return enumSerialDescriptor
            }
            2 -> {
                val name = this.first as String
                val objectSerializer = this.second as ObjectSerializer<*>
                // The OBJECT descriptor has no type parameters; its element-building block is the
                // DispatchingFunction selector 1 bound to the same serializer.
                return buildSerialDescriptor(name, StructureKind.OBJECT, arrayOf<SerialDescriptor>(), DispatchingFunction(objectSerializer, 1))
            }
            3 -> {
                val composerImpl = this.first as ComposerImpl
                val reference = this.second as MovableContentStateReference
                // The reference is unpacked into its content, locals and parameter, and these go
                // to the composer along with a fixed true flag.
                composerImpl.n(reference.content, reference.locals, reference.parameter, true)
                return Unit
            }
            4 -> {
                val map = this.first as MutableScatterSet<Any?>
                val controlledComposition = this.second as ControlledComposition
                val keys = map.elements
                val metadata = map.metadata
                // The last metadata word is never scanned, because m stops two short of the size;
                // with a size of 3, m is 1 and only words 0 and 1 are read.
                val m = metadata.size - 2
                // Walk the metadata groups and record a write for every occupied slot.
                if (m >= 0) {
                    for (i in 0..m) {
                        var a = metadata[i]
                        // A word whose masked value equals the constant is skipped whole; any
                        // other word has its eight bytes checked one by one.
                        val c = (a.inv() shl 7) and a and -9187201950435737472L
                        if (c != -9187201950435737472L) {
                            // For every word before the last, i - m is negative, its inverse is
                            // non-negative and the shift gives 0, so n is 8. At i == m the inverse
                            // is -1, the shift gives 1 and n is 7, so only seven slots of the
                            // final word are read.
                            val n = 8 - (i - m).inv().ushr(31)
                            for (j in 0 until n) {
                                // A byte below 128 marks a filled slot, and its element sits at
                                // index i * 8 + j in elements. Shifting a right by 8 brings the
                                // next slot's byte into the low position.
                                if ((a and 255L) < 128) {
                                    controlledComposition.recordWriteOf(keys[(i shl 3) + j])
                                }
                                a = a shr 8
                            }
                            // Only the last word has n below 8, so this ends the scan once that
                            // word has been handled.
                            if (n != 8) break
                        }
                        if (i == m) break
                    }
                }
                return Unit
            }
            5 -> {
                val lifecycle = this.first as Lifecycle
                val y1 = this.second as y1
                // Detaching the observer here means the thunk is the point where the y1 observer
                // stops getting lifecycle events.
                lifecycle.removeObserver(y1)
                return Unit
            }
            6 -> {
                val uri = this.first as Uri
                val extras = this.second as Bundle
                return UriAction.g(uri, extras)
            }
            7 -> {
                val imageUrl = this.first as String
                val imageLoader = this.second as DefaultBrazeImageLoader
                return DefaultBrazeImageLoader.b(imageUrl, imageLoader)
            }
            8 -> {
                val entry = this.first as Map.Entry<*, *>
                val imageUrl = this.second as Uri
                return DefaultBrazeImageLoader.d(entry, imageUrl)
            }
            9 -> {
                val channel = this.first as Channel
                val uri = this.second as Uri
                return BrazeActionParser.j(channel, uri)
            }
            10 -> {
                val range = this.first as IntRange
                val element = this.second as StepData
                return StepData.e(range, element)
            }
            11 -> {
                val userIdentifier = this.first as String
                val baseEndpointProvider = this.second as View
                // Selectors 11 and 12 both call g_2.a, and the overload is chosen by the static
                // types: String with View here, d_2 with String below.
                return com.braze.managers.g_2.a(userIdentifier, baseEndpointProvider)
            }
            12 -> {
                val flow = this.first as com.braze.managers.d_2
                val baseEndpointProvider = this.second as String
                return com.braze.managers.g_2.a(flow, baseEndpointProvider)
            }
            13 -> {
                val userIdentifier = this.first as String
                val campaignId = this.second as Banner
                return com.braze.managers.h_2.a(userIdentifier, campaignId)
            }
            14 -> {
                val flow = this.first as com.braze.managers.h_2
                val baseEndpointProvider = this.second as List<*>
                return com.braze.managers.h_2.a(flow, baseEndpointProvider)
            }
            15 -> {
                val flow = this.first as com.braze.managers.i_2
                val baseEndpointProvider = this.second as String
                return com.braze.managers.i_2.a(flow, baseEndpointProvider)
            }
            16 -> {
                val event = this.first as t_2
                val httpRequestExecutor = this.second  as o0
                return s0_2.a(event, httpRequestExecutor)
            }
            17 -> {
                val userIdentifier = this.first as String
                val baseEndpointProvider = this.second as y_2
                return y_2.a(userIdentifier, baseEndpointProvider)
            }
            18 -> {
                val featureFlagId = this.first as String
                val triggeredActionId = this.second as FeatureFlag
                return FeatureFlag.a(featureFlagId, triggeredActionId)
            }
            19 -> {
                // This is the only branch that leaves first uncast, so g_2.a receives it as Any?.
                val parsedFlags = this.first
                val triggeredAction = this.second as JSONArray
                return com.braze.models.g_2.a(parsedFlags, triggeredAction)
            }
            20 -> {
                val campaignId1 = this.first as String
                val campaignId2 = this.second as com.braze.enums.h_2
                return com.braze.models.outgoing.event.a_2.b(campaignId1, campaignId2)
            }
            21 -> {
                val campaignId = this.first as String
                val campaignId2 = this.second as Array<String>
                // Selectors 20 and 21 reach different overloads of a_2.b, one taking an h_2 enum
                // value and the other a String array.
                return com.braze.models.outgoing.event.a_2.b(campaignId, campaignId2)
            }
            22 -> {
                val http2ConnectionListener = this.first as Http2Connection
                val http2Stream = this.second  as Http2Stream
                try {
                    // Only IOException is caught, so any other exception from the listener
                    // propagates to whoever invoked the thunk.
                    http2ConnectionListener.listener.onStream(http2Stream)
                } catch (e: IOException) {
                    // The failure is logged at level 4 with the connection name, and then the
                    // stream is closed with PROTOCOL_ERROR. An IOException from that close is
                    // dropped, so the branch still returns Unit.
                    Platform.Companion.get().log("Http2Connection.Listener failure for " + http2ConnectionListener.connectionName, 4, e)
                    try {
                        http2Stream.close(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (e1: IOException) {
                    }
                }
                return Unit
            }
            23 -> {
                val http2ConnectionListener = this.first as Http2Connection
                val ref = this.second as Ref.ObjectRef<*>
                // Settings are read from the ref at the moment the thunk runs, not when it was
                // created, so a later write to ref.element is what the listener sees.
                http2ConnectionListener.listener.onSettings(http2ConnectionListener, ref.element as Settings)
                return Unit
            }
            24 -> {
                val composer = this.first as CompositionErrorContextImpl
                val value = this.second
                // The lookup goes through the context's a field, and value is passed uncast
                // because stackTraceForValue gets it as Any?.
                return composer.a.stackTraceForValue(value)
            }
            25 -> {
                val profilingManager = this.first as ProfilingManager
                val listener = this.second as ProfilingListener
                return ProfilingSupport.release(profilingManager, listener)
            }
            26 -> {
                val appId = this.first as String
                val intent = this.second  as Intent
                // The stored order is app id then intent, but y takes them in the opposite order.
                return BrazePushReceiver.y(intent, appId)
            }
            27 -> {
                val azfFlags = this.first as com.braze.requests.d_2
                val jsonRequestBody = this.second  as JSONObject
                return com.braze.requests.d_2.a(azfFlags, jsonRequestBody)
            }
            28 -> {
                val request = this.first as com.braze.requests.d_2
                val url = this.second as JSONArray
                return com.braze.requests.d_2.a(request, url)
            }
            else -> {
                val request = this.first as com.braze.requests.d_2
                val audience = this.second as com.braze.models.response.m_2
                // Selectors 27, 28 and this default all call d_2.a, with the overload chosen by
                // the second argument: JSONObject, JSONArray or m_2.
                return com.braze.requests.d_2.a(request, audience)
            }
        }
    }
}
