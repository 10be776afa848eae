/*
 * Keeps the instance a tile product layer shows (its time and, for a forecast product, the
 * forecast's issue time) and downloads the product's animation frames as WMS images of that
 * product.
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Core.Requests.WMSProductRequest;
import com.bradanor.velocityweather.Map.Animation.WMSDataSource;
import com.bradanor.velocityweather.Utilities.MapHelper;

public class TileProductLoader implements WMSDataSource {
    @NonNull public final String productCode;
    @NonNull public final String productConfig;

    @Nullable public volatile String timestamp;
    @Nullable public volatile String forecastIssuedTime;

    public TileProductLoader(@NonNull String productCode, @NonNull String productConfig) {
        this.productCode = productCode;
        this.productConfig = productConfig;
    }

    /**
     * The time of the instance shown, or null before one was loaded.
     */
    @Nullable
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(@Nullable String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The issue time of the forecast the shown instance belongs to; null for other products.
     */
    @Nullable
    public String getForecastIssuedTime() {
        return forecastIssuedTime;
    }

    public void setForecastIssuedTime(@Nullable String forecastIssuedTime) {
        this.forecastIssuedTime = forecastIssuedTime;
    }

    /**
     * The frame of one instance on a transparent background; blocks the calling thread.
     */
    @Nullable
    @Override
    public byte[] requestWMSFrame(@NonNull MapHelper.WMSMapRect wmsMapRect, @NonNull ProductInstance productInstance,
                                  @Nullable String backGroundColor) {
        return new WMSProductRequest(productCode, productConfig, wmsMapRect.ne, wmsMapRect.sw,
                wmsMapRect.imageWidth, wmsMapRect.imageHeight, productInstance.time, null).executeSync();
    }

    @Override
    public void cancelWMSRequests() {
        // Each frame request is synchronous and ends with its loading thread.
    }
}
