/*
 * Loads tropical spaghetti plots and draws each model's track on the map style as a coloured line
 * with a circle at its first point, plus one shared symbol layer with a text bitmap at each
 * track's last point. onCreate starts the loader with this layer as callback.
 * onSpaghettiPlotsLoaded keeps the plots and, once the style is available, addSpaghettiPlots
 * builds the layers and fills featuresByModel. Selecting a title feature redraws the nearest model
 * of that name as a highlighted "_selected" set above the normal tracks and shows its last time in
 * the info window. Deselecting or destroying removes layers by the same id patterns used to add
 * them, so both sides must build ids identically.
 */
package com.bradanor.velocityweather.Mapbox.Layers.SpaghettiPlots;

import app.ui.ClickHandler;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlot;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotModel;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotPoint;
import com.bradanor.velocityweather.Map.Layers.SpaghettiPlots.SpaghettiPlotsContract;
import com.bradanor.velocityweather.Map.Layers.SpaghettiPlots.SpaghettiPlotsLoader;
import com.bradanor.velocityweather.Map.Layers.SpaghettiPlots.SpaghettiResources;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.maps.model.LatLng;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.Point;
import com.mapbox.maps.AnnotatedFeature;
import com.mapbox.maps.Style;
import com.mapbox.maps.ViewAnnotationOptions;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.generated.CircleLayer;
import com.mapbox.maps.extension.style.layers.generated.LineLayer;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor;
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MapboxLayer used to display Spaghetti plots
 */
public class SpaghettiPlotLayer extends MapboxLayer implements SpaghettiPlotsContract.LoadSpaghettiPlotsCallback {

    /**
     * Formats the time of a track's last point for the info window title: abbreviated weekday,
     * 12-hour time and AM/PM marker.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("E h:mm aa", Locale.US);

    /**
     * Listener notified when a spaghetti plot is clicked.
     */
    public interface OnSpaghettiPlotClickListener {
        void onClick(SpaghettiPlotModel plotModel, boolean visible);
    }

    /**
     * Model name of the track currently drawn with the "_selected" layers, or null when none is;
     * it is the key removeModelLayers uses to clear that highlight.
     */
    @Nullable public String selectedPlotName;
    @Nullable public OnSpaghettiPlotClickListener clickListener;
    /**
     * Maps each title feature to the model it labels; the keys become the features of the shared
     * titles source and the values are searched in onSelectMarker.
     */
    @NonNull public final ConcurrentHashMap<Feature, SpaghettiPlotModel> featuresByModel = new ConcurrentHashMap<>();
    /**
     * Set in addSpaghettiPlots before any addModelLayers call, because addModelLayers binds its
     * sources to it.
     */
    @Nullable public Style style;
    /**
     * Copy of the last loaded plots, kept even when no map is attached, so that onDestroy can walk
     * every model and remove its layers.
     */
    @NonNull public ArrayList<SpaghettiPlot> plots = new ArrayList<>();

