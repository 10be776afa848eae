/*
 * Animation of a map product through WMS frames: it asks its instances data source for the
 * product's instances (which become the times of the timeline), downloads one image per timeline
 * time for the map area it was made for, and hands the frame of the shown time to its delegate.
 * The frame of a time is the image of the instance nearest to it, within the time step.
 */
package com.bradanor.velocityweather.Map.Animation;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Utilities.MapHelper;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.bradanor.velocityweather.Utilities.ProductInstanceHelper;

import animation.FrameLoadingListener;
import app.animation.ResultCollector;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link Animation} of WMS frames.
 *
 * @param <T> image type of the frames, made by the delegate.
 */
public class WMSAnimation<T> extends Animation {
    /**
     * Frames are loaded by a few threads at once.
     */
    public static final int LOADING_THREADS = 4;

    public final float timestep;
    public final MapHelper.WMSMapRect wmsMapRect;
    public final WMSAnimationDelegate<T> delegate;
    public final WMSDataSource dataSource;
    public final WMSProductInstancesDataSource instancesDataSource;

    /**
     * The instances last reported by the instances data source, and the string it reported with
     * them.
     */
    public volatile List<ProductInstance> productInstances = Collections.emptyList();
    @Nullable public volatile String backgroundColor;

    /**
     * Loaded frames by instance time.
     */
    public final ConcurrentHashMap<String, T> frames = new ConcurrentHashMap<>();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ExecutorService loader = Executors.newFixedThreadPool(LOADING_THREADS);
    public volatile boolean cancelled = false;

    /**
     * The collectors of frame times requested and not answered yet. A cancel answers them with no
     * times, since a collector that is never answered keeps its task waiting.
     */
    public final HashSet<ResultCollector> pendingCollectors = new HashSet<>();

    /**
     * @param timestep            minutes between frames.
     * @param wmsMapRect          the map area the frames are requested for.
     * @param delegate            shows the frames.
     * @param dataSource          downloads the frames.
     * @param instancesDataSource lists the product instances.
     */
    public WMSAnimation(float timestep, @NonNull MapHelper.WMSMapRect wmsMapRect, @NonNull WMSAnimationDelegate<T> delegate,
                        @NonNull WMSDataSource dataSource, @NonNull WMSProductInstancesDataSource instancesDataSource) {
        this.timestep = timestep;
        this.wmsMapRect = Preconditions.checkNotNull(wmsMapRect, "wmsMapRect cannot be null");
        this.delegate = Preconditions.checkNotNull(delegate, "delegate cannot be null");
        this.dataSource = Preconditions.checkNotNull(dataSource, "dataSource cannot be null");
        this.instancesDataSource = Preconditions.checkNotNull(instancesDataSource, "instancesDataSource cannot be null");
    }

    /**
     * The instance shown at the given time, or null when none is close enough.
     */
    @Nullable
    public ProductInstance getProductInstance(@NonNull ZonedDateTime time) {
        return ProductInstanceHelper.getNearest(productInstances, time, timestep);
    }

    /**
     * Starts a frame download for every time of the timeline; the listener hears of each on the
     * main thread.
     */
    @Override
    public int loadFrames(List timeline, FrameLoadingListener listener) {
        final List<ZonedDateTime> times = new ArrayList<>((List<ZonedDateTime>) timeline);
        final int total = times.size();
        final AtomicInteger loaded = new AtomicInteger(0);
        if (loader.isShutdown()) {
            loader = Executors.newFixedThreadPool(LOADING_THREADS);
        }
        for (ZonedDateTime time : times) {
            loader.execute(() -> {
                loadFrame(time);
                final int current = loaded.incrementAndGet();
                mainHandler.post(() -> listener.onFrameLoaded(current, total));
            });
        }
        return total;
    }

    /**
     * Downloads and decodes the frame of one time unless it is loaded already.
     */
    public final void loadFrame(@NonNull ZonedDateTime time) {
        final ProductInstance instance = getProductInstance(time);
        if (cancelled || instance == null || frames.containsKey(instance.time)) {
            return;
        }
        final byte[] bytes = dataSource.requestWMSFrame(wmsMapRect, instance, backgroundColor);
        if (bytes == null || cancelled) {
            return;
        }
        final T frame = delegate.getFromBytes(bytes);
        if (frame != null) {
            frames.put(instance.time, frame);
        }
    }

    @Override
    public void clearFrames() {
        frames.clear();
    }

    /**
     * Asks for the instances and delivers their dates to the collector; called on a worker thread.
     */
    @Override
    public void requestFrames(ResultCollector mapTileResultCollector) {
        synchronized (pendingCollectors) {
            pendingCollectors.add(mapTileResultCollector);
        }
        instancesDataSource.requestProductInstances(new WMSProductInstancesDataSource.InstancesCallback() {
            @Override
            public void onInstancesLoaded(List<ProductInstance> instances, @Nullable String backgroundColor) {
                final List<ProductInstance> loadedInstances = new ArrayList<>(instances);
                productInstances = loadedInstances;
                WMSAnimation.this.backgroundColor = backgroundColor;
                mainHandler.post(() -> delegate.WMSUpdated(loadedInstances, backgroundColor));

                final ArrayList<ZonedDateTime> dates = new ArrayList<>();
                for (ProductInstance instance : loadedInstances) {
                    dates.add(instance.date);
                }
                deliverFrameTimes(mapTileResultCollector, dates);
            }

            @Override
            public void onDataNotAvailable() {
                deliverFrameTimes(mapTileResultCollector, new ArrayList<>());
            }
        });
    }

    /**
     * Answers the collector once; a second answer (after a cancel) is dropped.
     */
    public final void deliverFrameTimes(@NonNull ResultCollector collector, @NonNull ArrayList<ZonedDateTime> dates) {
        synchronized (pendingCollectors) {
            if (!pendingCollectors.remove(collector)) {
                return;
            }
        }
        collector.deliver(dates);
    }

    @Override
    public float getTimestep() {
        return timestep;
    }

    @Override
    public void prepareAnimation() {
        cancelled = false;
        delegate.prepareAnimation(wmsMapRect);
    }

    @Override
    public void startAnimation() {
        delegate.startAnimation();
    }

    /**
     * Stops the downloads, forgets the frames and lets the delegate remove them from the map.
     */
    @Override
    public void cancelAnimation() {
        cancelled = true;
        loader.shutdownNow();
        instancesDataSource.cancel();
        final List<ResultCollector> collectors;
        synchronized (pendingCollectors) {
            collectors = new ArrayList<>(pendingCollectors);
        }
        for (ResultCollector collector : collectors) {
            deliverFrameTimes(collector, new ArrayList<>());
        }
        dataSource.cancelWMSRequests();
        frames.clear();
        delegate.stopAnimation();
    }

    @Override
    public void showFrame(ZonedDateTime dateTime) {
        final ProductInstance instance = getProductInstance(dateTime);
        if (instance == null) {
            return;
        }
        final T frame = frames.get(instance.time);
        if (frame != null) {
            delegate.updateFrame(this, frame);
        }
    }

    @Override
    public void refreshFrame(ZonedDateTime dateTime) {
        showFrame(dateTime);
    }

    @Override
    public boolean isFrameExist(ZonedDateTime time) {
        final ProductInstance instance = getProductInstance(time);
        return instance != null && frames.containsKey(instance.time);
    }
}
