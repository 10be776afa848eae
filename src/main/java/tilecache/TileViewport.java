/*
 * The tiles a TileOverlayManager shows: the zoom level and the range of tile columns and rows
 * covering the visible map. Columns may run below 0 across the 180th meridian; the manager wraps
 * them.
 */
package tilecache;

public final class TileViewport {
    public final int zoom;
    public final int minTx;
    public final int minTy;
    public final int maxTx;
    public final int maxTy;

    public TileViewport(int zoom, int minTx, int minTy, int maxTx, int maxTy) {
        this.zoom = zoom;
        this.minTx = minTx;
        this.minTy = minTy;
        this.maxTx = maxTx;
        this.maxTy = maxTy;
    }
}
