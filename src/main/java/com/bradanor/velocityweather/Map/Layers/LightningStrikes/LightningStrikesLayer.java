/*
 * Shows the recent lightning strikes in the visible area as small dots coloured by age: white up
 * to 5 minutes old, yellow up to 15, orange up to 30 and red beyond. The strikes are loaded again
 * whenever the camera stops, replacing those shown.
 */
package com.bradanor.velocityweather.Map.Layers.LightningStrikes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.MediaManager;
import com.bradanor.velocityweather.Core.Models.Observation.LightningStrike;
import com.bradanor.velocityweather.Core.Models.Observation.LightningStrikeArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps at most one request running. Each answer that comes while the layer lives clears
 * strikeMarkers and draws the new list, while a failed load leaves the dots already shown.
 */
public class LightningStrikesLayer extends Layer {
    /**
     * The load in progress or the last one, cancelled before a new one starts and on destroy.
     */
    @Nullable public TextProductRequest<LightningStrikeArray> request;
    public final List<Marker> strikeMarkers = new ArrayList<>();

    @Override
    public void onCreate(LayerOptions options) {
        Preconditions.checkInstanceOf(options, LightningStrikesLayerOptions.class);
        // The first load covers the region visible at creation, and each camera change loads
        // again.
        loadStrikes(getVisibleRegionBounds());
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition, Projection projection) {
        loadStrikes(projection.getVisibleRegion().latLngBounds);
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        removeStrikes();
    }

    /**
     * Loads the strikes inside the bounds; a load still running is dropped.
     */
    public final void loadStrikes(LatLngBounds bounds) {
        // A load still running is cancelled so an older answer cannot replace newer strikes.
        if (request != null) {
            request.cancel();
        }
        // Corners are swapped around: bounds SW (30, -100) and NE (35, -95) give NW (35, -100) and
        // SE (30, -95).
        final LatLng northWest = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        final LatLng southEast = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
        request = VelocityWeatherAPI.observation().getLightningStrikes(northWest, southEast);
        request.executeAsync(new UIThreadAPICallback<LightningStrikeArray>() {
            @Override
            public void onResponse(LightningStrikeArray response) {
                // Answers after destroy and null answers are ignored, and the old dots stay.
                if (!isDestroyed() && response != null) {
                    showStrikes(response);
                }
            }

            @Override
            public void onError(Error error) {
                // The strikes shown so far stay.
            }
        });
    }

    public final void removeStrikes() {
        for (Marker marker : strikeMarkers) {
            removeMarker(marker);
        }
        strikeMarkers.clear();
    }

    public final void showStrikes(List<LightningStrike> strikes) {
        removeStrikes();
        final long now = System.currentTimeMillis();
        for (LightningStrike strike : strikes) {
            // Integer division floors the age, so a strike 5 min 59 s old counts as 5 and is
            // white. A strike without a date gets Long.MAX_VALUE and is red.
            final long ageMinutes = strike.date != null ? (now - strike.date.getTime()) / 60000 : Long.MAX_VALUE;
            strikeMarkers.add(addMarker(new MarkerOptions()
                    .position(strike.coordinate)
                    .anchor(0.5f, 0.5f)
                    .icon(getStrikeIcon(getAgeColor(ageMinutes)))
                    .zIndex(getZIndex())));
        }
    }

    /**
     * Each limit is inclusive: 5 is white, 6 to 15 are yellow, 16 to 30 are orange and 31 or more
     * are red.
     */
    public static int getAgeColor(long ageMinutes) {
        if (ageMinutes <= 5) {
            return Color.WHITE;
        } else if (ageMinutes <= 15) {
            return Color.YELLOW;
        } else if (ageMinutes <= 30) {
            return Color.rgb(255, 165, 0);
        }
        return Color.RED;
    }

    /**
     * An 8 dp dot of the colour with a black edge, cached by colour.
     */
    public final BitmapDescriptor getStrikeIcon(int color) {
        final float scale = getScale();
        // The key holds the pixel size and the colour, so each screen scale and each age colour
        // get their own cached icon.
        final String key = String.format(Locale.US, "LightningStrike_%d_%d", (int) (8 * scale), color);
        BitmapDescriptor descriptor = MediaManager.getInstance().getBitmapDescriptorFromCache(key);
        if (descriptor == null) {
            // With scale 2 the bitmap is 16 px square, centre 8, radius 6. The 2 px edge is
            // centred on that radius, so it reaches out to 7, inside the bitmap.
            final int size = (int) (8 * scale);
            final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            final float center = size / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            // The fill is drawn first and the black edge over it on the same circle, so the edge
            // stays visible.
            canvas.drawCircle(center, center, center - scale, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(scale);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(center, center, center - scale, paint);
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            bitmap.recycle();
            MediaManager.getInstance().addBitmapDescriptorToCache(key, descriptor);
        }
        return descriptor;
    }
}
