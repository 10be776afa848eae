/*
 * Pin images and markers for the map screens. Pins are drawn from the SDK's wxmap_pin_* drawables;
 * the add-location screens mark the place being chosen with the red pin.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.sybemex.forecastsdk.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapUtil {
    /**
     * Size used for a drawable that has none of its own (a plain shape), in dp.
     */
    private static final float PIN_WIDTH_DP = 24f;
    private static final float PIN_HEIGHT_DP = 36f;

    private MapUtil() {
    }

    public static Bitmap getDefaultLocationBitmap(Context context) {
        return getBitmap(context, R.drawable.wxmap_pin_red, 1f);
    }

    /**
     * Adds the default pin at the coordinate, its tip on the point. Returns null without a map.
     */
    public static Marker placeMarkerAt(double latitude, double longitude, GoogleMap map, Context context) {
        if (map == null) {
            return null;
        }
        return map.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(getDefaultLocationBitmap(context)))
                .anchor(0.5f, 1.0f));
    }

    /**
     * Draws the drawable into a new bitmap, scale times its own size (a drawable without one gets
     * the pin size).
     */
    public static Bitmap getBitmap(Context context, int drawableId, float scale) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        float density = context.getResources().getDisplayMetrics().density;
        int width = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.round(PIN_WIDTH_DP * density);
        int height = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.round(PIN_HEIGHT_DP * density);
        width = Math.max(1, Math.round(width * scale));
        height = Math.max(1, Math.round(height * scale));

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
