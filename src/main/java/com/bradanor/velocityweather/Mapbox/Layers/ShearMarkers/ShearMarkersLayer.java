/*
 * Shows the shear markers (rotation found in the radar tilts) as magenta rings, loaded once from the shear marker
 * reports. Selecting one shows an info window with its shear, width, tilt, BTI and source.
 */
package com.bradanor.velocityweather.Mapbox.Layers.ShearMarkers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ClickHandler;

import com.bradanor.velocityweather.Core.Methods.APIShearMarkers;
import com.bradanor.velocityweather.Core.Models.ShearMarker;
import com.bradanor.velocityweather.Core.Models.ShearMarkerArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.maps.AnnotatedFeature;
import com.mapbox.maps.Style;
import com.mapbox.maps.ViewAnnotationOptions;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The markers live in a concurrent map from feature to marker. showMarkers fills that map from the
 * request's response, and setupStyle builds the GeoJSON source once the style is ready. The two
 * can finish in either order: setupStyle seeds the source with whatever markers already exist, and
 * refreshSource does nothing while the source is null. Selecting a feature finds its marker by id
 * to fill the info window.
 */
public class ShearMarkersLayer extends MapboxLayer {
    private static final String SHEAR_MARKERS_LAYER_ID = "shear_markers_layer";
    private static final String SHEAR_MARKERS_SOURCE_ID = "shear_markers_source";
    private static final String ICON_PROPERTY = "shear_marker_icon";
    private static final String ICON_ID = "shear_marker_image";

    /**
     * Kept so onDestroy can cancel the request; it is null after destruction.
     */
    @Nullable public TextProductRequest<ShearMarkerArray> request;
    /**
     * Null until setupStyle runs and again after onDestroy.
     */
    @Nullable public GeoJsonSource source;
    /**
     * The markers by the feature drawn for them; the features make up the source.
     */
    public final Map<Feature, ShearMarker> markers = new ConcurrentHashMap<>();

    @Override
    public String getLayerId() {
        return SHEAR_MARKERS_LAYER_ID;
    }

    @Override
    public void onCreate(MapboxLayerOptions options) {
        Preconditions.checkInstanceOf(options, ShearMarkersLayerOptions.class);
        // Style setup and the marker request run independently; either may complete first without
        // losing markers.
        getMapboxMap().getStyle(this::setupStyle);
        // Assigned before executeAsync so that onDestroy can cancel the request while it is still
        // pending.
        request = new APIShearMarkers().getShearMarkers();
        request.executeAsync(new UIThreadAPICallback<ShearMarkerArray>() {
            @Override
            public void onResponse(ShearMarkerArray response) {
                // A late response would refill markers that onDestroy cleared. A null response
                // leaves the current markers as they are.
                if (!isDestroyed() && response != null) {
                    showMarkers(response);
                }
            }

            @Override
            public void onError(Error error) {
                // Nothing is drawn.
            }
        });
    }

    private void setupStyle(Style style) {
        // The style callback can run after onDestroy has removed the layer and source; adding them
        // then would leave both on the map.
        if (isDestroyed()) {
            return;
        }
        // The ring image is added once per style, and later setups reuse it.
        if (style.getStyleImage(ICON_ID) == null) {
            style.addImage(ICON_ID, getMarkerBitmap());
        }
        // Seeded from the markers present now, which is empty if the response has not arrived yet.
        source = new GeoJsonSource.Builder(SHEAR_MARKERS_SOURCE_ID)
                .featureCollection(FeatureCollection.fromFeatures(new ArrayList<>(markers.keySet())))
                .build();
        source.bindTo(style);
        SymbolLayer layer = new SymbolLayer(SHEAR_MARKERS_LAYER_ID, SHEAR_MARKERS_SOURCE_ID);
        layer.iconImage(Expression.get(ICON_PROPERTY));
        layer.iconAnchor(IconAnchor.CENTER);
        layer.iconIgnorePlacement(true);
        layer.iconAllowOverlap(true);
        // Added through weatherMap at the layer's own layerType and zIndex rather than placed on
        // the style directly.
        weatherMap.addLayer(layer, layerType, zIndex);
    }

    /**
     * Replaces the markers shown; each feature's id is its index in the list.
     */
    public final void showMarkers(List<ShearMarker> shearMarkers) {
        // Cleared first so a new list replaces the old markers instead of merging with them.
        markers.clear();
        for (int i = 0; i < shearMarkers.size(); i++) {
            ShearMarker marker = shearMarkers.get(i);
            // Ids restart at 0 for every list, so the third marker of any response is
            // "shear_marker_2".
            Feature feature = Feature.fromGeometry(
                    Point.fromLngLat(marker.coordinate.longitude, marker.coordinate.latitude), null, "shear_marker_" + i);
            // Every feature names the same shared image, which the layer's iconImage expression
            // reads.
            feature.addStringProperty(ICON_PROPERTY, ICON_ID);
            markers.put(feature, marker);
        }
        // This has no visible effect until setupStyle has created the source.
        refreshSource();
    }

