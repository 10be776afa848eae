/*
 * Receives one sensor's METAR reply on the UI thread. A reply is applied only if its request is
 * still pending, and every reply or error decrements the shared batch counter. The callback that
 * brings the counter to zero rebuilds the GeoJSON source from all current models.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Sensors;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.mapbox.geojson.FeatureCollection;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Callback handling metar response for sensors displayed within the current viewport.
 */
public final class MetarResponseCallback implements UIThreadAPICallback {
    public final SensorsLayer layer;
    public final TextProductRequest request;
    public final Sensor sensor;
    /**
     * Shared by every callback of one refresh batch and starts at the batch size.
     */
    public final AtomicInteger pendingCount;

    public MetarResponseCallback(SensorsLayer sensorsLayer, 
                                TextProductRequest textProductRequest, 
                                Sensor sensor,
                                AtomicInteger atomicInteger) {
        this.layer = sensorsLayer;
        this.request = textProductRequest;
        this.sensor = sensor;
        this.pendingCount = atomicInteger;
    }

    @Override
    public void onError(Error e) {
        SensorsLayer sensorsLayer = this.layer;
        final HashMap pendingRequests = sensorsLayer.pendingRequests;
        // Errors add no model but still count, so the last callback still rebuilds the source.
        pendingRequests.remove(this.request);
        if (pendingCount.decrementAndGet() <= 0) {
            sensorsLayer.sensorSource.featureCollection(FeatureCollection.fromFeatures(sensorsLayer.collectFeatures()));
        }
    }

    @Override
    public void onResponse(Object data) {
        Condition condition = (Condition) data;
        SensorsLayer sensorsLayer = this.layer;
        // The removal returns null when a later refresh or onDestroy cleared the request, so stale
        // data adds no model.
        if (sensorsLayer.pendingRequests.remove(this.request) != null) {
            sensorsLayer.addSensorModel(sensor, condition);
        }
        // With three requests, the third completion takes the counter from 1 to 0 and triggers the
        // single rebuild.
        if (pendingCount.decrementAndGet() <= 0) {
            sensorsLayer.sensorSource.featureCollection(FeatureCollection.fromFeatures(sensorsLayer.collectFeatures()));
        }
    }
}
