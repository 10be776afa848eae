/*
 * Wraps a Google Maps marker and forwards each getter and setter straight to it. Equality and
 * hashing also go to the wrapped marker, so two wrappers around the same marker act as one entry
 * in sets and map keys.
 */
package com.bradanor.velocityweather.Map;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * The layer marker wrapper for {@link com.google.android.gms.maps.model.Marker}.
 */
public class LayerMarker {
    public final Marker marker;

    /**
     * The marker is not checked here, but every method dereferences it, so a null marker makes
     * each call throw NullPointerException.
     */
    public LayerMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Only instances of exactly this class can compare equal; a bare Marker or a subclass
        // never does.
        if (obj == null || getClass() != obj.getClass()) return false;

        LayerMarker that = (LayerMarker) obj;
        return marker.equals(that.marker);
    }

    public String getId() {
        return marker.getId();
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    public String getSnippet() {
        return marker.getSnippet();
    }

    public String getTitle() {
        return marker.getTitle();
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals, which also compares only the wrapped marker.
        return marker.hashCode();
    }

    public void hideInfoWindow() {
        marker.hideInfoWindow();
    }

    public boolean isDraggable() {
        return marker.isDraggable();
    }

    public boolean isInfoWindowShown() {
        return marker.isInfoWindowShown();
    }

    public boolean isVisible() {
        return marker.isVisible();
    }

    public void remove() {
        marker.remove();
    }

    public void setAnchor(float anchorU, float anchorV) {
        marker.setAnchor(anchorU, anchorV);
    }

    public void setDraggable(boolean draggable) {
        marker.setDraggable(draggable);
    }

    public void setIcon(Bitmap bitmapResId) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapResId));
    }

    public void setInfoWindowAnchor(float anchorU, float anchorV) {
        marker.setInfoWindowAnchor(anchorU, anchorV);
    }

    public void setPosition(LatLng position) {
        marker.setPosition(position);
    }

    public void setSnippet(String snippet) {
        marker.setSnippet(snippet);
    }

    public void setTitle(String title) {
        marker.setTitle(title);
    }

    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    public void showInfoWindow() {
        marker.showInfoWindow();
    }
}
