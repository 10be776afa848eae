/*
 * The Mapbox map's location pins layer, the counterpart of ui.maps.MetarPinsLayer on the Google
 * map. Pins are point annotations made through the map's point annotation manager (red for a saved
 * location, blue for the device's, yellow for a temporary point, a quarter larger when selected);
 * the layer tracks its own so removal and info windows act only on pins it added. WeatherMapbox
 * hands this layer the taps no weather layer took: a tap on a pin arrives as the annotation's map
 * feature and goes to the listener as a feature click, a tap elsewhere as a map click.
 *
 * One info window at a time: the default velocityweather info window view annotation
 * (wm_info_window_layout) over the pin, with the pin's name, its current temperature and wind,
 * its first alert and weather icon, and an arrow when a tap on it leads further (alerts, or a
 * temporary pin's save option).
 */
package com.sybemex.forecastsdk.ui.maps.mapboxpins;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.ui.maps.AdvancedMapboxFragment;
import com.sybemex.forecastsdk.ui.maps.MapUtil;
import com.sybemex.forecastsdk.utils.ImageUtil;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.maps.AnnotatedFeature;
import com.mapbox.maps.ViewAnnotationOptions;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MetarPinsLayer extends MapboxLayer {
    private static final float SELECTED_SCALE = 1.25f;

    private final Map<PointAnnotation, Bitmap> markers = new HashMap<>();
    private MetarPinsLayerListener listener = null;
    private AdvancedMapboxFragment mapFragment;
    private PointAnnotationManager pointAnnotationManager;
    /**
     * The pin whose info window is open, or null.
     */
    private PointAnnotation infoWindowMarker = null;

    public MetarPinsLayer() {
    }

    @Override
    public void onCreate(MapboxLayerOptions options) {
        // Nothing to load: the pins come from the pin controller, drawn through the annotation
        // manager the controller hands over.
    }

    @Override
    public void onDestroy() {
        hideInfoWindow();
        if (pointAnnotationManager != null) {
            for (PointAnnotation marker : new ArrayList<>(markers.keySet())) {
                pointAnnotationManager.delete(marker);
            }
        }
        markers.clear();
    }

    /**
     * The style layer the annotation manager draws the pins in, so a tap query finds them.
     */
    @Override
    public String getLayerId() {
        return pointAnnotationManager != null ? pointAnnotationManager.getLayerId() : "";
    }

    @Override
    public boolean onSelectMarker(@NonNull Feature feature) {
        if (listener != null) {
            listener.metarPinsLayerOnFeatureClick(feature);
        }
        return true;
    }

    /**
     * The base class closes the open info window and selects a tapped pin (a feature click);
     * a tap beside the pins is then reported as a map click.
     */
    @Override
    public boolean onMapClick(Feature feature, @NonNull Point point) {
        boolean handled = super.onMapClick(feature, point);
        if (feature == null) {
            infoWindowMarker = null;
            if (listener != null) {
                listener.metarPinsLayerOnMapClick(point);
            }
        }
        return handled;
    }

    /**
     * A long press on the map, which WeatherMapbox hands to its pins layer.
     */
    public void onMapLongClick(Point point) {
        if (listener != null) {
            listener.metarPinsLayerOnMapLongClick(point);
        }
    }

    /**
     * Draws the pin's annotation through the given layer's annotation manager. Returns null when
     * the layer has no manager yet (no map).
     */
    public PointAnnotation createMarker(Context context, MetarPinsLayer layer, PlacePin pin) {
        if (layer == null || layer.pointAnnotationManager == null || context == null || pin.loc == null) {
            return null;
        }
        Bitmap bitmap = MapUtil.getBitmap(context, pinDrawable(pin.style), pin.selected ? SELECTED_SCALE : 1f);
        PointAnnotation marker = layer.pointAnnotationManager.create(new PointAnnotationOptions()
                .withPoint(Point.fromLngLat(pin.loc.getLongitude(), pin.loc.getLatitude()))
                .withIconImage(bitmap));
        layer.markers.put(marker, bitmap);
        return marker;
    }

    public void removeMarker(PointAnnotation marker) {
        if (marker == null || !markers.containsKey(marker)) {
            return;
        }
        if (marker == infoWindowMarker) {
            hideInfoWindow();
        }
        markers.remove(marker);
        if (pointAnnotationManager != null) {
            pointAnnotationManager.delete(marker);
        }
    }

    /**
     * Opens the info window over the pin, replacing any open one. Tapping the window reports an
     * info window click for the pin.
     */
    public void showInfoWindow(PointAnnotation marker, Context context) {
        if (marker == null || weatherMap == null || !markers.containsKey(marker)) {
            return;
        }
        PlacePin pin = mapFragment != null ? mapFragment.getPinForMarker(marker) : null;

        createDefaultInfoWindowAnnotation(marker.getPoint());
        if (infoWindowAnnotation == null) {
            return;
        }
        fillInfoWindow(infoWindowAnnotation, pin, context);
        infoWindowAnnotation.setOnClickListener(v -> {
            if (listener != null) {
                listener.metarPinsLayerOnInfoWindowClick(marker);
            }
        });
        weatherMap.getMapView().getViewAnnotationManager().updateViewAnnotation(
                infoWindowAnnotation,
                new ViewAnnotationOptions.Builder()
                        .visible(true)
                        .annotatedFeature(AnnotatedFeature.valueOf(marker.getPoint()))
                        .build()
        );
        infoWindowMarker = marker;

        if (mapFragment != null) {
            mapFragment.updateProgressBar();
        }
    }

    /**
     * WeatherMapbox.deselectMarkers also closes the window, so the view annotation's presence
     * is what counts.
     */
    public boolean isInfoWindowVisible() {
        return infoWindowMarker != null && infoWindowAnnotation != null;
    }

    public void hideInfoWindow() {
        if (infoWindowAnnotation != null && weatherMap != null) {
            weatherMap.getMapView().getViewAnnotationManager().removeViewAnnotation(infoWindowAnnotation);
        }
        infoWindowAnnotation = null;
        infoWindowMarker = null;
    }

    /**
     * The layer shows one info window at a time, so this closes that one.
     */
    public void hideAllInfoWindows() {
        hideInfoWindow();
    }

    public void setListener(MetarPinsLayerListener listener) {
        this.listener = listener;
    }

    public void setMapFragment(AdvancedMapboxFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    public void setPointAnnotationManager(PointAnnotationManager pointAnnotationManager) {
        this.pointAnnotationManager = pointAnnotationManager;
    }

    private static int pinDrawable(PlacePin.PinStyle style) {
        switch (style) {
            case DEVICE_LOC:
                return R.drawable.wxmap_pin_blue;
            case TEMPORARY:
                return R.drawable.wxmap_pin_yellow;
            default:
                return R.drawable.wxmap_pin_red;
        }
    }

    /**
     * The same readout as the Google map's MyInfoWindow: "72º, Wind 12 mph NW" (or "--" without
     * conditions), then the first alert's type on its own line.
     */
    private static void fillInfoWindow(View view, PlacePin pin, Context context) {
        TextView titleTextView = view.findViewById(R.id.wm_infoWindow_TextView_title);
        TextView subtitleTextView = view.findViewById(R.id.wm_infoWindow_TextView_subtitle);
        ImageView weatherImageView = view.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
        ImageView arrowImageView = view.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);

        if (pin == null || pin.loc == null) {
            titleTextView.setText("");
            subtitleTextView.setText("--");
            weatherImageView.setVisibility(View.GONE);
            arrowImageView.setVisibility(View.GONE);
            return;
        }

        titleTextView.setText(pin.loc.getNickName());

        String conditionsText = "--";
        weatherImageView.setVisibility(View.GONE);
        Condition condition = pin.loc.getCondition();
        if (condition != null) {
            Units windSpeedUnits = BaronForecast.getInstance().getWindUnits();
            Units temperatureUnits = BaronForecast.getInstance().getTemperatureUnits();

            String windText = "";
            if (condition.windSpeed != null) {
                double windSpeed = condition.windSpeed.getValue(windSpeedUnits, windSpeedUnits);
                if (windSpeed == 0) {
                    windText = context.getResources().getString(R.string.calm);
                } else {
                    String direction = condition.windDirection != null ? UnitConverter.degreesToCompass(condition.windDirection.getSourceValue()) : "";
                    windText = Math.round(windSpeed) + " " + BaronForecast.getInstance().getWindLabel() + " " + direction;
                }
            }

            String temperatureText = condition.temperature != null
                    ? Math.round(condition.temperature.getValue(temperatureUnits, temperatureUnits)) + "\u00BA"
                    : "--";
            conditionsText = windText.isEmpty() ? temperatureText : String.format(Locale.US, "%s, Wind %s", temperatureText, windText.trim());

            int iconRes = ImageUtil.getSybeMexIcon(condition.weatherCodeValue, !condition.daylight);
            if (iconRes != -1) {
                weatherImageView.setImageResource(iconRes);
                weatherImageView.setVisibility(View.VISIBLE);
            }
        }

        List<Alert> alerts = pin.loc.getAlerts();
        boolean hasAlerts = alerts != null && !alerts.isEmpty();
        if (hasAlerts) {
            conditionsText += "\n" + alerts.get(0).type;
        }
        subtitleTextView.setText(conditionsText);

        arrowImageView.setVisibility(hasAlerts || pin.isTemporary() ? View.VISIBLE : View.GONE);
    }
}
