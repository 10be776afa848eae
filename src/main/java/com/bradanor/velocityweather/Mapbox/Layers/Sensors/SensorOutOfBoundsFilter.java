/*
 * A removeIf predicate over sensorModelsMap entries. It marks a model for removal when its station
 * is outside the bounds or has priority at or above the limit. It tells the layer about each
 * station it removes.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Sensors;

import android.util.Pair;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Map.Layers.Sensors.SensorModel;
import com.google.android.gms.maps.model.LatLng;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CoordinateBounds;

import java.util.Map;
import java.util.function.Predicate;

public final class SensorOutOfBoundsFilter implements Predicate {
    public final CoordinateBounds bounds;
    public final SensorsLayer layer;
    public final double priorityLimit;

    public SensorOutOfBoundsFilter(SensorsLayer sensorsLayer, CoordinateBounds coordinateBounds, double priorityLimit) {
        this.layer = sensorsLayer;
        this.bounds = coordinateBounds;
        this.priorityLimit = priorityLimit;
    }

    @Override
    public boolean test(Object element) {
        // Each element is a map entry whose value is the model and feature pair.
        final SensorModel sensorModel = ((Pair<SensorModel, Feature>) ((Map.Entry) element).getValue()).first;
        final Sensor station = sensorModel.station;
        final LatLng latLng = station.coordinate;
        final Point point = Point.fromLngLat(latLng.longitude, latLng.latitude);

        // Test if sensor is out of bounds
        boolean isOutOfBounds = true;
        // A station is kept only when it is inside the bounds and its priority is below the limit;
        // for example, with a limit of 6, a priority of 6 is removed.
        if (bounds.contains(point, true) && !(station.priority - priorityLimit >= 0.0)) {
            isOutOfBounds = false;
        }

        // Remove sensor if out of bounds
        if (isOutOfBounds) {
            // This runs inside removeIf, so the subclass hook must not modify sensorModelsMap.
            layer.onRemoveSensorModel(station);
        }

        return isOutOfBounds;
    }
}
