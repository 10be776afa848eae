/*
 * Requests one image of a map product for a map area, as a WMS GetMap call on
 * wms/{productCode}+{productConfig}+{time}: the area between the south-west and north-east corners
 * is sent as a Web Mercator (EPSG:3857) bounding box, so the PNG lines up with the map when it is
 * placed on those corners. executeSync runs on the calling thread and must not be called on the
 * main thread.
 */
package com.bradanor.velocityweather.Core.Requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Client.Operations.AbstractOperation;
import com.bradanor.velocityweather.Utilities.Log;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Synchronous request for one product frame (PNG bytes).
 */
public class WMSProductRequest extends AbstractOperation {
    /**
     * Earth radius used by the spherical (Web) Mercator projection, in metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * @param productCode     product code
     * @param productConfig   product configuration
     * @param northEast       north-east corner of the area
     * @param southWest       south-west corner of the area
     * @param imageWidth      width of the image in pixels
     * @param imageHeight     height of the image in pixels
     * @param time            time of the product instance
     * @param backgroundColor colour filling the areas without data, or null for a transparent
     *                        background
     */
    public WMSProductRequest(@NonNull String productCode, @NonNull String productConfig,
                             @NonNull LatLng northEast, @NonNull LatLng southWest,
                             int imageWidth, int imageHeight, @NonNull String time,
                             @Nullable String backgroundColor) {
        super(String.format(Locale.US, "wms/%s+%s+%s", productCode, productConfig, time),
                buildParameters(northEast, southWest, imageWidth, imageHeight, backgroundColor));
    }

    @NonNull
    private static APIParameters buildParameters(@NonNull LatLng northEast, @NonNull LatLng southWest,
                                                 int imageWidth, int imageHeight,
                                                 @Nullable String backgroundColor) {
        APIParameters parameters = new APIParameters();
        parameters.put("SERVICE", "WMS");
        parameters.put("VERSION", "1.3.0");
        parameters.put("REQUEST", "GetMap");
        parameters.put("CRS", "EPSG:3857");
        parameters.put("BBOX", String.format(Locale.US, "%.2f,%.2f,%.2f,%.2f",
                mercatorX(southWest.longitude), mercatorY(southWest.latitude),
                mercatorX(northEast.longitude), mercatorY(northEast.latitude)));
        parameters.put("WIDTH", imageWidth);
        parameters.put("HEIGHT", imageHeight);
        parameters.put("FORMAT", "image/png");
        if (backgroundColor != null) {
            parameters.put("TRANSPARENT", "FALSE");
            parameters.put("BGCOLOR", backgroundColor);
        } else {
            parameters.put("TRANSPARENT", "TRUE");
        }
        return parameters;
    }

    private static double mercatorX(double longitude) {
        return Math.toRadians(longitude) * EARTH_RADIUS;
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) * EARTH_RADIUS;
    }

    /**
     * Downloads the image; returns its PNG bytes, or null when the request fails.
     */
    @Nullable
    public byte[] executeSync() {
        try {
            return download();
        } catch (Exception e) {
            Log.e("WMS request " + path + " failed: " + e);
            return null;
        }
    }
}
