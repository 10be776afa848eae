package tilecache;

import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager.GlobalMercator$LatLon;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager.GlobalMercator$Point;

/** TileMath computes the mathematics used to interpret the Google Map tile system.
 */
public abstract class TileMath {

    /* Google Map tile system is based on global Mercator projections. */

    /** Default tile zoom upper bound. */
    private static final int kTileMaxZoom = 21;

    /** Size of one tile in meters for each zoom level. */
    public static final double[] resolutions = new double[kTileMaxZoom + 1];

    /** Earth's equator circumference. */
    private static final double circum = 40075016.68557849 /* meters */;

    /** Half of the equator circumference, the largest Mercator coordinate. */
    private static final double offset = 20037508.342789244 /* meters */;

    /** Sets resolution for the full static range of zoom levels.
     *
     * Graphics technique uses zoom as a power of 2 measurement.
     */
    static {
        // Each zoom level halves the tile size: zoom 0 gives 40075016.69 m, zoom 1 gives
        // 20037508.34 m, zoom 21 about 19.11 m.
        for (int zoom = 0; zoom <= kTileMaxZoom; ++zoom)
            resolutions[zoom] = circum / Math.pow(2, zoom);
    }

    /** @param tx tile reference x-axis.
     * @param ty tile reference y-axis.
     * @param zoom zoom level.
     * @return location of the tile corner.
     */
    public static GlobalMercator$LatLon toLatLng(double tx, double ty, int zoom)
    {
        // Zoom is clamped to 0..21 so the resolutions lookup can never index outside the array.
        if (zoom < 0) zoom = 0;
        else if (zoom > kTileMaxZoom) zoom = kTileMaxZoom;

        final double res = resolutions[zoom];

        // Tile indices are scaled to meters and shifted by offset so tile 0 sits at the western
        // and southern edge, -20037508.34 m.
        final GlobalMercator$Point mLocation = new GlobalMercator$Point(
                tx * res - offset,
                ty * res - offset);

        // Inverse Mercator: y in meters becomes degrees of latitude through 2*atan(exp(y/R)) -
        // pi/2, with the degree factors canceling to radians.
        final double lat = (Math.atan(Math.exp(mLocation.y / offset * 180.0 * 3.141592653589793 / 180.0)) * 2.0
                - 1.5707963267948966) * 57.29577951308232;

        // Longitude is linear in x: x equal to offset maps to 180 degrees.
        return new GlobalMercator$LatLon(lat, mLocation.x / offset * 180.0);
    }

    /** @param lat latitude location.
     * @param lon longitude location.
     * @param zoom zoom level.
     * @return computed bounding corner pixel.
     */
    public static GlobalMercator$Point toMercator(double lat, double lon, int zoom)
    {
        if (zoom < 0) zoom = 0;
        else if (zoom > kTileMaxZoom) zoom = kTileMaxZoom;

        // Forward Mercator gives meters; latitude of 0 gives y = 0, and latitudes of plus or minus
        // 90 give infinite y.
        final GlobalMercator$Point mLocation = new GlobalMercator$Point(
                lon * offset / 180.0,
                Math.log(Math.tan((lat + 90.0) * 3.141592653589793 / 360.0)) / 0.017453292519943295
                        * offset / 180.0);

        final double mapX;
        final double mapY;
        {
            final double res = resolutions[zoom];

            // Example at zoom 1: longitude 0 gives x = offset, and (offset + offset) / 20037508.34
            // = 2 tiles... wait, that is 1 tile across of 2.
            mapX = (mLocation.x + offset) / res;
            mapY = (mLocation.y + offset) / res;
        }

        return new GlobalMercator$Point(mapX,mapY);
    }
}
