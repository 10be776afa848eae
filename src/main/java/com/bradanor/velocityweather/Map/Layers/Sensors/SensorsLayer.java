/*
 * Base map layer that loads weather sensors and maps each marker to the sensor model it shows.
 * onCreate fetches the sensor array and starts a load for the visible region. Every camera move
 * starts a new load on one background executor and cancels the previous one. Subclasses draw the
 * markers in addSensorMarker and register them through addMarkerModel. onSelectMarker then looks
 * them up there to open the info window and notify the click listener.
 */
package com.bradanor.velocityweather.Map.Layers.Sensors;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.SensorArray;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import app.animation.MultiModeTask;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sensors.SensorFilterParams;

public abstract class SensorsLayer extends Layer {

    /**
     * Several markers may share one model. Keys are removed from the map only in onDestroy.
     */
    public final HashMap<Marker, SensorModel> markerModels = new HashMap<>();
    /**
     * A single thread runs the loads one after another instead of side by side.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface OnSensorClickListener {
        void onClick(SensorModel sensorModel);
    }

    public SensorArray sensors;
    public MultiModeTask loadTask;
    public OnSensorClickListener clickListener;

    public void setOnSensorClickListener(OnSensorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(LayerOptions layerOptions) {
        // The options are checked and the sensors fetched before the first refresh, so the load
        // task can see both. The first filter uses the current visible bounds and zoom.
        Preconditions.checkInstanceOf(layerOptions, SensorsLayerOptions.class);
        sensors = getSensors();
        refreshSensors(new SensorFilterParams(getProjection().getVisibleRegion().latLngBounds, getCameraPosition().zoom));
    }

    @Override
    public void onCameraChange(CameraPosition position, Projection projection) {
        refreshSensors(new SensorFilterParams(projection.getVisibleRegion().latLngBounds, position.zoom));
    }

    @Override
    public void onDestroy() {
        // Cancels the running load and stops the executor, so no further task can add markers
        // after the existing ones are removed below.
        if (loadTask != null)
            loadTask.cancel(true);
        executor.shutdownNow();

        for (Marker marker : markerModels.keySet()) {
            removeMarker(marker);
        }
        markerModels.clear();
        clickListener = null;
    }

    @NonNull
    public SensorArray getSensors() {
        return VelocityWeatherAPI.miscellaneous().getSensors();
    }

    public void refreshSensors(SensorFilterParams params) {
        // Only the latest refresh should finish, so any earlier task is cancelled before a new one
        // is queued.
        if (loadTask != null)
            loadTask.cancel(true);

        loadTask = new MultiModeTask(this);
        loadTask.executeOnExecutor(executor, params);
    }

    public void addMarkerModel(Marker marker, SensorModel sensorModel) {
        markerModels.put(marker, sensorModel);
    }

    @Override
    public boolean onSelectMarker(@NonNull Marker marker) {
        // A marker that was never registered gives a null model, and the listener then receives
        // null.
        SensorModel model = markerModels.get(marker);

        if(this.isUseInfoWindow())
            marker.showInfoWindow();

        if (clickListener != null)
            clickListener.onClick(model);

        return true;
    }

    public abstract void addSensorMarker(Sensor sensor, Condition condition);
}
