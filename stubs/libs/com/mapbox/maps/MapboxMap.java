/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the map of a MapView: its current style (loaded
 * asynchronously on the main thread), its camera (centre, zoom, bearing, pitch and padding, kept as set) and the
 * Web Mercator projection between coordinates and view pixels (512-pixel world tiles scaled by the screen density;
 * the pitch is not projected). Style calls made on the map act on its current style.
 */
package com.mapbox.maps;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.mapbox.bindgen.Expected;
import com.mapbox.common.Cancelable;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapboxMap extends MapboxStyleManager {
    private static final double TILE_SIZE = 512.0;
    private static final double MAX_LATITUDE = 85.051128779806;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float pixelRatio;

    private Style style;
    private boolean styleLoaded;
    private final List<Style.OnStyleLoaded> pendingStyleCallbacks = new ArrayList<>();
    private final List<StyleLoadedCallback> styleLoadedSubscribers = new CopyOnWriteArrayList<>();
    private final List<CameraChangedCallback> cameraSubscribers = new CopyOnWriteArrayList<>();

    private Point center = Point.fromLngLat(0.0, 0.0);
    private double zoom;
    private double bearing;
    private double pitch;
    private EdgeInsets padding = new EdgeInsets(0.0, 0.0, 0.0, 0.0);

    private int width;
    private int height;
    private boolean destroyed;

    MapboxMap(float pixelRatio) {
        this.pixelRatio = pixelRatio;
    }

    @Override
    StyleContents contents() {
        Style current = style;
        return current != null ? current.contents() : super.contents();
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        pendingStyleCallbacks.clear();
        styleLoadedSubscribers.clear();
        cameraSubscribers.clear();
    }

    // Style

    /**
     * Starts loading a new style, which replaces the current one with all its layers, sources and images. The load
     * completes on the main thread: onStyleLoaded runs first, then the callbacks waiting in getStyle, then the style
     * loaded subscribers. A load replaced by a later one before completing never completes.
     */
    public void loadStyle(@NonNull String styleUri, Style.OnStyleLoaded onStyleLoaded) {
        final Style loading = new Style(styleUri);
        style = loading;
        styleLoaded = false;
        handler.post(() -> {
            if (destroyed || style != loading) {
                return;
            }
            styleLoaded = true;
            if (onStyleLoaded != null) {
                onStyleLoaded.onStyleLoaded(loading);
            }
            List<Style.OnStyleLoaded> waiting = new ArrayList<>(pendingStyleCallbacks);
            pendingStyleCallbacks.clear();
            for (Style.OnStyleLoaded callback : waiting) {
                callback.onStyleLoaded(loading);
            }
            StyleLoaded event = new StyleLoaded();
            for (StyleLoadedCallback subscriber : styleLoadedSubscribers) {
                subscriber.run(event);
            }
        });
    }

    /**
     * Runs the callback with the current style: at once when it has loaded, otherwise when the next load completes.
     */
    public void getStyle(@NonNull Style.OnStyleLoaded onStyleLoaded) {
        if (styleLoaded && style != null) {
            onStyleLoaded.onStyleLoaded(style);
        } else {
            pendingStyleCallbacks.add(onStyleLoaded);
        }
    }

    /**
     * The current style when it has loaded, otherwise null.
     */
    public Style getStyle() {
        return styleLoaded ? style : null;
    }

    public boolean isStyleLoaded() {
        return styleLoaded;
    }

    /**
     * Calls the subscriber after every style load until the returned handle is cancelled.
     */
    public Cancelable subscribeStyleLoaded(@NonNull StyleLoadedCallback callback) {
        styleLoadedSubscribers.add(callback);
        return () -> styleLoadedSubscribers.remove(callback);
    }

    // Camera

    /**
     * Calls the subscriber after every camera change until the returned handle is cancelled.
     */
    public Cancelable subscribeCameraChanged(@NonNull CameraChangedCallback callback) {
        cameraSubscribers.add(callback);
        return () -> cameraSubscribers.remove(callback);
    }

    @NonNull
    public CameraState getCameraState() {
        return new CameraState(center, padding, zoom, bearing, pitch);
    }

    /**
     * Applies the values the options set (the latitude is kept within the Mercator range, the zoom within 0..22, the
     * bearing within 0..360 and the pitch within 0..85) and tells the camera subscribers.
     */
    public void setCamera(@NonNull CameraOptions cameraOptions) {
        if (cameraOptions.getCenter() != null) {
            Point point = cameraOptions.getCenter();
            double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.latitude()));
            center = Point.fromLngLat(wrapLongitude(point.longitude()), latitude);
        }
        if (cameraOptions.getZoom() != null) {
            zoom = Math.max(0.0, Math.min(22.0, cameraOptions.getZoom()));
        }
        if (cameraOptions.getBearing() != null) {
            bearing = ((cameraOptions.getBearing() % 360.0) + 360.0) % 360.0;
        }
        if (cameraOptions.getPitch() != null) {
            pitch = Math.max(0.0, Math.min(85.0, cameraOptions.getPitch()));
        }
        if (cameraOptions.getPadding() != null) {
            padding = cameraOptions.getPadding();
        }
        CameraChanged event = new CameraChanged(getCameraState());
        for (CameraChangedCallback subscriber : cameraSubscribers) {
            subscriber.run(event);
        }
    }

    /**
     * The geographic area the map view would show with this camera (values it leaves unset are the current ones).
     */
    @NonNull
    public CoordinateBounds coordinateBoundsForCamera(@NonNull CameraOptions cameraOptions) {
        Projection projection = new Projection(
                cameraOptions.getCenter() != null ? cameraOptions.getCenter() : center,
                cameraOptions.getZoom() != null ? cameraOptions.getZoom() : zoom,
                cameraOptions.getBearing() != null ? cameraOptions.getBearing() : bearing,
                cameraOptions.getPadding() != null ? cameraOptions.getPadding() : padding);
        double[][] corners = {{0, 0}, {width, 0}, {0, height}, {width, height}};
        double west = Double.MAX_VALUE, east = -Double.MAX_VALUE, south = Double.MAX_VALUE, north = -Double.MAX_VALUE;
        for (double[] corner : corners) {
            double[] lonLat = projection.unproject(corner[0], corner[1]);
            west = Math.min(west, lonLat[0]);
            east = Math.max(east, lonLat[0]);
            south = Math.min(south, lonLat[1]);
            north = Math.max(north, lonLat[1]);
        }
        if (east - west >= 360.0) {
            west = -180.0;
            east = 180.0;
        } else {
            west = wrapLongitude(west);
            east = wrapLongitude(east);
        }
        return new CoordinateBounds(Point.fromLngLat(west, south), Point.fromLngLat(east, north));
    }

    /**
     * Where the coordinate is on the map view, in pixels from its top-left corner.
     */
    @NonNull
    public ScreenCoordinate pixelForCoordinate(@NonNull Point coordinate) {
        double[] pixel = currentProjection().project(coordinate.longitude(), coordinate.latitude());
        return new ScreenCoordinate(pixel[0], pixel[1]);
    }

    /**
     * The coordinate shown at this pixel of the map view.
     */
    @NonNull
    public Point coordinateForPixel(@NonNull ScreenCoordinate pixel) {
        double[] lonLat = currentProjection().unproject(pixel.getX(), pixel.getY());
        return Point.fromLngLat(wrapLongitude(lonLat[0]), lonLat[1]);
    }

    // Queries

    /**
     * Finds, among the GeoJSON features of the listed visible layers (all layers when the options list none), those
     * drawn in the queried screen area: points inside it, and polygons containing its centre. Topmost layers come
     * first, and within a layer the features drawn last. Filters are not applied. The answer arrives on the main
     * thread; an empty list when the view has no size yet.
     */
    @NonNull
    public Cancelable queryRenderedFeatures(@NonNull RenderedQueryGeometry geometry,
                                            @NonNull RenderedQueryOptions options,
                                            @NonNull QueryRenderedFeaturesCallback callback) {
        final List<QueriedRenderedFeature> result = width <= 0 || height <= 0
                ? Collections.emptyList() : query(geometry, options);
        final Runnable delivery = () -> callback.run(new Expected<>(null, result));
        handler.post(delivery);
        return () -> handler.removeCallbacks(delivery);
    }

    private List<QueriedRenderedFeature> query(RenderedQueryGeometry geometry, RenderedQueryOptions options) {
        double minX, minY, maxX, maxY;
        if (geometry.isScreenBox()) {
            ScreenBox box = geometry.getScreenBox();
            minX = Math.min(box.getMin().getX(), box.getMax().getX());
            maxX = Math.max(box.getMin().getX(), box.getMax().getX());
            minY = Math.min(box.getMin().getY(), box.getMax().getY());
            maxY = Math.max(box.getMin().getY(), box.getMax().getY());
        } else {
            ScreenCoordinate pixel = geometry.getScreenCoordinate();
            minX = maxX = pixel.getX();
            minY = maxY = pixel.getY();
        }
        Projection projection = currentProjection();
        double[] centre = projection.unproject((minX + maxX) / 2, (minY + maxY) / 2);

        List<Layer> layers = new ArrayList<>();
        StyleContents contents = contents();
        synchronized (contents) {
            layers.addAll(contents.layers);
        }
        Collections.reverse(layers);
        List<QueriedRenderedFeature> hits = new ArrayList<>();
        for (Layer layer : layers) {
            if (options.getLayerIds() != null && !options.getLayerIds().contains(layer.getLayerId())) {
                continue;
            }
            if (layer.getVisibility() == Visibility.NONE) {
                continue;
            }
            Source source = getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            List<Feature> features = new ArrayList<>(((GeoJsonSource) source).getFeatures());
            Collections.reverse(features);
            for (Feature feature : features) {
                Geometry featureGeometry = feature.geometry();
                boolean hit = false;
                if (featureGeometry instanceof Point) {
                    hit = inBox(projection, (Point) featureGeometry, minX, minY, maxX, maxY);
                } else if (featureGeometry instanceof MultiPoint) {
                    for (Point point : ((MultiPoint) featureGeometry).coordinates()) {
                        hit |= inBox(projection, point, minX, minY, maxX, maxY);
                    }
                } else if (featureGeometry instanceof Polygon) {
                    hit = contains((Polygon) featureGeometry, centre[0], centre[1]);
                }
                if (hit) {
                    hits.add(new QueriedRenderedFeature(new QueriedFeature(feature)));
                }
            }
        }
        return hits;
    }

    private static boolean inBox(Projection projection, Point point, double minX, double minY, double maxX, double maxY) {
        double[] pixel = projection.project(point.longitude(), point.latitude());
        return pixel[0] >= minX && pixel[0] <= maxX && pixel[1] >= minY && pixel[1] <= maxY;
    }

    /**
     * Even-odd test of the coordinate against the polygon's rings, so holes are left out.
     */
    private static boolean contains(Polygon polygon, double longitude, double latitude) {
        boolean inside = false;
        for (List<Point> ring : polygon.coordinates()) {
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                Point a = ring.get(i);
                Point b = ring.get(j);
                if ((a.latitude() > latitude) != (b.latitude() > latitude)
                        && longitude < (b.longitude() - a.longitude()) * (latitude - a.latitude())
                        / (b.latitude() - a.latitude()) + a.longitude()) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    private Projection currentProjection() {
        return new Projection(center, zoom, bearing, padding);
    }

    private static double wrapLongitude(double longitude) {
        if (longitude >= -180.0 && longitude <= 180.0) {
            return longitude;
        }
        return ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    /**
     * Web Mercator projection of one camera onto this view.
     */
    private final class Projection {
        private final double centerX;
        private final double centerY;
        private final double worldSize;
        private final double cos;
        private final double sin;
        private final double pixelCenterX;
        private final double pixelCenterY;

        Projection(Point cameraCenter, double cameraZoom, double cameraBearing, EdgeInsets cameraPadding) {
            this.worldSize = TILE_SIZE * Math.pow(2.0, cameraZoom) * pixelRatio;
            this.centerX = mercatorX(cameraCenter.longitude());
            this.centerY = mercatorY(cameraCenter.latitude());
            double angle = Math.toRadians(-cameraBearing);
            this.cos = Math.cos(angle);
            this.sin = Math.sin(angle);
            this.pixelCenterX = cameraPadding.getLeft()
                    + (width - cameraPadding.getLeft() - cameraPadding.getRight()) / 2.0;
            this.pixelCenterY = cameraPadding.getTop()
                    + (height - cameraPadding.getTop() - cameraPadding.getBottom()) / 2.0;
        }

        double[] project(double longitude, double latitude) {
            double dx = (mercatorX(longitude) - centerX) * worldSize;
            double dy = (mercatorY(latitude) - centerY) * worldSize;
            return new double[]{pixelCenterX + dx * cos - dy * sin, pixelCenterY + dx * sin + dy * cos};
        }

        double[] unproject(double x, double y) {
            double sx = x - pixelCenterX;
            double sy = y - pixelCenterY;
            double dx = sx * cos + sy * sin;
            double dy = -sx * sin + sy * cos;
            double mx = centerX + dx / worldSize;
            double my = centerY + dy / worldSize;
            double longitude = mx * 360.0 - 180.0;
            double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * my))));
            latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
            return new double[]{longitude, latitude};
        }

        private double mercatorX(double longitude) {
            return (longitude + 180.0) / 360.0;
        }

        private double mercatorY(double latitude) {
            double clamped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
            double radians = Math.toRadians(clamped);
            return (1.0 - Math.log(Math.tan(radians) + 1.0 / Math.cos(radians)) / Math.PI) / 2.0;
        }
    }
}
