/*
 * Draws and caches the icons of tropical cyclone points, in the colour of the point's
 * classification (Resources.hurricaneColors, a translucent blue for unknown ones): a plain disc for
 * a past (history) point, a disc with the classification for the current position, and a white
 * disc ringed in the colour, with the classification, for a forecast point.
 */
package com.bradanor.velocityweather.Map.Layers.TropicalCyclones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.MediaManager;
import com.bradanor.velocityweather.Core.Resources;

import java.util.Locale;

public class TropicalCycloneResources {
    /**
     * Colour of classifications without one of their own.
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#C82D71AD");

    public static int getColor(String classificationValue) {
        final int color = Resources.hurricaneColors.get(classificationValue);
        return color != 0 ? color : DEFAULT_COLOR;
    }

    /**
     * A disc of the colour with a thin dark edge, filling the bitmap.
     */
    public static Bitmap getHistoryPointBitmap(int width, int height, int color) {
        final String key = String.format(Locale.US, "TropicalHistoryPoint_%dx%d_%d", width, height, color);
        Bitmap bitmap = MediaManager.getInstance().getBitmapFromCache(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            final float radius = Math.min(width, height) / 2f;
            final float edge = Math.max(1f, radius / 10f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawCircle(width / 2f, height / 2f, radius - edge, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(edge);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(width / 2f, height / 2f, radius - edge, paint);
            MediaManager.getInstance().addBitmapToCache(key, bitmap);
        }
        return bitmap;
    }

    /**
     * The current position: a disc of the classification's colour with the classification in
     * black, width pixels square.
     */
    public static Bitmap getBasePointBitmap(@NonNull Context context, String classificationValue, int width) {
        return getPointBitmap(context, classificationValue, width, true);
    }

    /**
     * A forecast position: a white disc ringed in the classification's colour, with the
     * classification in black, width pixels square.
     */
    public static Bitmap getFanPointBitmap(@NonNull Context context, String classificationValue, int width) {
        return getPointBitmap(context, classificationValue, width, false);
    }

    private static Bitmap getPointBitmap(@NonNull Context context, String classificationValue, int width, boolean filled) {
        final String key = String.format(Locale.US, "TropicalPoint_%d_%s_%b", width, classificationValue, filled);
        Bitmap bitmap = MediaManager.getInstance().getBitmapFromCache(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        final float density = context.getResources().getDisplayMetrics().density;
        final int color = getColor(classificationValue);
        bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float center = width / 2f;
        final float ring = 3 * density;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(filled ? color : Color.WHITE);
        canvas.drawCircle(center, center, center - ring / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(filled ? Color.DKGRAY : color);
        canvas.drawCircle(center, center, center - ring / 2, paint);

        if (classificationValue != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(width * 0.4f);
            final float baseline = center - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(classificationValue, center, baseline, paint);
        }
        MediaManager.getInstance().addBitmapToCache(key, bitmap);
        return bitmap;
    }
}