    /**
     * Sets the listener notified when a spaghetti plot is clicked.
     */
    public void setOnSpaghettiPlotClickListener(OnSpaghettiPlotClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public String getLayerId() {
        // The same id names the shared titles symbol layer created in addSpaghettiPlots and
        // removed in onDestroy.
        return "spaghetti_plot_titles_layer";
    }

    /**
     * With selected true, removes the five highlight layers and two sources by exact id built from
     * plotName as a model name. Otherwise it removes by substring, so one model name clears that
     * model's line and first-point layers and sources under every plot-name suffix. A null name,
     * as when nothing is selected, does nothing.
     */
    public final void removeModelLayers(String plotName, boolean selected) {
        if (plotName == null) return;

        if (selected) {
            String backLineId = "spaghetti_plot_back_line_" + plotName + "_selected";
            String backPointsId = "spaghetti_plot_back_points_" + plotName + "_selected";
            String pointsId = "spaghetti_plot_points_" + plotName + "_selected";
            String lineId = "spaghetti_plot_line_" + plotName + "_selected";
            String titleSourceId = "spaghetti_plot_title_" + plotName + "_selected";
            String titleLayerId = "spaghetti_plot_title_" + plotName + "_selected";
            String pointsSourceId = "spaghetti_plot_points_" + plotName + "_selected";

            weatherMap.removeLayerWithId(backLineId);
            weatherMap.removeLayerWithId(backPointsId);
            weatherMap.removeLayerWithId(pointsId);
            weatherMap.removeLayerWithId(lineId);
            weatherMap.removeLayerWithId(titleLayerId);

            weatherMap.removeSourceWithId(pointsSourceId);
            weatherMap.removeSourceWithId(titleSourceId);

        } else {
            String lineId = "spaghetti_plot_line_" + plotName;
            String firstPointLayerId = "spaghetti_plot_first_point_" + plotName;
            String firstPointSourceId = "spaghetti_plot_first_point_" + plotName;
            String pointsSourceId = "spaghetti_plot_points_" + plotName;

            weatherMap.removeLayerWithSubstringId(lineId);
            weatherMap.removeLayerWithSubstringId(firstPointLayerId);
            weatherMap.removeSourceWithSubstringId(firstPointSourceId);
            weatherMap.removeSourceWithSubstringId(pointsSourceId);
        }
    }

    /**
     * Turns the model's points into one MultiLineString split at antimeridian crossings, then adds
     * either the highlight set at zIndex + 0.2 or the normal line and first-point circle at
     * zIndex. plotName appears only in the normal ids, while highlight ids use model.name. It
     * needs style to be set and at least one point, since it reads the first and last points.
     */
    public final void addModelLayers(SpaghettiPlotModel model, String plotName, boolean selected) {
        // Each inner list is one segment; a new segment starts at every crossing of the ±180
        // meridian.
        final List<List<Point>> points = new ArrayList<>();
        List<Point> currentPoint = new ArrayList<>(model.points.size());

        for (int i = 0; i < model.points.size(); i++) {

            double latitude = model.points.get(i).coordinate.latitude;
            double longitude = model.points.get(i).coordinate.longitude;

            if (i > 0) {
                double prevLongitude = model.points.get(i - 1).coordinate.longitude;
                double prevLatitude = model.points.get(i - 1).coordinate.latitude;

                double deltaLongitude = longitude - prevLongitude;

                // A longitude jump of more than 180 degrees between neighbours is taken as
                // crossing the ±180 meridian, not travelling the long way round the globe.
                if (deltaLongitude > 180.0 || deltaLongitude < -180.0) {
                    double placeholderLongitude;
                    double trueLongitude;
                    // add point to go to dateline.
                    if (deltaLongitude < -180.0) {
                        // Eastward crossing, e.g. 170 to -170 (delta -340): the current segment
                        // ends just short of +180 and the next one starts at -180.
                        placeholderLongitude = 180.0 - 0.000001;
                        trueLongitude = -180.0;
                    } else {
                        // Westward crossing, e.g. -170 to 170: the segment ends at -180 and the
                        // next starts just short of +180.
                        placeholderLongitude = -180.0;
                        trueLongitude = 180.0 - 0.000001;
                    }

                    // The two distances are the longitude spans on either side of the meridian;
                    // their share of the total sets how far latitude has moved at the crossing.
                    double startFromPlaceholder = placeholderLongitude - prevLongitude;
                    double startToTrue = longitude - trueLongitude;

                    if (startFromPlaceholder < 0.0) {
                        startFromPlaceholder = startFromPlaceholder * -1.0;
                    }

                    if (startToTrue < 0.0) {
                        startToTrue = startToTrue * -1.0;
                    }

                    double totalDistance = startFromPlaceholder + startToTrue;
                    double percentDistance = totalDistance / 100.0;

                    // Example: prev (lng 170, lat 10), current (lng -170, lat 20). The spans are
                    // about 10 and 10, so the first share is about 50 percent. Latitude change is
                    // 10, so the crossing latitude is about 15.
                    double percentFirstDistance = startFromPlaceholder / percentDistance;

                    double totalLatitude = latitude - prevLatitude;
                    double percentLatitude = totalLatitude / 100.0;

                    double interpolatedLatitude = percentLatitude * percentFirstDistance;

                    double placeholderLatitude = prevLatitude + interpolatedLatitude;

                    // Closes the current segment on the meridian and starts the next on the
                    // opposite edge at the same latitude, so the two segments meet without a line
                    // drawn across the whole map.
                    currentPoint.add(Point.fromLngLat(placeholderLongitude, placeholderLatitude));
                    points.add(currentPoint);
                    //true origin
                    currentPoint = new ArrayList<>();
                    currentPoint.add(Point.fromLngLat(trueLongitude, placeholderLatitude));
                    currentPoint.add(Point.fromLngLat(longitude, latitude));

                } else {
                    currentPoint.add(Point.fromLngLat(longitude, latitude));
                }

            } else {
                currentPoint.add(Point.fromLngLat(longitude, latitude));
            }
        }

        // The last open segment is always added, including when no crossing occurred and it holds
        // every point.
        points.add(currentPoint);

        String modelName = model.name;

        if (selected) {

            String pointsSourceId =  "spaghetti_plot_points_" + modelName +  "_selected";
            FeatureCollection featureCollection2 = FeatureCollection.fromFeatures(new Feature[] { Feature.fromGeometry(MultiLineString.fromLngLats(points)) });
            GeoJsonSource pointFeatureSource2 = new GeoJsonSource.Builder(pointsSourceId)
                    .featureCollection(featureCollection2)
                    .build();

            // The white back line and circles are wider and larger than the coloured ones (6 vs 3
            // width, 7 vs 5 radius) and are added before them.
            String backLineId =  "spaghetti_plot_back_line_" + model.name +  "_selected";
            LineLayer backLineLayer = new LineLayer(backLineId, pointFeatureSource2.getSourceId());
            backLineLayer.lineColor(Color.WHITE);
            backLineLayer.lineWidth(6.0);
            backLineLayer.lineCap(LineCap.ROUND);

            String backPointsId =  "spaghetti_plot_back_points_" + model.name +  "_selected";
            CircleLayer backPointsLayer = new CircleLayer(backPointsId, pointFeatureSource2.getSourceId());
            backPointsLayer.circleColor(Color.WHITE);
            backPointsLayer.circleRadius(7.0);

            String pointsId =  "spaghetti_plot_points_" + model.name +  "_selected";
            CircleLayer pointsLayer = new CircleLayer(pointsId, pointFeatureSource2.getSourceId());
            pointsLayer.circleColor(model.color);
            pointsLayer.circleRadius(5.0);

            String lineId =  "spaghetti_plot_line_" + model.name +  "_selected";
            LineLayer lineLayer = new LineLayer(lineId, pointFeatureSource2.getSourceId());
            lineLayer.lineColor(model.color);
            lineLayer.lineWidth(3.0);
            lineLayer.lineCap(LineCap.ROUND);


            // The highlight title sits on the last point, the same place as the shared title in
            // addSpaghettiPlots.
            LatLng coordinate = model.points.get(model.points.size() - 1).coordinate;

            // The bitmap under this name is registered in addSpaghettiPlots, and the symbol layer
            // looks it up through the feature property.
            String iconName = "title_icon_" + model.name;

            // The feature id is the model name, which onSelectMarker compares against.
            Feature titleFeature = Feature.fromGeometry(Point.fromLngLat(coordinate.longitude, coordinate.latitude), null, model.name);
            titleFeature.addStringProperty("spaghetti_plot_icon_property", iconName);

            String titleSourceId =  "spaghetti_plot_title_" + model.name +  "_selected";
            GeoJsonSource titleGeoJsonSource = new GeoJsonSource.Builder(titleSourceId)
                    .feature(titleFeature)
                    .build();

            String titleLayerId = "spaghetti_plot_title_" + model.name + "_selected";
            SymbolLayer symbolLayer = new SymbolLayer(titleLayerId, titleGeoJsonSource.getSourceId());
            symbolLayer.iconImage(Expression.get("spaghetti_plot_icon_property"));
            symbolLayer.iconAnchor(IconAnchor.CENTER);
            symbolLayer.iconIgnorePlacement(true);
            symbolLayer.iconAllowOverlap(true);

            // Every highlight layer uses a z value 0.2 above the normal tracks, which are added at
            // zIndex.
            weatherMap.addLayer(backPointsLayer, layerType, zIndex + 0.2f);
            weatherMap.addLayer(backLineLayer, layerType, zIndex + 0.2f);
            weatherMap.addLayer(pointsLayer, layerType, zIndex + 0.2f);
            weatherMap.addLayer(lineLayer, layerType, zIndex + 0.2f);
            weatherMap.addLayer(symbolLayer, layerType, zIndex + 0.2f);

            titleGeoJsonSource.bindTo(style);
            pointFeatureSource2.bindTo(style);

        } else {
            // Putting the plot name in the id keeps the same model name in different plots from
            // sharing ids.
            String pointsSourceId =  "spaghetti_plot_points_" + modelName +  "_" + plotName;
            FeatureCollection featureCollection = FeatureCollection.fromFeatures(new Feature[] { Feature.fromGeometry(MultiLineString.fromLngLats(points)) });
            GeoJsonSource pointFeatureSource = new GeoJsonSource.Builder(pointsSourceId)
                    .featureCollection(featureCollection)
                    .build();

            String lineId =  "spaghetti_plot_line_" + model.name +  "_" + plotName;
            LineLayer lineLayer = new LineLayer(lineId, pointFeatureSource.getSourceId());
            lineLayer.lineColor(model.color);
            lineLayer.lineWidth(3.0);
            lineLayer.lineCap(LineCap.ROUND);

            String firstPointSourceId =  "spaghetti_plot_first_point_" + model.name +  "_" + plotName;
            // The circle marks the track's starting position.
            Feature firstPointFeature = Feature.fromGeometry(Point.fromLngLat(model.points.get(0).coordinate.longitude, model.points.get(0).coordinate.latitude));
            GeoJsonSource firstPointGeoJsonSource = new GeoJsonSource.Builder(firstPointSourceId).feature(firstPointFeature).build();

            String layerFirstPointId =  "spaghetti_plot_first_point_" + model.name +  "_" + plotName;
            CircleLayer firstPointCircleLayer = new CircleLayer(layerFirstPointId, firstPointGeoJsonSource.getSourceId());
            firstPointCircleLayer.circleColor(model.color);
            firstPointCircleLayer.circleRadius(5.0);

            weatherMap.addLayer(firstPointCircleLayer, layerType, zIndex);
            weatherMap.addLayer(lineLayer, layerType, zIndex);

            firstPointGeoJsonSource.bindTo(style);
            pointFeatureSource.bindTo(style);
        }
    }

    @Override
    public void onCreate(@NonNull MapboxLayerOptions options) {
        // The options must be SpaghettiPlotLayerOptions.
        Preconditions.checkInstanceOf(options, SpaghettiPlotLayerOptions.class);

        // Results arrive through this layer's callbacks, onSpaghettiPlotsLoaded or
        // onDataNotAvailable.
        SpaghettiPlotsLoader spaghettiLoader = new SpaghettiPlotsLoader(options.getMaxAge());
        spaghettiLoader.getSpaghettiPlots(this);
    }

    @Override
    public boolean onSelectMarker(@NonNull Feature feature) {
        // With info windows off, a tap is consumed without highlighting anything.
        if (!isUseInfoWindow()) return true;

        // The previous highlight is cleared first, so at most one model is highlighted at a time.
        removeModelLayers(selectedPlotName, true);

        String featureId = feature.id();

        SpaghettiPlotModel spaghettiModel = null;

        double bestDistance = Double.MAX_VALUE;

        // Several models may share a name across plots. The one whose last point lies nearest the
        // tapped feature wins, and a title feature sitting on that point scores 0. If the geometry
        // is not a Point, every match scores 0 and the first one met is kept, because only a
        // strictly smaller distance replaces it.
        for (SpaghettiPlotModel model: featuresByModel.values()) {
            if (featureId.equals(model.name)) {
                double distance = distanceToLastPoint(model, feature.geometry());
                if (spaghettiModel == null || distance < bestDistance) {
                    bestDistance = distance;
                    selectedPlotName = model.name;
                    spaghettiModel = model;
                }
            }
        }

        if (spaghettiModel != null) {
            // selectedPlotName is the model name here; in highlight mode the ids use model.name
            // anyway.
            addModelLayers(spaghettiModel, selectedPlotName, true);
        }

        Geometry geometry = feature.geometry();
        if (geometry != null) createDefaultInfoWindowAnnotation(geometry);
        // The info window is filled only when a model matched and the feature has a geometry.
        if (infoWindowAnnotation != null && spaghettiModel != null && geometry != null) {
            infoWindowAnnotation.setOnClickListener(new ClickHandler(this, feature, 0));
            View view =  infoWindowAnnotation;
            // The title shows the time of the last point, where the tapped title sits.
            SpaghettiPlotPoint point = spaghettiModel.points.get(spaghettiModel.points.size() - 1);
            TextView txtTitle = view.findViewById(R.id.wm_infoWindow_TextView_title);
            TextView txtSubtitle = view.findViewById(R.id.wm_infoWindow_TextView_subtitle);
            ImageView weatherImageView = view.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
            ImageView imgArrow = view.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);

            // Image, arrow and subtitle are hidden so that only the time is shown.
            weatherImageView.setVisibility(View.GONE);
            imgArrow.setVisibility(View.GONE);
            txtSubtitle.setVisibility(View.GONE);

            String title = dateFormat.format(point.time);
            txtTitle.setText(title);

            // Makes the annotation visible and attaches it to the tapped geometry.
            weatherMap.getMapView().getViewAnnotationManager().updateViewAnnotation(
                infoWindowAnnotation,
                new ViewAnnotationOptions.Builder()
                    .visible(true)
                    .annotatedFeature(AnnotatedFeature.valueOf(geometry))
                    .build()
            );
        }

        return true;
    }

