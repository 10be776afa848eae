/*
 * Shows buoy observations as clustered icons on the map, with an info window listing a buoy's
 * readings when it is selected. onCreate starts the download and, once the style is ready,
 * setupStyle registers the icon image, a clustering GeoJSON source and three symbol layers that
 * draw from it. When onBuoysLoaded delivers the list, each buoy becomes a point feature stored in
 * the markers map and pushed to the source. Selecting, deselecting and removing markers all work
 * from that map. Pushes to the source are skipped while buoySource is still null.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Buoys;

import util.MarkerIcons;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Observation.Buoy;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Map.Layers.Buoys.BuoysLayerContract;
import com.bradanor.velocityweather.Map.Layers.Buoys.BuoysLoader;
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
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class BuoysLayer extends MapboxLayer implements BuoysLayerContract.LoadBuoysCallback {

    public interface OnBuoyClickListener {
        void onClick(Buoy buoy, boolean hasInfoWindow);
    }

    /**
     * Null means taps on the info window do nothing.
     */
    public OnBuoyClickListener clickListener;
    public GeoJsonSource buoySource;
    /**
     * Maps each feature pushed to the source to its buoy. Deselecting and removing rebuild the
     * whole source from these keys, so it is the layer's record of what is on the map.
     */
    public final ConcurrentHashMap<Feature, Buoy> markers = new ConcurrentHashMap<>();
    /**
     * Holds the last list from the loader, and stays null until the first load arrives.
     */
    public List<Buoy> buoys;

    public BuoysLayer() {}

    /**
     * Returns a read-only view, or an empty list before any data has loaded.
     */
    public List<Buoy> getBuoys() {
        return buoys != null ? Collections.unmodifiableList(buoys) : Collections.emptyList();
    }

    @Override
    public void onCreate(MapboxLayerOptions options) {
        Preconditions.checkInstanceOf(options, BuoysLayerOptions.class);

        // Download data for the buoys.
        BuoysLoader loader = new BuoysLoader();
        // The loader reports back to this layer through onBuoysLoaded or onDataNotAvailable.
        loader.getBuoys(this);

        // Add the buoy icon, source and layers once the style is available.
        getMapboxMap().getStyle(style -> setupStyle(this, style));
    }

    /**
     * It is static and takes the layer explicitly, so it writes buoySource and adds layers on
     * whichever layer it is given.
     */
    public static void setupStyle(BuoysLayer layer, Style style) {
        // Add buoy source and layers
        style.addImage("BUOY_ICON_ID", MarkerIcons.getBuoyIcon(layer.getContext(), 1));

        // Add the source for buoy markers.
        if (!style.styleSourceExists("buoy_source")) {
            // With clustering on, points within 50 pixels merge into one cluster feature that
            // carries point_count, up to zoom 14. Past that zoom, every buoy is drawn on its own.
            layer.buoySource = new GeoJsonSource.Builder("buoy_source")
                    .cluster(true)
                    .clusterMaxZoom(14L)
                    .clusterRadius(50L)
                    .build();
            layer.buoySource.bindTo(style);
        }

        else {
            // If the style already holds the source, the existing one is reused rather than added
            // a second time under the same id.
            layer.buoySource = (GeoJsonSource) SourceUtils.getSource(style, "buoy_source");
        }

        // Create an icon layer for buoys that are not in a cluster.
        final SymbolLayer unclusteredMarkers = new SymbolLayer("buoy_unclustered_layer", "buoy_source");
        // The icon name is read per feature from the property set in onBuoysLoaded. Cluster
        // features do not carry that property, so this layer draws only single buoys.
        unclusteredMarkers.iconImage(Expression.get("BUOY_ICON_ID_PROPERTY"));
        unclusteredMarkers.iconSize(1.1);
        unclusteredMarkers.iconAnchor(IconAnchor.CENTER);
        unclusteredMarkers.iconIgnorePlacement(true);
        unclusteredMarkers.iconAllowOverlap(true);

        // Create cluster icon for buoy markers.
        final SymbolLayer clusteredMarkers = new SymbolLayer("buoy_clustered_layer", "buoy_source");
        clusteredMarkers.iconImage("BUOY_ICON_ID");
        clusteredMarkers.iconAllowOverlap(true);
        clusteredMarkers.iconIgnorePlacement(true);
        clusteredMarkers.iconSize(1.1);
        // Only features with point_count, which the clustering source adds, get the cluster icon.
        clusteredMarkers.filter(Expression.has("point_count"));

        // Create number text on cluster icons
        final SymbolLayer clusteredText = new SymbolLayer("buoy_count_layer", "buoy_source");
        // Shows the cluster's point count as text over its icon.
        clusteredText.textField(Expression.toString(Expression.get("point_count")));
        clusteredText.textSize(16d);
        // The offset is in ems, right and down from the anchor, so the count sits toward the lower
        // right of the icon.
        clusteredText.textOffset(Arrays.asList((double)0.5, (double)0.9));
        clusteredText.textColor(Color.BLACK);
        clusteredText.textIgnorePlacement(true);
        clusteredText.textAllowOverlap(true);

        // Add the new layers to the map.
        layer.weatherMap.addLayer(unclusteredMarkers, layer.layerType, layer.zIndex);
        // The small z offsets stack the layers: single buoys at zIndex, cluster icons above them,
        // and the count text on top.
        layer.weatherMap.addLayer(clusteredMarkers, layer.layerType, layer.zIndex + 0.1f);
        layer.weatherMap.addLayer(clusteredText, layer.layerType, layer.zIndex + 0.11f);
    }

    @Override
    public boolean onSelectMarker(@NonNull Feature feature) {
        // When info windows are off, the selection is still reported as handled.
        if(isUseInfoWindow()) {
            // Linear search matching the feature id to a buoy identifier, which onBuoysLoaded set
            // as each feature's id. A cluster feature's id matches no buoy, so marker stays null.
            final Buoy marker = markers.values().stream()
                    .filter(m -> feature.id() != null && feature.id().equals(m.identifier))
                    .findFirst()
                    .orElse(null);

            // Builds the info window view at the feature's position. That view is what
            // infoWindowAnnotation refers to below.
            if(feature.geometry()!=null)
                createDefaultInfoWindowAnnotation(feature.geometry());

            if(infoWindowAnnotation!=null && marker != null && feature.geometry() != null) {
                // Tapping the info window hands the matched buoy to the listener, with the flag
                // set to true.
                infoWindowAnnotation.setOnClickListener(v -> {
                    if(clickListener!=null)
                        clickListener.onClick(marker, true);
                });
                View view = infoWindowAnnotation;

                TextView titleTextView = view.findViewById(R.id.wm_infoWindow_TextView_title);
                TextView textView = view.findViewById(R.id.wm_infoWindow_TextView_subtitle);
                ImageView imageView = view.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
                ImageView imageView2 = view.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);

                // Placeholder values that the reading text at 215 then overwrites.
                titleTextView.setText("Buoy");
                textView.setText("No data");
                imageView.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);

                // Locale.US keeps the dot as the decimal separator. For example, latitude 59.913
                // and longitude 10.752 give "Coordinate [59.91, 10.75]".
                String text = "Coordinate " + String.format(Locale.US, "[%.2f, %.2f]", marker.coordinate.latitude, marker.coordinate.longitude);
                // Each reading that is present adds its own line, and missing readings are
                // skipped. The quantities that take units are given a metric and an imperial one.
                if(marker.temperature != null) text += "\nTemperature " + marker.temperature.toString(Units.Celsius, Units.Fahrenheit);
                if(marker.windSpeed != null) text += "\nWind " + marker.windSpeed.toString(Units.MeterPerSecond, Units.MilePerHour);
                if(marker.waveHeight != null) text += "\nWaves height " + marker.waveHeight.toString(Units.Meter, Units.Foot);
                if(marker.waveDomPeriod != null) text += "\nWawe Dom Period " + marker.waveDomPeriod.toString();

                if(marker.waterTemperature != null) text += "\nWater Temperature " + marker.waterTemperature.toString(Units.Celsius, Units.Fahrenheit);
                if(marker.pressure != null) text += "\nPressure " + marker.pressure.toString();

                textView.setText(text);

                // Makes the annotation visible and anchors it to the selected feature's geometry.
                weatherMap.getMapView().getViewAnnotationManager().updateViewAnnotation(
                        infoWindowAnnotation,
                        new ViewAnnotationOptions.Builder()
                                .visible(true)
                                .annotatedFeature(AnnotatedFeature.valueOf(feature.geometry()))
                                .build()
                );
            }
            return true;
        }
        return true;
    }

    @Override
    public void onDeselectMarker(@NonNull Feature feature) {
        // Pushes every feature in markers back to the source.
        if(buoySource != null)
            buoySource.featureCollection(FeatureCollection.fromFeatures(new ArrayList<>(markers.keySet())));
    }

    @Override
    public void removeMarkerFromLayer(@NonNull Feature feature) {
        // Features not in markers are ignored. Otherwise the source is rebuilt without the removed
        // one.
        if(markers.containsKey(feature)) {
            markers.remove(feature);
            if(buoySource != null)
                buoySource.featureCollection(FeatureCollection.fromFeatures(new ArrayList<>(markers.keySet())));
        }
    }

    /**
     * Removes the three layers and the source by the same ids setupStyle used.
     */
    @Override
    public void onDestroy() {
        // Remove and set everything to null to avoid memory leak.
        weatherMap.removeLayerWithId("buoy_unclustered_layer");
        weatherMap.removeLayerWithId("buoy_clustered_layer");
        weatherMap.removeLayerWithId("buoy_count_layer");
        weatherMap.removeSourceWithId("buoy_source");
        buoySource = null;
        markers.clear();
    }

    @Override
    public String getLayerId() {
        // Names the layer that draws single buoys.
        return "buoy_unclustered_layer";
    }

    @Override
    public void onBuoysLoaded(@NonNull final List<Buoy> buoys) {
        // The list is stored before the destroyed check, so getBuoys returns it even after the
        // layer is gone.
        this.buoys = buoys;
        if(isDestroyed())
            return;

        // The features are built inside the style callback, so they are pushed only once a style
        // is loaded.
        getMapboxMap().getStyle(style -> {
            final List<Feature> featureList = new ArrayList<>();

            for (Buoy buoy : buoys)
            {
                // GeoJSON points take longitude first. The buoy identifier becomes the feature id
                // that onSelectMarker matches on.
                Feature feature = Feature.fromGeometry(Point.fromLngLat(
                        buoy.coordinate.longitude,
                        buoy.coordinate.latitude), null, buoy.identifier);
                // Points the unclustered layer's iconImage expression at the image registered in
                // setupStyle.
                feature.addStringProperty("BUOY_ICON_ID_PROPERTY", "BUOY_ICON_ID");
                markers.put(feature, buoy);
                featureList.add(feature);
            }

            // The source is given only this load's features, while markers keeps every entry put
            // so far.
            if(buoySource != null)
                buoySource.featureCollection(FeatureCollection.fromFeatures(featureList));
        });
    }

    /**
     * When the load fails, the layer is left with no features.
     */
    @Override
    public void onDataNotAvailable() {

    }

    public void setOnBuoyClickListener(OnBuoyClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
