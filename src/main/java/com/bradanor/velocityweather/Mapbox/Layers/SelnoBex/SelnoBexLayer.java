/*
 * Draws storm vectors on a Mapbox map as typed icons, each with an arrow line, and draws a
 * highlight, cone and city dots for a selected vector. onCreate asks the subclass's loader for
 * vectors. onSelnoBexLoaded keeps them and, once the style is ready, addVectorLayers turns each
 * vector into a Feature stored in markers. onSelectMarker matches a clicked feature id against the
 * kept vectors, draws the selection layers, requests cities and fills the info window.
 * onCitiesLoaded draws the dots only while that vector is still selected. Every id carries the
 * layerPrefix() prefix, and onDeselectMarker and onDestroy remove layers and sources by those ids.
 */
package com.bradanor.velocityweather.Mapbox.Layers.SelnoBex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Core.Resources;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.StormVectorResources;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.maps.AnnotatedFeature;
import com.mapbox.maps.Style;
import com.mapbox.maps.ViewAnnotationOptions;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.generated.FillLayer;
import com.mapbox.maps.extension.style.layers.generated.LineLayer;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor;
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SelnoBexLayer extends MapboxLayer implements SelnoBexLayerContract.LoadSelnoBexCallback, SelnoBexLayerContract.LoadCitiesCallback
{
    /**
     * Set by addVectorLayers from the style callback. onSelectMarker and onCitiesLoaded bind
     * sources and add images to it, so they rely on addVectorLayers having run first.
     */
    protected Style style;

    public interface OnStormVectorClickListener
    {
        void onClick(StormVector stormVector, boolean selected);
    }
    public interface OnStormVectorInfowWindowClickListener
    {
        void onInfoWindowClick(StormVector stormVector);
    }

    /**
     * Vector types to draw, copied from the layer options in onCreate. Vectors whose type is not
     * in this list get neither a line nor an icon.
     */
    public List displayTypes;
    /**
     * The latest loaded vectors, replaced on every load. Clicks and selections look up their
     * vector here by identifier.
     */
    protected List<StormVector> selnoBex = new ArrayList<>();

    protected GeoJsonSource source;

    /**
     * Maps each icon Feature to its vector. Entries build up across loads and are cleared only in
     * onDestroy, so the titles source rebuilt in addVectorLayers holds every vector added so far.
     */
    protected final Map<Feature, StormVector> markers = new ConcurrentHashMap<>();
    protected SelnoBexLayerContract.Loader loader;
    public OnStormVectorInfowWindowClickListener infoWindowClickListener;
    /**
     * Vector matched by the last onSelectMarker, or null. onCitiesLoaded compares against it to
     * drop city results for an earlier selection.
     */
    protected StormVector selectedStormVector;

    /**
     * Ids get the subclass prefix so that several layers of this kind can share one style without
     * their sources or layers clashing.
     */
    protected final String STORM_VECTOR_TITLES_SOURCE_ID = layerPrefix() + "_storm_vector_titles_source";
    protected final String STORM_VECTOR_CITIES_ID = layerPrefix() + "_storm_vector_cities_source";
    protected final String STORM_VECTOR_SELECTED_TITLE_ID = layerPrefix() + "_storm_vector_selected_title";
    protected final String STORM_VECTOR_TITLES_LAYER_ID = layerPrefix() + "_storm_vector_titles_layer";
    protected final String STORM_VECTOR_CONE_BORDER_ID = layerPrefix() + "_storm_vector_cone_border";
    protected final String STORM_VECTOR_CONE_ID = layerPrefix() + "_storm_vector_cone";
    /**
     * Property keys written into each icon Feature. The symbol layers read the icon key to pick a
     * style image, and onSelectMarker reads the type key to pick colors.
     */
    protected final String STORM_VECTOR_ID_PROPERTY = layerPrefix() + "_storm_vector_id";
    protected final String STORM_VECTOR_ICON_PROPERTY = layerPrefix() + "_storm_vector_icon_property";
    protected final String STORM_VECTOR_TYPE_PROPERTY = layerPrefix() + "_storm_vector_type_property";

    /**
     * Shared part of the per-vector arrow source ids, placed after the layer prefix; onDestroy
     * removes every layer and source whose id contains the prefixed form.
     */
    protected static final String STORM_VECTOR_LINE_ID = "storm_vector_line_";

    public abstract SelnoBexLayerContract.Loader getLoader();
    /**
     * Namespaces every source id, layer id and property key this layer creates. For example, the
     * prefix "radar" gives the titles layer the id "radar_storm_vector_titles_layer".
     */
    public abstract String layerPrefix();

    @Override
    public void onCreate(MapboxLayerOptions options)
    {
        // Throws unless the options are SelnoBexLayerOptions, so displayTypes is always set before
        // any vectors arrive.
        SelnoBexLayerOptions selnoBexLayerOptions = Preconditions.checkInstanceOf(options, SelnoBexLayerOptions.class);

        displayTypes = selnoBexLayerOptions.displayTypes;

        loader = getLoader();
        // The load starts at once, and results come back through onSelnoBexLoaded. A loader that
        // answers synchronously delivers them before onCreate returns.
        loader.getSelnoBex(this);
    }

    /**
     * Removes the cone border, cone, selected-icon and city layers and their sources, which share
     * their ids. Selecting, deselecting and destroying all call it so that a new selection never
     * stacks on an old one.
     */
    public final void clearSelectionLayers()
    {
        // Line
        weatherMap.removeLayerWithId(STORM_VECTOR_CONE_BORDER_ID);
        weatherMap.removeSourceWithId(STORM_VECTOR_CONE_BORDER_ID);

        // Cone
        weatherMap.removeLayerWithId(STORM_VECTOR_CONE_ID);
        weatherMap.removeSourceWithId(STORM_VECTOR_CONE_ID);

        // Selected title
        weatherMap.removeLayerWithId(STORM_VECTOR_SELECTED_TITLE_ID);
        weatherMap.removeSourceWithId(STORM_VECTOR_SELECTED_TITLE_ID);

        // Selected cities
        weatherMap.removeLayerWithId(STORM_VECTOR_CITIES_ID);
        weatherMap.removeSourceWithId(STORM_VECTOR_CITIES_ID);
    }

    /**
     * Does nothing while source is null. Otherwise it replaces the source's features with a
     * snapshot of the current marker keys.
     */
    public void refreshSource()
    {
        if (source == null)
        {
            return;
        }

        FeatureCollection collection = FeatureCollection.fromFeatures(new ArrayList<>(markers.keySet()));
        source.featureCollection(collection);
    }

    @Override
    public void removeMarkerFromLayer(@NonNull Feature feature)
    {
        if (markers.containsKey(feature))
        {
            markers.remove(feature);

            refreshSource();
        }
    }

    /**
     * Runs from the style callback in onSelnoBexLoaded. For each displayable vector not yet drawn,
     * it adds an arrow line source and layer, registers an icon image for the vector's type and
     * records an icon Feature in markers. It then rebuilds one symbol layer holding all markers.
     */
    public static void addVectorLayers(SelnoBexLayer layer, List vectors, Style style)
    {
        layer.style = style;

        for (Object o : vectors)
        {
            StormVector vector = (StormVector)o;

            // Per-vector id, for example prefix "radar" and identifier "abc" give
            // "radar_storm_vector_line_abc". If a source with that id already exists, the vector
            // is skipped whole, so reloading the same vectors adds no duplicate lines or markers.
            Source lineSource = SourceUtils.getSource(style, layer.layerPrefix() + "_" + STORM_VECTOR_LINE_ID + vector.identifier);

            if (layer.displayTypes.contains(vector.type) && lineSource == null)
            {
                if (vector.fan != null)
                {
                    // GeoJSON points take longitude first, so each LatLng is flipped when
                    // converted.
                    List<Point> linePoints = new ArrayList<>(vector.fan.arrowPoints.size());
                    for (LatLng coordinate : vector.fan.arrowPoints)
                    {
                        linePoints.add(Point.fromLngLat(coordinate.longitude, coordinate.latitude));
                    }

                    FeatureCollection collection = FeatureCollection.fromFeatures(new Feature[] {Feature.fromGeometry(LineString.fromLngLats(linePoints))});

                    GeoJsonSource geoJsonSource = new GeoJsonSource.Builder(layer.layerPrefix() + "_" + STORM_VECTOR_LINE_ID + vector.identifier)
                            .featureCollection(collection)
                            .build();

                    // The line layer reuses the source id as its own id, so onDestroy's substring
                    // removal finds both layer and source.
                    LineLayer lineLayer = new LineLayer(geoJsonSource.getSourceId(), geoJsonSource.getSourceId());
                    // Stays 0, a fully transparent color int, when the vector has no type.
                    // Otherwise the color comes from the per-type table.
                    int color = 0;
                    if (vector.type != null)
                    {
                        color = Resources.vectorColors.get(vector.type);
                    }
                    lineLayer.lineColor(color);
                    lineLayer.lineWidth(layer.getScale() * 1);
                    lineLayer.lineCap(LineCap.SQUARE);
                    geoJsonSource.bindTo(layer.style);

                    layer.weatherMap.addLayer(lineLayer, layer.layerType, layer.zIndex);
                }

                // The icon is square at 12 points times the map scale, truncated. For example, a
                // scale of 2.5 gives a 30 by 30 bitmap.
                int size = (int)(12 * layer.getScale());
                String imagePropertyId = "storm_vector_image_" + vector.type;
                Bitmap bitmap = StormVectorResources.getBitmap(size, size, layer.getScale(), Resources.vectorColors.get(vector.type), false);

                // The feature id is the vector identifier. onSelectMarker and onInfoWindowClick
                // map a clicked feature back to its vector through this id.
                Feature feature = Feature.fromGeometry(Point.fromLngLat(vector.coordinate.longitude, vector.coordinate.latitude), null, vector.identifier);
                feature.addStringProperty(layer.STORM_VECTOR_ID_PROPERTY, vector.identifier);
                feature.addStringProperty(layer.STORM_VECTOR_ICON_PROPERTY, imagePropertyId);
                feature.addStringProperty(layer.STORM_VECTOR_TYPE_PROPERTY, vector.type);

                layer.markers.put(feature, vector);

                // Only one image is registered per vector type, so later vectors of the same type
                // reuse the first bitmap.
                if (style.getStyleImage(imagePropertyId) == null)
                {
                    style.addImage(imagePropertyId, bitmap);
                }
            }
        }

        // The titles layer and source have fixed ids, so the old ones are removed before they are
        // rebuilt under the same ids.
        layer.weatherMap.removeLayerWithId(layer.STORM_VECTOR_TITLES_LAYER_ID);
        layer.weatherMap.removeSourceWithId(layer.STORM_VECTOR_TITLES_SOURCE_ID);
        GeoJsonSource geoJsonSource = new GeoJsonSource.Builder(layer.STORM_VECTOR_TITLES_SOURCE_ID).
                build();
        FeatureCollection collection = FeatureCollection.fromFeatures(new ArrayList<>(layer.markers.keySet()));
        geoJsonSource.featureCollection(collection);

        SymbolLayer symbolLayer = new SymbolLayer(layer.STORM_VECTOR_TITLES_LAYER_ID, geoJsonSource.getSourceId());
        // Each feature's icon is picked at render time from its icon property, which names the
        // per-type image registered above.
        symbolLayer.iconImage(Expression.get(layer.STORM_VECTOR_ICON_PROPERTY));
        symbolLayer.iconAnchor(IconAnchor.CENTER);
        symbolLayer.iconIgnorePlacement(true);
        symbolLayer.iconAllowOverlap(true);

        layer.weatherMap.addLayer(symbolLayer, layer.layerType, layer.zIndex);
        geoJsonSource.bindTo(style);
    }

    @Override
    public void onDestroy()
    {
        // Cleared first. Any later onSelectMarker that finds a vector would then fail at
        // loader.requestCities.
        loader = null;

        markers.clear();
        refreshSource();

        if (selectedStormVector != null)
        {
            selectedStormVector = null;
        }
        clearSelectionLayers();

        // Delete lines
        weatherMap.removeLayerWithSubstringId(layerPrefix() + "_" + STORM_VECTOR_LINE_ID);
        weatherMap.removeSourceWithSubstringId(layerPrefix() + "_" + STORM_VECTOR_LINE_ID);

        // Delete titles
        weatherMap.removeLayerWithId(STORM_VECTOR_TITLES_LAYER_ID);
        weatherMap.removeSourceWithId(STORM_VECTOR_TITLES_SOURCE_ID);

        source = null;
        infoWindowClickListener = null;
    }

    @Override
    public String getLayerId()
    {
        // The layer is identified by its icon layer's id.
        return STORM_VECTOR_TITLES_LAYER_ID;
    }

    public void setOnStormVectorInfowWindowClickListener(@Nullable OnStormVectorInfowWindowClickListener onStormVectorInfowWindowClickListener)
    {
        infoWindowClickListener = onStormVectorInfowWindowClickListener;
    }

    /**
     * Matches on the feature id; a click on a vector missing from selnoBex is ignored.
     */
    @Override
    public void onInfoWindowClick(Feature marker)
    {
        StormVector clickedVector = null;
        for (StormVector s: selnoBex)
        {
            if (s.identifier.equals(marker.id()))
            {
                clickedVector = s;
                break;
            }
        }
        if (clickedVector != null && infoWindowClickListener != null)
        {
            infoWindowClickListener.onInfoWindowClick(clickedVector);
        }
    }

    @Override
    public boolean onSelectMarker(@NonNull Feature feature)
    {
        // Old selection layers are removed first because the new ones reuse the same fixed ids.
        clearSelectionLayers();

        selectedStormVector = null;
        for (StormVector s: selnoBex)
        {
            // selectedStormVector stays null when no identifier matches.
            if (s.identifier.equals(feature.id()))
            {
                selectedStormVector = s;
                break;
            }
        }

        // The type comes from the clicked feature's property, not from the matched vector, so the
        // highlight is drawn even when no vector matched.
        String vectorType = feature.getStringProperty(STORM_VECTOR_TYPE_PROPERTY);
        String markerImageId = "selected_storm_image_" + vectorType;
        Feature collectionFeature = Feature.fromGeometry(feature.geometry());
        // The highlight feature takes the clicked feature's geometry and an image named
        // "selected_storm_image_<type>". That image is separate from the normal icon and is drawn
        // with the selected flag set.
        collectionFeature.addStringProperty(STORM_VECTOR_ID_PROPERTY, "selected_storm_" + feature.id());
        collectionFeature.addStringProperty(STORM_VECTOR_ICON_PROPERTY, markerImageId);
        // Selected title
        GeoJsonSource geoJsonSource = new GeoJsonSource.Builder(STORM_VECTOR_SELECTED_TITLE_ID).
                build();
        FeatureCollection collection = FeatureCollection.fromFeature(collectionFeature);
        geoJsonSource.featureCollection(collection);

        SymbolLayer symbolLayer = new SymbolLayer(STORM_VECTOR_SELECTED_TITLE_ID, geoJsonSource.getSourceId());
        symbolLayer.iconImage(Expression.get(STORM_VECTOR_ICON_PROPERTY));
        symbolLayer.iconAnchor(IconAnchor.CENTER);
        symbolLayer.iconIgnorePlacement(true);
        symbolLayer.iconAllowOverlap(true);

        // The highlight, cone border and cone sit at zIndex + 0.2, slightly above the icons and
        // lines added at zIndex.
        weatherMap.addLayer(symbolLayer, layerType, zIndex + 0.2f);
        geoJsonSource.bindTo(style);

        if (style.getStyleImage(markerImageId) == null)
        {
            int size = (int)(12 * getScale());
            Bitmap bitmap = StormVectorResources.getBitmap(size, size, getScale(), Resources.vectorColors.get(vectorType), true);
            style.addImage(markerImageId, bitmap);
        }

        if (selectedStormVector != null && selectedStormVector.fan != null)
        {
            // Line
            String sourceLineId = STORM_VECTOR_CONE_BORDER_ID;
            {
                List<Point> linePoints = new ArrayList<>();
                linePoints.add(Point.fromLngLat(selectedStormVector.fan.leftConePoint.longitude, selectedStormVector.fan.leftConePoint.latitude));
                linePoints.add(Point.fromLngLat(selectedStormVector.fan.fromPoint.longitude, selectedStormVector.fan.fromPoint.latitude));
                linePoints.add(Point.fromLngLat(selectedStormVector.fan.rightConePoint.longitude, selectedStormVector.fan.rightConePoint.latitude));

                GeoJsonSource source = new GeoJsonSource.Builder(sourceLineId).
                        build();
                source.featureCollection(FeatureCollection.fromFeatures(new Feature[] {Feature.fromGeometry(LineString.fromLngLats(linePoints))}));

                LineLayer lineLayer = new LineLayer(sourceLineId, source.getSourceId());
                lineLayer.lineColor(Resources.vectorColors.get(selectedStormVector.type));
                lineLayer.lineWidth(getScale());
                weatherMap.addLayer(lineLayer, layerType, zIndex + 0.2f);
                source.bindTo(style);
            }

            // Cone
            String sourceConeId = STORM_VECTOR_CONE_ID;
            {
                // The fan's polygonPoints become the single outer ring of the cone polygon. No
                // holes are added.
                List<Point> polygonPoints = new ArrayList<>();
                for (LatLng coordinate : selectedStormVector.fan.polygonPoints)
                {
                    polygonPoints.add(Point.fromLngLat(coordinate.longitude, coordinate.latitude));
                }

                List<List<Point>> outerPolygon = new ArrayList<>();
                outerPolygon.add(polygonPoints);

                GeoJsonSource source = new GeoJsonSource.Builder(sourceConeId).
                        build();
                source.geometry(Polygon.fromLngLats(outerPolygon));

                FillLayer fillLayer = new FillLayer(sourceConeId, source.getSourceId());
                // Black at alpha 50 out of 255, about 20 percent opacity, so the map shows through
                // the cone.
                fillLayer.fillColor(Color.argb(50, 0, 0, 0));

                weatherMap.addLayer(fillLayer, layerType, zIndex + 0.2f);
                source.bindTo(style);
            }
        }

        // Cities are asked for only when a vector matched; loader throws here if the layer was
        // already destroyed.
        if (selectedStormVector != null)
        {
            loader.requestCities(selectedStormVector, this);
        }

        if (isUseInfoWindow())
        {
            // The default annotation is created from the geometry alone, but its text is filled in
            // only when a vector matched.
            if (feature.geometry() != null)
            {
                createDefaultInfoWindowAnnotation(feature.geometry());
            }
            if (infoWindowAnnotation != null && selectedStormVector != null && feature.geometry() != null)
            {
                // A tap on the info window goes to onInfoWindowClick with the same feature, which
                // finds the vector again by id.
                infoWindowAnnotation.setOnClickListener(view -> onInfoWindowClick(feature));

                View annotationView = infoWindowAnnotation;
                StormVector stormVector = selectedStormVector;

                TextView titleTextView = annotationView.findViewById(R.id.wm_infoWindow_TextView_title);
                TextView subTitleTextView = annotationView.findViewById(R.id.wm_infoWindow_TextView_subtitle);
                ImageView weatherImageView = annotationView.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
                ImageView arrowImageView = annotationView.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);
                // This info window shows text only, so the weather and arrow images are hidden.
                weatherImageView.setVisibility(View.GONE);
                arrowImageView.setVisibility(View.GONE);

                String windDescription = "";
                // A missing or zero speed shows "New" instead of a direction and speed.
                if (stormVector.speed != null && stormVector.speed.getSourceValue() != 0)
                {
                    try
                    {
                        // Direction and speed rounded to whole units with US formatting, for
                        // example "NE" and 23.4 give "NE-23".
                        windDescription = String.format(Locale.US, "%s-%.0f",
                                stormVector.getWindDirectionDescription(),
                                stormVector.speed.getValue(Units.KilometerPerHour, Units.MilePerHour));
                    }
                    catch (Exception e)
                    {
                        // Fall back to converting the source value from meters per second to miles per hour
                        int milesPerHour = (int) (stormVector.speed.getSourceValue() * 60 * 60 * 0.000621371192);
                        // For example, a source value of 10 gives 10 × 3600 × 0.000621371192 ≈
                        // 22.37, truncated to 22.
                        windDescription = stormVector.getWindDirectionDescription() + "-" + milesPerHour;

                        e.printStackTrace();
                    }
                }
                else
                {
                    windDescription = "New";
                }

                // Takes the fifth and sixth characters of the identifier, upper-cased: "ab12cd34"
                // gives "CD". Identifiers shorter than six characters make substring throw.
                String mXYID = stormVector.identifier.substring(4, 6).toUpperCase();
                String title = stormVector.type + " \"" + mXYID + "\" " + windDescription;
                String description = "";

                String type = stormVector.type;
                // These five severe types list reflectivity, VIL, BTI and shear rate. Every other
                // type lists height, top, VIL and hail values instead.
                if (TextUtils.equals(type, "Tornado High") ||
                    TextUtils.equals(type, "Tornado Low") ||
                    TextUtils.equals(type, "High winds") ||
                    TextUtils.equals(type, "Extreme Hail") ||
                    TextUtils.equals(type, "Hail"))
                {
                    if (stormVector.maxReflectivity != null)
                    {
                        description = "Max " + stormVector.maxReflectivity;
                    }
                    if (stormVector.vil != null)
                    {
                        description += "\nVIL " + stormVector.vil;
                    }
                    // A BTI of exactly 0.0 counts as absent. Other values show one decimal, for
                    // example 3.456 becomes "3.5".
                    if (stormVector.bti != 0.0)
                    {
                        description += "\nBTI " + String.format(Locale.US, "%.1f", stormVector.bti);
                    }
                    if (stormVector.shearRate != null)
                    {
                        description += "\nShear Rate " + stormVector.shearRate.getValue(Units.MeterPerSecond, Units.MilePerHour);
                    }
                }
                else
                {
                    if (stormVector.maxReflectivity != null)
                    {
                        description = "Max " + stormVector.maxReflectivity;
                    }
                    if (stormVector.height != null)
                    {
                        description += "\nat " + stormVector.height.getValue(Units.Meter, Units.Foot);
                    }
                    if (stormVector.top != null)
                    {
                        description += "\nTop " + stormVector.top.getValue(Units.Meter, Units.Foot);
                    }
                    if (stormVector.vil != null)
                    {
                        description += "\nVIL " + stormVector.vil;
                    }
                    // Hail figures are skipped when missing or when their source value is zero.
                    if (stormVector.hail != null && stormVector.hail.getSourceValue() != 0)
                    {
                        description += "\nHail " + stormVector.hail;
                    }
                    if (stormVector.severeHail != null && stormVector.severeHail.getSourceValue() != 0)
                    {
                        description += "\nSevere Hail " + stormVector.severeHail;
                    }
                    if (stormVector.hailSize != null && stormVector.hailSize.getSourceValue() != 0)
                    {
                        description += "\nSize " + stormVector.hailSize.getValue(Units.Centimeter, Units.Inch);
                    }
                }

                titleTextView.setText(title);
                subTitleTextView.setText(description);

                // Shows the annotation, anchored to the clicked feature's geometry.
                weatherMap.getMapView().getViewAnnotationManager().updateViewAnnotation(infoWindowAnnotation, new ViewAnnotationOptions.Builder()
                        .visible(true)
                        .annotatedFeature(AnnotatedFeature.valueOf(feature.geometry()))
                        .build());
            }
        }

        return true;
    }

    @Override
    public void onSelnoBexLoaded(@NonNull List<StormVector> vectors)
    {
        // A copy is kept, so later changes to the caller's list do not affect the id lookups.
        selnoBex = new ArrayList<>(vectors);

        // Without a map the vectors are kept but nothing is drawn. Clicks can still be matched
        // against them.
        if (getMapboxMap() == null)
        {
            return;
        }

        // Uses the passed list rather than the stored copy; the style callback can run later,
        // after selnoBex has been replaced.
        getMapboxMap().getStyle(style -> addVectorLayers(SelnoBexLayer.this, vectors, style));
    }

    @Override
    public void onCitiesLoaded(@NonNull StormVector vector, @NonNull List<Placemark> placemarks)
    {
        // City results arrive asynchronously. They are dropped if the selection was cleared or
        // moved to another vector since the request.
        if (selectedStormVector == null || !selectedStormVector.identifier.equals(vector.identifier))
        {
            return;
        }
        // Cities
        {
            // Any earlier city dots are removed first because the new source and layer reuse the
            // same id.
            weatherMap.removeLayerWithId(STORM_VECTOR_CITIES_ID);
            weatherMap.removeSourceWithId(STORM_VECTOR_CITIES_ID);

            List<Feature> collectionFeatures = new ArrayList<>();
            for (Placemark placemark : placemarks)
            {
                Feature collectionFeature = Feature.fromGeometry(Point.fromLngLat(placemark.coordinate.longitude, placemark.coordinate.latitude));
                // Every city shares one icon image, named the same way for all cities.
                collectionFeature.addStringProperty(STORM_VECTOR_ICON_PROPERTY, "storm_vector_city_icon");

                collectionFeatures.add(collectionFeature);
            }

            GeoJsonSource geoJsonSource = new GeoJsonSource.Builder(STORM_VECTOR_CITIES_ID).
                    build();
            FeatureCollection collection = FeatureCollection.fromFeatures(new ArrayList<>(collectionFeatures));
            geoJsonSource.featureCollection(collection);

            SymbolLayer symbolLayer = new SymbolLayer(STORM_VECTOR_CITIES_ID, geoJsonSource.getSourceId());
            symbolLayer.iconImage(Expression.get(STORM_VECTOR_ICON_PROPERTY));
            symbolLayer.iconAnchor(IconAnchor.CENTER);
            symbolLayer.iconIgnorePlacement(true);
            symbolLayer.iconAllowOverlap(true);

            weatherMap.addLayer(symbolLayer, layerType, zIndex);
            geoJsonSource.bindTo(style);

            if (style.getStyleImage("storm_vector_city_icon") == null)
            {
                // The dot is 3 points times the scale, truncated, drawn in white. For example, a
                // scale of 2.5 gives 7.
                int size = (int)(3  * getScale());
                Bitmap bitmap = StormVectorResources.getCityBitmap(size, Color.WHITE);
                style.addImage("storm_vector_city_icon", bitmap);
            }
        }
    }

    @Override
    public void onDeselectMarker(@NonNull Feature feature)
    {
        // Clears all selection layers and the selected vector. The vector icons and lines stay on
        // the map.
        refreshSource();
        clearSelectionLayers();

        if (selectedStormVector != null)
        {
            selectedStormVector = null;
        }
    }

    @Override
    public void onDataNotAvailable() { }
}
