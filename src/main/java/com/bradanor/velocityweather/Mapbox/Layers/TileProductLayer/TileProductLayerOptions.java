/*
 * Options of TileProductLayer: the map product (code and configuration, the name defaulting to the code), the
 * minutes between its animation frames, whether it animates (by default it does), and how many instances it uses
 * at most (0 for no limit). The maximum age of the instances is the base options' maxAge, in hours. Tile products
 * are filled data.
 */
package com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayerType;
import com.bradanor.velocityweather.Utilities.Preconditions;

public class TileProductLayerOptions extends MapboxLayerOptions<TileProductLayerOptions> {
    /**
     * The product's name; its code unless set otherwise.
     */
    public String productName;
    @NonNull public final String productCode;
    @NonNull public final String productConfig;
    /**
     * Minutes between animation frames.
     */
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
        this.productName = productCode;
        layerType(MapboxLayerType.FilledData);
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
