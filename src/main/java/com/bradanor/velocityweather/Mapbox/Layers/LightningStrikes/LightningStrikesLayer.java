/*
 * Shows the recent lightning strikes in the visible area as small dots coloured by age: white up to 5 minutes old,
 * yellow up to 15, orange up to 30 and red beyond. The strikes are loaded again half a second after the camera
 * stops moving, replacing those shown.
 */
package com.bradanor.velocityweather.Mapbox.Layers.LightningStrikes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Observation.LightningStrike;
import com.bradanor.velocityweather.Core.Models.Observation.LightningStrikeArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.CoordinateBounds;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LightningStrikesLayer extends MapboxLayer {
    private static final String LIGHTNINGS_LAYER_ID = "LIGHTNINGS_LAYER_ID";
    private static final String LIGHTNINGS_SOURCE_ID = "LIGHTNINGS_SOURCE_ID";
    /**
     * Feature property that holds each dot's image id, written per strike in showStrikes and read
     * by the icon-image expression in setupStyle.
     */
    private static final String ICON_PROPERTY = "LIGHTNING_ICON_PROPERTY";
    /**
     * Milliseconds the camera has to stay still before the strikes are loaded again.
     */
    private static final long RELOAD_DELAY = 500;

    /**
     * The latest request made, kept after it finishes; loadStrikes cancels it before starting the
     * next one, and onDestroy cancels it too.
     */
    @Nullable public TextProductRequest<LightningStrikeArray> request;
    /**
     * Null until the style callback runs setupStyle and again after onDestroy; showStrikes draws
     * nothing while it is null.
     */
    @Nullable public GeoJsonSource source;
    /**
     * Bound to the main looper, so the delayed reload runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept because removeCallbacks matches by identity; a fresh method
     * reference on each post could not be removed, and reloads would pile up.
     */
    public final Runnable reloadTask = this::loadStrikes;

    @Override
    public String getLayerId() {
        return LIGHTNINGS_LAYER_ID;
    }

    @Override
    public void onCreate(MapboxLayerOptions options) {
        Preconditions.checkInstanceOf(options, LightningStrikesLayerOptions.class);
        // The first load is started without waiting for the style; if its response arrives before
        // setupStyle has built the source, showStrikes drops it.
        getMapboxMap().getStyle(this::setupStyle);
        loadStrikes();
    }

    private void setupStyle(Style style) {
        // The style callback can arrive after the layer was destroyed.
        if (isDestroyed()) {
            return;
        }
        source = new GeoJsonSource.Builder(LIGHTNINGS_SOURCE_ID).build();
        source.bindTo(style);
        SymbolLayer layer = LightningUtilK.INSTANCE.initLightningsLayer();
        // Each feature picks its own image through ICON_PROPERTY, so a single symbol layer can
        // show every age colour.
        layer.iconImage(Expression.get(ICON_PROPERTY));
        layer.iconAnchor(IconAnchor.CENTER);
        // Other symbols are still placed where they collide with these dots.
        layer.iconIgnorePlacement(true);
        weatherMap.addLayer(layer, layerType, zIndex);
    }

    @Override
    public void onCameraChange(CameraState cameraState) {
        // Debounce: each camera change restarts the wait. With changes at 0, 200 and 400 ms, only
        // one load runs, at 900 ms.
        handler.removeCallbacks(reloadTask);
        handler.postDelayed(reloadTask, RELOAD_DELAY);
    }

    @Override
    public void onDestroy() {
        // Drops a pending reload so none is scheduled after teardown.
        handler.removeCallbacks(reloadTask);
        if (request != null) {
            request.cancel();
            request = null;
        }
        // The style layer is removed before the source it draws from.
        weatherMap.removeLayerWithId(LIGHTNINGS_LAYER_ID);
        weatherMap.removeSourceWithId(LIGHTNINGS_SOURCE_ID);
        source = null;
    }

    /**
     * Loads the strikes inside the visible area; a load still running is dropped.
     */
    public final void loadStrikes() {
        if (isDestroyed()) {
            return;
        }
        if (request != null) {
            request.cancel();
        }
        // The visible bounds become the north-west and south-east corners that the request takes.
        final CoordinateBounds bounds = getCoordinateBounds();
        final LatLng northWest = new LatLng(bounds.north(), bounds.west());
        final LatLng southEast = new LatLng(bounds.south(), bounds.east());
        request = VelocityWeatherAPI.observation().getLightningStrikes(northWest, southEast);
        request.executeAsync(new UIThreadAPICallback<LightningStrikeArray>() {
            @Override
            public void onResponse(LightningStrikeArray response) {
                // A response can arrive after destroy; a null one leaves the current dots in
                // place.
                if (!isDestroyed() && response != null) {
                    // Copied into a plain list before the asynchronous style callback uses it.
                    final List<LightningStrike> strikes = new ArrayList<>(response);
                    getMapboxMap().getStyle(style -> showStrikes(strikes, style));
                }
            }

            @Override
            public void onError(Error error) {
                // The strikes shown so far stay.
            }
        });
    }

    /**
     * Replaces the strikes shown; each dot's colour image is added to the style once.
     */
    public final void showStrikes(List<LightningStrike> strikes, Style style) {
        if (isDestroyed() || source == null) {
            return;
        }
        // A single clock reading gives every strike in this batch the same reference time.
        final long now = System.currentTimeMillis();
        final List<Feature> features = new ArrayList<>(strikes.size());
        for (LightningStrike strike : strikes) {
            // Age is truncated to whole minutes, so 5 min 59 s counts as 5 and is white. A strike
            // without a date gets Long.MAX_VALUE and is red; a future date gives a negative age
            // and is white.
            final long ageMinutes = strike.date != null ? (now - strike.date.getTime()) / 60000 : Long.MAX_VALUE;
            final int color = getAgeColor(ageMinutes);
            // The id is the colour as eight hex digits, so each colour gets exactly one image;
            // Color.RED gives "lightning_strike_ffff0000".
            final String imageId = String.format(Locale.US, "lightning_strike_%08x", color);
            // Skipping colours already in the style adds each image only once per style.
            if (style.getStyleImage(imageId) == null) {
                style.addImage(imageId, getStrikeBitmap(color));
            }
            final Feature feature = Feature.fromGeometry(
                    Point.fromLngLat(strike.coordinate.longitude, strike.coordinate.latitude));
            feature.addStringProperty(ICON_PROPERTY, imageId);
            features.add(feature);
        }
        // The whole collection is replaced, so strikes outside the new area disappear.
        source.featureCollection(FeatureCollection.fromFeatures(features));
    }

    public static int getAgeColor(long ageMinutes) {
        // Limits are inclusive: 5 is white, 6 to 15 yellow, 16 to 30 orange, 31 and above red.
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
     * An 8 dp dot of the colour with a black edge.
     */
    public final Bitmap getStrikeBitmap(int color) {
        final float scale = getScale();
        // Pixel size is 8 times the scale, at least 1; a scale of 2 gives 16 px.
        final int size = Math.max(1, (int) (8 * scale));
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float center = size / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // The radius is inset by one stroke width. For 16 px at scale 2, the radius is 6 and the
        // stroke spans 5 to 7, so the edge stays inside the bitmap.
        canvas.drawCircle(center, center, center - scale, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(scale);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(center, center, center - scale, paint);
        return bitmap;
    }
}
