/*
 * Default info window of a storm vector: the shared info window layout with the vector's title,
 * and its movement (direction and speed) as the subtitle when it has one; the images are hidden.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.R;

public final class SelnoBexInfoAdapter implements SelnoBexLayerContract.InfoWindowAdapter
{
	/**
	 * Must be set before getInfoContents is called, because it supplies the LayoutInflater.
	 */
	public Context context;

	@Override
	public View getInfoWindow(final StormVector vector)
	{
		// The default frame is kept; only its contents come from getInfoContents.
		return null;
	}

	@Override
	public View getInfoContents(final StormVector vector)
	{
		if (vector == null)
			return null;

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams") final View info = inflater.inflate(R.layout.wm_info_window_layout, null);
		final TextView title = info.findViewById(R.id.wm_infoWindow_TextView_title);
		final TextView subtitle = info.findViewById(R.id.wm_infoWindow_TextView_subtitle);
		final ImageView weatherImage = info.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
		final ImageView arrowImage = info.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);
		weatherImage.setVisibility(View.GONE);
		arrowImage.setVisibility(View.GONE);

		title.setText(vector.getTitle());
		if (vector.speed != null)
			subtitle.setText(vector.getWindDirectionDescription() + " "
					+ Units.convertedValueAsString(vector.speed, Units.KilometerPerHour, Units.MilePerHour));
		else
			subtitle.setVisibility(View.GONE);
		return info;
	}
}
