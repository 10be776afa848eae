/*
 * Sensor layer that marks each station with its temperature: a rounded label in the colour of the station's flight
 * category, registered as a style image per station, whose info window shows the station's observation.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Sensors.Basic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Pair;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Map.Layers.Sensors.SensorModel;
import com.bradanor.velocityweather.Mapbox.Layers.Sensors.SensorsLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor;

import util.MarkerIcons;

public class BasicSensorsLayer extends SensorsLayer {
    /**
     * Feature property naming the style image of the station's label.
     */
    private static final String ICON_PROPERTY = "basic_sensor_icon";

    @Override
    public void onCreate(MapboxLayerOptions options) {
        Preconditions.checkInstanceOf(options, BasicSensorsLayerOptions.class);
        super.onCreate(options);
    }

    @Override
    public String layerPrefix() {
        return "basic_sensor";
    }

    @Override
    public Layer prepareLayer() {
        SymbolLayer layer = new SymbolLayer(SENSOR_LAYER_ID, SENSOR_SOURCE_ID);
        layer.iconImage(Expression.get(ICON_PROPERTY));
        layer.iconAnchor(IconAnchor.CENTER);
        layer.iconIgnorePlacement(true);
        layer.iconAllowOverlap(true);
        return layer;
    }

    /**
     * Draws the station's temperature label, registers it as the station's style image and keeps the model with
     * its feature, keyed by the station identifier (the feature's id).
     */
    @Override
    public void addSensorModel(Sensor sensor, Condition condition) {
        final String temperature = condition.temperature.getDescription(Units.Celsius, Units.Fahrenheit);
        final float scale = getScale();

        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(13 * scale);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The label is the text plus 4 dp of padding on each side.
        final int padding = (int) (4 * scale);
        final int width = (int) textPaint.measureText(temperature) + 2 * padding;
        final int height = (int) (textPaint.descent() - textPaint.ascent()) + 2 * padding;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF rect = new RectF(scale, scale, width - scale, height - scale);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MarkerIcons.colorFor(condition));
        canvas.drawRoundRect(rect, 4 * scale, 4 * scale, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(scale);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rect, 4 * scale, 4 * scale, paint);
        canvas.drawText(temperature, width / 2f, padding - textPaint.ascent(), textPaint);

        final String imageId = layerPrefix() + "_" + sensor.identifier;
        final MapboxMap map = getMapboxMap();
        if (map != null) {
            map.getStyle(style -> style.addImage(imageId, bitmap));
        }

        final Feature feature = Feature.fromGeometry(
                Point.fromLngLat(sensor.coordinate.longitude, sensor.coordinate.latitude), null, sensor.identifier);
        feature.addStringProperty(ICON_PROPERTY, imageId);
        sensorModelsMap.put(sensor.identifier, new Pair<>(new SensorModel(sensor, condition), feature));
    }
}
