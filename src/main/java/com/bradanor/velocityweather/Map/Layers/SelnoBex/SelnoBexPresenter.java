/*
 * Holds the map state shared with SelnoBexLayer: the lookups from markers and polylines back
 * to vectors, the city markers, and the fan overlays of the current selection. onSelectMarker
 * switches a marker to its selected icon and draws the fan outline and shaded polygon. The layer
 * removes these again on deselection or destroy. getVectorIcon gives the sized, colored square
 * used for both states.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex;

import android.content.res.Resources;
import android.graphics.Color;

import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class SelnoBexPresenter
{
	/**
	 * Arrow polylines drawn for each vector with a fan, kept so onDestroy can remove them.
	 */
	public HashMap<Polyline, StormVector> vectorsByPolyline;
	public HashMap<Marker, StormVector> vectorsByMarker;
	/**
	 * City dot markers for the current selection; cleared on deselection.
	 */
	public ArrayList<Marker> markers;
	public SelnoBexLayer layer;
	/**
	 * Fan outline and polygon of the selected vector; only one of each exists at a time, because
	 * onSelectMarker overwrites these fields.
	 */
	public Polyline fanPolyline;
	public Polygon fanPolygon;
	/**
	 * The layer's z-index, applied to vector markers, arrows and city dots.
	 */
	public float zIndex;

	/**
	 * The marker must be one the layer added, because its vector is looked up in vectorsByMarker
	 * and dereferenced without a check.
	 */
	public void onSelectMarker(final Marker marker)
	{
		final Layer layer = this.layer;
		final StormVector vector = vectorsByMarker.get(marker);
		marker.setIcon(getVectorIcon(vector, true));

		final StormVector.Fan fan = vector.fan;
		if (fan != null)
		{
			Preconditions.checkNotNull(vector.type, "type cannot be null");
			Preconditions.checkNotNull(fan, "fan cannot be null");
			// The fan outline runs from the left cone point through the origin to the right cone
			// point, at z-index 1000 so it sits above the layer's other shapes.
			fanPolyline = layer.addPolyline(new PolylineOptions()
					.color(com.bradanor.velocityweather.Core.Resources.vectorColors.get(vector.type))
					.width(2 * Resources.getSystem().getDisplayMetrics().density)
					.zIndex(1000)
					.add(fan.leftConePoint).add(fan.fromPoint).add(fan.rightConePoint));

			final StormVector.Fan polygonFan = vector.fan;
			Preconditions.checkNotNull(polygonFan, "fan cannot be null");
			// The polygon is filled and stroked in black at alpha 50 of 255, about 20% opacity,
			// giving a light shade over the fan area.
			fanPolygon = layer.addPolygon(new PolygonOptions()
					.zIndex(1000)
					.fillColor(Color.argb(50, 0, 0, 0))
					.strokeColor(Color.argb(50, 0, 0, 0))
					.strokeWidth(2 * Resources.getSystem().getDisplayMetrics().density)
					.addAll(polygonFan.polygonPoints));
		}
	}

	/*
	Static Helpers
	 */

	public static BitmapDescriptor getVectorIcon(final StormVector vector, final boolean selected)
	{
		// The icon is 12 dp square with a 1 dp stroke, e.g. 24 px and a 2 px stroke at density 2.
		// Selected gives a filled square, unselected a white square with a colored border.
		final int size = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
		final int fillColor = com.bradanor.velocityweather.Core.Resources.vectorColors.get(vector.type);
		return StormVectorResources.getBitmapDescriptor(size, size, Resources.getSystem().getDisplayMetrics().density, fillColor, selected);
	}
}
