/*
 * Runs one debounced refresh of a SensorsLayer for a captured view. It cancels every pending METAR
 * request, prunes models that are out of bounds or above the zoom priority limit, and collects
 * in-bounds stations that have no model. It then starts one request per station. All callbacks of
 * a batch share one counter, so the source is rebuilt once after the last reply, or at once when
 * there is no station to request.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Sensors;

import android.util.Pair;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.Map.Layers.Sensors.SensorModel;
import com.google.android.gms.maps.model.LatLng;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.CoordinateBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Used to refresh the sensor stations for locations currently in view.
 */
public final class SensorRefreshTask implements Runnable {
    public final SensorsLayer layer;
    public final CoordinateBounds bounds;
    /**
     * The zoom comes from this captured state, not the live camera, so it matches the bounds
     * captured at the same moment.
     */
    public final CameraState cameraState;

    public SensorRefreshTask(SensorsLayer sensorsLayer, CoordinateBounds coordinateBounds, CameraState cameraState) {
        this.layer = sensorsLayer;
        this.bounds = coordinateBounds;
        this.cameraState = cameraState;
    }

    /**
     * This is the implementation for the sensor layer refresh task. We need to cancel any
     * existing metar requests, remove any models outside the current
     * viewport, and start fetching new metar requests for sensors within the viewport.
     */
    @Override
    public void run() {
        // Get the current camera zoom
        final double zoom = cameraState.getZoom();

        // Cancel any requests that were already waiting for Metar data
        SensorsLayer sensorsLayer = layer;
        // Clearing the map before new requests makes responses from earlier batches fail the
        // removal check in MetarResponseCallback and get ignored.
        final HashMap pendingRequests = sensorsLayer.pendingRequests;
        for (TextProductRequest textProductRequest : (Set<TextProductRequest>) pendingRequests.keySet())
            textProductRequest.cancel();
        pendingRequests.clear();

        // Remove the ones that are out of bounds
        final double priorityLimit = zoom + 1.0;
        final ArrayList<Sensor> arrayList = new ArrayList<>();
        final CoordinateBounds coordinateBounds = bounds;
        // The limit is zoom + 1; at zoom 5 the limit is 6, so a station with priority 5.5 stays
        // and one with priority 6 is removed.
        sensorsLayer.sensorModelsMap.entrySet().removeIf(new SensorOutOfBoundsFilter(sensorsLayer, coordinateBounds, priorityLimit));

        // Get the new requests for metars that match the criteria
        for (Sensor station : sensorsLayer.sensors) {
            final LatLng latLng = station.coordinate;
            if (coordinateBounds.contains(Point.fromLngLat(latLng.longitude, latLng.latitude), true)) {
                if (station.priority - priorityLimit < 0.0) {

                    // Make sure its not already in the sensorModelsMap
                    boolean skip = false;
                    // Identity comparison over all models makes this check cost the model count
                    // for each candidate station.
                    for (Pair pair : sensorsLayer.sensorModelsMap.values()) {
                        if (((SensorModel) pair.first).station == station) {
                            skip = true;
                            break;
                        }
                    }
                    if (skip) continue;
                    arrayList.add(station);
                }
            }
        }

        // When no station qualifies, no callback runs, so the source is rebuilt here for the pruned
        // models.
        if (arrayList.isEmpty()) {
            sensorsLayer.sensorSource.featureCollection(FeatureCollection.fromFeatures(sensorsLayer.collectFeatures()));
        }
        AtomicInteger atomicInteger = new AtomicInteger(arrayList.size());
        for (Object sensor : arrayList) {
            Sensor station = (Sensor) sensor;

            final TextProductRequest getMETARRequest = VelocityWeatherAPI.observation().getMETAR(station.identifier);
            // The request is registered before it executes, so its callback can find and remove
            // it.
            pendingRequests.put(getMETARRequest, station);
            getMETARRequest.executeAsync(new MetarResponseCallback(sensorsLayer, getMETARRequest, station, atomicInteger));
        }
    }
}
