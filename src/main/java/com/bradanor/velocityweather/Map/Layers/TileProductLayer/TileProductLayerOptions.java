/*
 * Options of TileProductLayer: the map product (code and configuration), the minutes between its
 * animation frames, whether it animates (by default it does), and how many instances the animation
 * uses at most (0 for no limit). The maximum age of the instances is the base options' maxAge, in
 * hours.
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Utilities.Preconditions;

public class TileProductLayerOptions extends LayerOptions<TileProductLayerOptions> {
    @NonNull public final String productCode;
    @NonNull public final String productConfig;
    public final float productTimestep;
    public boolean animated = true;
    public int instancesLimit = 0;

    /**
     * @param productCode     product code, e.g. a radar product.
     * @param productConfig   product configuration, e.g. "Mask1-Mercator".
     * @param productTimestep minutes between animation frames.
     */
    public TileProductLayerOptions(@NonNull String productCode, @NonNull String productConfig, float productTimestep) {
        this.productCode = Preconditions.checkNotNull(productCode, "productCode cannot be null");
        this.productConfig = Preconditions.checkNotNull(productConfig, "productConfig cannot be null");
        this.productTimestep = productTimestep;
    }

    public TileProductLayerOptions animated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public TileProductLayerOptions instancesLimit(int instancesLimit) {
        this.instancesLimit = instancesLimit;
        return this;
    }
}
