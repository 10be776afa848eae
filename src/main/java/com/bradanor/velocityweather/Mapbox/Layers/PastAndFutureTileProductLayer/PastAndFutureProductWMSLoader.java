/*
 * Fetches one WMS frame image synchronously, choosing the past or future product for each frame by
 * comparing the instance's date with the current time. Future frames use the future code and
 * config and carry the background color. Past frames use the past pair and pass no color.
 * Cancelling does nothing here.
 */
package com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer;

import android.util.Log;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Core.Requests.WMSProductRequest;
import com.bradanor.velocityweather.Map.Animation.WMSDataSource;
import com.bradanor.velocityweather.Utilities.MapHelper;

import java.time.ZonedDateTime;

public class PastAndFutureProductWMSLoader implements WMSDataSource {

    public final String pastProductCode;
    public final String futureProductCode;
    public final String pastConfig;
    public final String futureConfig;

    public ZonedDateTime lastRequestTime;

    public PastAndFutureProductWMSLoader(String pastProductCode, String futureProductCode, String pastConfig, String futureConfig) {
        this.pastProductCode = pastProductCode;
        this.futureProductCode = futureProductCode;
        this.pastConfig = pastConfig;
        this.futureConfig = futureConfig;
        this.lastRequestTime = ZonedDateTime.now();
    }

    @Override
    public byte[] requestWMSFrame(
            MapHelper.WMSMapRect wmsMapRect,
            ProductInstance productInstance,
            String backGroundColor)
    {

        // Refreshed on every call, so the split point between past and future moves forward with
        // the clock.
        lastRequestTime = ZonedDateTime.now();

        // With the clock at 12:00, a 12:30 instance goes to the future product, while an 11:30 or
        // exactly 12:00 instance goes to the past one.
        final String productCode = productInstance.date.compareTo(lastRequestTime) > 0 ? futureProductCode : pastProductCode;
        final String productConfig = productInstance.date.compareTo(lastRequestTime) > 0 ? futureConfig : pastConfig;
        final String productBgColor = productInstance.date.compareTo(lastRequestTime) > 0 ? backGroundColor : null;
        Log.v("!!!", "requestWMSFrame " + productCode + " time: " + productInstance.time);
        // Blocks the calling thread until the frame bytes arrive.
        return new WMSProductRequest(
                productCode,
                productConfig,
                wmsMapRect.ne,
                wmsMapRect.sw,
                wmsMapRect.imageWidth,
                wmsMapRect.imageHeight,
                productInstance.time,
                productBgColor
        ).executeSync();
    }

    @Override
    public void cancelWMSRequests() {

    }
}
