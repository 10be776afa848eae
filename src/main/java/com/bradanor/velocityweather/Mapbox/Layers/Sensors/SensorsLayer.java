/*
 * Shows weather sensor stations as GeoJSON point features and refreshes which stations are present
 * whenever the camera settles. Camera changes and style setup post a SensorRefreshTask on the main
 * thread after a 300 ms delay, cancelling any task still waiting. That task drops stations outside
 * the view and requests METAR data for new ones. Each MetarResponseCallback lets the subclass add
 * a model, and the last one to finish rebuilds the source from sensorModelsMap. Selecting a
 * feature looks up its model, fills an info window, and notifies the click listener.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Sensors;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.ClickHandler;

import callbacks.LayerStyleCallback;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.SensorArray;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Station;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.Map.Layers.Sensors.SensorModel;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.maps.AnnotatedFeature;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.CoordinateBounds;
import com.mapbox.maps.Style;
import com.mapbox.maps.ViewAnnotationOptions;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Subclasses supply how a sensor becomes a model and feature, the layer prefix, and the rendered
 * layer.
 */
public abstract class SensorsLayer extends MapboxLayer {
    public interface OnSensorClickListener {
        void onClick(SensorModel sensorModel);
    }

    // Layer and source identification
    public static final String SENSOR_SOURCE_ID = "SENSOR_SOURCE_ID";
    /**
     * The layer and source ids are fixed strings, so every instance shares them; getLayerId,
     * addToStyle and onDestroy all rely on them.
     */
    protected static final String SENSOR_LAYER_ID = "SENSOR_LAYER_ID";

    // Mapping of sensor IDs to sensor models and their GeoJSON features
    protected final Map<String, Pair<SensorModel, Feature>> sensorModelsMap = new HashMap<>();

    // Data
    public SensorArray sensors;
    /**
     * Set in addToStyle and cleared in onDestroy; MetarResponseCallback writes rebuilt feature
     * collections into it.
     */
    public GeoJsonSource sensorSource;
    public OnSensorClickListener sensorClickListener = null;

    /**
     * Debounce delay in milliseconds before a refresh runs.
     */
    private static final long REFRESH_DELAY = 300;
    /**
     * Keys are in-flight METAR requests and values are their sensors; a key's presence is what
     * lets a response be accepted.
     */
    public final HashMap pendingRequests = new HashMap();
    /**
     * Bound to the main looper so refresh tasks run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as a no-op so removeCallbacks always has a target before the first real task is
     * posted.
     */
    public Runnable refreshTask = () -> {
    };

    /**
     * Reuses an existing sensor source in the style instead of creating a second one, then adds
     * the layer and schedules a first refresh for the current camera.
     */
    public static void addToStyle(SensorsLayer sensorsLayer, 
                                        Style style) {
        if (!style.styleSourceExists(SENSOR_SOURCE_ID)) {
            sensorsLayer.sensorSource = new GeoJsonSource.Builder(SENSOR_SOURCE_ID)
                    .featureCollection(FeatureCollection.fromFeatures(sensorsLayer.collectFeatures()))
                    .build();
            sensorsLayer.sensorSource.bindTo(style);
        } else {
            sensorsLayer.sensorSource = (GeoJsonSource) SourceUtils.getSource(style, SENSOR_SOURCE_ID);
        }
        sensorsLayer.weatherMap.addLayer(sensorsLayer.prepareLayer(), sensorsLayer.layerType, sensorsLayer.zIndex);
        final CameraState cameraState = sensorsLayer.getCameraState();
        final CoordinateBounds coordinateBounds = sensorsLayer.getCoordinateBounds();
        // Removing the previous task first leaves at most one refresh pending.
        sensorsLayer.handler.removeCallbacks(sensorsLayer.refreshTask);
        sensorsLayer.handler.postDelayed(sensorsLayer.refreshTask = new SensorRefreshTask(sensorsLayer, coordinateBounds, cameraState), REFRESH_DELAY);
    }

    @NonNull
    public final ArrayList<Feature> collectFeatures() {
        ArrayList<Feature> features = new ArrayList<>();
        for (Pair<SensorModel, Feature> pair : sensorModelsMap.values())
            features.add(pair.second);
        return features;
    }

    @Override
    public void onCameraChange(CameraState cameraState) {
        final CoordinateBounds coordinateBounds = getCoordinateBounds();
        Runnable runnable = refreshTask;
        handler.removeCallbacks(runnable);
        handler.postDelayed(refreshTask = new SensorRefreshTask(this, coordinateBounds, cameraState), REFRESH_DELAY);
    }

    /**
     * Adds a new SensorModel to the layer
     *
     * @param sensor    The sensor station
     * @param condition The current weather conditions at that sensor station
     */
    public abstract void addSensorModel(Sensor sensor,
                                           Condition condition);

    public abstract String layerPrefix();

    @Override
    public String getLayerId() {
        return SENSOR_LAYER_ID;
    }

    @Override
    public void onCreate(MapboxLayerOptions mapboxLayerOptions) {
        // The options must be SensorsLayerOptions; the sensor list is loaded before the style
        // callback starts layer setup.
        Preconditions.checkInstanceOf(mapboxLayerOptions, SensorsLayerOptions.class);
        sensors = VelocityWeatherAPI.miscellaneous().getSensors();
        getMapboxMap().getStyle(new LayerStyleCallback(this, 1));
    }

