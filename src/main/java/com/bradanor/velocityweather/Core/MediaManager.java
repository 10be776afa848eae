/*
 * Process-wide memory cache of the bitmaps and map marker icons the layers draw. Bitmaps are kept
 * in an LruCache limited to an eighth of the heap (counted in kilobytes of pixel data); marker
 * icons (BitmapDescriptors) in an LruCache of 256 entries. getBitmap and getBitmapDescriptor load
 * a drawable resource through the caches.
 */
package com.bradanor.velocityweather.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Singleton cache of bitmaps and bitmap descriptors, keyed by strings the callers build.
 */
public final class MediaManager {
    private static final int DESCRIPTOR_CACHE_SIZE = 256;

    private static MediaManager instance;

    private final LruCache<String, Bitmap> bitmapCache;
    private final LruCache<String, BitmapDescriptor> descriptorCache = new LruCache<>(DESCRIPTOR_CACHE_SIZE);

    private MediaManager() {
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024);
        bitmapCache = new LruCache<String, Bitmap>(maxKilobytes / 8) {
            @Override
            protected int sizeOf(@NonNull String key, @NonNull Bitmap bitmap) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    @NonNull
    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    @Nullable
    public Bitmap getBitmapFromCache(@NonNull String key) {
        return bitmapCache.get(key);
    }

    public void addBitmapToCache(@NonNull String key, @NonNull Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    @Nullable
    public BitmapDescriptor getBitmapDescriptorFromCache(@NonNull String key) {
        return descriptorCache.get(key);
    }

    public void addBitmapDescriptorToCache(@NonNull String key, @NonNull BitmapDescriptor descriptor) {
        descriptorCache.put(key, descriptor);
    }

    /**
     * The drawable resource drawn at its own size.
     */
    @NonNull
    public Bitmap getBitmap(@NonNull Context context, @DrawableRes int resId) {
        String key = "resource:" + resId;
        Bitmap bitmap = getBitmapFromCache(key);
        if (bitmap == null || bitmap.isRecycled()) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            bitmap = draw(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            addBitmapToCache(key, bitmap);
        }
        return bitmap;
    }

    /**
     * A marker icon of the drawable resource, scaled so its height is size pixels and its width
     * keeps the drawable's proportions.
     */
    @NonNull
    public BitmapDescriptor getBitmapDescriptor(@NonNull Context context, @DrawableRes int resId, int size) {
        String key = "resource:" + resId + ":" + size;
        BitmapDescriptor descriptor = getBitmapDescriptorFromCache(key);
        if (descriptor == null) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            int width = size;
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                width = Math.round(size * drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight());
            }
            descriptor = BitmapDescriptorFactory.fromBitmap(draw(drawable, width, size));
            addBitmapDescriptorToCache(key, descriptor);
        }
        return descriptor;
    }

    /**
     * Draws the drawable into a new bitmap of the given size; a drawable without its own size
     * (a colour, for instance) is drawn at 1x1.
     */
    @NonNull
    private static Bitmap draw(@NonNull Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
