/*
 * Puts draggable bitmap markers on the map as a layer and tracks them in a map so that
 * info-window, click and removal callbacks only act on markers it created. Marker clicks,
 * info-window clicks and all map clicks go to an optional listener. setMapFragment must be called
 * before an info window is requested, because getInfoWindow reads the fragment's activity.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public class MetarPinsLayer extends Layer
{
	/**
	 * Its keys are the set of markers this layer owns; each marker's bitmap is stored with it.
	 */
	private final Map<Marker, Bitmap> markers = new HashMap<>();
    private MetarPinsLayerListener listener = null;
	private AdvancedMapFragment mapFragment;

    public Marker addMarker(final LatLng position, final Bitmap bitmap)
    {
        // The marker uses the layer's z-index and anchors its info window at 35% of the icon
        // width, at the top edge.
        final Marker marker = addMarker(new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(true)
                .visible(true)
                .infoWindowAnchor(0.35f, 0)
                .zIndex(getZIndex()));

        markers.put(marker, bitmap);

        return marker;
    }

    @Override
    public void onCreate(final LayerOptions options)
    {

    }

    @Override
    public View getInfoWindow(final Context context, final Marker marker)
    {
        if (markers.keySet().contains(marker))
        {
			// Builds a black info window that needs the fragment and its activity; other markers
			// get null.
			MyInfoWindow window = new MyInfoWindow(context, mapFragment.getActivity(),mapFragment);
			window.setBackgroundColor(Color.BLACK);
			window.getInfoWindow(marker);
            return window;
        }
        else
        {
            return null;
        }
    }

    public MetarPinsLayerListener getListener()
    {
        return listener;
    }

    public void hideAllInfoWindows()
    {
        for (final Marker marker : markers.keySet())
        {
            marker.hideInfoWindow();
        }
    }

    @Override
    public void onDestroy()
    {
        // Takes every owned marker off the map.
        for (final Marker marker : markers.keySet())
        {
            marker.remove();
        }
    }

    @Override
    public void onInfoWindowClick(final Marker marker)
    {
        if (listener != null && markers.keySet().contains(marker))
        {
            listener.metarPinsLayerOnInfoWindowClick(marker);
        }
    }

    @Override
    public void onMapClick(final LatLng latlng)
    {
        if (listener != null)
        {
            listener.metarPinsLayerOnMapClick(latlng);
        }
    }

    @Override
    public void onMapLongClick(final LatLng latlng)
    {
        if (listener != null)
        {
            listener.metarPinsLayerOnMapLongClick(latlng);
        }
    }

    @Override
    public boolean onSelectMarker(@NonNull final Marker marker)
    {
        if (listener != null && markers.keySet().contains(marker))
        {
            listener.metarPinsLayerOnMarkerClick(marker);
        }

        // Returns true for every marker, whether or not this layer owns it.
        return true;
    }

    @Override
    public void removeMarker(@NonNull final Marker marker)
    {
        // Markers not created here are ignored.
        if (markers.keySet().contains(marker))
        {
            markers.remove(marker);
            marker.remove();
        }
    }

    public void setListener(final MetarPinsLayerListener listener)
    {
        this.listener = listener;
    }
	public void setMapFragment(AdvancedMapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}
}
