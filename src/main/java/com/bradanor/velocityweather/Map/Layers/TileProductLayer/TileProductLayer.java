/*
 * Shows a map product (radar, satellite, forecasts...) as a tile overlay of its newest instance,
 * and, when animated, plays its instances as WMS frames on a ground overlay over the area shown
 * when the animation was prepared, hiding the tiles meanwhile. Opacity and z-index come from the
 * options; the frames sit just above the tiles.
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Map.Animation.Animation;
import com.bradanor.velocityweather.Map.Animation.WMSAnimation;
import com.bradanor.velocityweather.Map.Animation.WMSAnimationDelegate;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Utilities.MapHelper;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.List;

public class TileProductLayer extends Layer implements WMSAnimationDelegate<BitmapDescriptor> {
    public String productCode;
    public String productConfig;
    public float timestep;
    public boolean animated;
    public int instancesLimit;
    public int maxAge;

    public CustomTileProductInstancesLoader instancesLoader;
    public TileProductLoader tileProductLoader;

    @Nullable public TileOverlay tileOverlay;
    @Nullable public GroundOverlay animationOverlay;

    @Override
    public void onCreate(LayerOptions options) {
        final TileProductLayerOptions tileOptions = Preconditions.checkInstanceOf(options, TileProductLayerOptions.class);
        productCode = tileOptions.productCode;
        productConfig = tileOptions.productConfig;
        timestep = tileOptions.productTimestep;
        animated = tileOptions.animated;
        instancesLimit = tileOptions.instancesLimit;
        maxAge = tileOptions.getMaxAge();

        instancesLoader = new CustomTileProductInstancesLoader(productCode, productConfig, instancesLimit, maxAge, 0);
        tileProductLoader = new TileProductLoader(productCode, productConfig);
        refresh();
    }

    /**
     * Loads the newest instance and shows its tiles.
     */
    @Override
    public void refresh() {
        instancesLoader.requestNewestProductInstance(new CustomTileProductInstancesLoader.ProductInstanceCallback() {
            @Override
            public void onInstanceLoaded(ProductInstance productInstance, @Nullable String forecastIssuedTime) {
                tileProductLoader.setTimestamp(productInstance.time);
                tileProductLoader.setForecastIssuedTime(forecastIssuedTime);
                if (!isDestroyed()) {
                    showTiles(productInstance.time, forecastIssuedTime);
                }
            }

            @Override
            public void onDataNotAvailable() {
                // The tiles shown so far stay.
            }
        });
    }

    /**
     * Replaces the tile overlay with one of the given instance.
     */
    public final void showTiles(@NonNull String time, @Nullable String forecastIssuedTime) {
        final boolean visible = animationOverlay == null;
        if (tileOverlay != null) {
            tileOverlay.remove();
        }
        tileOverlay = addTileOverlay(new TileOverlayOptions()
                .tileProvider(new TileProductTileProvider(productCode, productConfig, time, forecastIssuedTime))
                .transparency(1 - getOpacity())
                .zIndex(getZIndex())
                .visible(visible));
    }

    @Override
    public void onDestroy() {
        instancesLoader.cancel();
        if (tileOverlay != null) {
            tileOverlay.remove();
            tileOverlay = null;
        }
        removeAnimationOverlay();
    }

    public final void removeAnimationOverlay() {
        if (animationOverlay != null) {
            animationOverlay.remove();
            animationOverlay = null;
        }
    }

    /**
     * A new animation of the area shown now, or null when the layer does not animate. Each
     * animation gets its own instances loader, so cancelling one stops none of the others' loads.
     */
    @Nullable
    @Override
    public Animation getAnimation() {
        if (!animated || isDestroyed()) {
            return null;
        }
        return new WMSAnimation<>(timestep, getWMSMapRect(), this, tileProductLoader,
                new CustomTileProductInstancesLoader(productCode, productConfig, instancesLimit, maxAge, 0));
    }

    /**
     * The area shown now, with a frame image of the same size in pixels.
     */
    @NonNull
    public final MapHelper.WMSMapRect getWMSMapRect() {
        final Projection projection = getProjection();
        final LatLngBounds bounds = projection.getVisibleRegion().latLngBounds;
        final Point northEast = projection.toScreenLocation(bounds.northeast);
        final Point southWest = projection.toScreenLocation(bounds.southwest);
        final Rect frame = new Rect(southWest.x, northEast.y, northEast.x, southWest.y);
        return new MapHelper.WMSMapRect(frame, bounds.northeast, bounds.southwest,
                Math.max(1, frame.width()), Math.max(1, frame.height()));
    }

    /* WMSAnimationDelegate */

    @Override
    public void startAnimation() {
        // The frames appear as the controller shows them.
    }

    @Override
    public void stopAnimation() {
        if (isDestroyed()) {
            return;
        }
        removeAnimationOverlay();
        if (tileOverlay != null) {
            tileOverlay.setVisible(true);
        }
    }

    @Override
    public void prepareAnimation(@NonNull MapHelper.WMSMapRect wmsMapRect) {
        // Each frame is placed on the area of its own animation when it is shown.
    }

    @Override
    public void preparePendingAnimation(@NonNull MapHelper.WMSMapRect wmsMapRect) {
        // Each frame is placed on the area of its own animation when it is shown.
    }

    @Override
    public void updateFrame(@NonNull Animation animation, @NonNull BitmapDescriptor frame) {
        if (animation instanceof WMSAnimation) {
            showFrame(frame, ((WMSAnimation<?>) animation).wmsMapRect);
        }
    }

    @Override
    public void updateFramePending(@NonNull Animation animation, @NonNull BitmapDescriptor frame,
                                   @NonNull MapHelper.WMSMapRect wmsMapRect) {
        showFrame(frame, wmsMapRect);
    }

    /**
     * Shows a frame on the ground overlay, placed on its area, and hides the tiles.
     */
    public final void showFrame(@NonNull BitmapDescriptor frame, @NonNull MapHelper.WMSMapRect wmsMapRect) {
        if (isDestroyed()) {
            return;
        }
        final LatLngBounds bounds = new LatLngBounds(wmsMapRect.sw, wmsMapRect.ne);
        if (animationOverlay == null) {
            animationOverlay = addGroundOverlay(new GroundOverlayOptions()
                    .image(frame)
                    .positionFromBounds(bounds)
                    .transparency(1 - getOpacity())
                    .zIndex(getZIndex() + 0.1f));
        } else {
            animationOverlay.setImage(frame);
            if (!bounds.equals(animationOverlay.getBounds())) {
                animationOverlay.setPositionFromBounds(bounds);
            }
        }
        if (tileOverlay != null) {
            tileOverlay.setVisible(false);
        }
    }

    @Override
    public void WMSUpdated(@NonNull List<ProductInstance> productInstances, @Nullable String backGroundColor) {
        // The tiles keep showing the newest instance loaded by refresh.
    }

    @Nullable
    @Override
    public BitmapDescriptor getFromBytes(@NonNull byte[] bytes) {
        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null;
        }
        final BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        bitmap.recycle();
        return descriptor;
    }
}
