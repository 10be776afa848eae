/*
 * Worker run on the owner's executor that drains the owner's pending tile list. Under the owner's
 * lock it takes the next tile still in the viewport and marks it downloading. Outside the lock it
 * reads the image from the tile database while holding a reservation; on a miss it fetches from
 * the data source and stores the result. It decodes the image, computes the tile's geographic
 * bounds and posts both to the owner's handler. Tiles without a usable image go to onTileReady
 * instead.
 */
package tilecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.view.menu.e_2;

import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager.DatabaseReservationCounter$Reservation;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager.GlobalMercator$LatLon;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager.TileManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import m1.TileRequest;
import n5.SplashScreenBase;

/** Loads image data for a single tile for a given product identifier.
 *
 */
public final class TileLoader implements Runnable {
    
    /** overlay manager that owns this loader. */
    public TileOverlayManager owner;

    /** tile manager used to fetch and store tile data. */
    public TileManager tileManager;
    
    /**
     * Loop taking pending tiles and loading them.  On termination, release the
     * owner's load slot.
     */
    @Override
    public void run()
    {
        while (true) {
            SplashScreenBase msg;
            synchronized (owner) {
                // Take the next pending tile that is still in the viewport.
                while (true) {
                    // Decrementing activeLoads under the same lock that refresh uses to increment
                    // it keeps the count of running loaders exact, so refresh can start a
                    // replacement later.
                    if (owner.paused || owner.pendingTiles.isEmpty()) {
                        --owner.activeLoads;
                        msg = null;
                        break;
                    }
                    final TileKey nextTile = owner.pendingTiles.removeFirst();
                    // Tiles scrolled out of view, or whose entry has been pruned, are dropped
                    // without loading, and the loop takes the next one.
                    if (owner.isInViewport(nextTile)) {
                        final TileEntry entry = owner.tileEntries.get(nextTile);
                        if (entry != null) {
                            // onTileReady only accepts tiles still in state 2, so a tile reset
                            // meanwhile is ignored.
                            entry.state = 2; // downloading
                            msg = new SplashScreenBase(owner.currentRequest, nextTile, 4);
                            break;
                        }
                    }
                }
            }

            if (msg == null)
                break;

            final TileKey tile = (TileKey) msg.second;

            byte[] imageData = null;

            final TileDatabase cache = tileManager.database;
            DatabaseReservationCounter$Reservation rsv = null;
            try {
                // The reservation covers only the database access; if none is obtained, imageData
                // stays null and the tile is reported as having no image.
                rsv = new DatabaseReservationCounter$Reservation(cache.state);
            } catch (final ReservationException e) {
                rsv = null;
            }
            if (rsv != null) {
                try {
                    imageData = cache.queryTile(((TileRequest) msg.first).productId, tile.zoom, tile.x,
                            tile.y);

                    if (imageData == null) {
                        imageData = tileManager.dataSource.fetchTileData(tile.x, tile.y, tile.zoom);
                        // Only successfully fetched data is written back, so a failed fetch is
                        // retried on a later load.
                        if (imageData != null) {
                            tileManager.database.insertTile(((TileRequest) msg.first).productId,
                                    tile.zoom, tile.x, tile.y, imageData);

                        }
                    }
                } finally {
                    rsv.release();
                }
            }

            if (imageData == null) {
                owner.onTileReady(msg);
                continue;
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
            if (bitmap == null) {
                owner.onTileReady(msg);
                continue;
            }

            // Tile (x, y) and (x+1, y+1) give opposite corners; e.g. zoom 1, tile (0,0) spans
            // longitude -180 to 0 and latitude about -85.05 to 0.
            GlobalMercator$LatLon corner = TileMath.toLatLng(tile.x, tile.y, tile.zoom);
            GlobalMercator$LatLon oppositeCorner = TileMath.toLatLng(tile.x + 1, tile.y + 1, tile.zoom);
            final LatLngBounds latlng = new LatLngBounds(new LatLng(corner.lat,corner.lon),
                    new LatLng(oppositeCorner.lat,oppositeCorner.lon));
            final TileOverlayManager target = owner;
            // The overlay is built on the handler's thread, not on this worker thread.
            target.handler.post(new e_2(4, target, msg, bitmap, latlng));
        }
    }
}
