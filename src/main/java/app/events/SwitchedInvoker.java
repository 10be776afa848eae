package app.events;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.saveable.SaveableStateRegistryWrapper;
import androidx.compose.runtime.saveable.Saver;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.BundleKt;
import androidx.lifecycle.CoroutineLiveData;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateReader;
import androidx.savedstate.SavedStateWriter;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemjob.SystemJobScheduler;
import androidx.work.impl.utils.EnqueueRunnable;
import androidx.work.impl.utils.PreferenceUtils;

import com.bradanor.mobilemet.databinding.TabletCategoriesViewItemBinding;
import com.bradanor.mobilemet.databinding.TabletHomeBinding;
import com.bradanor.mobilemet.modules.home.fragments.LiveStream;
import com.bradanor.mobilemet.views.rss.NewsHolder;
import com.braze.IBrazeDeeplinkHandler;
import com.braze.enums.DeviceKey;
import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.events.internal.t_2;
import com.braze.managers.a0_2;
import com.braze.managers.b0_2;
import com.braze.managers.i0_2;
import com.braze.managers.o0;
import com.braze.managers.r_2;
import com.braze.managers.s0_2;
import com.braze.managers.u_2;
import com.braze.managers.y_2;
import com.braze.models.outgoing.AttributionData;
import com.braze.ui.BrazeDeeplinkHandler;
import com.braze.ui.BrazeWebViewClient;
import com.braze.ui.actions.UriAction;
import com.braze.ui.contentcards.ContentCardsFragment;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.google.android.gms.tasks.Task;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Result;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.ExceptionsKt;

import collections.CollectionUtilsKt;
import collections.MapFactory;

import errors.ErrorUtils;

import okhttp3.Handshake;

import org.json.JSONException;

/** Runs one of several deferred calls on the target, chosen by the selector. */
public final class SwitchedInvoker implements Function0 {
    /**
     * The selector picks the branch in invoke(); a value with no case falls through to the default
     * branch rather than failing.
     */
    public final int selector;
    /**
     * Each branch casts this to its own type, so a target that does not match the selector's
     * branch fails with ClassCastException when invoked, not when constructed.
     */
    public final Object target;

