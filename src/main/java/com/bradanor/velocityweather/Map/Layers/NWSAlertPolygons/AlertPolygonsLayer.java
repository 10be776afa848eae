/*
 * Shows the NWS warnings that have their own polygon (tornado, severe thunderstorm, flash flood
 * warnings...) as shapes in their alert colours, loaded once from reports/alert/all.json and again
 * on refresh. Alerts whose code has no colour are not drawn.
 */
package com.bradanor.velocityweather.Map.Layers.NWSAlertPolygons;

import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.NWS.AlertPolygon;
import com.bradanor.velocityweather.Core.Models.NWS.AlertPolygonArray;
import com.bradanor.velocityweather.Core.Parsers.NWSAlerts.PolyAlertParser;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One request at a time; each answer that comes while the layer lives replaces every polygon
 * drawn.
 */
public class AlertPolygonsLayer extends Layer {
    /**
     * A path relative to the API, read with PolyAlertParser into alert polygons.
     */
    public static final String ALERTS_PATH = "reports/alert/all.json";

    @Nullable public TextProductRequest<AlertPolygonArray> request;
    public final List<Polygon> polygons = new ArrayList<>();

    @Override
    public void onCreate(LayerOptions options) {
        Preconditions.checkInstanceOf(options, AlertPolygonsLayerOptions.class);
        refresh();
    }

    @Override
    public void refresh() {
        // A refresh drops a load still running, so an older answer cannot overwrite a newer one.
        if (request != null) {
            request.cancel();
        }
        request = new TextProductRequest<>(ALERTS_PATH, null, new PolyAlertParser());
        request.executeAsync(new UIThreadAPICallback<AlertPolygonArray>() {
            @Override
            public void onResponse(AlertPolygonArray response) {
                // Null answers and answers after destroy are ignored, leaving the polygons shown.
                if (!isDestroyed() && response != null) {
                    showAlerts(response);
                }
            }

            @Override
            public void onError(Error error) {
                // The polygons shown so far stay.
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
        // Polygons are taken off the map one by one, then the list is emptied so the next
        // showAlerts starts from nothing.
        for (Polygon polygon : polygons) {
            polygon.remove();
        }
        polygons.clear();
    }

    public final void showAlerts(List<AlertPolygon> alerts) {
        removePolygons();
        // Scales the 2-unit outline by screen density, e.g. a scale of 2 gives 4.
        final float strokeWidth = 2 * getScale();
        for (AlertPolygon alert : alerts) {
            // Null entries are skipped, as are alerts with a stroke colour of 0, the alerts
            // without a colour.
            if (alert == null || alert.strokeColor == 0) {
                continue;
            }
            polygons.add(addPolygon(new PolygonOptions()
                    .addAll(alert.points)
                    .fillColor(alert.fillColor)
                    .strokeColor(alert.strokeColor)
                    .strokeWidth(strokeWidth)
                    .zIndex(getZIndex())));
        }
    }
}
