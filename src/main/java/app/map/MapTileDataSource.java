/*
 * Supplies raw tile bytes for a map style layer by issuing a synchronous MapProductRequest for
 * each requested tile, keyed by the layer's code.
 */
package app.map;

import com.bradanor.velocityweather.Core.Requests.MapProductRequest;
import com.bradanor.velocityweather.Map.Layers.StyleLayer.MapStyleLayer;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager.TileManagerDataSource;

public final class MapTileDataSource implements TileManagerDataSource {
  public final MapStyleLayer layer;

  public MapTileDataSource(MapStyleLayer layer) {
    this.layer = layer;
  }

  @Override // implements TileManagerDataSource
  public final byte[] fetchTileData(int x_coord, int y_coord, int zoom_level) {
    // 1 << zoom_level gives the number of tile rows at that zoom, 2 to the power zoom.
    int zoom_2pow = 1 << zoom_level;
    // Invert the tile row index within the zoom level
    int y_flipped = zoom_2pow-y_coord-1;
    return new MapProductRequest(layer.layerCode, zoom_level, x_coord, y_flipped).executeSync();
  }
}
