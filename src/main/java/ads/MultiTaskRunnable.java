/*
 * A Runnable that carries two untyped objects and, on run(), casts them according to kind and
 * performs one of fifteen unrelated tasks. The tasks are media ad state updates, work
 * cancellation, view animation, interstitial ad loading, page render callbacks, coroutine select
 * completion, video surface replacement, background state updates, connectivity detection and
 * tropical storm data merging. The creator must pair each kind with the object types that case
 * casts to, or run() throws ClassCastException. Nothing is shared between cases beyond the two
 * fields, and kinds above 13 all fall into the tropical storm branch.
 */
package ads;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.h0_2;
import androidx.compose.ui.platform.n1_2;
import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.source.ads.a_2;
import androidx.media3.exoplayer.source.ads.b;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.window.area.RearDisplaySessionImpl;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;
import androidx.work.impl.utils.PreferenceUtils;

import app.widget.prefs.InterstitialLoadCallback;

import statehandler.StateUpdateTask;

import com.ahmer.pdfviewer.RenderingHandler;
import com.ahmer.pdfviewer.exception.PageRenderingException;
import com.ahmer.pdfviewer.model.PagePart;
import com.bradanor.mobilemet.utils.RCValues;
import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.Methods.APITropical;
import com.bradanor.velocityweather.Core.Methods.ConeForecastCallback;
import com.bradanor.velocityweather.Core.Methods.TropicalHistoryCallback;
import com.bradanor.velocityweather.Core.Methods.TropicalResults;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalConeForecast;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalConeForecastArray;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCyclone;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCycloneArray;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalHistory;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalHistoryArray;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.common.base.Function;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

import kotlinx.coroutines.selects.SelectInstance;

