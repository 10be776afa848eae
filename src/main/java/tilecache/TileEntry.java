package tilecache;

import com.google.android.gms.maps.model.GroundOverlay;

/** Tracks a tile texture for a map product layer.
 *  data for one tile of a map.
 */
public final class TileEntry {

    /** Current overlay. */
    public GroundOverlay overlay;

    /** Current state of tile. */
    public int state;

    /** Reference counter used to help with Garbage Collection. */
    public int refCount;

    /** Key of a visible ancestor kept alive as a placeholder for this tile. */
    public TileKey parentKey;

    /**
     * visibility of this tile's overlay.
     */
    public boolean visible;
}