    @Override
    public void onDestroy() {
        // Refreshing stops first, so no task re-adds requests or features while teardown proceeds.
        handler.removeCallbacks(refreshTask);
        refreshTask = null;
        final HashMap pendingRequests = this.pendingRequests;
        Set<TextProductRequest> keySet = pendingRequests.keySet();
        for (TextProductRequest textProductRequest : keySet)
            textProductRequest.cancel();
        pendingRequests.clear();
        // The layer is removed before its source because Mapbox does not remove a source that a
        // layer still uses.
        weatherMap.removeLayerWithId(SENSOR_LAYER_ID);
        weatherMap.removeSourceWithId(SENSOR_SOURCE_ID);
        sensorModelsMap.clear();
        sensorSource = null;
        sensorClickListener = null;
    }

    @Override
    public boolean onSelectMarker(@NonNull Feature feature) {
        // Lookup uses the feature id, so subclasses must key sensorModelsMap by the same id they
        // give the feature.
        final Pair<SensorModel, Feature> pair = sensorModelsMap.get(feature.id());
        if (pair == null) {
            return false;
        } else {
            if (isUseInfoWindow()) {
                if (Objects.nonNull(feature.geometry())) {
                    createDefaultInfoWindowAnnotation(feature.geometry());
                }
                if (infoWindowAnnotation != null && Objects.nonNull(feature.geometry())) {
                    // Clicks on the info window are routed back with the selected feature.
                    infoWindowAnnotation.setOnClickListener(new ClickHandler(this, feature, 4));
                    updateInfoContents(infoWindowAnnotation, pair.first.metar);
                    weatherMap.getMapView().getViewAnnotationManager().updateViewAnnotation(
                            infoWindowAnnotation,
                            new ViewAnnotationOptions.Builder()
                                    .visible(true)
                                    .annotatedFeature(AnnotatedFeature.valueOf(feature.geometry()))
                                    .build()
                    );
                }
            }
            // A local copy is read so a listener cleared between the check and the call is not
            // used.
            final OnSensorClickListener sensorClickListener = this.sensorClickListener;
            if (sensorClickListener != null)
                sensorClickListener.onClick(pair.first);
            return true;
        }
    }

    /**
     * Prepares the layer that determines the visual configuration of sensor markers
     *
     * @return A Layer instance for use by the map
     */
    public abstract Layer prepareLayer();

    public void setOnSensorClickListener(OnSensorClickListener onSensorClickListener) {
        sensorClickListener = onSensorClickListener;
    }

    /**
     * Hook for showing an info window; does nothing by default.
     */
    public void showInfoWindow() {
    }

    /**
     * Called when the specified sensor is removed from the layer
     *
     * @param sensor exact sensor station removed from layer
     */
    public void onRemoveSensorModel(Sensor sensor) {}

    /**
     * Fills an info window view from a METAR condition, hiding the icon and arrow images. The
     * title is empty when there is no station.
     */
    public void updateInfoContents(View view, Condition condition) {
        final TextView titleView = view.findViewById(R.id.wm_infoWindow_TextView_title);
        final TextView subtitleView = view.findViewById(R.id.wm_infoWindow_TextView_subtitle);
        final ImageView iconView = view.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
        final ImageView arrowView = view.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);
        arrowView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);

        final Station station = condition.station;
        titleView.setText(station == null ? "" : station.name);
        // Temperature is converted from Celsius to Fahrenheit without a null check.
        String sensorInfo = "Temperature: " + UnitConverter.convert(condition.temperature, Units.Celsius, Units.Fahrenheit);
        // Feels like prefers wind chill, then heat index, and otherwise repeats the temperature.
        if (Objects.nonNull(condition.windChill)) {
            sensorInfo += "\nFeels like: " + UnitConverter.convert(condition.windChill, Units.Celsius, Units.Fahrenheit);
        } else if (Objects.nonNull(condition.heatIndex)) {
            sensorInfo += "\nFeels like: " + UnitConverter.convert(condition.heatIndex, Units.Celsius, Units.Fahrenheit);
        } else {
            sensorInfo += "\nFeels like: " + UnitConverter.convert(condition.temperature, Units.Celsius, Units.Fahrenheit);
        }

        if (Objects.nonNull(condition.dewPoint)) {
            sensorInfo += "\nDew point: " + UnitConverter.convert(condition.dewPoint, Units.Celsius, Units.Fahrenheit);
        }

        if (Objects.nonNull(condition.windSpeed)) {
            // Wind direction is shown as a compass point only when both direction and speed exist;
            // speed goes from m/s to mph.
            if (Objects.nonNull(condition.windDirection)) {
                sensorInfo += "\nWind: " + UnitConverter.degreesToCompass(condition.windDirection.getSourceValue()) + " " + UnitConverter.convert(condition.windSpeed, Units.MeterPerSecond, Units.MilePerHour);
            } else {
                sensorInfo += "\nWind: " + UnitConverter.convert(condition.windSpeed, Units.MeterPerSecond, Units.MilePerHour);
            }
        }

        if (Objects.nonNull(condition.cloudCoverText)) {
            sensorInfo += "\nSky condition: " + condition.cloudCoverText;
        }

        if (Objects.nonNull(condition.visibility)) {
            // Visibility is converted from kilometres to miles.
            sensorInfo += "\nVisibility: " + UnitConverter.convert(condition.visibility, Units.Kilometer, Units.Mile);
        }

        subtitleView.setText(sensorInfo);
    }
}
