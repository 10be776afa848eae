/*
 * Builds the info window content for a spaghetti plot point by inflating the shared info window
 * layout. It hides the image views and the subtitle, and shows only the point's time as the title.
 */
package com.bradanor.velocityweather.Map.Layers.SpaghettiPlots;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotPoint;
import com.bradanor.velocityweather.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class SpaghettiPlotsInfoAdapter implements SpaghettiPlotsContract.InfoWindowAdapter
{
	/**
	 * Shared by every adapter. SimpleDateFormat keeps mutable state, so this instance should be
	 * used from only one thread at a time. It produces text such as "Mon 3:05 PM" in US English
	 * whatever the device locale.
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("E h:mm aa", Locale.US);

	/**
	 * Must be set before getInfoContents is called, because it supplies the LayoutInflater.
	 */
	public Context context;

	@Override
	public View getInfoWindow(@NonNull final SpaghettiPlotPoint point)
	{
		// Returning null asks for no custom window frame, so only the content from getInfoContents
		// is used.
		return null;
	}

	@Override
	public View getInfoContents(@NonNull final SpaghettiPlotPoint point)
	{
		final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the view is handed back to the map to display, not
		// attached here.
		@SuppressLint("InflateParams") final View info = inflater.inflate(R.layout.wm_info_window_layout, null);
		final TextView titleTextView = info.findViewById(R.id.wm_infoWindow_TextView_title);
		final TextView subtitleTextView = info.findViewById(R.id.wm_infoWindow_TextView_subtitle);
		final ImageView weatherImage = info.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
		final ImageView arrowImage = info.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);
		weatherImage.setVisibility(View.GONE);
		arrowImage.setVisibility(View.GONE);
		subtitleTextView.setVisibility(View.GONE);
		// point.time is formatted directly by SimpleDateFormat, so it must be a Date or a Number
		// of milliseconds.
		titleTextView.setText(timeFormat.format(point.time));
		return info;
	}
}
