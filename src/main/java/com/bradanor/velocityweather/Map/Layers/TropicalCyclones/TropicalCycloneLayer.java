/*
 * Shows the tropical cyclones: each storm's past positions joined by a line, its current and
 * forecast positions joined by its track with the cone's width lines at each forecast position,
 * and the forecast cone as a grey shape. Points and lines take the colour of the classification at
 * that point. A point's info window tells the storm's name, category, location, winds and time,
 * and for a past point also the storm's pressure and movement.
 */
package com.bradanor.velocityweather.Map.Layers.TropicalCyclones;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCyclone;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCyclonePoint;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Loads the cyclones once in onCreate, then draws every point marker, track line and cone from
 * scratch on each delivery; the three collections below hold everything drawn so removeCyclones
 * can take it all off the map together.
 */
public class TropicalCycloneLayer extends Layer implements TropicalCyclonesContract.LoadTropicalCyclonesCallback {
    /**
     * Null before onCreate and after onDestroy; onDestroy cancels it so the loader skips a
     * delivery that is still pending.
     */
    @Nullable public TropicalCyclonesContract.Loader loader;
    /**
     * The layer's own copy of the last delivered list, null until the first successful load.
     */
    @Nullable public List<TropicalCyclone> tropicalCyclones;

    /**
     * The cyclone and point of every point marker, for the info windows.
     */
    public final HashMap<Marker, Pair<TropicalCyclone, TropicalCyclonePoint>> points = new HashMap<>();
    /**
     * Track segments and cone width lines alike, since removeCyclones removes both the same way.
     */
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Polygon> polygons = new ArrayList<>();

