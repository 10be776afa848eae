/*
 * Shows the NWS warnings that have their own polygon (tornado, severe thunderstorm, flash flood warnings...) as
 * shapes in their alert colours, loaded from reports/alert/all.json: each alert gets a source with its polygon, a
 * translucent fill, a black border and a line in the alert colour over it. Alerts whose code has no colour, and
 * expired ones, are not drawn.
 */
package com.bradanor.velocityweather.Mapbox.Layers.NWSAlertPolygons;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.NWS.AlertPolygon;
import com.bradanor.velocityweather.Core.Models.NWS.AlertPolygonArray;
import com.bradanor.velocityweather.Core.Parsers.NWSAlerts.PolyAlertParser;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.layers.generated.FillLayer;
import com.mapbox.maps.extension.style.layers.generated.LineLayer;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AlertPolygonsLayer extends MapboxLayer {
    public static final String ALERTS_PATH = "reports/alert/all.json";

    /**
     * Every source and style layer id of the layer starts with this, so they can be removed together.
     */
    private static final String ID_PREFIX = "alert_polygon_";

    @Nullable public TextProductRequest<AlertPolygonArray> request;

    @Override
    public String getLayerId() {
        return ID_PREFIX + "fill_0";
    }

    @Override
    public void onCreate(MapboxLayerOptions options) {
        Preconditions.checkInstanceOf(options, AlertPolygonsLayerOptions.class);
        request = new TextProductRequest<>(ALERTS_PATH, null, new PolyAlertParser());
        request.executeAsync(new UIThreadAPICallback<AlertPolygonArray>() {
            @Override
            public void onResponse(AlertPolygonArray response) {
                if (!isDestroyed() && response != null) {
                    List<AlertPolygon> alerts = new ArrayList<>(response);
                    getMapboxMap().getStyle(style -> showAlerts(alerts, style));
                }
            }

            @Override
            public void onError(Error error) {
                // Nothing is drawn.
            }
        });
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        removePolygons();
    }

    public final void removePolygons() {
        weatherMap.removeLayerWithSubstringId(ID_PREFIX);
        weatherMap.removeSourceWithSubstringId(ID_PREFIX);
    }

    /**
     * Replaces the shapes shown with those of the alerts.
     */
    public final void showAlerts(List<AlertPolygon> alerts, Style style) {
        if (isDestroyed()) {
            return;
        }
        removePolygons();
        final double width = 2 * getScale();
        final Date now = new Date();
        int index = 0;
        for (AlertPolygon alert : alerts) {
            if (alert == null || alert.strokeColor == 0 || alert.validEnd.before(now)) {
                continue;
            }
            List<Point> ring = new ArrayList<>(alert.points.size() + 1);
            for (LatLng point : alert.points) {
                ring.add(Point.fromLngLat(point.longitude, point.latitude));
            }
            // A GeoJSON ring ends where it starts.
            if (!ring.get(0).equals(ring.get(ring.size() - 1))) {
                ring.add(ring.get(0));
            }
            String sourceId = ID_PREFIX + "source_" + index;
            GeoJsonSource source = new GeoJsonSource.Builder(sourceId).build();
            source.geometry(Polygon.fromLngLats(Collections.singletonList(ring)));

            FillLayer fill = new FillLayer(ID_PREFIX + "fill_" + index, sourceId);
            fill.fillColor(alert.fillColor);
            LineLayer border = AlertPolygonsUtilK.INSTANCE.initBorderLineLayer(ID_PREFIX + "border_" + index, sourceId, width);
            border.lineColor(Color.BLACK);
            LineLayer line = AlertPolygonsUtilK.INSTANCE.initLineLayer(ID_PREFIX + "line_" + index, sourceId, width, alert);
            line.lineColor(alert.strokeColor);

            source.bindTo(style);
            weatherMap.addLayer(fill, MapboxLayerType.FilledData, zIndex);
            weatherMap.addLayer(border, layerType, zIndex);
            weatherMap.addLayer(line, layerType, zIndex);
            index++;
        }
    }
}
