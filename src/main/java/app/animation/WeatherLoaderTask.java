/*
 * Runs one of three loads picked by the constructor through mode. Mode 0 gathers the frames of the
 * controller's animations and then starts an AnimationRefreshTask to apply the new timeline. Mode
 * 1 fetches alerts and METAR data for a placemark and adds a favorite-place marker. Mode 2 reads
 * the wxcodes XML resource into the shared weather image table. The fields input and source hold
 * different objects per mode, and each method casts them by mode.
 */
package app.animation;

import callbacks.DeviceLocationHolder;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.utils.weather.WeatherImageLookupTable;
import com.bradanor.mobilemet.utils.weather.WeatherImageTable;
import com.bradanor.velocityweather.Core.MediaManager;
import com.bradanor.velocityweather.Core.Methods.METARHelper;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Map.Animation.AnimationController;
import com.bradanor.velocityweather.Map.Animation.DependedAnimation;
import com.bradanor.velocityweather.Map.Layers.FavoritePlaces.FavoritePlace;
import com.bradanor.velocityweather.Map.Layers.FavoritePlaces.FavoritePlacesLayer;
import com.bradanor.velocityweather.Utilities.CollectionUtils;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.android.gms.maps.model.MarkerOptions;

import placeweather.PlacemarkWeatherData;
import placeweather.WeatherFetchCallback;
import common.IntHashCombiner;
import weathercodes.WeatherCodeEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public final class WeatherLoaderTask extends AsyncTask {
    public final int mode;
    public final Object input;
    /**
     * Not final because in mode 0 it starts null and is later set to the animation list, which the
     * background thread waits for.
     */
    public Object source;

    public WeatherLoaderTask(AnimationController controller) {
        super();
        this.mode = 0;
        this.input = controller;
    }

    public WeatherLoaderTask(Resources res, String localCode) {
        super();
        mode = 2;
        source = res;
        // localCode is passed to parseEntry for every wx entry.
        input = localCode;
    }

    public WeatherLoaderTask(FavoritePlacesLayer layer, DeviceLocationHolder holder, Placemark placemark) {
        super();
        mode = 1;
        // The layer argument is not stored; the layer used in onPostExecute comes from the holder.
        this.source = holder;
        this.input = placemark;
    }

    @Override
    public final Object doInBackground(Object[] o) {
        return switch (mode) {
            case 0 -> backgroundAnimation();
            case 1 -> backgroundMyLayerGroup((Void[]) o);
            case 2 -> backgroundWeatherImageLookupTable((Void[]) o);
            default -> null;
        };
    }

    /**
     * After the animation list arrives, each animation is asked for frames with a collector that
     * shares frameResults and a latch counting one per animation. With 3 animations the latch
     * releases after 3 deliveries. Returns null when cancelled, otherwise the collected frames.
     */
    private Object backgroundAnimation() {
        var latch = new Object();
        // The posted listener is expected to fill source with the animation list and notify the
        // monitor. Waiting repeats until source is set, so a notify sent before this thread starts
        // waiting, or a spurious wake, does not stall the load.
        new Handler(Looper.getMainLooper()).post(new callbacks.CompletionResponseListener(this, latch, 4));
        synchronized (latch) {
            try {
                while (source == null) latch.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        int size = ((List<Animation>) source).size();
        // With an empty list the latch starts at zero, await returns at once, and an empty result
        // list is returned.
        var latch2 = new CountDownLatch(size);
        var frameResults = new ArrayList();
        // Requests are made over a copy, so changes to the source list during requests do not
        // disturb the loop.
        @SuppressWarnings("unchecked") var collection = new ArrayList<>((List<Animation>) source);
        for (var animation : collection) animation.requestFrames(new ResultCollector(frameResults, latch2, 1));
        try {
            latch2.await();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        if (isCancelled()) return null;
        return frameResults;
    }

    /**
     * Two requests run at once and the latch counts one per callback, index 0 for alerts and 1 for
     * METAR; the result is returned even if the wait was interrupted.
     */
    private Object backgroundMyLayerGroup(Void[] voids) {
        var myResult = new PlacemarkWeatherData();
        myResult.placemark = (Placemark) input;

        var latch = new CountDownLatch(2);

        var conditionRequest = VelocityWeatherAPI.nwsAlerts().getAlerts(myResult.placemark.coordinate);
        conditionRequest.executeAsync(new WeatherFetchCallback(myResult, latch, 0));

        var metarRequest = METARHelper.getMETAR(myResult.placemark.coordinate);
        metarRequest.executeAsync(new WeatherFetchCallback(myResult, latch, 1));

        try {
            latch.await();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        return myResult;
    }

    private WeatherImageTable backgroundWeatherImageLookupTable(Void[] voids) {
        var me = WeatherImageLookupTable.table;
        var res1 = (Resources) source;
        var xml = res1.getXml(R.xml.wxcodes);

        try {
            // Moves past the document start so the loop begins at the first real event.
            xml.next();
            for (int eventType = xml.getEventType();
                 eventType != XmlResourceParser.END_DOCUMENT;
                 eventType = xml.next()) {
                if (eventType == XmlResourceParser.START_TAG && xml.getName().equals("wx")) {
                    int code = xml.getAttributeIntValue(null, "code", -1);
                    // Entries are parsed before the code check, but an entry whose code attribute
                    // is missing (default -1) is not stored.
                    WeatherCodeEntry weatherCodeEntry = WeatherImageTable.parseEntry(xml, res1, (String) input);
                    if (code != -1) {
                        me.put(code, new WeatherImageLookupTable.WeatherImageIds(weatherCodeEntry));
                    }
                }
            }

        } catch (Exception e) {
            // Any exception stops parsing; entries already put in the table stay there.
            Logger.eLog("BaronWx:Codes", ("Can't read wxcodes.xml: " + e.toString()),
                    ApplicationContextManager.getInstance().getAppContext());
        } finally {
            xml.close();
            // loaded is set under the table's monitor in finally, so it becomes true even when
            // reading failed.
            synchronized (me) {
                me.loaded = true;
            }
        }

        return WeatherImageLookupTable.table;
    }

    @Override
    public final void onPostExecute(Object o) {
        switch (mode) {
            // When the frame sets are non-empty, the timeline is built, stored as the controller's
            // frameList, and the animations are installed and prepared as pending before a fresh
            // AnimationRefreshTask takes over.
            case 0 -> {
                var frsets = (List) o;
                var me = (AnimationController) input;
                super.onPostExecute(frsets);
                if (CollectionUtils.notEmpty(frsets)) {
                    var collection = new ArrayList<>((List<Animation>) source);
                    // Largest timestep among animations that are not DependedAnimation, never
                    // below 1.0: timesteps 0.5 and 5 plus a dependent 10 give 5.
                    var maxTime = 1.0f;
                    for (var animation : collection)
                        if (!(animation instanceof DependedAnimation) && animation.getTimestep() > maxTime)
                            maxTime = animation.getTimestep();
                    var timeline = AnimationController.buildTimeline(frsets, maxTime);
                    var exec = me.executor;
                    var nAnimation = me.pendingAnimations;
                    me.frameList = timeline;
                    nAnimation.setAnimations((List<Animation>) source);
                    for (var animation : (CopyOnWriteArrayList<Animation>) nAnimation.animations)
                        animation.prepareAnimation();
                    // Clearing the queue drops refresh tasks that have not started, so the new one
                    // does not wait behind stale work.
                    exec.getQueue().clear();
                    var loader = me.pendingLoader;
                    if (loader != null) {
                        loader.cancel(true);
                        // The flag is set directly as well, so the old task's onPostExecute sees
                        // it at once and cancels the pending animations instead of applying them.
                        loader.cancelled = true;
                    }
                    (me.pendingLoader = new AnimationRefreshTask(me)).executeOnExecutor(exec);
                }
            }

            // Only when not cancelled, a marker is placed at the holder's placemark and stored in
            // the layer's places keyed by that marker, with the fetched alerts and METAR.
            case 1 -> {
                var result = (PlacemarkWeatherData) o;
                super.onPostExecute(result);
                var me = (DeviceLocationHolder) source;
                if (!isCancelled()) {
                    var layer = (FavoritePlacesLayer) me.layer;
                    var markerOpts = new MarkerOptions().position(((Placemark) me.placemark).coordinate);
                    var resId = com.bradanor.velocityweather.R.drawable.wm_pin_favorite_place;
                    // Icon size in pixels is 35 dp times display density: density 2.0 gives 70.
                    int dpi = (int) (35 * layer.getContext().getResources().getDisplayMetrics().density);
                    var descriptor = MediaManager.getInstance().getBitmapDescriptor(layer.getContext(), resId, dpi);
                    var marker = layer.addMarker(markerOpts.icon(descriptor).draggable(false).visible(true).anchor(0.35F, 1.0F).zIndex(layer.getZIndex()));
                    var place = new FavoritePlace(result.placemark, result.alerts, result.metar);
                    layer.places.put(marker, place);
                }
            }

            // The table is already filled in the background; this only logs completion.
            case 2 -> {
                var table = (WeatherImageTable) o;
                IntHashCombiner.log("BaronWx:Codes", "Finished loading table");
            }
        }
    }

    @Override
    public void onCancelled() {
        switch (mode) {
            case 0 -> super.onCancelled();
            default -> super.onCancelled();
        }
    }
}