    /**
     * Shared by every info window; the US locale keeps the day name and AM/PM in English, e.g.
     * "Tue 3:05 PM".
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE h:mm aa", Locale.US);

    @Override
    public void onCreate(LayerOptions options) {
        // Fails here, before any loader exists, when the options are of another class; the loader
        // then gets the options' maxAge.
        Preconditions.checkInstanceOf(options, TropicalCycloneLayerOptions.class);
        loader = new TropicalCyclonesLoader(options.getMaxAge());
        // The layer is its own callback; the loader posts the answer to the main thread later, so
        // this returns at once.
        loader.getTropicalCyclones(this);
    }

    @Override
    public void onDestroy() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        removeCyclones();
    }

    @Override
    public void onTropicalCyclonesLoaded(@NonNull List<TropicalCyclone> tropicalCyclones) {
        // A load can finish after the layer was removed; drawing then would add map objects that
        // nothing would ever remove.
        if (isDestroyed()) {
            return;
        }
        // Copied so later changes to the caller's list do not change what the layer holds.
        this.tropicalCyclones = new ArrayList<>(tropicalCyclones);
        // Clears the previous drawing first, so a second delivery replaces the cyclones instead of
        // drawing them twice.
        removeCyclones();
        for (TropicalCyclone cyclone : this.tropicalCyclones) {
            addCyclone(cyclone);
        }
    }

    @Override
    public void onDataNotAvailable() {
        // The cyclones shown so far stay.
    }

    public final void removeCyclones() {
        // Iterates over a copy of the keys, so the loop does not depend on what removeMarker does
        // to the map.
        for (Marker marker : new ArrayList<>(points.keySet())) {
            removeMarker(marker);
        }
        points.clear();
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        for (Polygon polygon : polygons) {
            polygon.remove();
        }
        polygons.clear();
    }

    public final void addCyclone(@NonNull TropicalCyclone cyclone) {
        final float scale = getScale();
        // Base and forecast icons are iconSize pixels square and history dots half that, e.g.
        // scale 2 gives 60 and 30x30 pixels.
        final int iconSize = (int) (30 * scale);
        // Points at the layer's z-index, lines and the cone just below them.
        final float lineZIndex = getZIndex() - 0.1f;

        final List<TropicalCyclonePoint> history = cyclone.historyPoints;
        for (int i = 0; i < history.size(); i++) {
            final TropicalCyclonePoint point = history.get(i);
            final int color = TropicalCycloneResources.getColor(point.classificationValue);
            addPointMarker(cyclone, point, BitmapDescriptorFactory.fromBitmap(
                    TropicalCycloneResources.getHistoryPointBitmap(iconSize / 2, iconSize / 2, color)));
            // Each history point is joined to the next in the earlier point's colour, so n points
            // give n-1 segments and a single point gives none.
            if (i < history.size() - 1) {
                polylines.add(addPolyline(new PolylineOptions()
                        .add(point.coordinate, history.get(i + 1).coordinate)
                        .color(color)
                        .width(scale)
                        .zIndex(lineZIndex)));
            }
        }

        final List<TropicalCyclonePoint> cone = cyclone.conePoints;
        if (!cone.isEmpty()) {
            // The first cone point is the current position and gets the filled icon; every later
            // one is a forecast position with the ringed icon.
            final TropicalCyclonePoint basePoint = cone.get(0);
            addPointMarker(cyclone, basePoint, BitmapDescriptorFactory.fromBitmap(
                    TropicalCycloneResources.getBasePointBitmap(getContext(), basePoint.classificationValue, iconSize)));
            TropicalCyclonePoint startPoint = basePoint;
            for (int i = 1; i < cone.size(); i++) {
                final TropicalCyclonePoint endPoint = cone.get(i);
                addPointMarker(cyclone, endPoint, BitmapDescriptorFactory.fromBitmap(
                        TropicalCycloneResources.getFanPointBitmap(getContext(), endPoint.classificationValue, iconSize)));
                // Each segment runs from the previous cone point and takes the colour of the point
                // it ends at.
                polylines.add(addPolyline(new PolylineOptions()
                        .add(startPoint.coordinate, endPoint.coordinate)
                        .color(TropicalCycloneResources.getColor(endPoint.classificationValue))
                        .width(scale)
                        .zIndex(lineZIndex)));
                // The cone's width at this forecast position.
                if (endPoint.endPoints != null && endPoint.endPoints.size() >= 2) {
                    // Fewer than two points cannot form a line, so such a forecast position gets
                    // no width line.
                    polylines.add(addPolyline(new PolylineOptions()
                            .addAll(endPoint.endPoints)
                            .color(TropicalCycloneResources.DEFAULT_COLOR)
                            .width(0.5f * scale)
                            .zIndex(lineZIndex)));
                }
                // The next segment starts where this one ended, chaining the forecast track point
                // by point.
                startPoint = endPoint;
            }
        }

        // A polygon needs at least three vertices; its z-index is 0.2 below the points, so the
        // cone also lies under the track lines.
        if (cyclone.polygonPoints != null && cyclone.polygonPoints.size() >= 3) {
            polygons.add(addPolygon(new PolygonOptions()
                    .addAll(cyclone.polygonPoints)
                    .fillColor(Color.parseColor("#8C6A6A6A"))
                    .strokeColor(TropicalCycloneResources.DEFAULT_COLOR)
                    .strokeWidth(scale)
                    .zIndex(lineZIndex - 0.1f)));
        }
    }

    public final void addPointMarker(@NonNull TropicalCyclone cyclone, @NonNull TropicalCyclonePoint point,
                                     @NonNull BitmapDescriptor icon) {
        // Centred on the coordinate, so the disc sits on the storm's position, and at the layer's
        // z-index above every line.
        final Marker marker = addMarker(new MarkerOptions()
                .position(point.coordinate)
                .anchor(0.5f, 0.5f)
                .icon(icon)
                .zIndex(getZIndex()));
        // Keyed by marker, so onSelectMarker and getInfoContents can tell this layer's markers and
        // find the point behind them.
        points.put(marker, new Pair<>(cyclone, point));
    }

    /**
     * The info window text of a point, e.g. "Category: Hurricane 1\nLocation: 25N 80W\nWind Speed:
     * 90 mph\nTime: Tue 3:05 PM". Coordinates are whole degrees with the hemisphere letter.
     */
    @NonNull
    public final String getDescription(@NonNull TropicalCyclone cyclone, @NonNull TropicalCyclonePoint point) {
        // Coordinates are rounded to whole degrees with the sign dropped for the hemisphere
        // letter, e.g. latitude 25.4 and longitude -80.2 give "25N 80W".
        String description = "Category: " + point.classificationText
                + "\nLocation: " + String.format(Locale.US, "%.0f%s %.0f%s",
                Math.abs(point.coordinate.latitude), point.coordinate.latitude > 0 ? "N" : "S",
                Math.abs(point.coordinate.longitude), point.coordinate.longitude > 0 ? "E" : "W");
        if (point.windMaxSustained != null) {
            // Speeds are stored in metres per second and shown in miles per hour.
            description += "\nWind Speed: " + Units.convertedValueAsString(point.windMaxSustained, Units.MeterPerSecond, Units.MilePerHour);
        }
        if (point.windGust != null) {
            description += "\nGust: " + Units.convertedValueAsString(point.windGust, Units.MeterPerSecond, Units.MilePerHour);
        }
        // Pressure and movement come from the cyclone, not the point, and appear only for points
        // of type 1 when both values exist.
        if (point.type == 1 && cyclone.pressure != null && cyclone.speed != null) {
            description += "\nPressure: " + cyclone.pressure
                    + "\nMovement: " + cyclone.getWindDirectionDescription() + "-"
                    + Units.convertedValueAsString(cyclone.speed, Units.MeterPerSecond, Units.MilePerHour);
        }
        return description + "\nTime: " + dateFormat.format(point.time);
    }

    @Override
    public boolean onSelectMarker(@NonNull Marker marker) {
        // Returns true in every case, so the GoogleMap never applies its default marker click
        // handling; the info window opens only when enabled and the marker is one of this layer's
        // points.
        if (isUseInfoWindow() && points.containsKey(marker)) {
            marker.showInfoWindow();
        }
        return true;
    }

    @Nullable
    @Override
    public View getInfoContents(Context context, Marker marker) {
        // Returning null for a marker that is not one of the points lets the GoogleMap use its
        // default contents.
        final Pair<TropicalCyclone, TropicalCyclonePoint> pair = points.get(marker);
        if (pair == null) {
            return null;
        }
        // Inflated without a parent because the info window adapter takes the view on its own.
        @SuppressLint("InflateParams") final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wm_info_window_layout, null);
        final TextView title = view.findViewById(R.id.wm_infoWindow_TextView_title);
        final TextView subtitle = view.findViewById(R.id.wm_infoWindow_TextView_subtitle);
        final ImageView weatherImage = view.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
        final ImageView arrowImage = view.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);
        // The shared info window layout has image slots that cyclone points do not use, so they
        // are hidden.
        weatherImage.setVisibility(View.GONE);
        arrowImage.setVisibility(View.GONE);
        title.setText(pair.first.name);
        subtitle.setText(getDescription(pair.first, pair.second));
        return view;
    }
}