    /**
     * Squared difference in degrees, with no wrap or latitude correction, used only to rank
     * candidates. Example: tap (lat 10, lng 20) against last point (11, 22) gives 1 + 4 = 5. A
     * non-Point geometry gives 0.
     */
    private static double distanceToLastPoint(SpaghettiPlotModel model, @Nullable Geometry geometry) {
        if (!(geometry instanceof Point)) return 0.0;
        LatLng last = model.points.get(model.points.size() - 1).coordinate;
        double dLat = ((Point) geometry).latitude() - last.latitude;
        double dLng = ((Point) geometry).longitude() - last.longitude;
        return dLat * dLat + dLng * dLng;
    }

    @Override
    public void onDeselectMarker(@NonNull Feature feature) {
        // If nothing is selected, removeModelLayers returns at once on the null name.
        removeModelLayers(selectedPlotName, true);
        selectedPlotName = null;
    }

    @Override
    public void onDestroy() {
        // Both the normal set (substring match on the model name, covering every plot) and the
        // highlight set are removed for each loaded model.
        for (SpaghettiPlot spaghettiPlot: plots) {
            for (SpaghettiPlotModel model : spaghettiPlot.models) {
                removeModelLayers(model.name, false);
                removeModelLayers(model.name,  true);
            }
        }

        // These ids match the shared titles layer and source created in addSpaghettiPlots.
        weatherMap.removeLayerWithId("spaghetti_plot_titles_layer");
        weatherMap.removeSourceWithId("spaghetti_plot_titles_source");

        featuresByModel.clear();
    }

