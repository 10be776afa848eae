/*
 * Supplies the tiles of one product instance to a Google TileOverlay: each tile's URL is the
 * signed TMS URL tms/1.0.0/{code}+{config}+{time}/{z}/{x}/{y}.png, with the row counted from the
 * south as TMS does. For a forecast product the path time is the forecast's issue time and the
 * instance time goes into valid_time.
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.SDKConfiguration;
import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class TileProductTileProvider extends UrlTileProvider {
    public static final int TILE_SIZE = 256;

    @NonNull public final String productCode;
    @NonNull public final String productConfig;
    @NonNull public final String time;
    @Nullable public final String forecastIssuedTime;

    public TileProductTileProvider(@NonNull String productCode, @NonNull String productConfig, @NonNull String time,
                                   @Nullable String forecastIssuedTime) {
        super(TILE_SIZE, TILE_SIZE);
        this.productCode = productCode;
        this.productConfig = productConfig;
        this.time = time;
        this.forecastIssuedTime = forecastIssuedTime;
    }

    @Nullable
    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        final int tmsY = (1 << zoom) - 1 - y;
        final boolean forecast = forecastIssuedTime != null && !forecastIssuedTime.isEmpty();
        final String path = String.format(Locale.US, "tms/1.0.0/%s+%s+%s/%d/%d/%d.png",
                productCode, productConfig, forecast ? forecastIssuedTime : time, zoom, x, tmsY);
        final APIParameters parameters = forecast ? new APIParameters("valid_time", time) : new APIParameters();
        try {
            return new URL(SDKConfiguration.getAPIClient().signURL(SDKConfiguration.getAPIHostController().get(),
                    path, parameters));
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
