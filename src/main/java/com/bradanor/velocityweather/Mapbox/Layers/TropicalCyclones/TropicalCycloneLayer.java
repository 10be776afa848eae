/*
 * Draws tropical cyclones onto a Mapbox style. For each storm it adds past-track points joined by
 * coloured segments, a forecast base point, forecast points joined back to the previous point, a
 * thin line through each forecast point's end points, and a filled cone polygon. Data arrives
 * through the loader callback or an API response; both cache the list and ask the map for its
 * style through a StyleLoadedListener, and addTropicalCyclonesToMap builds everything against that
 * style. Point features collect in two shared lists and are published as the two symbol layers
 * named by getLayerIds. Selecting a marker maps its stored name, type and hash back to a cyclone
 * point to fill an info window.
 */
package com.bradanor.velocityweather.Mapbox.Layers.TropicalCyclones;

import app.ui.ClickHandler;
import app.ui.StyleLoadedListener;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCyclone;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCycloneArray;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCyclonePoint;
import com.bradanor.velocityweather.Core.Resources;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Map.Layers.TropicalCyclones.TropicalCycloneResources;
import com.bradanor.velocityweather.Map.Layers.TropicalCyclones.TropicalCyclonesContract;
import com.bradanor.velocityweather.Map.Layers.TropicalCyclones.TropicalCyclonesLoader;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.Utilities.Log;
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
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;
import com.mapbox.maps.extension.style.utils.ColorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TropicalCycloneLayer extends MapboxLayer implements TropicalCyclonesContract.LoadTropicalCyclonesCallback, APICallback<TropicalCycloneArray> {

    /**
     * Property keys written onto every point Feature. The symbol layers read the icon key through
     * Expression.get, and onSelectMarker reads the name, type and hash keys to find the same
     * cyclone point again.
     */
    protected final String TROPICAL_CYCLONE_POINT_ICON_PROPERTY    = "tropical_cyclone_icon_property";
    protected final String TROPICAL_CYCLONE_POINT_COLOR_PROPERTY   = "tropical_cyclone_color_property";
    protected final String TROPICAL_CYCLONE_POINT_NAME_PROPERTY    = "tropical_cyclone_name_property";
    protected final String TROPICAL_CYCLONE_POINT_HASH_PROPERTY    = "tropical_cyclone_hash_property";
    protected final String TROPICAL_CYCLONE_POINT_TYPE_PROPERTY    = "tropical_cyclone_type_property";
    /**
     * Prefixes for the per-segment and per-polygon ids. Each generated id is a prefix plus an
     * index and/or storm name, which lets onDestroy remove them all by substring.
     */
    protected final String TROPICAL_CYCLONE_HISTORY_LINE_PREFIX    = "tropical_cyclone_history_line";
    protected final String TROPICAL_CYCLONE_TRACK_LINE_PREFIX      = "tropical_cyclone_track_line";
    protected final String TROPICAL_CYCLONE_CONE_POLYGON_PREFIX    = "tropical_cyclone_cone_polygon";
    protected final String TROPICAL_CYCLONE_END_POINTS_PREFIX      = "tropical_cyclone_end_points";
    /**
     * Each of these two strings is used as both a GeoJSON source id and a symbol layer id.
     */
    protected final String TROPICAL_CYCLONES_POINTS                = "tropical_cyclones_points";
    protected final String TROPICAL_CYCLONES_HISTORY_POINTS        = "tropical_cyclones_history_points";

    /**
     * Created in onCreate with the options' max age and set to null in onDestroy.
     */
    protected TropicalCyclonesContract.Loader loader;

    /**
     * trackPoints holds the forecast base point (type 2) and forecast point (type 3) features;
     * historyPoints holds past-track features (type 1). Both are filled by
     * addTropicalCyclonesToMap and published as whole feature collections at its end.
     */
    protected final List<Feature> trackPoints = new ArrayList<>();
    protected final List<Feature> historyPoints = new ArrayList<>();

    /**
     * Cached storm list that onSelectMarker searches by name; it is replaced on each load or
     * response.
     */
    protected List<TropicalCyclone> tropicalCyclones;
    /**
     * Style last passed to addTropicalCyclonesToMap, used there to check for and register icon
     * images.
     */
    protected Style style;

    @Override
    public String getLayerId() {
        // The forecast point symbol layer serves as this layer's primary id.
        return TROPICAL_CYCLONES_POINTS;
    }

    @Override
    public List<String> getLayerIds() {
        // Both point symbol layer ids, in a list that cannot be modified.
        return Collections.unmodifiableList(Arrays.asList(TROPICAL_CYCLONES_POINTS, TROPICAL_CYCLONES_HISTORY_POINTS));
    }

    @Override
    public void onCreate(MapboxLayerOptions mapOptions) {
        // Checks that the options are TropicalCycloneLayerOptions before loading starts.
        Preconditions.checkInstanceOf(mapOptions, TropicalCycloneLayerOptions.class);
        Log.e("!!! onCreate Tropicalyclones layer");
        // The loader uses the options' max age, and this layer passes itself as the callback, so
        // results arrive in onTropicalCyclonesLoaded.
        loader = new TropicalCyclonesLoader(mapOptions.getMaxAge());
        loader.getTropicalCyclones(this);
    }

    @Override
    public void onDestroy() {
        loader = null;
        // Substring removal means one call per prefix covers every generated id, for example both
        // history line ids with index 0 and index 1 for the same storm. Each layer and its source
        // share an id, so both kinds are removed for each prefix.
        weatherMap.removeLayerWithSubstringId(TROPICAL_CYCLONE_HISTORY_LINE_PREFIX);
        weatherMap.removeSourceWithSubstringId(TROPICAL_CYCLONE_HISTORY_LINE_PREFIX);
        weatherMap.removeLayerWithSubstringId(TROPICAL_CYCLONE_TRACK_LINE_PREFIX);
        weatherMap.removeSourceWithSubstringId(TROPICAL_CYCLONE_TRACK_LINE_PREFIX);
        weatherMap.removeLayerWithSubstringId(TROPICAL_CYCLONE_CONE_POLYGON_PREFIX);
        weatherMap.removeSourceWithSubstringId(TROPICAL_CYCLONE_CONE_POLYGON_PREFIX);
        weatherMap.removeLayerWithSubstringId(TROPICAL_CYCLONE_END_POINTS_PREFIX);
        weatherMap.removeSourceWithSubstringId(TROPICAL_CYCLONE_END_POINTS_PREFIX);
        // The point layers and their sources share these exact ids.
        weatherMap.removeLayerWithSubstringId(TROPICAL_CYCLONES_POINTS);
        weatherMap.removeSourceWithSubstringId(TROPICAL_CYCLONES_POINTS);
        weatherMap.removeLayerWithSubstringId(TROPICAL_CYCLONES_HISTORY_POINTS);
        weatherMap.removeSourceWithSubstringId(TROPICAL_CYCLONES_HISTORY_POINTS);
    }

    /**
     * No-op; point features are removed only when their layers and sources are removed in
     * onDestroy.
     */
    @Override
    public void removeMarkerFromLayer(@NonNull Feature marker) {
    }

    @Override
    public boolean onSelectMarker(@NonNull Feature marker) {
        // Returns true without showing a window when info windows are off or the feature lacks any
        // of the name, type or hash keys written by addTropicalCyclonesToMap.
        if (!isUseInfoWindow() || !marker.hasProperty(TROPICAL_CYCLONE_POINT_NAME_PROPERTY) || !marker.hasProperty(TROPICAL_CYCLONE_POINT_TYPE_PROPERTY) || !marker.hasProperty(TROPICAL_CYCLONE_POINT_HASH_PROPERTY)) {
            return true;
        }
        String name = marker.getStringProperty(TROPICAL_CYCLONE_POINT_NAME_PROPERTY);
        int type = marker.getNumberProperty(TROPICAL_CYCLONE_POINT_TYPE_PROPERTY).intValue();
        int hash = marker.getNumberProperty(TROPICAL_CYCLONE_POINT_HASH_PROPERTY).intValue();

        TropicalCyclone tropicalCyclone = null;
        // The loop does not stop at a match, so if two storms share a name the last one in the
        // list is used.
        for (TropicalCyclone tc : tropicalCyclones){
            if (name.equals(tc.name)){
                tropicalCyclone = tc;
            }
        }
        Pair<TropicalCyclone, TropicalCyclonePoint> pair = null;
        if (tropicalCyclone != null) {
            TropicalCyclonePoint tropicalCyclonePoint = null;
            List<TropicalCyclonePoint> tropicalCyclonePoints = null;
            // Type codes match those written when the markers are built: 1 is a history point, 2
            // the base point (first cone point), 3 any cone point. Type 2 searches only
            // conePoints.get(0); any other value leaves the list null and the method returns
            // false.
            if (type == 2){
                tropicalCyclonePoints = new ArrayList<>();
                tropicalCyclonePoints.add(tropicalCyclone.conePoints.get(0));
            }
            else if (type == 1){
                tropicalCyclonePoints = tropicalCyclone.historyPoints;
            }
            else if (type == 3){
                tropicalCyclonePoints = tropicalCyclone.conePoints;
            }
            if (tropicalCyclonePoints != null) {
                for (TropicalCyclonePoint tcp : tropicalCyclonePoints) {
                    // A point is identified by the hashCode stored on its feature when it was
                    // added, so this match depends on that hash being unchanged between drawing
                    // and selecting; the first point with an equal hash wins.
                    if (tcp.hashCode() == hash) {
                        tropicalCyclonePoint = tcp;
                        break;
                    }
                }
                if (tropicalCyclonePoint != null) {
                    pair = new Pair<>(tropicalCyclone, tropicalCyclonePoint);
                }
            }
        }
        if (pair == null) {
            // No storm with that name, or no point with that hash, means the selection is not
            // handled.
            return false;
        }
        TropicalCyclone tropicalCycloneToSelect = pair.first;
        TropicalCyclonePoint point = pair.second;

        // Builds the default info window anchored at the marker geometry; the branch below only
        // fills it when this produced an annotation.
        if (marker.geometry() != null)
            createDefaultInfoWindowAnnotation(marker.geometry());

        if (infoWindowAnnotation != null && marker.geometry() != null){
            View view = infoWindowAnnotation;
            // Clicks on the window go to a ClickHandler that holds this layer and the marker.
            infoWindowAnnotation.setOnClickListener(new ClickHandler(this, marker, 6));

            TextView title = view.findViewById(R.id.wm_infoWindow_TextView_title);
            TextView subtitle = view.findViewById(R.id.wm_infoWindow_TextView_subtitle);
            ImageView weatherImage = view.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
            ImageView arrowImage = view.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);

            // Both image views are hidden, so the window shows only the title and the text block.
            weatherImage.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);

            title.setText(tropicalCycloneToSelect.name);

            // Coordinates are rounded to whole degrees with the sign turned into a letter. For
            // example, latitude -15.6 and longitude 120.4 give "16S 120E". Zero gives S or W,
            // because only values above 0 count as N or E.
            String description = "Category: " + point.classificationText +
                "\nLocation: " + String.format(Locale.US, "%.0f%s %.0f%s",
                Math.abs(point.coordinate.latitude), (point.coordinate.latitude > 0? "N" : "S"),
                Math.abs(point.coordinate.longitude), (point.coordinate.longitude > 0? "E" : "W"));
            // Wind values are converted from metres per second to miles per hour, and each line is
            // left out when its value is null.
            if (point.windMaxSustained != null)
                description = description + "\nWind Speed: " + Units.convertedValueAsString(point.windMaxSustained, Units.MeterPerSecond, Units.MilePerHour);
            if (point.windGust != null)
                description = description + "\nGust: " + Units.convertedValueAsString(point.windGust, Units.MeterPerSecond, Units.MilePerHour);
            // Pressure and movement come from the storm, not the point. They appear only when the
            // point's own type field is 1 and both storm values are present.
            if (point.type == 1 && tropicalCycloneToSelect.pressure != null && tropicalCycloneToSelect.speed != null)
                description = description + "\nPressure: " + tropicalCycloneToSelect.pressure +
                    "\nMovement: " + tropicalCycloneToSelect.getWindDirectionDescription() + "-" + Units.convertedValueAsString(tropicalCycloneToSelect.speed, Units.MeterPerSecond, Units.MilePerHour);

            // US locale pattern gives text such as "Tue 3:05 PM". SimpleDateFormat uses the
            // default time zone here.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE h:mm aa", Locale.US);
            description = description + "\nTime: " + dateFormat.format(point.time);
            subtitle.setText(description);
            // Makes the annotation visible and attaches it to the selected marker's geometry.
            this.weatherMap.getMapView().getViewAnnotationManager().updateViewAnnotation(infoWindowAnnotation, new ViewAnnotationOptions.Builder()
                .visible(true)
                .annotatedFeature(AnnotatedFeature.valueOf(marker.geometry()))
                .build());
        }
        // The marker counts as handled even when no annotation could be created.
        return true;
    }

    @Override
    public void onDeselectMarker(@NonNull Feature marker) {

    }

    @Override
    public void onTropicalCyclonesLoaded(@NonNull List<TropicalCyclone> tropicalCyclones) {
        // Cache the tropical cyclones
        Log.e("!!! onTropicalCyclonesLoaded");

        // The list is cached before the map check, so selection lookups have data even when
        // drawing cannot start yet.
        this.tropicalCyclones = tropicalCyclones;

        if(getMapboxMap() == null) {
            return;
        }
        // Drawing is deferred until the style is available. The listener gets this layer and the
        // list, along with the number 5.
        getMapboxMap().getStyle(new StyleLoadedListener(this, tropicalCyclones, 5));
    }

    /**
     * Static builder taking the layer explicitly. The raw list's elements are cast to
     * TropicalCyclone in the loop. Images are registered on the style only when their id is
     * missing, so repeated colours or classifications reuse one image.
     */
    public static void addTropicalCyclonesToMap(TropicalCycloneLayer tropicalCycloneLayer, List tropicalCyclones, Style style) {
        Log.d("!!! addTropicalCyclonesToMap " + tropicalCyclones);
        // Stored first because the image lookups and registrations below go through the layer's
        // style field.
        tropicalCycloneLayer.style = style;
        for (TropicalCyclone tropicalCyclone : (List<TropicalCyclone>) tropicalCyclones) {
            List<TropicalCyclonePoint> tropicalCyclonePoints;
            String name;
            // History section: a marker for each past point and a segment between each consecutive
            // pair.
            if (!tropicalCyclone.historyPoints.isEmpty()) {
                tropicalCyclonePoints = tropicalCyclone.historyPoints;
                name = tropicalCyclone.name;
                List<Feature> markers = new ArrayList<>();
                // Add the points and create lines between them
                for (int i = 0; i < tropicalCyclonePoints.size(); i++) {
                    TropicalCyclonePoint point = tropicalCyclonePoints.get(i);
                    // Add point
                    int color = Resources.hurricaneColors.get(point.classificationValue);
                    if (color == 0){
                        color = Color.parseColor("#C82D71AD");
                    }
                    Bitmap bitmap;
                    // Icon id is keyed by the colour int, so history points of the same colour
                    // share one image. ARGB ints with a high alpha are negative, so the id can
                    // contain a minus sign.
                    String uniqueIconId = String.format("tropical_cyclone_history_point_image_%d", color);
                    if (tropicalCycloneLayer.style.getStyleImage(uniqueIconId) == null) {
                        // Square icon of 30 pixels times the layer scale; a scale of 2 gives a 60
                        // by 60 bitmap.
                        int width = (int)(30.0F * tropicalCycloneLayer.getScale());
                        int height = width;
                        bitmap = TropicalCycloneResources.getHistoryPointBitmap(width, height, color);
                        tropicalCycloneLayer.style.addImage(uniqueIconId, bitmap);
                    }

                    Feature marker = Feature.fromGeometry(Point.fromLngLat(point.coordinate.longitude, point.coordinate.latitude));
                    marker.addStringProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_ICON_PROPERTY, uniqueIconId);
                    marker.addStringProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_COLOR_PROPERTY,ColorUtils.INSTANCE.colorToRgbaString(color));
                    marker.addStringProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_NAME_PROPERTY, name);
                    // The hash and type 1 are what onSelectMarker uses to find this history point
                    // again.
                    marker.addNumberProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_HASH_PROPERTY, point.hashCode());
                    marker.addNumberProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_TYPE_PROPERTY, 1);
                    markers.add(marker);
                    // Add line between point
                    if (i < tropicalCyclonePoints.size()-1) {
                        TropicalCyclonePoint nextPoint = tropicalCyclonePoints.get(i+1);
                        Point startPoint = Point.fromLngLat(point.coordinate.longitude, point.coordinate.latitude);
                        Point endPoint = Point.fromLngLat(nextPoint.coordinate.longitude, nextPoint.coordinate.latitude);

                        // Id is prefix, index and storm name, so segments of different storms get
                        // different ids unless two storms share a name.
                        String id = String.format("%s_%d_%s", tropicalCycloneLayer.TROPICAL_CYCLONE_HISTORY_LINE_PREFIX, i, name);
                        FeatureCollection featureCollection = FeatureCollection.fromFeatures(new Feature[] {
                            Feature.fromGeometry(LineString.fromLngLats(new ArrayList<Point>() {{
                                add(startPoint);
                                add(endPoint);
                            }}))
                        });
                        GeoJsonSource source = new GeoJsonSource.Builder(id).featureCollection(featureCollection).build();
                        LineLayer layer = new LineLayer(id, source.getSourceId());
                        layer.lineColor(color);
                        layer.lineWidth(1.0F * tropicalCycloneLayer.getScale());
                        // Line layers go at zIndex + 0.2, unlike the point layers, which use
                        // zIndex + 0.1 and zIndex. The layer is added before its source is bound
                        // to the style.
                        tropicalCycloneLayer.weatherMap.addLayer(layer, tropicalCycloneLayer.layerType, tropicalCycloneLayer.zIndex + 0.2F);
                        source.bindTo(tropicalCycloneLayer.style);
                    }
                }
                // History markers join the shared list only after the whole track is built. They
                // are published once all storms are done.
                tropicalCycloneLayer.historyPoints.addAll(markers);
            }

            // Forecast section: the first cone point is the base, and each later point is linked
            // back to its predecessor.
            if (!tropicalCyclone.conePoints.isEmpty()) {
                tropicalCyclonePoints = tropicalCyclone.conePoints;
                name = tropicalCyclone.name;
                Preconditions.checkNotNullOrEmpty(tropicalCyclonePoints, "tropicalPoints cannot be null or empty");
                // Add base point
                TropicalCyclonePoint basePoint = tropicalCyclonePoints.get(0);
                Preconditions.checkNotNull(basePoint, "point cannot be null");
                Bitmap bitmap1;

                int width = (int)(30.0F * tropicalCycloneLayer.getScale());
                // The base bitmap is built on every call, but it is registered only when its id is
                // not yet in the style.
                bitmap1 = TropicalCycloneResources.getBasePointBitmap(tropicalCycloneLayer.getContext(), basePoint.classificationValue, width);

                // Keyed by classification value, so base points of the same class share one image.
                String uniqueIconId = "tropical_base_point_" + basePoint.classificationValue;
                if (tropicalCycloneLayer.style.getStyleImage(uniqueIconId) == null){
                    tropicalCycloneLayer.style.addImage(uniqueIconId, bitmap1);
                }
                Feature marker = Feature.fromGeometry(Point.fromLngLat(basePoint.coordinate.longitude,
                    basePoint.coordinate.latitude));
                marker.addStringProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_ICON_PROPERTY, uniqueIconId);
                marker.addStringProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_NAME_PROPERTY, name);
                // Type 2 sends onSelectMarker straight to conePoints.get(0).
                marker.addNumberProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_TYPE_PROPERTY, 2);
                marker.addNumberProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_HASH_PROPERTY, basePoint.hashCode());
                tropicalCycloneLayer.trackPoints.add(marker);

                // With only one cone point, just the base marker is drawn. Otherwise each later
                // point gets a marker, a segment to the previous point and possibly an end-point
                // line.
                if (tropicalCyclonePoints.size() >= 2) {
                    TropicalCyclonePoint startPoint = basePoint;
                    for (int i = 1; i < tropicalCyclonePoints.size(); i++) {
                        TropicalCyclonePoint endPoint = tropicalCyclonePoints.get(i);
                        // Add point
                        Bitmap bitmap;
                        Preconditions.checkNotNull(endPoint, "point cannot be null");
                        int width2 = (int)(30.0F * tropicalCycloneLayer.getScale());
                        // Forecast icons use the fan bitmap for the point's classification,
                        // registered once per classification as "tropical_cyclone_track_point_"
                        // plus the value.
                        bitmap = TropicalCycloneResources.getFanPointBitmap(tropicalCycloneLayer.getContext(), endPoint.classificationValue, width2);

                        String uniqueIconId2 = "tropical_cyclone_track_point_" + endPoint.classificationValue;
                        if (tropicalCycloneLayer.style.getStyleImage(uniqueIconId2) == null){
                            tropicalCycloneLayer.style.addImage(uniqueIconId2, bitmap);
                        }

                        Feature marker2 = Feature.fromGeometry(Point.fromLngLat(endPoint.coordinate.longitude,
                            endPoint.coordinate.latitude));
                        marker2.addStringProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_ICON_PROPERTY, uniqueIconId2);
                        marker2.addStringProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_NAME_PROPERTY, name);
                        marker2.addNumberProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_HASH_PROPERTY, endPoint.hashCode());
                        marker2.addNumberProperty(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_TYPE_PROPERTY, 3);
                        tropicalCycloneLayer.trackPoints.add(marker2);
                        // Add line between point
                        Preconditions.checkNotNull(endPoint, "startPoint cannot be null");
                        Preconditions.checkNotNull(startPoint, "endPoint cannot be null");
                        // The segment takes the colour of its far end, with the same fallback when
                        // the lookup returns 0.
                        int color = Resources.hurricaneColors.get(endPoint.classificationValue);
                        if (color == 0){
                            color = Color.parseColor("#C82D71AD");
                        }
                        Point nextPoint = Point.fromLngLat(endPoint.coordinate.longitude, endPoint.coordinate.latitude);
                        Point startPoint2 = Point.fromLngLat(startPoint.coordinate.longitude, startPoint.coordinate.latitude);

                        // The index starts at 1 here, so track line ids run from _1_ up to _(n-1)_
                        // for n cone points.
                        String id2 = String.format("%s_%d_%s", tropicalCycloneLayer.TROPICAL_CYCLONE_TRACK_LINE_PREFIX, i, name);
                        FeatureCollection featureCollection2 = FeatureCollection.fromFeatures(new Feature[] {
                            Feature.fromGeometry(LineString.fromLngLats(new ArrayList<Point>() {{
                                add(nextPoint);
                                add(startPoint2);
                            }}))
                        });

                        GeoJsonSource source2 = new GeoJsonSource.Builder(id2).featureCollection(featureCollection2).build();
                        LineLayer layer2 = new LineLayer(id2, source2.getSourceId());
                        layer2.lineColor(color);
                        layer2.lineWidth(1.0F * tropicalCycloneLayer.getScale());
                        tropicalCycloneLayer.weatherMap.addLayer(layer2, tropicalCycloneLayer.layerType, tropicalCycloneLayer.zIndex + 0.2F);
                        source2.bindTo(tropicalCycloneLayer.style);

                        // Add line between end points
                        if (endPoint.endPoints != null && endPoint.endPoints.size() >= 2) {
                            List<Point> endPoints2 = new ArrayList<>();
                            Preconditions.checkNotNullOrSize(endPoint.endPoints, 2, "polygonPoints cannot be null or has size < 2");

                            for (LatLng coordinate : endPoint.endPoints) {
                                endPoints2.add(Point.fromLngLat(coordinate.longitude, coordinate.latitude));
                            }

                            int color2 = Color.parseColor("#C82D71AD");
                            String id3 = String.format("%s_%d_%s", tropicalCycloneLayer.TROPICAL_CYCLONE_END_POINTS_PREFIX, i, name);
                            FeatureCollection featureCollection3 = FeatureCollection.fromFeatures(new Feature[] {
                                Feature.fromGeometry(LineString.fromLngLats(endPoints2))
                            });

                            GeoJsonSource source3 = new GeoJsonSource.Builder(id3).featureCollection(featureCollection3).build();
                            LineLayer layer3 = new LineLayer(id3, source3.getSourceId());
                            layer3.lineColor(color2);
                            layer3.lineWidth(0.5F * tropicalCycloneLayer.getScale());
                            tropicalCycloneLayer.weatherMap.addLayer(layer3, tropicalCycloneLayer.layerType, tropicalCycloneLayer.zIndex + 0.2F);
                            source3.bindTo(tropicalCycloneLayer.style);
                        }

                        // Moves the start forward so the next segment begins at this point.
                        startPoint = endPoint;
                    }
                }
            }

            // Cone section: the storm's polygon points become a single outer ring of one Polygon,
            // with one id per storm and no index.
            if (tropicalCyclone.polygonPoints != null && !tropicalCyclone.polygonPoints.isEmpty()) {
                List<LatLng> polygonPoints = tropicalCyclone.polygonPoints;
                String tropicalName = tropicalCyclone.name;

                Preconditions.checkNotNullOrEmpty(polygonPoints, "polygonPoints cannot be null or empty");
                List<Point> points = new ArrayList<>(polygonPoints.size());

                for (LatLng coordinate : polygonPoints) {
                    points.add(Point.fromLngLat(coordinate.longitude, coordinate.latitude));
                }

                List<List<Point>> pointsList = new ArrayList<>();
                pointsList.add(points);
                String id = tropicalCycloneLayer.TROPICAL_CYCLONE_CONE_POLYGON_PREFIX +"_"+ tropicalName;
                GeoJsonSource source = new GeoJsonSource.Builder(id).build();
                // Geometry is set on the source directly instead of through a feature collection.
                // The fill and outline use fixed colours.
                source.geometry(Polygon.fromLngLats(pointsList));
                FillLayer layer = new FillLayer(id, source.getSourceId());
                layer.fillColor(Color.parseColor("#8C6A6A6A"));
                layer.fillOutlineColor(Color.parseColor("#C82D71AD"));

                // Uses the same z offset as the line layers and the same order: layer added, then
                // source bound.
                tropicalCycloneLayer.weatherMap.addLayer(layer, tropicalCycloneLayer.layerType, tropicalCycloneLayer.zIndex + 0.2F);
                source.bindTo(tropicalCycloneLayer.style);
            }
        }

        // After all storms are processed, the accumulated forecast markers become one source and
        // one symbol layer under the same id. Each feature's icon is chosen through its icon
        // property.
        String trackSrcId = tropicalCycloneLayer.TROPICAL_CYCLONES_POINTS;
        GeoJsonSource source = new GeoJsonSource.Builder(trackSrcId).build();
        source.featureCollection(FeatureCollection.fromFeatures(tropicalCycloneLayer.trackPoints));
        SymbolLayer layer = new SymbolLayer(tropicalCycloneLayer.TROPICAL_CYCLONES_POINTS, source.getSourceId());
        layer.iconImage(Expression.get(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_ICON_PROPERTY));
        layer.iconAnchor(IconAnchor.CENTER);
        // Ignoring placement and allowing overlap keeps every icon drawn even when icons collide.
        layer.iconIgnorePlacement(true);
        layer.iconAllowOverlap(true);
        // Forecast points sit at zIndex + 0.1 and history points below at zIndex, both as point
        // data.
        tropicalCycloneLayer.weatherMap.addLayer(layer, MapboxLayerType.PointData
            , tropicalCycloneLayer.zIndex+0.1f);
        // Binds to the style argument, which is the same object stored in the layer field above.
        source.bindTo(style);

        // History markers get the same kind of source and symbol layer under their own id.
        String historySrcId = tropicalCycloneLayer.TROPICAL_CYCLONES_HISTORY_POINTS;
        GeoJsonSource source2 = new GeoJsonSource.Builder(historySrcId).build();
        source2.featureCollection(FeatureCollection.fromFeatures(tropicalCycloneLayer.historyPoints));

        SymbolLayer layer2 = new SymbolLayer(tropicalCycloneLayer.TROPICAL_CYCLONES_HISTORY_POINTS, source2.getSourceId());
        layer2.iconImage(Expression.get(tropicalCycloneLayer.TROPICAL_CYCLONE_POINT_ICON_PROPERTY));
        layer2.iconAnchor(IconAnchor.CENTER);
        layer2.iconIgnorePlacement(true);
        layer2.iconAllowOverlap(true);
        tropicalCycloneLayer.weatherMap.addLayer(layer2, MapboxLayerType.PointData
            , tropicalCycloneLayer.zIndex);
        source2.bindTo(style);

    }

    /**
     * Errors and missing data are ignored, and nothing is drawn or cleared in either case.
     */
    @Override
    public void onError(@NonNull Error error) {

    }

    @Override
    public void onDataNotAvailable() {

    }

    @Override
    public void onResponse(@NonNull TropicalCycloneArray data) {
        // The response is stored in the List<TropicalCyclone> field, so it is cached and drawn
        // through the same style-loading path as onTropicalCyclonesLoaded.
        this.tropicalCyclones = data;

        if(getMapboxMap() == null) {
            return;
        }
        getMapboxMap().getStyle(new StyleLoadedListener(this, data, 5));
    }
}
