/*
 * Draws and caches the map images for spaghetti plots: a ringed dot marker and a text label on a
 * solid box. Each method builds a key from its arguments and asks MediaManager for a cached image
 * before drawing anything. Newly drawn bitmaps and descriptors are stored back under that key, so
 * later calls with the same arguments reuse them.
 */
package com.bradanor.velocityweather.Map.Layers.SpaghettiPlots;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bradanor.velocityweather.Core.MediaManager;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused", "StringConcatenationInLoop", "SameParameterValue"})
public class SpaghettiResources
{
	// Uses two cache levels under the same key: the descriptor cache first, then the bitmap cache,
	// and only then a fresh drawing. strokeWidth is not part of the key, so calls that differ only
	// in stroke width get the same cached image.
	public static BitmapDescriptor getMarkerDescriptor(final int width, final int height, final float strokeWidth, final int fillColor, final boolean include)
	{
		final String key = String.format(Locale.US, "Spaghetti_Marker_%dx%d_", width, height) + fillColor + "_" + include;

		BitmapDescriptor descriptor = MediaManager.getInstance().getBitmapDescriptorFromCache(key);
		if (descriptor == null)
		{
			final String cacheKey = String.format(Locale.US, "Spaghetti_Marker_%dx%d_", width, height) + fillColor + "_" + include;
			Bitmap markerBitmap = MediaManager.getInstance().getBitmapFromCache(cacheKey);
			// A recycled bitmap can't be drawn or wrapped, so it is treated the same as a cache
			// miss and redrawn.
			if (markerBitmap == null || markerBitmap.isRecycled())
			{
				markerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(markerBitmap);

				// With a fillColor of 0 nothing is drawn, and a fully transparent bitmap of the
				// requested size is cached and returned.
				if (fillColor != 0)
				{
					final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.WHITE);

					// The white disc is under the colored ring; with include it grows by twice the
					// stroke width, e.g. height 40 and strokeWidth 2 give radius 10 without
					// include and 14 with it.
					if (!include)
						canvas.drawCircle(width / 2, height / 2, height / 4, paint);
					else
						canvas.drawCircle(width / 2, height / 2, strokeWidth * 2 + height / 4, paint);

					paint.setColor(fillColor);
					paint.setStrokeWidth(strokeWidth * 2);
					paint.setStyle(Paint.Style.STROKE);

					canvas.drawCircle(width / 2, height / 2, height / 4, paint);

				}
				MediaManager.getInstance().addBitmapToCache(cacheKey, markerBitmap);
			}

			descriptor = BitmapDescriptorFactory.fromBitmap(markerBitmap);
			MediaManager.getInstance().addBitmapDescriptorToCache(key, descriptor);
		}
		return descriptor;
	}

	// The alpha argument is used as the paint color of the background box, and the label is drawn
	// in white on top. The box is 1.2 times the measured text width, and the text starts at 10% of
	// that width, leaving equal margins: text 50 px wide gives a box 60 px wide with the text at x
	// 6. The baseline sits at 0.8 of textSize, which matches the paint's text size.
	public static Bitmap getTextBitmap(final int textSize, final int alpha, final String text)
	{
		final String key = String.format(Locale.US, "Spaghetti_Text_%d_%d_", textSize, alpha) + text;
		final Bitmap outputBitmap;
		if ((outputBitmap = MediaManager.getInstance().getBitmapFromCache(key)) == null || outputBitmap.isRecycled())
		{
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(textSize * 0.8f);
			paint.setColor(alpha);

			float textWidth = paint.measureText(text);
			final int width = (int) (textWidth * 1.2f);

			Bitmap b = Bitmap.createBitmap(width, textSize, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b);
			canvas.drawRect(new RectF(0, 0, width, textSize), paint);

			paint.setColor(Color.WHITE);
			canvas.drawText(text, width * 0.1f, textSize * 0.8f, paint);
			MediaManager.getInstance().addBitmapToCache(key, b);
			return b;
		}
		else
		{
			return outputBitmap;
		}
	}
}
