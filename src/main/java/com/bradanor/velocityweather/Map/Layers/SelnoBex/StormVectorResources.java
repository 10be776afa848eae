/*
 * Draws and caches the bitmaps used for storm vector markers and city dots, keyed by their drawing
 * arguments in MediaManager. getBitmapDescriptor wraps getBitmap and caches the resulting
 * descriptor under the same key string in a separate cache. A bitmap found recycled in the cache
 * is redrawn and stored again.
 */
package com.bradanor.velocityweather.Map.Layers.SelnoBex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bradanor.velocityweather.Core.MediaManager;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused", "StringConcatenationInLoop", "SameParameterValue"})
public class StormVectorResources
{
	// The key covers size, color and fill state but not strokeWidth, so two calls that differ only
	// in stroke get the same cached bitmap.
	public static Bitmap getBitmap(final int width, final int height, final float strokeWidth, final int color, final boolean isFilled)
	{
		Locale locale = Locale.US;
		final String key = "StormVector_" + String.format(locale, "%dx%d_", width, height) + color + "_" + isFilled;
		Bitmap bitmap;
		if ((bitmap = MediaManager.getInstance().getBitmapFromCache(key)) == null || bitmap.isRecycled())
		{
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			final Rect rect = new Rect(0, 0, width, height);

			// Filled draws a solid square in the color. Otherwise it draws a white square with a
			// colored border.
			if (isFilled)
			{
				paint.setColor(color);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(rect, paint);
			}
			else
			{
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawRect(rect, paint);

				// The border rect is inset by strokeWidth and stroked at twice that width, and a
				// stroke is centred on its edge. The border therefore runs from the bitmap edge
				// inward: width 24 and strokeWidth 2 give a rect from 2 to 22 and a 4 px stroke
				// covering 0–4 and 20–24.
				final RectF rectF = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
				paint.setColor(color);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(strokeWidth * 2);
				canvas.drawRect(rectF, paint);
			}
			MediaManager.getInstance().addBitmapToCache(key, bitmap);
		}
		return bitmap;
	}

	// The descriptor cache is checked first, so getBitmap, and with it the bitmap cache, is only
	// reached when no descriptor exists for this key.
	public static BitmapDescriptor getBitmapDescriptor(final int width, final int height, final float strokeWidth, final int color, final boolean isFilled)
	{
		Locale locale = Locale.US;
		final String key = "StormVector_" + String.format(locale, "%dx%d_", width, height) + color + "_" + isFilled;
		BitmapDescriptor descriptor;
		if ((descriptor = MediaManager.getInstance().getBitmapDescriptorFromCache(key)) == null)
		{
			descriptor = BitmapDescriptorFactory.fromBitmap(getBitmap(width, height, strokeWidth, color, isFilled));
			MediaManager.getInstance().addBitmapDescriptorToCache(key, descriptor);
		}
		return descriptor;
	}

	// The bitmap is radius*2 pixels square, with a filled circle touching all four edges.
	public static Bitmap getCityBitmap(final int radius, final int color)
	{
		final String key = String.format(Locale.US, "ManualStormVectorCity_%d_", radius) + color;
		Bitmap bitmap;
		if ((bitmap = MediaManager.getInstance().getBitmapFromCache(key)) == null || bitmap.isRecycled())
		{
			bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(radius, radius, radius, paint);
			MediaManager.getInstance().addBitmapToCache(key, bitmap);
		}
		return bitmap;
	}

}
