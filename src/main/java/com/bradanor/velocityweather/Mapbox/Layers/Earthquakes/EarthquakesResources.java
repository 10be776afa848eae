/*
 * Draws and caches an earthquake icon: a square bitmap of translucent concentric circles, one
 * circle per whole magnitude step. Bitmaps are cached in the shared MediaManager under
 * "Earthquake_" plus the whole magnitude, so each size is drawn once and reused until it is
 * recycled.
 */
package com.bradanor.velocityweather.Mapbox.Layers.Earthquakes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.MediaManager;

public class EarthquakesResources {

    public static Bitmap getBitmap(Context context, double magnintude)
    {
        // The magnitude is truncated and raised to at least 1: 0.4 becomes 1 and 5.8 becomes 5.
        int m = (int)magnintude;
        if(magnintude < 1) m = 1;
        String bitmapKeyString = getBitmapKeyString(m);

        final int gap = 5, minimalEdgePixels = 10;

        final float displayDensity = context.getResources().getDisplayMetrics().density;
        // The edge is m × 10 dp. At density 2 with m = 5, that gives 100 px.
        int calculatedPixelSize = (int) (m * minimalEdgePixels * displayDensity);

        final Bitmap textBitmap = MediaManager.getInstance().getBitmapFromCache(bitmapKeyString);
        // A cached bitmap is returned only if it has not been recycled. Otherwise a new one is
        // drawn and stored.
        if(textBitmap!=null && !textBitmap.isRecycled()) return textBitmap;

        final Bitmap finalBitmap = Bitmap.createBitmap(calculatedPixelSize, calculatedPixelSize, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(finalBitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color;

        String hexColor = "#034912";
        // Magnitudes of 5 and up get the second color.
        if(m > 4)
            hexColor = "#490303";

        color = Color.parseColor(hexColor);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Alpha 128 of 255 is about half transparent, so the overlapping circles build up darker
        // toward the center.
        paint.setAlpha(128);

        for (int i = 1; i <= m; i++)
        {
            // Radii grow by 5 dp per step. With m = 5 at density 2 they run from 10 to 50 px, and
            // the outer circle touches the bitmap's edges.
            float radius = ((i) * (gap * displayDensity));
            canvas.drawCircle(calculatedPixelSize / 2, calculatedPixelSize / 2, radius, paint);
        }

        MediaManager.getInstance().addBitmapToCache(bitmapKeyString, finalBitmap);
        return finalBitmap;
    }

    @NonNull
    public static String getBitmapKeyString(double magnintude)
    {
        // Uses the same truncation and clamp as getBitmap, so callers build the same key.
        int m = (int)magnintude;
        if(magnintude < 1) m = 1;

        return getBitmapKeyString(m);
    }

    @NonNull
    public static String getBitmapKeyString(int magnintude)
    {
        return "Earthquake_" + magnintude;
    }
}
