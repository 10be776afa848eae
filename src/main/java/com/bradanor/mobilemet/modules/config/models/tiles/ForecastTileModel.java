/*
 * The current conditions and forecast tile (std-forecast).
 */
package com.bradanor.mobilemet.modules.config.models.tiles;

public class ForecastTileModel extends TileModel {
    public final String label;

    public ForecastTileModel(String label, TileSize size) {
        super(Type.STD_FORECAST, size);
        this.label = label;
    }
}
