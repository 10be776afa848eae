/*
 * Runs one of three background jobs, chosen by the constructor through mode: waiting while an
 * animation controller's animations load, binding a service connection, or sorting sensors against
 * new map bounds. The untyped fields source, primary and secondary hold different objects per
 * mode, and every method casts them back by checking mode. doInBackground does the slow work off
 * the main thread. onProgressUpdate, onPostExecute and onCancelled then act on the main thread,
 * for example passing loading progress to the controller's listener or removing and fetching
 * sensor markers. The static publishUpdate reaches publishProgress, which AsyncTask keeps
 * protected, from outside the class.
 */
package app.animation;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.session.legacy.g0_2;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Map.Animation.AnimationController;
import com.bradanor.velocityweather.Map.Layers.Sensors.SensorModel;
import com.bradanor.velocityweather.Map.Layers.Sensors.SensorsLayer;
import com.bradanor.velocityweather.Utilities.HashMapHelper;
import com.google.android.gms.maps.model.Marker;

import metar.MetarCallback;
import twa.ServiceConnectionHolder;
import sensors.SensorFilterParams;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiModeTask extends AsyncTask {
    /**
     * 0 for animation loading, 1 for service binding, 2 for sensor filtering; fixed by the
     * constructor and used by every switch below.
     */
    public final int mode;
    public final Object source;
    public final Object primary;
    public final Object secondary;

    public MultiModeTask(AnimationController controller) {
        super();
        mode = 0;
        // Only source is read in mode 0; the two counters start at zero.
        source = controller;
        primary = new AtomicInteger(0);
        secondary = new AtomicInteger(0);
    }

    // ServiceConnectionHolder
    public MultiModeTask(Context context, Intent intent, ServiceConnectionHolder serviceConnectionHolder) {
        super();
        mode = 1;
        // The application context is kept rather than the one passed in, so the task does not hold
        // a shorter-lived context such as an activity.
        this.primary = context.getApplicationContext();
        this.secondary = intent;
        this.source = serviceConnectionHolder;
    }

    // SensorsLayer
    public MultiModeTask(SensorsLayer layer) {
        super();
        mode = 2;
        this.source = layer;
        // primary gathers sensor models whose markers should go; secondary gathers sensors that
        // need new markers; both are filled in the background and read in onPostExecute.
        this.primary = new ArrayList<SensorModel>();
        this.secondary = new ArrayList<Sensor>();
    }

    @Override
    public final Object doInBackground(Object[] o) {
        // Each branch casts the params array to its own type; mode 0 ignores it.
        return switch (mode) {
            case 0 -> backgroundAnimation();
            case 1 -> backgroundServiceConnectionHolder((Void[]) o);
            case 2 -> backgroundSensorsLayer((SensorFilterParams[]) o);
            default -> null;
        };
    }

    /**
     * Blocks the background thread until the one-count latch, handed to each g0_2 runner, is
     * counted down; an interrupt just ends the wait.
     */
    private Void backgroundAnimation() {
        CountDownLatch latch = new CountDownLatch(1);
        // A copy, so the animations started on the main thread are those seen here even if the
        // controller's list is cleared in between.
        var animations = new ArrayList<>(((AnimationController) source).animations.animations);
        // With no animations no runner would get the latch, so waiting on it would never end.
        if (animations.isEmpty())
            return null;
        // All animations start in one main-thread step, so every count is in the total before any
        // frame report (posted to the main thread) is checked against it.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Animation animation : animations)
                new g0_2(this, 1, animation, latch).run();
        });
        try {
            latch.await();
        } catch (InterruptedException ignored) {
        }
        return null;
    }

    /**
     * Failure is returned as the task result instead of thrown, so onPostExecute can report it on
     * the main thread; null means the bind succeeded.
     */
    private RuntimeException backgroundServiceConnectionHolder(Void[] voids) {
        var me = (ServiceConnectionHolder) source;
        var context = (Context) primary;
        var intent = (Intent) secondary;
        try {
            if (context.bindService(intent, me, Context.BIND_AUTO_CREATE | Context.BIND_INCLUDE_CAPABILITIES))
                return null;
            // A false return from bindService still leaves the connection registered, so it is
            // released before the failure is reported.
            context.unbindService(me);
            return new IllegalStateException("Could not bind to the service");
        } catch (SecurityException ex) {
            Log.w("TWAConnectionPool", "SecurityException while binding.", ex);
            return ex;
        }
    }

    /**
     * Only the first params element is read. A model is queued for removal when its station is
     * outside the bounds or its priority is at or above the threshold: with threshold 3, priority
     * 3 is removed and priority 2 inside the bounds stays.
     */
    private Void backgroundSensorsLayer(SensorFilterParams[] params) {
        var newBounds = params[0].bounds;
        var priorityThreshold = params[0].priorityThreshold;
        var me = (SensorsLayer) source;
        var markerModels = me.markerModels;
        for (var sensorModel : (Collection<SensorModel>) markerModels.values()) {
            var station = sensorModel.station;
            if (!newBounds.contains(station.coordinate) || station.priority - priorityThreshold >= 0)
                ((ArrayList<SensorModel>) primary).add(sensorModel);
        }
        // Visible sensors below the threshold are added only when no existing model holds that
        // exact Sensor object; the match is by reference and each check scans all models.
        loop:
        for (var sensor : me.sensors) {
            if (newBounds.contains(sensor.coordinate) && sensor.priority - priorityThreshold < 0) {
                for (var sensorModel : (Collection<SensorModel>) markerModels.values()) {
                    if (sensorModel.station == sensor)
                        continue loop;
                }
                ((ArrayList<Sensor>) secondary).add(sensor);
            }
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        switch (mode) {
            case 0 -> {
                // Mode 0 progress needs at least two Integer values, passed on in order as the
                // listener's two progress arguments.
                var vals = (Integer[]) values;
                super.onProgressUpdate(vals);
                var controller = (AnimationController) source;
                controller.listener.onAnimationLoadingProgressChanged(controller, vals[0], vals[1]);
            }
            default -> super.onProgressUpdate(values);
        }

    }

    @Override
    public final void onPostExecute(Object o) {
        switch (mode) {
            // Clears the controller's frameLoader and redraws the animations at the timeline time
            // for the current frame index.
            case 0 -> {
                super.onPostExecute((Void) o);
                var controller = (AnimationController) source;
                controller.frameLoader = null;
                var timeline = controller.timeline;
                controller.updateAnimations((ZonedDateTime) timeline.get(controller.getFrameIndex()));
            }
            case 1 -> {
                var serviceConnectionHolder = (ServiceConnectionHolder) source;
                var exception = (Exception) o;
                // Nothing happens here on success. On failure each waiting completer fails with
                // the exception, and the list is cleared so no completer is settled twice.
                if (exception != null) {
                    var futures = serviceConnectionHolder.completers;
                    for (var future : (ArrayList<CallbackToFutureAdapter.Completer>) futures) future.setException(exception);
                    futures.clear();
                    serviceConnectionHolder.closeRunnable.run();
                    serviceConnectionHolder.state = 3;
                    serviceConnectionHolder.bindingException = exception;
                }
            }
            case 2 -> {
                super.onPostExecute((Void) o);
                var layer = (SensorsLayer) source;
                var primary = (ArrayList<SensorModel>) this.primary;
                // getKeysByValue can return several markers for one model, and each is removed
                // from both the map layer and markerModels.
                for (var sensorModel : primary) {
                    var models = layer.markerModels;
                    var markers = HashMapHelper.getKeysByValue(models, sensorModel);
                    for (Object key : markers) {
                        var marker = (Marker) key;
                        layer.removeMarker(marker);
                        models.remove(marker);
                    }
                }
                // METAR requests start only when the task is not cancelled; each MetarCallback
                // receives this task and its sensor.
                if (!isCancelled()) {
                    for (var sensor : (ArrayList<Sensor>) secondary)
                        VelocityWeatherAPI.observation().getMETAR(sensor.identifier).executeAsync(new MetarCallback(this, sensor));
                }
            }
        }
    }

    @Override
    public void onCancelled() {
        switch (mode) {
            case 0 -> super.onCancelled();
            case 1 -> super.onCancelled();
            // Clearing both lists drops partial results from a cancelled sensor pass.
            case 2 -> {
                super.onCancelled();
                ((ArrayList<SensorModel>) primary).clear();
                ((ArrayList<Sensor>) secondary).clear();
            }
        }
    }

    public static void publishUpdate(MultiModeTask task, Object[] values) {
        task.publishProgress(values);
    }
}