public final class MultiTaskRunnable implements Runnable {
    // selects which task run() performs with the two captured objects
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTaskRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Notifies the source's n member that the ad identified by the period's group and
                // in-group index finished preparing.
                a_2 prepareListener = (a_2) this.first;
                MediaSource.MediaPeriodId mediaPeriodId = (MediaSource.MediaPeriodId) this.second;
                AdsMediaSource adsMediaSource = prepareListener.b;
                adsMediaSource.n.handlePrepareComplete(adsMediaSource, mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInAdGroup);
                return;
            case 1:
                b adsListener = (b) this.first;
                AdPlaybackState adPlaybackState = (AdPlaybackState) this.second;
                int placeholderCount = 0;
                // When the listener's b flag is set, the new ad state is dropped and the source is
                // left untouched.
                if (adsListener.b) {
                    return;
                }
                AdsMediaSource adsMediaSource2 = adsListener.c;
                AdPlaybackState adPlaybackState2 = adsMediaSource2.v;
                // With an earlier state present, the new one must only extend it; each checkState
                // throws IllegalStateException on a mismatch.
                if (adPlaybackState2 != null) {
                    boolean endsWithLivePostrollPlaceHolder = adPlaybackState2.endsWithLivePostrollPlaceHolder();
                    boolean endsWithLivePostrollPlaceHolder2 = adPlaybackState.endsWithLivePostrollPlaceHolder();
                    boolean isLastGroup = false;
                    // Both states must agree on whether they end with a live postroll placeholder.
                    Assertions.checkState(endsWithLivePostrollPlaceHolder == endsWithLivePostrollPlaceHolder2);
                    int newGroupCount = adPlaybackState.adGroupCount;
                    int oldGroupCount = adPlaybackState2.adGroupCount;
                    int addedGroupCount = newGroupCount - oldGroupCount;
                    // Ad groups may be added but never removed; for example, old 3 and new 5 gives
                    // addedGroupCount 2.
                    Assertions.checkState(addedGroupCount >= 0);
                    // Checking begins at the new state's removedAdGroupCount, so groups the new
                    // state has already removed are not compared.
                    for (int groupIndex = adPlaybackState.removedAdGroupCount; groupIndex < adPlaybackState2.adGroupCount; groupIndex++) {
                        AdPlaybackState.AdGroup adGroup = adPlaybackState2.getAdGroup(groupIndex);
                        // A placeholder group is accepted only as the old state's last group, and
                        // the scan stops there.
                        if (adGroup.isLivePostrollPlaceholder()) {
                            if (groupIndex == adPlaybackState2.adGroupCount - 1) {
                                isLastGroup = true;
                            }
                            Assertions.checkState(isLastGroup);
                            break;
                        } else {
                            AdPlaybackState.AdGroup adGroup2 = adPlaybackState.getAdGroup(groupIndex);
                            int adCount = adGroup.count;
                            // An existing group may gain ads but not lose them, and its position
                            // in time must stay the same.
                            Assertions.checkState(adCount <= adGroup2.count);
                            Assertions.checkState(adGroup.timeUs == adGroup2.timeUs);
                            for (int adIndex = 0; adIndex < adGroup.count; adIndex++) {
                                MediaItem mediaItem = adGroup.mediaItems[adIndex];
                                // Old media items that were already known must match the new ones
                                // at the same index; null entries may be filled freely.
                                if (mediaItem != null) {
                                    Assertions.checkState(mediaItem.equals(adGroup2.mediaItems[adIndex]));
                                }
                            }
                        }
                    }
                    // The period table grows by the number of added groups; old rows keep their
                    // contents, and each new row is a zero-length array.
                    if (addedGroupCount > 0) {
                        PendingMediaPeriod[][] oldPeriods = adsMediaSource2.w;
                        int newLength = oldPeriods.length + addedGroupCount;
                        PendingMediaPeriod[][] newPeriods = new PendingMediaPeriod[newLength][];
                        System.arraycopy(oldPeriods, 0, newPeriods, 0, oldPeriods.length);
                        for (int slot = oldPeriods.length; slot < newLength; slot++) {
                            newPeriods[slot] = new PendingMediaPeriod[0];
                        }
                        adsMediaSource2.w = newPeriods;
                    }
                } else {
                    int totalGroupCount = adPlaybackState.adGroupCount;
                    if (adPlaybackState.endsWithLivePostrollPlaceHolder()) {
                        placeholderCount = 1;
                    }
                    // On the first state the table gets one row per ad group, minus one when the
                    // last group is a postroll placeholder, so 4 groups with a placeholder give 3
                    // rows.
                    adsMediaSource2.w = new PendingMediaPeriod[totalGroupCount - placeholderCount][];
                    // Every row references the same zero-length array; with length zero there is
                    // nothing in it to share, so rows must be replaced rather than written into.
                    Arrays.fill(adsMediaSource2.w, new PendingMediaPeriod[0]);
                }
                // The new state is stored only after validation and resizing, so a failed check
                // leaves both v and w unchanged.
                adsMediaSource2.v = adPlaybackState;
                adsMediaSource2.a();
                adsMediaSource2.b();
                return;
            case 2:
                WorkDatabase workDatabase = (WorkDatabase) this.first;
                WorkManagerImpl workManagerImpl = (WorkManagerImpl) this.second;
                // Each unfinished work id is cancelled one at a time, in the order the query
                // returns them.
                for (String str : workDatabase.workSpecDao().getAllUnfinishedWork()) {
                    CancelWorkRunnable.a(workManagerImpl, str);
                }
                // The cancel-all time comes from the configured clock and is written only after
                // every cancellation has been issued.
                new PreferenceUtils(workDatabase).setLastCancelAllTimeMillis(workManagerImpl.getConfiguration().getClock().currentTimeMillis());
                return;
            case 3:
                // Cancels a single work item, keyed by the UUID's string form.
                CancelWorkRunnable.a((WorkManagerImpl) this.first, ((UUID) this.second).toString());
                return;
            case 4:
                View view = (View) this.first;
                Animation animation = (Animation) this.second;
                // The view is made visible before the animation starts, so the animation plays on
                // a shown view.
                view.setVisibility(0);
                view.startAnimation(animation);
                return;
            case 5:
                RCValues rcValues = (RCValues) this.first;
                AppCompatActivity appCompatActivity = (AppCompatActivity) this.second;
                // The ad loads asynchronously with the application context, and
                // InterstitialLoadCallback receives the outcome together with both captured
                // objects.
                InterstitialAd.load(appCompatActivity.getApplicationContext(), rcValues.interstitialConfig.key, new AdRequest.Builder().build(), new InterstitialLoadCallback(rcValues, appCompatActivity));
                // Schedules loadTimerTask again after 3300000 ms through rcValues.handler,
                // independent of whether this load succeeds.
                rcValues.handler.postDelayed(rcValues.loadTimerTask, 3300000L);
                return;
            case 6:
                RenderingHandler renderingHandler = (RenderingHandler) this.first;
                PagePart pagePart = (PagePart) this.second;
                // Forwards the finished page part to the a member's onBitmapRendered.
                renderingHandler.a.onBitmapRendered(pagePart);
                return;
            case 7:
                RenderingHandler renderingHandler2 = (RenderingHandler) this.first;
                PageRenderingException pageRenderingException = (PageRenderingException) this.second;
                // Forwards the rendering failure to the a member's onPageError.
                renderingHandler2.a.onPageError(pageRenderingException);
                return;
            case 8:
                ((SelectInstance) this.first).trySelect(this.second, Unit.INSTANCE);
                return;
            case 9:
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) this.first;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.second;
                // The old texture and surface are captured before the fields are overwritten so
                // they can still be released afterwards.
                SurfaceTexture surfaceTexture2 = sphericalGLSurfaceView.g;
                Surface surface = sphericalGLSurfaceView.h;
                Surface surface2 = new Surface(surfaceTexture);
                sphericalGLSurfaceView.g = surfaceTexture;
                sphericalGLSurfaceView.h = surface2;
                // Every registered listener is told about the new surface before the old objects
                // are released, so none is left holding only a released surface.
                Iterator it = sphericalGLSurfaceView.a.iterator();
                while (it.hasNext()) {
                    ((SphericalGLSurfaceView.VideoSurfaceListener) it.next()).onVideoSurfaceCreated(surface2);
                }
                // Either old object may be null, as on the first call, and then nothing is
                // released.
                if (surfaceTexture2 != null) {
                    surfaceTexture2.release();
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
            case 10:
                BackgroundThreadStateHandler backgroundThreadStateHandler = (BackgroundThreadStateHandler) this.first;
                // The function is applied to the current e value, and the result is both stored
                // back into e and passed on.
                Object newState = backgroundThreadStateHandler.e = ((Function) this.second).apply(backgroundThreadStateHandler.e);
                // Publishes the computed state through b as a StateUpdateTask of kind 1.
                backgroundThreadStateHandler.b.post(new StateUpdateTask(backgroundThreadStateHandler, newState, 1));
                return;
            case 11:
                NetworkTypeObserver networkTypeObserver = (NetworkTypeObserver) this.first;
                Context context = (Context) this.second;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // Registers an h0_2 receiver of kind 7 that wraps the observer, so each
                // connectivity change broadcast reaches that receiver.
                context.registerReceiver(new h0_2(networkTypeObserver, 7), intentFilter);
                return;
            case 12:
                h0_2 connectivityReceiver = (h0_2) this.first;
                Context context2 = (Context) this.second;
                NetworkTypeObserver networkTypeObserver2 = (NetworkTypeObserver) connectivityReceiver.b;
                // networkType starts at 0 and stays 0 when there is no connectivity manager or
                // reading the active network throws SecurityException.
                ConnectivityManager connectivityManager = (ConnectivityManager) context2.getSystemService("connectivity");
                int networkType = 0;
                detect:
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo;
                    try {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    } catch (SecurityException e) {
                        // network state not readable: type stays unknown
                        break detect;
                    }
                    // A missing or disconnected active network yields 1; connection types 0, 4 and
                    // 5 are classified by subtype, and other types map directly.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        int connectionType = activeNetworkInfo.getType();
                        // Type 1 maps to 2, type 6 to 5, type 9 to 7, and any other type to 8.
                        if (connectionType != 0 && connectionType != 4 && connectionType != 5) {
                            if (connectionType != 1) {
                                if (connectionType != 6) {
                                    if (connectionType != 9) {
                                        networkType = 8;
                                    } else {
                                        networkType = 7;
                                    }
                                } else {
                                    networkType = 5;
                                }
                            } else {
                                networkType = 2;
                            }
                        } else {
                            // Subtypes 1 and 2 give 3, a wide range gives 4, 13 gives 5, 18 gives
                            // 2, and unlisted subtypes give 6.
                            switch (activeNetworkInfo.getSubtype()) {
                                case 1:
                                case 2:
                                    networkType = 3;
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 14:
                                case 15:
                                case 17:
                                    networkType = 4;
                                    break;
                                case 13:
                                    networkType = 5;
                                    break;
                                case 18:
                                    networkType = 2;
                                    break;
                                case 20:
                                    // Subtype 20 gives 9 only on SDK 29 and above; below that it
                                    // stays 0.
                                    if (Util.SDK_INT >= 29) {
                                        networkType = 9;
                                    }
                                    break;
                                default:
                                    networkType = 6;
                                    break;
                            }
                        }
                    } else {
                        networkType = 1;
                    }
                }
                // On SDK 31 and above, a result of 5 is handed to n1_2.h with the context instead
                // of being reported directly.
                if (Util.SDK_INT >= 31 && networkType == 5) {
                    n1_2.h(context2, networkTypeObserver2);
                } else {
                    networkTypeObserver2.a(networkType);
                }
                return;
            case 13:
                ((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.first).b.onSessionStarted((RearDisplaySessionImpl) this.second);
                return;
            default:
                // Runs the cone and history requests in parallel, blocks until both finish, then
                // merges their results by storm name.
                APITropical.TropicalCycloneProductRequest tropicalCycloneProductRequest = ((APITropical.TropicalCycloneProductRequest) this.first);
                APICallback apiCallback = (APICallback) this.second;
                TropicalResults tropicalResults = new TropicalResults();
                tropicalResults.history = new TropicalHistoryArray();
                tropicalResults.coneForecasts = new TropicalConeForecastArray();
                // The latch starts at 2 and is passed to both callbacks; await blocks this thread
                // until the count reaches zero.
                CountDownLatch countDownLatch = new CountDownLatch(2);
                tropicalCycloneProductRequest.coneRequest.executeAsync(new ConeForecastCallback(tropicalResults, countDownLatch));
                tropicalCycloneProductRequest.historyRequest.executeAsync(new TropicalHistoryCallback(tropicalResults, countDownLatch));
                try {
                    // If interrupted, the trace is printed and merging continues with whatever
                    // results the callbacks have filled in by then.
                    countDownLatch.await();
                } catch (InterruptedException e3) {
                    e3.printStackTrace();
                }
                TropicalConeForecastArray coneForecasts = tropicalResults.coneForecasts;
                TropicalHistoryArray histories = tropicalResults.history;
                // Both arrays were created above before the requests ran, so these checks fail
                // only if a callback replaced them with null.
                Preconditions.checkNotNull(coneForecasts, "cones cannot be null");
                Preconditions.checkNotNull(histories, "histories cannot be null");
                APIList cyclones = new TropicalCycloneArray();
                // merge cone forecasts and histories by storm name
                HashSet<String> stormNames = new HashSet<>();
                Iterator<TropicalConeForecast> coneIterator = coneForecasts.iterator();
                while (coneIterator.hasNext()) {
                    stormNames.add(coneIterator.next().name);
                }
                Iterator<TropicalHistory> historyIterator = histories.iterator();
                while (historyIterator.hasNext()) {
                    stormNames.add(historyIterator.next().name);
                }
                for (String stormName : stormNames) {
                    TropicalConeForecast coneForecast = coneForecasts.getTropicalConeForecast(stormName);
                    TropicalHistory tropicalHistory = histories.getTropicalConeForecast(stormName);
                    // Cones {A, B} and histories {B, C} give A from its cone only, B from both,
                    // and C from its history only.
                    if (coneForecast != null && tropicalHistory != null) {
                        cyclones.add(new TropicalCyclone(tropicalHistory, coneForecast));
                        continue;
                    }
                    if (coneForecast != null) {
                        cyclones.add(new TropicalCyclone(coneForecast));
                        continue;
                    }
                    if (tropicalHistory != null) {
                        cyclones.add(new TropicalCyclone(tropicalHistory));
                    }
                }
                // Results are delivered only when at least one cyclone exists and no error was
                // recorded; any recorded error goes to handleError instead.
                if (!cyclones.isEmpty() && tropicalResults.error == null) {
                    tropicalCycloneProductRequest.handleResult(apiCallback, cyclones);
                } else {
                    Error error = tropicalResults.error;
                    // When the list is empty and no error was recorded, neither handleResult nor
                    // handleError is called, so the callback never hears back.
                    if (error != null) {
                        tropicalCycloneProductRequest.handleError(apiCallback, error);
                    }
                }
                return;
        }
    }
}
