/*
 * Map layer that shows storm vectors as colored square markers, each with an arrow polyline when
 * it has a fan, filtered by the display types in its options. onCreate builds the shared
 * SelnoBexPresenter and starts the loader; results come back through onSelnoBexLoaded.
 * Selecting a marker highlights it, draws its fan cone and polygon, and asks the loader for cities
 * inside the fan, which come back in onCitiesLoaded as white dots. Deselecting removes the dots
 * and fan overlays, and onDestroy removes everything the layer added.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.MediaManager;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class SelnoBexLayer extends Layer implements SelnoBexLayerContract.LoadSelnoBexCallback, SelnoBexLayerContract.LoadCitiesCallback
{
	/**
	 * Callback interface for when a StormVector is clicked.
	 */
	public interface OnStormVectorClickListener
	{
		/**
		 * Will be called when a StormVector is clicked.
		 *
		 * @param vector The StormVector object that was clicked.
		 */
		void onClick(StormVector vector);

		/**
		 * Receives the whole placemark list returned for the selected vector, including places
		 * whose rank keeps them from getting a dot on the map.
		 */
		void onReceivedPlacemarks(StormVector vector, List<Placemark> placemarks);
	}

	/**
	 * Callback interface for when a StormVector's InfoWindow is clicked.
	 */
	public interface OnStormVectorInfowWindowClickListener
	{
		/**
		 * Will be called when the InfoWindow for a StormVector is clicked.
		 *
		 * @param vector The StormVector object that was clicked.
		 */
		void onInfoWindowClick(StormVector vector);
	}

	// Created in onCreate; the other callbacks dereference it without a null check, so they rely
	// on onCreate having run.
	@Nullable
	public SelnoBexPresenter presenter;
	@Nullable
	public SelnoBexLayerContract.Loader loader;
	@Nullable
	public OnStormVectorClickListener clickListener;
	@Nullable
	public OnStormVectorInfowWindowClickListener infoWindowClickListener;
	public SelnoBexLayerContract.InfoWindowAdapter infoWindowAdapter;
	// Only vectors whose type is in this list get markers; an empty list shows nothing.
	public List<String> displayTypes;
	@Nullable
	public String nexradSite;

	// Called once from onCreate to supply the loader used for vectors and cities.
	public abstract SelnoBexLayerContract.Loader getLoader();

	@Override
	public void onCreate(final LayerOptions options)
	{
		final SelnoBexLayerOptions selnoBexOptions = Preconditions.checkInstanceOf(options, SelnoBexLayerOptions.class);
		displayTypes = selnoBexOptions.displayTypes;
		nexradSite = selnoBexOptions.nexradSite;
		getContext();
		final float zIndex = getZIndex();
		final SelnoBexPresenter presenter = new SelnoBexPresenter();
		presenter.vectorsByMarker = new HashMap<>();
		presenter.vectorsByPolyline = new HashMap<>();
		presenter.markers = new ArrayList<>();
		presenter.layer = this;
		presenter.zIndex = zIndex;
		this.presenter = presenter;
		loader = getLoader();
		// The request is started before the info window adapter is set, so the load callbacks must
		// not depend on infoWindowAdapter.
		loader.getSelnoBex(nexradSite, this);

		final Context context = getContext();
		final SelnoBexInfoAdapter adapter = new SelnoBexInfoAdapter();
		Preconditions.checkNotNull(context, "context cannot be null");
		adapter.context = context;
		infoWindowAdapter = adapter;
	}

	@Override
	public void onSelnoBexLoaded(final List<StormVector> selnoBex)
	{
		for (StormVector vector : selnoBex)
		{
			// The filter is done here rather than in the request, so every vector for the site is
			// loaded but only matching types are drawn.
			if (displayTypes.contains(vector.type))
			{
				final SelnoBexPresenter presenter = this.presenter;
				// New markers start with the unselected icon; onSelectMarker and onDeselectMarker
				// swap it later.
				final BitmapDescriptor icon = SelnoBexPresenter.getVectorIcon(vector, false);
				final LatLng coord = vector.coordinate;

				final MarkerOptions vectorOptions = new MarkerOptions().position(coord).visible(true).anchor(0.5f, 0.5f).icon(icon).zIndex(presenter.zIndex);
				final Layer layer = presenter.layer;
				final Marker vectorMarker = layer.addMarker(vectorOptions);

				final StormVector.Fan fan = vector.fan;
				if (fan != null)
				{
					Preconditions.checkNotNull(fan, "fan cannot be null");
					// A vector without a type draws its arrow with color 0, which is fully
					// transparent.
					final int lineColor = vector.type != null ? com.bradanor.velocityweather.Core.Resources.vectorColors.get(vector.type) : 0;
					// The arrow is 2 dp wide, e.g. 6 px at density 3, and uses the same z-index as
					// the marker.
					final Polyline polyline = layer.addPolyline(new PolylineOptions().color(lineColor).width(2 * Resources.getSystem().getDisplayMetrics().density).zIndex(presenter.zIndex).addAll(fan.arrowPoints));
					presenter.vectorsByPolyline.put(polyline, vector);
				}
				// The marker map is what lets clicks, info windows and deselection find their
				// vector again, so every drawn marker must be recorded.
				presenter.vectorsByMarker.put(vectorMarker, vector);
			}
		}
	}

	@Override
	public void onDataNotAvailable()
	{
	}

	@Override
	public void onCitiesLoaded(final StormVector vector, final List<Placemark> placemarks)
	{
		final SelnoBexPresenter presenter = this.presenter;
		for (Placemark placemark : placemarks)
		{
			// Only placemarks with rank above 5 get a dot; the rest are still passed to the click
			// listener below.
			if (placemark.rank > 5)
			{
				// A 3 dp radius, so at density 2 the key uses radius 6 and the bitmap is 12 px
				// square.
				final int cityRadius = (int) (3 * Resources.getSystem().getDisplayMetrics().density);
				final MarkerOptions options = new MarkerOptions();
				// Same key text as StormVectorResources.getCityBitmap with white, but looked up in
				// the descriptor cache, so it does not collide with that method's bitmap cache.
				final String key = String.format(Locale.US, "ManualStormVectorCity_%d_", cityRadius) + Color.WHITE;
				BitmapDescriptor bitmapDescriptor = MediaManager.getInstance().getBitmapDescriptorFromCache(key);
				if (bitmapDescriptor == null)
				{
					final int size = cityRadius * 2;
					final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
					final Canvas canvas = new Canvas(bitmap);
					final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cityRadius, cityRadius, cityRadius, paint);
					bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
					bitmap.recycle();
					MediaManager.getInstance().addBitmapDescriptorToCache(key, bitmapDescriptor);
				}
				// City markers use the layer's z-index and are kept in presenter.markers so
				// deselection and onDestroy can remove them.
				final MarkerOptions iconOptions = options.icon(bitmapDescriptor).anchor(0.5f, 0.5f).position(placemark.coordinate).zIndex(presenter.zIndex);
				final Marker marker = presenter.layer.addMarker(iconOptions);
				presenter.markers.add(marker);
			}
		}
		if (clickListener != null)
			clickListener.onReceivedPlacemarks(vector, placemarks);
	}

	@Override
	public boolean onSelectMarker(@NonNull final Marker marker)
	{
		// Any cities request still running for an earlier selection is cancelled first, so its
		// results can't add dots to this selection.
		loader.cancel();
		presenter.onSelectMarker(marker);
		final StormVector vector = presenter.vectorsByMarker.get(marker);
		// Cities are only requested for vectors with a fan; the loader also reports no data when
		// the fan has no polygon points.
		if (vector.fan != null)
			loader.requestCities(vector, this);
		if (isUseInfoWindow())
			marker.showInfoWindow();
		if (clickListener != null)
			clickListener.onClick(vector);
		// Returning true marks the click as handled by this layer.
		return true;
	}

	// Undoes what onSelectMarker and onCitiesLoaded added, then puts back the unselected icon for
	// this marker's vector.
	@Override
	public void onDeselectMarker(@NonNull Marker marker)
	{
		loader.cancel();
		final SelnoBexPresenter presenter = this.presenter;
		final ArrayList<Marker> markers = presenter.markers;
		for (Marker m : markers)
			presenter.layer.removeMarker(m);
		markers.clear();

		if (presenter.fanPolyline != null)
		{
			presenter.fanPolyline.remove();
			presenter.fanPolyline = null;
		}
		if (presenter.fanPolygon != null)
		{
			presenter.fanPolygon.remove();
			presenter.fanPolygon = null;
		}

		marker.setIcon(SelnoBexPresenter.getVectorIcon(presenter.vectorsByMarker.get(marker), false));
	}

	@Override
	public void onInfoWindowClick(Marker marker)
	{
		final StormVector vector = presenter.vectorsByMarker.get(marker);
		if (infoWindowClickListener != null)
			infoWindowClickListener.onInfoWindowClick(vector);
	}

	@Nullable
	@Override
	public View getInfoContents(Context context, Marker marker)
	{
		final StormVector vector = presenter.vectorsByMarker.get(marker);
		// Hands the lookup to the adapter, which by default is a SelnoBexInfoAdapter made in
		// onCreate.
		return infoWindowAdapter.getInfoContents(vector);
	}

	@Nullable
	@Override
	public View getInfoWindow(Context context, Marker marker)
	{
		final StormVector vector = presenter.vectorsByMarker.get(marker);
		return infoWindowAdapter.getInfoWindow(vector);
	}

	@Override
	public void onDestroy()
	{
		// Cancelling first stops a pending cities response from adding markers while the rest is
		// being torn down.
		loader.cancel();
		loader = null;

		final SelnoBexPresenter presenter = this.presenter;
		final HashMap<Polyline, StormVector> vectorsByPolyline = presenter.vectorsByPolyline;
		final Layer layer = presenter.layer;
		final HashMap<Marker, StormVector> vectorsByMarker = presenter.vectorsByMarker;
		// Vector markers, arrow polylines, the fan overlays and the city markers are all removed
		// and their collections cleared, leaving nothing from this layer on the map.
		for (Marker m : vectorsByMarker.keySet())
			layer.removeMarker(m);
		vectorsByMarker.clear();

		for (Polyline p : vectorsByPolyline.keySet())
			p.remove();
		vectorsByPolyline.clear();

		if (presenter.fanPolyline != null)
		{
			presenter.fanPolyline.remove();
			presenter.fanPolyline = null;
		}

		if (presenter.fanPolygon != null)
		{
			presenter.fanPolygon.remove();
			presenter.fanPolygon = null;
		}

		final ArrayList<Marker> markers = presenter.markers;
		for (Marker m : markers)
			layer.removeMarker(m);
		markers.clear();

		infoWindowAdapter = null;
		clickListener = null;
	}

	/**
	 * Sets the OnStormVectorClickListener callback object that can be used to listen for click events
	 *
	 * @param callback The callback object. This may be null.
	 */
	public void setOnStormVectorClickListener(@Nullable final OnStormVectorClickListener callback)
	{
		clickListener = callback;
	}

	/**
	 * Sets the OnStormVectorInfowWindowClickListener callback object that can be used to listen for InfoWindow click events
	 *
	 * @param callback The callback object. This may be null.
	 */
	public void setOnStormVectorInfowWindowClickListener(@Nullable final OnStormVectorInfowWindowClickListener callback)
	{
		infoWindowClickListener = callback;
	}

	/**
	 * Sets the SelnoBexLayerContract.InfoWindowAdapter object that defines how the InfoWindow will be displayed
	 *
	 * @param adapter The InfoWindowAdapter object. This cannot be null.
	 */
	public void setInfoWindowAdapter(@NonNull final SelnoBexLayerContract.InfoWindowAdapter adapter)
	{
		Preconditions.checkNotNull(adapter, "infoWindowAdapter cannot be null");
		infoWindowAdapter = adapter;
	}
}
