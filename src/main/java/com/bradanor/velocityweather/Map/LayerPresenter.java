package com.bradanor.velocityweather.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

/**
 * Layer presenter.
 * <p>
 * To change default tool that using to add something on a map.
 * Use the same methods as the class GoogleMap.
 * It keeps track of the selected marker, see {@link #selectMarker(Marker)}
 * and {@link #getSelectedMarker()}.
 * @see GoogleMap
 * @see Marker
 * @see Circle
 */
public class LayerPresenter {
    public final GoogleMap map;
    /**
     * Holds at most one marker; selecting another replaces it without a deselect callback.
     */
    public Marker selectedMarker = null;

    public LayerPresenter(GoogleMap map) {
        this.map = map;
    }

    /**
     * Adds a circle to this map.
     * This method wraps {@link GoogleMap#addCircle(CircleOptions)}.
     * @see GoogleMap#addCircle(CircleOptions)
     */
    public Circle addCircle(CircleOptions options) {
        return map.addCircle(options);
    }

    /**
     * Adds a ground overlay to this map.
     * This method wraps {@link GoogleMap#addGroundOverlay(GroundOverlayOptions)}.
     * @see GoogleMap#addGroundOverlay(GroundOverlayOptions)
     */
    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return map.addGroundOverlay(options);
    }

    /**
     * Adds a marker to this map.
     * This method wraps {@link GoogleMap#addMarker(MarkerOptions)}.
     * @see GoogleMap#addMarker(MarkerOptions)
     */
    public Marker addMarker(MarkerOptions options) {
        return map.addMarker(options);
    }

    /**
     * Adds a polygon to this map.
     * This method wraps {@link GoogleMap#addPolygon(PolygonOptions)}.
     * @see GoogleMap#addPolygon(PolygonOptions)
     */
    public Polygon addPolygon(PolygonOptions options) {
        return map.addPolygon(options);
    }

    /**
     * Adds a polyline to this map.
     * This method wraps {@link GoogleMap#addPolyline(PolylineOptions)}.
     * @see GoogleMap#addPolyline(PolylineOptions)
     */
    public Polyline addPolyline(PolylineOptions options) {
        return map.addPolyline(options);
    }

    /**
     * Adds a tile overlay to this map.
     * This method wraps {@link GoogleMap#addTileOverlay(TileOverlayOptions)}.
     * @see GoogleMap#addTileOverlay(TileOverlayOptions)
     */
    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return map.addTileOverlay(options);
    }

    /**
     * Contains marker method. Always returns false here.
     */
    public boolean isContainsMarker(Marker marker) {
        // Always returns false here, so subclasses that track their own markers must override it.
        return false;
    }

    /**
     * Deselect marker method, that call {@link #onDeselectMarker(Marker)}
     * and set {@link #selectedMarker} in null.
     */
    public void deselectMarker() {
        // The hook runs before the field is cleared and may get null when nothing is selected,
        // even though the parameter is marked NonNull.
        onDeselectMarker(selectedMarker);
        selectedMarker = null;
    }

    /**
     * Get selected marker. Returns null if no marker selected.
     */
    @Nullable
    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    /**
     * Has selected marker.
     */
    public boolean hasSelectedMarker() {
        return null != selectedMarker;
    }

    /**
     * Is marker selected.
     */
    public boolean isMarkerSelected(@NonNull Marker marker) {
        // Compares with equals, so selection is matched by the marker's identity on the map.
        Marker selectedMarker = getSelectedMarker();
        return selectedMarker != null && selectedMarker.equals(marker);
    }

    public void onDeselectMarker(@NonNull Marker marker) {
        // for overrides
    }

    public boolean onSelectMarker(@NonNull Marker marker) {
        // for overrides
        return false;
    }

    /**
     * To remove marker from map.
     */
    public void removeMarker(@NonNull Marker marker) {
        // Deselects first so the deselect hook still gets a marker that has not been removed yet.
        if (isMarkerSelected(marker)) {
            deselectMarker();
        }
        marker.remove();
    }

    /**
     * Select marker.
     */
    public boolean selectMarker(@NonNull Marker marker) {
        // The field is set before the hook runs, so the hook already sees this marker as selected.
        this.selectedMarker = marker;
        return onSelectMarker(marker);
    }
}
