/*
 * Shows recent earthquakes as icons from one GeoJSON source, with an info window built from each
 * feature's description. onCreate starts a load covering maxAge hours, and setupStyle adds the
 * source and its symbol layer. Loaded quakes are stored, then handed to EarthquakeStyleCallback
 * via getStyle together with a cutoff maxAge hours before now. Changing the minimum magnitude or
 * the maximum age clears markers, empties the source, and rebuilds from the stored list.
 * Deselecting and removing push the current markers keys back to the source.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Earthquakes;

import callbacks.EarthquakeStyleCallback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Observation.Earthquake;
import com.bradanor.velocityweather.Map.Layers.Earthquakes.EarthquakesLayerContract;
import com.bradanor.velocityweather.Map.Layers.Earthquakes.EarthquakesLoader;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.maps.AnnotatedFeature;
import com.mapbox.maps.Style;
import com.mapbox.maps.ViewAnnotationOptions;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class EarthquakesLayer extends MapboxLayer implements EarthquakesLayerContract.LoadEarthquakesCallback {

    public interface OnEarthquakeClickListener {
        void onClick(Earthquake earthquake, boolean isInfoWindowClicked);
    }

    public static final String EARTHQUAKES_SOURCE_ID = "EARTHQUAKES_SOURCE_ID";

    /**
     * Feature property that holds the text shown in the info window.
     */
    public static final String DESCRIPTION_PROPERTY = "DESCRIPTION_PROPERTY";

    /**
     * These defaults filter to magnitude 4.0 and up, and to quakes at most 72 hours old.
     */
    public float minMagnitude = 4.0f;
    public int maxAge = 72;

    public EarthquakesLoader loader;
    public OnEarthquakeClickListener clickListener;
    public GeoJsonSource source;
    public final ConcurrentHashMap<Feature, Earthquake> markers = new ConcurrentHashMap<>();
    public List<Earthquake> earthquakes;
    /**
     * Formats a date such as "Mon, 3:05 PM".
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, h:mm aa", Locale.US);

    public EarthquakesLayer() {}

    public float getMinMagnintude() {
        return minMagnitude;
    }

    /**
     * The map is cleared and the source emptied at once, so old icons vanish before the rebuild
     * with the new threshold.
     */
    public void setMinMagnintude(float minimumMagnintude) {
        this.minMagnitude = minimumMagnintude;
        markers.clear();
        refreshMarkers();

        // Before the first load there is nothing to rebuild.
        if(earthquakes==null)
            return;

        refreshLayers(earthquakes);
    }

    public int getMaxAge() { return maxAge; }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
        markers.clear();
        refreshMarkers();

        if(earthquakes ==null)
            return;

        refreshLayers(earthquakes);
    }

    public List<Earthquake> getEarthquakes() {
        return earthquakes != null ? Collections.unmodifiableList(earthquakes) : Collections.emptyList();
    }

    /**
     * Sends a copy of the current keys, so later changes to markers do not alter what was pushed.
     */
    public final void refreshMarkers() {
        if (source != null && markers!=null)
            source.featureCollection(FeatureCollection.fromFeatures(new ArrayList<>(markers.keySet())));
    }

    public final void refreshLayers(List<Earthquake> earthquakes) {
        // With no map yet, the rebuild is skipped.
        if(getMapboxMap()==null)
            return;

        // The cutoff is maxAge hours before now. For example, 72 gives 72 × 3600 × 1000 =
        // 259,200,000 ms, which is three days earlier.
        final Date dateMax = new Date(new Date().getTime() - maxAge * 3600 * 1000L);
        getMapboxMap().getStyle(new EarthquakeStyleCallback(this, 0, earthquakes, dateMax));
    }

    @Override
    public void onCreate(MapboxLayerOptions options) {
        Preconditions.checkInstanceOf(options, EarthquakesLayerOptions.class);
        // The loader is kept in a field so onDestroy can cancel it. onCreate must therefore run
        // before onDestroy.
        loader = new EarthquakesLoader();
        loader.getEarthquakes(maxAge,this);

        getMapboxMap().getStyle(style -> setupStyle(this, style));
    }

    public static void setupStyle(EarthquakesLayer earthquakesLayer, Style style) {
        // EARTHQUAKES SOURCE AND LAYER
        if(!style.styleSourceExists(EARTHQUAKES_SOURCE_ID))
        {
            // No clustering here: every earthquake is its own feature.
            earthquakesLayer.source = new GeoJsonSource.Builder(EARTHQUAKES_SOURCE_ID).build();
            earthquakesLayer.source.bindTo(style);
        }
        else
            earthquakesLayer.source = (GeoJsonSource) SourceUtils.getSource(style, EARTHQUAKES_SOURCE_ID);

        // Create an icon layer for earthquakes.
        final SymbolLayer markers = new SymbolLayer("EARTHQUAKES_LAYER_ID", EARTHQUAKES_SOURCE_ID);
        // The icon name comes from a per-feature property. This method registers no images.
        markers.iconImage(Expression.get("EARTHQUAKE_MAGNITUDE_ICON_ID_PROPERTY"));
        markers.iconAnchor(IconAnchor.CENTER);
        markers.iconIgnorePlacement(true);
        markers.iconAllowOverlap(true);
        earthquakesLayer.weatherMap.addLayer(markers, earthquakesLayer.layerType, earthquakesLayer.zIndex);
    }

    @Override
    public boolean onSelectMarker(@NonNull Feature feature) {
        if(isUseInfoWindow()) {
            // A feature without a description gets no info window content.
            final String message = feature.getStringProperty(DESCRIPTION_PROPERTY);

            if(feature.geometry()!=null)
                createDefaultInfoWindowAnnotation(feature.geometry());

            if(infoWindowAnnotation!=null && message!=null && feature.geometry()!=null) {
                // The earthquake is looked up at tap time. If the feature was removed from markers
                // by then, the listener receives null.
                infoWindowAnnotation.setOnClickListener(v -> {
                    final Earthquake earthquake = markers.values().stream()
                            .filter(m -> feature.id() != null && feature.id().equals(m.getIdentifier()))
                            .findFirst()
                            .orElse(null);

                    if (clickListener != null)
                        clickListener.onClick(earthquake, true);
                });
                View view = infoWindowAnnotation;

                TextView titleTextView = view.findViewById(R.id.wm_infoWindow_TextView_title);
                TextView textView = view.findViewById(R.id.wm_infoWindow_TextView_subtitle);
                ImageView imageView = view.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
                ImageView imageView2 = view.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);

                titleTextView.setText("Earthquake");
                textView.setText(message);
                imageView.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);

                // Shows the annotation, anchored to the selected feature's geometry.
                weatherMap.getMapView().getViewAnnotationManager().updateViewAnnotation(
                        infoWindowAnnotation,
                        new ViewAnnotationOptions.Builder()
                                .visible(true)
                                .annotatedFeature(AnnotatedFeature.valueOf(feature.geometry()))
                                .build()
                );
            }
        }
        // Reports the selection as handled in every case.
        return true;
    }

    @Override
    public void onDeselectMarker(@NonNull Feature feature)
    {
        // Restores the source from markers.
        refreshMarkers();
    }

    @Override
    public void removeMarkerFromLayer(@NonNull Feature feature) {
        // Features not in markers are ignored.
        if(markers.containsKey(feature)) {
            markers.remove(feature);
            refreshMarkers();
        }
    }

    @Override
    public void onDestroy() {
        // Remove and set everything to null to avoid memory leak.
        loader.cancel();
        loader = null;
        weatherMap.removeLayerWithId("EARTHQUAKES_LAYER_ID");
        weatherMap.removeSourceWithId(EARTHQUAKES_SOURCE_ID);
        source = null;
        markers.clear();
    }

    @Override
    public String getLayerId() {
        return "EARTHQUAKES_LAYER_ID";
    }

    @Override
    public void onEarthquakesLoaded(@NonNull List<Earthquake> earthquakes) {
        // The list is stored first so that later setMinMagnintude or setMaxAge calls can rebuild
        // from it.
        this.earthquakes = earthquakes;
        refreshLayers(earthquakes);
    }

    /**
     * When the load fails, nothing changes.
     */
    @Override
    public void onDataNotAvailable() {

    }

    public void setOnEarthquakeClickListener(OnEarthquakeClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
