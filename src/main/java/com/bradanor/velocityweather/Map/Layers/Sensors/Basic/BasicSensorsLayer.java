/*
 * Sensor layer that marks each station with its temperature: a rounded label in the colour of the
 * station's flight category, titled with the station identifier, whose info window shows the
 * temperature and the weather.
 */
package com.bradanor.velocityweather.Map.Layers.Sensors.Basic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Map.Layers.Sensors.SensorModel;
import com.bradanor.velocityweather.Map.Layers.Sensors.SensorsLayer;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import util.MarkerIcons;

/**
 * Builds a new label bitmap for every marker, sized to that marker's own temperature text, with
 * all dp sizes multiplied by getScale().
 */
public class BasicSensorsLayer extends SensorsLayer {
    @Override
    public void onCreate(LayerOptions options) {
        // Checks that options are BasicSensorsLayerOptions before the base layer receives them.
        Preconditions.checkInstanceOf(options, BasicSensorsLayerOptions.class);
        super.onCreate(options);
    }

    @Override
    public void addSensorMarker(Sensor sensor, Condition condition) {
        final String temperature = condition.temperature.getDescription(Units.Celsius, Units.Fahrenheit);
        final float scale = getScale();

        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(13 * scale);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The label is the text plus 4 dp of padding on each side.
        final int padding = (int) (4 * scale);
        // Text width plus padding on both sides; with scale 2, padding is 8, so a 40 px text gives
        // a 56 px label.
        final int width = (int) textPaint.measureText(temperature) + 2 * padding;
        final int height = (int) (textPaint.descent() - textPaint.ascent()) + 2 * padding;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Inset by one stroke width on every side, so the border drawn centred on this rectangle
        // stays inside the bitmap.
        final RectF rect = new RectF(scale, scale, width - scale, height - scale);

        // Fill first, then stroke, so the black border is painted over the edge of the coloured
        // fill.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MarkerIcons.colorFor(condition));
        canvas.drawRoundRect(rect, 4 * scale, 4 * scale, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(scale);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rect, 4 * scale, 4 * scale, paint);
        // ascent is negative, so padding - ascent is the baseline that puts the top of the text at
        // padding; the centred text align makes width / 2 its middle.
        canvas.drawText(temperature, width / 2f, padding - textPaint.ascent(), textPaint);

        final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();

        // The info window shows the temperature, followed by the weather text when there is one.
        final String snippet = condition.weatherCodeText != null
                ? temperature + " " + condition.weatherCodeText : temperature;
        // Anchored at its centre, so the label sits on the station's coordinate; the title is the
        // station name when known, otherwise the sensor identifier.
        final Marker marker = addMarker(new MarkerOptions()
                .position(sensor.coordinate)
                .anchor(0.5f, 0.5f)
                .icon(icon)
                .title(condition.station != null && condition.station.name != null
                        ? condition.station.name : sensor.identifier)
                .snippet(snippet)
                .zIndex(getZIndex()));

        // Ties the marker to its sensor and condition, so later lookups from the marker can reach
        // both.
        addMarkerModel(marker, new SensorModel(sensor, condition));
    }
}