    public SwitchedInvoker(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object result = null;
        switch (selector) {
            case 0:
                return com.braze.events.a_2.a((com.braze.events.e_2) target);
            case 1:
                // The companion reference is a null cast, so this branch depends on the called
                // method not reading its receiver.
                return ((BrazeDeeplinkHandler.Companion) null).a((IBrazeDeeplinkHandler) target);
            case 2:
                return BrazeWebViewClient.f((BrazeWebViewClient) target);
            case 3:
                {
                    Recomposer recomposer = (Recomposer) target;
                    Continuation continuation;
                    // The awaiter is taken and the state checked under the recomposer's lock so
                    // both see one consistent state; the resume happens after the lock is
                    // released.
                    synchronized (recomposer.c) {
                        continuation = recomposer.c();
                        // States ordered at or below ShuttingDown mean no frame will ever come, so
                        // the awaiter is cancelled instead of left waiting.
                        if (((Recomposer.State) recomposer.w.getValue()).compareTo(Recomposer.State.ShuttingDown) <= 0) {
                            throw ExceptionsKt.CancellationException("Recomposer shutdown; frame clock awaiter will never resume",
                                    recomposer.e);
                        }
                    }
                    // A null awaiter means nobody is waiting for a frame, so there is nothing to
                    // resume.
                    if (continuation != null) {
                        continuation.resumeWith(Result.constructor_impl(Unit.INSTANCE));
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                ((CoroutineLiveData) target).m = null;
                return Unit.INSTANCE;
            case 5:
                return SavedStateHandleSupport.getSavedStateHandlesVM((ViewModelStoreOwner) target);
            case 6:
                return UriAction.d((ResolveInfo) target);
            case 7:
                {
                    LiveStream liveStream = (LiveStream) target;
                    // Zero width and height let the constraints below size the view; with the 16:9
                    // ratio, a 1600-pixel-wide parent gives a 900-pixel-high view.
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
                    TabletHomeBinding binding = liveStream.binding;
                    params.startToStart = binding.livestreamView.getId();
                    params.endToEnd = binding.livestreamView.getId();
                    params.topToTop = binding.livestreamView.getId();
                    params.bottomToBottom = binding.livestreamView.getId();
                    params.dimensionRatio = "16:9";
                    return params;
                }
            case 8:
                {
                    NewsHolder holder = (NewsHolder) target;
                    // Top is pinned to the container and bottom to the text fields, so the 16:9
                    // ratio decides the width-to-height split in the space above the text.
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
                    TabletCategoriesViewItemBinding binding = holder.binding;
                    params.startToStart = binding.mainConstraintLayout.getId();
                    params.endToEnd = binding.mainConstraintLayout.getId();
                    params.topToTop = binding.mainConstraintLayout.getId();
                    params.dimensionRatio = "16:9";
                    params.bottomToTop = binding.txtFields.getId();
                    return params;
                }
            case 9:
                return DefaultInAppMessageViewWrapper.b((DefaultInAppMessageViewWrapper) target);
            case 10:
                return a0_2.a((a0_2) target);
            case 11:
                return com.braze.managers.b.a((com.braze.managers.b) target);
            case 12:
                return b0_2.a((Task) target);
            case 13:
                return com.braze.managers.h_2.a((com.braze.managers.h_2) target);
            case 14:
                return i0_2.a((com.braze.models.push.a_2) target);
            case 15:
                return r_2.a((r_2) target);
            case 16:
                return s0_2.a((o0) target);
            case 17:
                return s0_2.a((t_2) target);
            case 18:
                return u_2.a((Context) target);
            case 19:
                return y_2.b((com.braze.models.dust.e_2) target);
            case 20:
                return y_2.a((com.braze.models.dust.d_2) target);
            case 21:
                {
                    WorkContinuationImpl continuation = (WorkContinuationImpl) target;
                    EnqueueRunnable.enqueue(continuation);
                    return Unit.INSTANCE;
                }
            case 22:
                return ((PreferenceUtils) target).getLastCancelAllTimeMillis();
            case 23:
                {
                    WorkManagerImpl workManager = (WorkManagerImpl) target;
                    // Existing system jobs are cancelled and scheduled state reset before
                    // rescheduling, so work is not left marked scheduled against jobs that no
                    // longer exist.
                    SystemJobScheduler.cancelAllInAllNamespaces(workManager.getApplicationContext());
                    workManager.getWorkDatabase().workSpecDao().resetScheduledState();
                    Schedulers.schedule(workManager.getConfiguration(), workManager.getWorkDatabase(), workManager.getSchedulers());
                    return Unit.INSTANCE;
                }
            case 24:
                return ContentCardsFragment.j((ContentCardsUpdatedEvent) target);
            case 25:
                {
                    androidx.compose.runtime.saveable.a_2 holder = (androidx.compose.runtime.saveable.a_2) target;
                    Saver saver = holder.a;
                    Object value = holder.d;
                    // Saving needs an initialized value; a null value reports a failure, and if
                    // that returns, null is the result.
                    if (value != null) {
                        result = saver.save(holder, value);
                    } else {
                        ErrorUtils.fail("Value should be initialized");
                    }
                    return result;
                }
            case 26:
                {
                    SaveableStateRegistryWrapper wrapper = (SaveableStateRegistryWrapper) target;
                    // The source map is always empty here, so the bundle starts empty and holds
                    // only what performSave writes.
                    Map map = MapFactory.emptyMap();
                    Pair[] pairs;
                    if (map.isEmpty()) {
                        pairs = new Pair[0];
                    } else {
                        ArrayList list = new ArrayList<>(map.size());
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            list.add(TuplesKt.to((String) entry.getKey(), entry.getValue()));
                        }
                        pairs = (Pair[]) list.toArray(new Pair[0]);
                    }
                    Bundle bundle = BundleKt.bundleOf(Arrays.copyOf(pairs, pairs.length));
                    SavedStateWriter.constructor_impl(bundle);
                    wrapper.b.performSave(bundle);
                    // An empty bundle after saving yields null, so callers see null rather than an
                    // empty bundle when nothing was saved.
                    return !SavedStateReader.isEmpty_impl(SavedStateReader.constructor_impl(bundle)) ? bundle : result;
                }
            case 27:
                {
                    Handshake handshake = (Handshake) target;
                    Iterable<Certificate> certificates = (Iterable) handshake.peerCertificates();
                    // Capacity is taken from the certificate count when it is known, otherwise 10.
                    ArrayList list = new ArrayList<>(CollectionUtilsKt.collectionSizeOrDefault(certificates, 10));
                    for (Certificate certificate : certificates) {
                        // Each peer certificate is cast to X509Certificate; any other certificate
                        // type throws ClassCastException.
                        list.add((X509Certificate) certificate);
                    }
                    return list;
                }
            case 28:
                return AttributionData.a((JSONException) target);
            default:
                return com.braze.models.outgoing.g_2.a((DeviceKey) target);
        }
    }
}
