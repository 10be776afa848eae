/*
 * Draws one forecast model's track for a tropical event and manages its selection state.
 * presentSpaghettiPlotModel adds a thin coloured polyline, a hidden wider white highlight
 * polyline, a marker at the first point and a text-label marker at the last point, each titled
 * with the model code. Selection is matched by that title: onSelectMarker shows the highlight,
 * raises the track, swaps the start icon, reveals the intermediate point markers (created on the
 * first selection) and reports the chosen point to the click listener. onDeselect undoes the
 * visible changes, and removeSpaghettiPlotModel takes everything off the map.
 */
package com.bradanor.velocityweather.Map.Layers.SpaghettiPlots;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.MediaManager;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotModel;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotPoint;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpaghettiPlotModelPresenter {
    public final Layer layer;
    public SpaghettiPlotModel model;

    /**
     * Base stacking order for every polyline and marker of this track.
     */
    public float zIndex = 0;

    public Polyline polyline;
    public Polyline highlightPolyline;

    public Marker startMarker;
    public Marker endMarker;
    /**
     * Intermediate point markers: empty until the first selection, then reused by toggling their
     * visibility.
     */
    public final ArrayList<Marker> markers = new ArrayList<>();

    public OnSpaghettiPlotModelPointClickListener pointClickListener;

    /**
     * Screen density, used to scale icon sizes and line widths from density-independent units.
     */
    public final float density;
    public BitmapDescriptor selectedIcon;
    public BitmapDescriptor defaultIcon;


    public SpaghettiPlotModelPresenter(Context context, Layer layer, float zIndex) {
        // Density is read from the system resources, so the context argument is not used here.
        density = Resources.getSystem().getDisplayMetrics().density;
        this.layer = layer;
        this.zIndex = zIndex;
    }

    public SpaghettiPlotModel getModel() {
        return model;
    }

    /**
     * Matching is case-insensitive against the model code, and every marker this presenter adds
     * carries that code as its title.
     */
    public boolean isContainsMarker(Marker marker) {
        return marker.getTitle().equalsIgnoreCase(getModel().getCode());
    }

    /**
     * Runs on every model presenter for any deselection; only the one whose code equals the marker
     * title restores its default look.
     */
    public void onDeselect(Marker marker) {
        if (marker.getTitle().equalsIgnoreCase(getModel().getCode())) {
            if (highlightPolyline != null) highlightPolyline.setVisible(false);
            if (polyline != null) polyline.setZIndex(zIndex + Float.MIN_VALUE);
            if (startMarker != null) startMarker.setIcon(defaultIcon);

            // Intermediate markers are hidden rather than removed, so the next selection only has
            // to show them again.
            for (Marker sp : markers)
                sp.setVisible(false);

        }
    }

    public void onSelectMarker(Marker marker) {
        if (marker.getTitle().equalsIgnoreCase(getModel().getCode())) {
            if (highlightPolyline != null) highlightPolyline.setVisible(true);
            // 1000 lifts the selected track above the other tracks, which sit at the layer's
            // z-index (998 by default).
            if (polyline != null) polyline.setZIndex(1000);
            if (startMarker != null) startMarker.setIcon(selectedIcon);

            // Intermediate point markers are created lazily on first selection
            if (markers.isEmpty()) {
                List<SpaghettiPlotPoint> points = model.points;
                // Indices run from 1 to size minus 2 because the first and last points already
                // have markers; with 5 points, markers go on indices 1, 2 and 3.
                for (int i = 1; i < points.size() - 1; i++) {
                    SpaghettiPlotPoint sp = points.get(i);
                    Marker marker1 = layer.addMarker(new MarkerOptions()
                            .position(sp.coordinate)
                            .visible(true)
                            .anchor(0.5f, 0.5f)
                            .icon(selectedIcon)
                            .title(model.getCode())
                            .zIndex(zIndex));
                    // The tag lets getSpaghettiPlotPoint and the click callback recover the point
                    // from the marker.
                    marker1.setTag(sp);
                    markers.add(marker1);
                }
            } else
                for (Marker sp : markers)
                    sp.setVisible(true);

            if (pointClickListener != null) {
                // The reported point is the tag of the selected marker, which may be the start
                // point, the end point or an intermediate point.
                pointClickListener.onSpaghettiPlotModelPointClick(this, (SpaghettiPlotPoint) marker.getTag());
            }
        }

    }


    public void presentSpaghettiPlotModel(@NonNull SpaghettiPlotModel model) {
        // A null model throws; a non-null model is stored even when it has too few points to draw.
        Preconditions.checkNotNull(model, "mModel cannot be null");
        this.model = model;

        List<SpaghettiPlotPoint> points = model.points;

        // A track with two or fewer points draws nothing and leaves its icons, markers and
        // polylines null, which the null checks in the other methods allow for.
        if (points.size() > 2) {
            // Icons are 15 dp square, for example 30 by 30 pixels at density 2.
            int width = (int) (15 * density);
            int height = (int) (15 * density);
            defaultIcon = SpaghettiResources.getMarkerDescriptor(width, height, density, model.color, false);
            selectedIcon = SpaghettiResources.getMarkerDescriptor(width, height, density, model.color, true);

            SpaghettiPlotPoint pointStart = points.get(0);
            startMarker = layer.addMarker(
                    new MarkerOptions()
                            .position(pointStart.coordinate)
                            .visible(true)
                            .anchor(0.5f, 0.5f)
                            .icon(defaultIcon)
                            .title(model.getCode())
                            .zIndex(zIndex));

            startMarker.setTag(pointStart);

            SpaghettiPlotPoint pointEnd = points.get(points.size() - 1);
            // Label color is the model color darkened by 100 per channel
            int color = Color.rgb(Color.red(model.color) - 100 > 0 ? Color.red(model.color) - 100 : 0, Color.green(model.color) - 100 > 0 ? Color.green(model.color) - 100 : 0, Color.blue(model.color) - 100 > 0 ? Color.blue(model.color) - 100 : 0);
            // The label bitmap is cached under a key built from width, darkened colour and model
            // name; for example, a model colour of rgb(200, 80, 150) becomes rgb(100, 0, 50). Any
            // alpha is dropped because Color.rgb yields an opaque colour.
            String key = String.format(Locale.US, "%s_%s_%s_%s", "Spaghetti_Text", width, color, model.name);
            BitmapDescriptor bitmapDescriptor = MediaManager.getInstance().getBitmapDescriptorFromCache(key);
            // On a cache miss the text is rendered once and stored, so later tracks with the same
            // name, size and colour share the same descriptor.
            if (bitmapDescriptor == null) {
                Bitmap bitmap = SpaghettiResources.getTextBitmap(width, color, model.name);
                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                MediaManager.getInstance().addBitmapDescriptorToCache(key, bitmapDescriptor);
            }
            endMarker =
                    layer.addMarker(
                            new MarkerOptions()
                                    .position(pointEnd.coordinate)
                                    .visible(true)
                                    .anchor(0.5f, 0.5f)
                                    .icon(bitmapDescriptor)
                                    .title(model.getCode())
                                    .zIndex(zIndex));
            endMarker.setTag(pointEnd);

            PolylineOptions options = new PolylineOptions();

            options.zIndex(zIndex);
            options.width(2 * density);
            // A model colour of 0 falls back to a fixed translucent colour.
            options.color(model.color == 0 ? Color.parseColor("#C82D71AD") : model.color);
            for (SpaghettiPlotPoint sp : points) {
                options.add(sp.coordinate);
            }
            polyline = layer.addPolyline(options);


            // The same options object, which still holds every point, is reused for the highlight:
            // it is wider and white. When the track is selected the coloured line is raised to
            // 1000 above it, so the white line shows as a border.
            options.zIndex(zIndex + Float.MIN_VALUE);
            options.width(4 * density);
            options.color(Color.WHITE);
            highlightPolyline = layer.addPolyline(options);
            // Hidden until the track is selected.
            highlightPolyline.setVisible(false);
        }
    }


    /**
     * Each element is null-checked, so for a track with two or fewer points this removes nothing.
     */
    public void removeSpaghettiPlotModel() {

        if (polyline != null)
            polyline.remove();
        if (highlightPolyline != null)
            highlightPolyline.remove();
        if (startMarker != null)
            layer.removeMarker(startMarker);
        if (endMarker != null)
            layer.removeMarker(endMarker);
        for (Marker marker : markers) {
            if (marker != null)
                layer.removeMarker(marker);
        }

        // Once the list is cleared, a later selection creates the intermediate markers again.
        markers.clear();
    }

    public void setPointClickListener(OnSpaghettiPlotModelPointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    public interface OnSpaghettiPlotModelPointClickListener {
        void onSpaghettiPlotModelPointClick(SpaghettiPlotModelPresenter presenter, SpaghettiPlotPoint point);
    }
}