    @Override
    public void removeMarkerFromLayer(@NonNull Feature feature) {
        // A removed feature is left out when the titles source is next rebuilt from the map's
        // keys.
        if (featuresByModel.containsKey(feature)) {
            featuresByModel.remove(feature);
        }
    }

    @Override
    public void onSpaghettiPlotsLoaded(@NonNull List<SpaghettiPlot> plots) {
        this.plots = new ArrayList<>(plots);
        // Without a map the plots are kept but not drawn, and this method does not retry.
        if (getMapboxMap() == null) return;
        getMapboxMap().getStyle(loadedStyle -> addSpaghettiPlots(this, plots, loadedStyle));
    }

    /**
     * Draws the tracks of every model and the shared title icons once the map style is loaded.
     */
    public static void addSpaghettiPlots(SpaghettiPlotLayer layer, List<SpaghettiPlot> plots, Style style) {
        // Stored before the loop because addModelLayers binds its sources to layer.style.
        layer.style = style;
        for (SpaghettiPlot plot : plots) {
            // One map is shared across all plots, so each rebuild of the titles source holds the
            // titles of every plot processed so far.
            ConcurrentHashMap<Feature, SpaghettiPlotModel> features = layer.featuresByModel;
            for (SpaghettiPlotModel model : plot.models) {
                // Models with fewer than two points are skipped entirely, so they get neither a
                // track nor a title.
                if (!CollectionUtils.isEmpty(model.points) && model.points.size() > 1) {
                    String plotName = plot.name;
                    layer.addModelLayers(model, plotName, false);
                    LatLng coordinate = model.points.get(model.points.size() - 1).coordinate;
                    // The text size follows the layer scale, e.g. scale 2.0 gives 30.
                    int textSize = (int) (layer.getScale() * 15.0f);
                    String iconName = "title_icon_" + model.name;
                    int color = model.color;
                    // title text is drawn in a darker shade of the model color
                    int red = Color.red(color) - 100 > 0 ? Color.red(color) - 100 : 0;
                    int green = Color.green(color) - 100 > 0 ? Color.green(color) - 100 : 0;
                    int blue = Color.blue(color) - 100 > 0 ? Color.blue(color) - 100 : 0;
                    Bitmap textBitmap = SpaghettiResources.getTextBitmap(textSize, Color.rgb(red, green, blue), model.name);
                    // The id is the model name for onSelectMarker; the icon property selects the
                    // bitmap registered below, which the highlight title layer also uses.
                    Feature feature = Feature.fromGeometry(Point.fromLngLat(coordinate.longitude, coordinate.latitude), null, model.name);
                    feature.addStringProperty("spaghetti_plot_name", model.name);
                    feature.addStringProperty("spaghetti_plot_icon_property", iconName);
                    features.put(feature, model);
                    layer.style.addImage(iconName, textBitmap);
                }
            }

            // An existing titles source is reused; otherwise one is created and bound before it is
            // filled.
            GeoJsonSource titlesSource = (GeoJsonSource) SourceUtils.getSource(layer.style, "spaghetti_plot_titles_source");
            if (titlesSource == null) {
                titlesSource = new GeoJsonSource.Builder("spaghetti_plot_titles_source").build();
                titlesSource.bindTo(layer.style);
            }
            // Replaces the source's whole feature set with every key in featuresByModel, on each
            // pass of the plot loop.
            titlesSource.featureCollection(FeatureCollection.fromFeatures(new ArrayList<>(((AbstractMap<Feature, SpaghettiPlotModel>) features).keySet())));

            // Only the first pass creates the shared titles layer; later passes only refresh its
            // source.
            if (!layer.style.styleLayerExists("spaghetti_plot_titles_layer")) {
                SymbolLayer titlesLayer = new SymbolLayer("spaghetti_plot_titles_layer", titlesSource.getSourceId());
                titlesLayer.iconImage(Expression.get("spaghetti_plot_icon_property"));
                titlesLayer.iconAnchor(IconAnchor.CENTER);
                titlesLayer.iconIgnorePlacement(true);
                titlesLayer.iconAllowOverlap(true);
                layer.weatherMap.addLayer(titlesLayer, layer.layerType, layer.zIndex);
            }
        }
    }

    /**
     * When the loader reports no data, the map is left as it is.
     */
    @Override
    public void onDataNotAvailable() {

    }
}
