/*
 * Draws each weather sensor as two markers at the same coordinate. One is a rotated station icon
 * made of a filled circle and a wind shaft with barbs. The other is a text strip with temperature
 * and dew point to the left and the sensor identifier to the right. Both bitmaps are built on
 * Canvas and turned into marker icons. Both markers are then registered under one SensorModel, so
 * selecting either finds the same sensor. onCreate accepts only AdvancedSensorsLayerOptions before
 * handing over to the shared sensor loading.
 */
package com.bradanor.velocityweather.Map.Layers.Sensors.Advanced;

import util.MarkerIcons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Map.Layers.Sensors.SensorModel;
import com.bradanor.velocityweather.Map.Layers.Sensors.SensorsLayer;
import com.bradanor.velocityweather.Utilities.FlightCategoryHelper;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import geometry.Geometry;

public class AdvancedSensorsLayer extends SensorsLayer {
    @Override
    public void addSensorMarker(Sensor sensor, Condition condition) {
        // The marker rotation is the source wind direction minus 90, so a direction of 0 turns the
        // icon a quarter turn back.
        float rotation = 0;
        if (condition.windDirection != null)
            rotation = (float) (condition.windDirection.getSourceValue() - 90);

        // Only negative values are wrapped. For example, a direction of 30 gives -60, which
        // becomes 300. Values of 360 or more are left unchanged.
        while (rotation < 0) { // Keep the rotation non-negative.
            rotation += 360;
        }

        //Icon Code
        final float scale = getScale();
        // The icon is 65 by 30 units scaled by getScale(). For example, scale 2 gives a 130 by 60
        // px bitmap.
        final Bitmap bitmap = Bitmap.createBitmap((int) (65 * scale), (int) (30 * scale), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Despite its name, this value is used as a radius. With a 60 px height and scale 2 it is
        // 60/3 - 4 = 16. The center then sits at (20, 20) and outerBounds spans (4, 4) to (36,
        // 36), which leaves a 2 * scale margin.
        final int diameter = canvas.getHeight() / 3 - (int) (scale * 2);
        final Point center = new Point((int) (scale * 2) + diameter, (int) (scale * 2) + diameter);
        final Rect outerBounds = new Rect(center.x - diameter, center.y - diameter, center.x + diameter, center.y + diameter);

        double windDirection = 0;
        int longBarbCount = 0;
        long remainder = 0;

        if (condition.windDirection != null)
            windDirection = condition.windDirection.getSourceValue() - 90;

        if (condition.windSpeed != null) {
            // Every barb count below is derived from this one value.
            double windSpeed = condition.windSpeed.getValue(Units.KilometerPerHour, Units.MilePerHour);

            // Above 5, each full 10 gives a long barb and the units digit is the remainder. For
            // example, 27 gives 2 long barbs and a remainder of 7. At 5 or below, the rounded
            // speed is the remainder, so 4.6 gives 5 and therefore one short barb.
            if (windSpeed > 5) {
                int miles = (int) windSpeed;
                longBarbCount = (int) (windSpeed / 10);
                remainder = miles % 10;
            } else
                remainder = Math.round(windSpeed);

            if (windSpeed > 0) {
                // At 50 or more, a separate barb is drawn further out along the shaft. The counts
                // are then reset to one long barb and no short barb, so 63 draws that barb plus
                // one long barb instead of six.
                if (windSpeed >= 50) {
                    MarkerIcons.drawBarb(canvas,
                            paint,
                            scale,
                            new Point(center.x + diameter + (diameter * 5), center.y + diameter * 2),
                            new Point(center.x + diameter + (diameter * 3), center.y),
                            MarkerIcons.colorFor(condition),
                            true);
                    longBarbCount = 1;
                    remainder = 0;
                }

                // Long barbs step inward along the shaft in increments of 0.9 * diameter, starting
                // at the shaft's far end.
                for (int i = 0; i < longBarbCount; i++) {
                    MarkerIcons.drawBarb(canvas,
                            paint,
                            scale,
                            new Point((int) Geometry.getCoordinateOnLine(4, i * 0.9, diameter, center.x + diameter),
                                    center.y),
                            new Point((int) Geometry.getCoordinateOnLine(5, i * 0.9, diameter, center.x + diameter),
                                    center.y + diameter * 2),
                            MarkerIcons.colorFor(condition),
                            true);
                }

                // The short barb takes the slot after the long barbs, or slot 1 when there are
                // none. Its angle point lies half a unit closer to the circle and only one radius
                // down, which makes it shorter than a long barb.
                if (remainder >= 5) {
                    int barbCount = longBarbCount;
                    if (barbCount == 0)
                        barbCount = 1;

                    Point startPoint = new Point((int) Geometry.getCoordinateOnLine(4, barbCount * 0.9, diameter, center.x + diameter),
                            center.y);
                    Point anglePoint = new Point((int) ((5 - (barbCount * 0.9) - 0.5) * diameter + (center.x + diameter)),
                            center.y + diameter);

                    MarkerIcons.drawBarb(canvas,
                            paint,
                            scale,
                            startPoint,
                            anglePoint,
                            MarkerIcons.colorFor(condition),
                            true);
                }
                // The shaft runs from the circle's right edge outward by 4.1 radii. It is drawn
                // after the barbs, with the final flag set to false.
                MarkerIcons.drawBarb(canvas,
                        paint,
                        scale,
                        new Point(center.x + diameter, center.y),
                        new Point((int) (center.x + diameter + diameter * 4.1), center.y),
                        MarkerIcons.colorFor(condition),
                        false);
            }
        }

        // Android arcs start at 3 o'clock and sweep clockwise, so -90 starts the fill at 12
        // o'clock. The wind offset is subtracted on top of that.
        float startAngle = (float) (-90 - windDirection);
        float sweepAngle = 90;

        if (condition.cloudCover != null) {
            double cloudCover = condition.cloudCover.getSourceValue();

            // Cloud cover is bucketed into quarter turns. For example, 60 gives 180 degrees, a
            // half-filled circle. Below 25 the fill is empty, and 100 or more fills the whole
            // circle.
            if (cloudCover < 25)
                sweepAngle = 0;
            else if (cloudCover < 50)
                sweepAngle = 90;
            else if (cloudCover < 75)
                sweepAngle = 180;
            else if (cloudCover < 100)
                sweepAngle = 270;
            else
                sweepAngle = 360;
        } else {
            // Without cloud cover, a missing METAR or a missing visibility draws a full circle.
            if (condition.rawMetar == null)
                sweepAngle = 360;
            else if (condition.visibility == null)
                sweepAngle = 360;
            else {
                // Visibility is converted from meters to miles before the flight category lookup.
                double visibilityMiles = condition.visibility.getSourceValue() * 0.000621371204033494 ; //NOTE: 0.000621371204033494 converts Meters to Miles

                // Categories 0, 1 and 2 fill one, two and three quarters of the circle; any other
                // value fills the whole circle.
                switch (FlightCategoryHelper.getFlightCategory(condition.rawMetar, visibilityMiles)) {
                    case 0:
                        sweepAngle = 90;
                        break;
                    case 1:
                        sweepAngle = 180;
                        break;
                    case 2:
                        sweepAngle = 270;
                        break;
                    default:
                        sweepAngle = 360;
                        break;
                }
            }
        }

        paint.setColor(MarkerIcons.colorFor(condition));
        paint.setStyle(Paint.Style.FILL);

        RectF rectF = new RectF(center.x - diameter, center.y - diameter, center.x + diameter, center.y + diameter);
        canvas.drawArc(rectF, startAngle, sweepAngle, true, paint);

        // A black outline is drawn only for a partial fill. An empty or full circle has no wedge
        // edges to mark.
        if ((sweepAngle < 360) && (sweepAngle != 0)) {
            // Draw an outline around the partial fill
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth (scale);
            paint.setColor(Color.BLACK);
            canvas.drawArc(rectF, startAngle, sweepAngle, true, paint);
        }

        // A thick ring in the condition colour is drawn first. Thin black rings are then drawn 2 *
        // scale inside it and 1 * scale outside it, framing the coloured band.
        paint.setStrokeWidth(scale * 3);
        paint.setColor(MarkerIcons.colorFor(condition));
        paint.setStyle(Paint.Style.STROKE);
        rectF = new RectF(outerBounds.left, outerBounds.top, outerBounds.right, outerBounds.bottom);
        canvas.drawOval(rectF, paint);

        paint.setStrokeWidth(scale);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        rectF = new RectF(outerBounds.left + scale * 2, outerBounds.top + scale * 2, outerBounds.right - scale * 2, outerBounds.bottom - scale * 2);
        canvas.drawOval(rectF, paint);

        rectF = new RectF(outerBounds.left - scale, outerBounds.top - scale, outerBounds.right + scale, outerBounds.bottom + scale);
        canvas.drawOval(rectF, paint);

        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();

        // With anchor (0.15, 0.33) on the 65 by 30 icon, the circle's center sits near the
        // coordinate. The rotation then turns the shaft around that point.
        final MarkerOptions markerOptions = new MarkerOptions()
                .position(sensor.coordinate)
                .anchor(0.15f, 0.33f)
                .icon(icon)
                .rotation(rotation)
                .zIndex(getZIndex());

        Marker sensorMarker = addMarker(markerOptions);

        //Sensor Text Code
        float maxTextWidth = 0;
        // The text strip is 30 units high, and the measuring paint uses 45% of that height as text
        // size.
        int size = (int) (30 * getScale());
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(size * 0.45f);

        if (condition.temperature != null)
            maxTextWidth = textPaint.measureText(condition.temperature.getDescription(Units.Celsius, Units.Fahrenheit));

        if (condition.dewPoint != null) {
            float width = textPaint.measureText(condition.dewPoint.getDescription(Units.Celsius, Units.Fahrenheit));
            if (width > maxTextWidth)
                maxTextWidth = width;
        }

        if (sensor.identifier != null) {
            // The first character of the identifier is dropped for both measuring and drawing, so
            // the identifier needs at least one character.
            float width = textPaint.measureText(sensor.identifier.substring(1));
            if (width > maxTextWidth)
                maxTextWidth = width;
        }

        // The width is three times the widest text plus one strip height. For example, a 40 px
        // maximum text width at scale 2 gives a width of 180 and a height of 60.
        final Bitmap textBitmap = Bitmap.createBitmap((int) (maxTextWidth * 2 + size + maxTextWidth), size, Bitmap.Config.ARGB_8888);
        final Canvas textCanvas = new Canvas(textBitmap);
        Paint textPaintSolid = new Paint(Paint.ANTI_ALIAS_FLAG);
        int textBitmapWidth = textCanvas.getWidth();
        int textBitmapHeight = textCanvas.getHeight();
        textPaintSolid.setTextSize(textBitmapHeight * 0.45f);

        if(condition.temperature != null) {
            textPaintSolid.setColor(Color.RED);
            String temp = condition.temperature.getDescription(Units.Celsius, Units.Fahrenheit);
            float width = textPaintSolid.measureText(temp);
            // Temperature is right-aligned to end half a strip height left of the middle. With 180
            // by 60 it ends at x = 60. Temperature sits on the upper line at 45% of the height,
            // and dew point below it at 90%.
            float x = textBitmapWidth / 2 - textBitmapHeight / 2 - width;
            textCanvas.drawText(temp, x, textBitmapHeight * 0.45f, textPaintSolid);
        }

        if(condition.dewPoint != null) {
            textPaintSolid.setColor(Color.parseColor("#FF009600"));
            String temp = condition.dewPoint.getDescription(Units.Celsius, Units.Fahrenheit);
            float width = textPaintSolid.measureText(temp);
            float x = textBitmapWidth / 2 - textBitmapHeight / 2 - width;
            textCanvas.drawText(temp, x, textBitmapHeight * 0.90f, textPaintSolid);
        }

        if(sensor.identifier != null) {
            textPaintSolid.setColor(Color.BLACK);
            // The identifier starts half a strip height right of the middle, x = 120 in the
            // example. This leaves a gap one strip height wide centred on the coordinate, because
            // the text marker is anchored at its center.
            textCanvas.drawText(sensor.identifier.substring(1), textBitmapWidth / 2 + textBitmapHeight / 2, textBitmapHeight * 0.725f, textPaintSolid);
        }

        final BitmapDescriptor textIcon = BitmapDescriptorFactory.fromBitmap(textBitmap);
        textBitmap.recycle();

        final MarkerOptions textMarkerOptions = new MarkerOptions()
                .position(sensor.coordinate)
                .anchor(0.5f, 0.5f)
                .icon(textIcon)
                .zIndex(getZIndex());

        Marker textMarker = addMarker(textMarkerOptions);

        SensorModel model = new SensorModel(sensor, condition);
        // Both markers are registered under the same model, so a tap on either one resolves to
        // this sensor.
        addMarkerModel(sensorMarker, model);
        addMarkerModel(textMarker, model);
    }

    @Override
    public void onCreate(LayerOptions options) {
        // The options must be AdvancedSensorsLayerOptions; this check runs before the base class
        // performs its own check and starts loading.
        Preconditions.checkInstanceOf(options, AdvancedSensorsLayerOptions.class);
        super.onCreate(options);
    }
}
