package listeners

import android.app.Activity
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.container.ReorderingSeiMessageQueue
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.CeaUtil
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.ts.SeiReader
import app.splash.StartupLogDelegate
import com.bradanor.mobilemet.dialogs.AcceptTermsPopupDialogListener
import com.bradanor.mobilemet.modules.intro.activities.LandingPageActivity
import com.bradanor.mobilemet.utils.ElriFenManager
import com.bradanor.mobilemet.utils.RCValues
import com.sybemex.forecastsdk.utils.Logger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mapbox.maps.CameraChangedCoalesced
import com.mapbox.maps.CameraChangedCoalescedCallback
import com.mapbox.maps.plugin.scalebar.ScaleBarPluginImpl
import kotlinx.coroutines.CompletableDeferred
import windowinsets.InsetsConsumer
import windowinsets.InsetsHolder

internal class ListenerAdapter(
    private val target: Any,
    private val kind: Int,
) : AcceptTermsPopupDialogListener,
    ReorderingSeiMessageQueue.SeiConsumer,
    RCValues.RCLoadingCompletionHandler,
    CameraChangedCoalescedCallback,
    ElriFenManager.IProperties,
    InputConnectionCompat.OnCommitContentListener,
    OnApplyWindowInsetsListener,
    OnCompleteListener<Any?>,
    BinarySearchSeeker.SeekTimestampConverter {

    override fun consume(pts: Long, seiBuffer: ParsableByteArray) {
        CeaUtil.consume(
            pts,
            seiBuffer,
            (target as SeiReader).c,
        )
    }

    override fun handleMap(map: MutableMap<String, Any>) {
        // Kind 4 treats the target as a Fragment; every other kind casts it to Activity, which
        // throws if it is not one.
        when (kind) {
            4 -> map.put(
                "screenName",
                (target as Fragment).javaClass.simpleName,
            )
            else -> map.put(
                "screenName",
                (target as Activity).javaClass.simpleName,
            )
        }
    }

    /**
     * Clearing the wait flag before continuing lets startup proceed past the terms step.
     */
    override fun onAccepted() {
        (target as LandingPageActivity).apply {
            waitingForTerms = false
            continueStartup()
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val consumers = (target as InsetsHolder).consumers
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val tappable = insets.getInsets(WindowInsetsCompat.Type.tappableElement())
        // Taking the minimum of system bars and tappable elements keeps only the overlap both
        // report.
        val min1 = Insets.min(bars, tappable)
        val bars2 = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
        val tappable2 = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.tappableElement())
        val min2 = Insets.min(bars2, tappable2)
        // Consumers are notified only when either inset pair changed, avoiding repeated callbacks
        // for identical insets.
        if (!min1.equals(target.insets) || !min2.equals(target.insetsIgnoringVisibility)) {
            target.insets = min1
            target.insetsIgnoringVisibility = min2
            // Consumers are walked from last to first.
            for (i in consumers.size - 1 downTo 0) {
                (consumers[i] as InsetsConsumer)
                    .run {
                        this.insets = min1
                        insetsIgnoringVisibility = min2
                        onInsetsChanged()
                    }
            }
        }
        // The original insets are returned unconsumed so child views still receive them.
        return insets
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?,
    ): Boolean {
        var opts2: Bundle? = opts
        // Read-URI permission is requested only on API 25 and above when the flag is set; on
        // failure the content is rejected.
        if (Build.VERSION.SDK_INT >= 25
            && (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0
        ) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed", e
                )
                return false
            }

            // Copy the extras and add a reference to the input content object
            val inputContentInfoRef: Parcelable? = inputContentInfo.unwrap() as Parcelable?
            opts2 = if (opts == null) Bundle() else Bundle(opts)
            opts2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoRef)
        }

        val cl = ClipData(
            inputContentInfo.getDescription(),
            ClipData.Item(inputContentInfo.getContentUri())
        )
        val payload = ContentInfoCompat.Builder(
            cl,
            ContentInfoCompat.SOURCE_INPUT_METHOD
        )
            .setLinkUri(inputContentInfo.getLinkUri())
            .setExtras(opts2)
            .build()
        // A null return means the view consumed all of the payload, which counts as success.
        return ViewCompat.performReceiveContent(target as View, payload) == null
    }

    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        // An exception takes priority; without one, cancellation cancels the deferred, otherwise
        // it completes with the task result.
        if (exception == null) {
            if (!task.isCanceled) {
                (target as CompletableDeferred<Any?>).complete(task.result)
            } else {
                (target as CompletableDeferred<Any?>).cancel()
            }
        } else {
            (target as CompletableDeferred<Any?>).completeExceptionally(exception)
        }
    }

    override fun run(coalesced: CameraChangedCoalesced) {
        (target as ScaleBarPluginImpl).a(coalesced.cameraState)
    }

    override fun timeUsToTargetTime(timeUs: Long): Long =
        (target as FlacStreamMetadata).getSampleNumber(timeUs)

    /**
     * The loaded flag is set before notifying the delegate so startupCompleted sees cloud values
     * as ready.
     */
    override fun onComplete() {
        (target as StartupLogDelegate).controller.apply {
            Logger.iLog("Startup:Startup", "------ fetchCloudValues Complete ------", logContext)
            cloudValuesLoaded = true
            delegate?.startupCompleted()
        }
    }
}