    public final void refreshSource() {
        if (source != null) {
            source.featureCollection(FeatureCollection.fromFeatures(new ArrayList<>(markers.keySet())));
        }
    }

    @Override
    public void removeMarkerFromLayer(@NonNull Feature feature) {
        // The source is rebuilt only if the feature was a key; an unknown feature leaves it
        // untouched.
        if (markers.remove(feature) != null) {
            refreshSource();
        }
    }

    @Override
    public boolean onSelectMarker(@NonNull Feature feature) {
        // The method returns true on every path, with or without an info window.
        if (!isUseInfoWindow()) {
            return true;
        }
        ShearMarker marker = null;
        // This is a linear scan by id rather than a key lookup, so a different Feature object with
        // the same id still finds its marker. A feature whose id is null matches nothing.
        for (Map.Entry<Feature, ShearMarker> entry : markers.entrySet()) {
            if (feature.id() != null && feature.id().equals(entry.getKey().id())) {
                marker = entry.getValue();
                break;
            }
        }
        // The window is created even when no marker matched, but it is filled and shown only when
        // one did.
        if (feature.geometry() != null) {
            createDefaultInfoWindowAnnotation(feature.geometry());
        }
        if (infoWindowAnnotation != null && marker != null && feature.geometry() != null) {
            // Any ClickHandler type outside 0..16 reaches the shear markers layer.
            infoWindowAnnotation.setOnClickListener(new ClickHandler(this, feature, 17));
            View view = infoWindowAnnotation;
            TextView titleTextView = view.findViewById(R.id.wm_infoWindow_TextView_title);
            TextView subtitleTextView = view.findViewById(R.id.wm_infoWindow_TextView_subtitle);
            ImageView weatherImageView = view.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
            ImageView arrowImageView = view.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);
            // The shear marker window shows text only.
            weatherImageView.setVisibility(View.GONE);
            arrowImageView.setVisibility(View.GONE);

            titleTextView.setText("Shear Marker");
            // For tilt 0.5, shear 30, width null, bti 12.34 and source null, the subtitle becomes
            // "Tilt 0.5\nShear 30\nBTI 12.3". A NaN bti is left out.
            String text = "Tilt " + marker.tilt;
            if (marker.shear != null) text += "\nShear " + marker.shear;
            if (marker.width != null) text += "\nWidth " + marker.width;
            if (!Double.isNaN(marker.bti)) text += "\nBTI " + String.format(Locale.US, "%.1f", marker.bti);
            if (marker.source != null) text += "\nSource " + marker.source;
            subtitleTextView.setText(text);

            // Makes the window visible and anchors it to the selected feature's point.
            weatherMap.getMapView().getViewAnnotationManager().updateViewAnnotation(
                    infoWindowAnnotation,
                    new ViewAnnotationOptions.Builder()
                            .visible(true)
                            .annotatedFeature(AnnotatedFeature.valueOf(feature.geometry()))
                            .build());
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            // Cancelled first; the isDestroyed check in the callback also drops a response that
            // still arrives.
            request.cancel();
            request = null;
        }
        // The layer is removed before its source, because Mapbox will not remove a source that a
        // layer still uses.
        weatherMap.removeLayerWithId(SHEAR_MARKERS_LAYER_ID);
        weatherMap.removeSourceWithId(SHEAR_MARKERS_SOURCE_ID);
        source = null;
        // Emptied so a later refreshSource or selection finds no markers.
        markers.clear();
    }

    /**
     * A 14 dp magenta ring with a black edge.
     */
    public final Bitmap getMarkerBitmap() {
        final float scale = getScale();
        // Never below 1 pixel. At scale 2 the ring is 28 px square with radius 14 − 4 = 10.
        final int size = Math.max(1, (int) (14 * scale));
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float center = size / 2f;
        // Both circles share a radius. The 3·scale black stroke under the 2·scale magenta stroke
        // leaves a 0.5·scale black edge on each side; at scale 2 that is 1 px.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * scale);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(center, center, center - 2 * scale, paint);
        paint.setStrokeWidth(2 * scale);
        paint.setColor(Color.MAGENTA);
        canvas.drawCircle(center, center, center - 2 * scale, paint);
        return bitmap;
    }
}
