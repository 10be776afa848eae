package tilecache;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.r_2;

import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager.Cache;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager.TileManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import m1.TileRequest;
import n5.SplashScreenBase;
import popup.ObjectFactory;

/** TileOverlayManager manages caching render images (in GroundOverlays) for a tile product layer.
 *
 */
public final class TileOverlayManager {
    
    // Mapping from tile coordinate -> tile state object.
    public final TreeMap<TileKey, TileEntry> tileEntries = new TreeMap<TileKey, TileEntry>();
    
    // List of tiles that need to be loaded.
    public final LinkedList<TileKey> pendingTiles = new LinkedList<TileKey>();
    
    // Cache of free loader objects.
    public final Cache<TileLoader> tileCache = new Cache<TileLoader>( 6, new ObjectFactory(2) );
    // pause loading
    public boolean paused = false;
    // a delayed removal has been posted
    public boolean removalPending = false;

    // Viewport we were last refreshed for.
    public TileViewport viewport = null;
    // TileManager we use for loading the tiles.
    public TileManager tileManager = null;
    // Request of the current lot of tiles being loaded.
    public TileRequest currentRequest = null;
    // Maximum number of tile loading threads we're allowed to have going.
    public final int maxLoads;
    // Current number of tile loading threads.
    public int activeLoads = 0;
    // Handler for messages from the loaders.
    public final Handler handler = new Handler();

    public float opacity;
    public float baseOpacity;

    public final Layer layer;

    // Posted with a delay while a removal is pending.
    public final r_2 hideRunnable = new r_2(this, 25);
    
    public ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor( 7 );

    /**
     * TileOverlayManager create a manager with a limit on the maximum number of loading
     * threads.
     *
     * @param aTileManager manager used for loading the tiles.
     * @param aLayer layer the tiles belong to.
     */
    public TileOverlayManager(final TileManager aTileManager, final Layer aLayer) {
        maxLoads = 6;
        tileManager = aTileManager;
        layer = aLayer;
        baseOpacity = (float) 0.4;
    }

    // A viewport has changed - see if we need to load any new tiles.
    public void refresh() {
        if (viewport == null)
            return;

        // Number of tiles across one row at this zoom, used to wrap negative x across the
        // antimeridian: at zoom 3, tx = -1 becomes 7.
        int txmod = 1 << viewport.zoom;

        // Placeholder links and counts are rebuilt from scratch on every refresh, so stale ones
        // from the old viewport cannot keep tiles alive.
        for (TileEntry t : tileEntries.values()) {
            t.parentKey = null;
            t.refCount = 0;
        }

        pendingTiles.clear();

        for (int ty = viewport.minTy; ty <= viewport.maxTy; ++ty)
            for (int tx = viewport.minTx; tx <= viewport.maxTx; ++tx) {

                int wrappedTx = (tx < 0) ? tx + txmod : tx;

                TileKey key = new TileKey(viewport.zoom, wrappedTx, ty);

                TileEntry entry = tileEntries.get(key);
                if (entry == null) {
                    entry = new TileEntry();
                    entry.overlay = null;
                    entry.state = 1; // pending
                    entry.refCount = 0;
                    entry.parentKey = null;
                    entry.visible = false;
                    tileEntries.put(key, entry);
                }

                // Only tiles still pending are queued; tiles already downloading or finished keep
                // their state.
                if (entry.state == 1) {
                    pendingTiles.add(key);

                    // At most maxLoads loaders run at once; each loader decrements activeLoads
                    // itself when it runs out of work.
                    if (executor != null && activeLoads < maxLoads) {
                        ++activeLoads;
                        TileLoader loader = tileCache.get();
                        loader.owner = this;
                        loader.tileManager = tileManager;

                        try {
                            executor.execute(loader);
                        } catch (Exception | Error e) {
                            // A rejected task still counts in activeLoads, since the loader never
                            // runs to decrement it.
                            Log.e("TileDisplayCache", e.getMessage(), e);
                        }
                    }
                }

                /* keep hidden tiles alive until a better image is overlayed */
                if (!entry.visible) {
                    // Up to two ancestor levels are checked; every visible one gains a refCount,
                    // and parentKey ends at the highest one found.
                    for (int i = 0; i < 2; ++i) {
                        key = parentOf(key);
                        TileEntry parent = tileEntries.get(key);
                        if (parent != null && parent.visible) {
                            ++parent.refCount;
                            entry.parentKey = key;
                        }
                    }
                }
            }

        // Needs the monitor on this object; callers must hold it or this throws
        // IllegalMonitorStateException.
        if (!pendingTiles.isEmpty()) notifyAll();

        // Pruning happens after refCounts are rebuilt so placeholders in use survive.
        pruneTiles();
    }

    public static TileKey parentOf(final TileKey key)
    {
        // Integer division gives the covering tile one level up: (5, 7, 3) has parent (4, 3, 1).
        return new TileKey(key.zoom - 1, key.x / 2, key.y / 2);
    }

    // A tile load request has completed without an image.
    public synchronized void onTileReady(final SplashScreenBase aMessage) {
        // Sanity check - make sure the tile is part of the current request.
        // May not be in the event of changing displayed products.
        final TileRequest req = (TileRequest) aMessage.first;
        final String tileNum_ = req.name;

        // Results from an older request are dropped, since the tiles may belong to a product no
        // longer shown.
        if (req != currentRequest)
            return;

        // Get the tile entry.
        final TileKey tile = (TileKey) aMessage.second;
        TileEntry te = tileEntries.get(tile);

        // Sanity again - tile should be downloading.
        if (te == null || te.state != 2)
            return;

        // Mark the tile as done without an image.
        te.state = 5;

        // Only one delayed hide is posted at a time; further completions within 200 ms share it.
        if (!removalPending) {
            removalPending = true;
            handler.postDelayed(hideRunnable,200);
        }
    }

    /** Returns true if a visible ancestor exists down to two levels above the viewport zoom. */
    public boolean hasLoadedAncestor(TileKey key)
    {
        // Ancestors are searched no higher than two levels above the viewport and never below zoom
        // 0.
        int baseZoom = viewport.zoom - 2;
        int maxZoom = key.zoom - 1;

        if(baseZoom < 0)
            baseZoom = 0;

        for(int zoom = maxZoom; zoom >= baseZoom; --zoom) {
            key = parentOf(key);
            TileEntry te = tileEntries.get(key);
            if(te != null && te.visible)
                return true;
        }
        return false;
    }

    /** Clear our viewport, removing any loaded tiles. */
    public synchronized void clear() {
        // Stop all pending refreshes.
        pendingTiles.clear();
        currentRequest = null;

        // Clear our current viewport.
        viewport = null;

        // Viewport is null by now, so pruning removes every tile.
        pruneTiles();
        if(removalPending)
        {
            // The pending hide is cancelled so it cannot run against the cleared tiles.
            handler.removeCallbacks(hideRunnable);
            removalPending = false;
        }
    }

    public synchronized void setOpacity(float opacity) {
        this.opacity = opacity;

        for (TileEntry tileEntry : tileEntries.values())
            if (tileEntry.state == 4 && tileEntry.overlay != null)
                tileEntry.overlay.setTransparency(1.0f - opacity);

    }

    /** Get rid of stale tiles. */
    public synchronized void pruneTiles() {
        // For each tile in our image cache:
        Iterator<Map.Entry<TileKey, TileEntry>> iter = tileEntries.entrySet()
                .iterator();

        while (iter.hasNext())
        {
            final Map.Entry<TileKey, TileEntry> entry = iter.next();
            final TileKey key = entry.getKey();
            final TileEntry value = entry.getValue();

            // Test whether the tile is in the current viewport.  Otherwise, if it's still
            // in use as a placeholder, leave it.
            //
            // (Tiles more than two levels below or one level above the viewport zoom are pruned.)
            boolean remove = true;
            // Tiles outside zoom minus 2 to zoom plus 1 are always removed, as is everything when
            // there is no viewport.
            if (viewport != null && key.zoom >= viewport.zoom - 2 && key.zoom <= viewport.zoom + 1)
            {
                // Lower zoom tiles are kept only while visible and used as a placeholder by some
                // current tile.
                if (key.zoom < viewport.zoom) {
                    if (value.visible && value.refCount != 0) {
                        final boolean ancestorLoaded = hasLoadedAncestor(key);
                        // A placeholder is hidden when a still coarser visible ancestor already
                        // covers it.
                        value.overlay.setVisible(!ancestorLoaded);
                        remove = false;
                    }
                } else if (key.zoom == viewport.zoom) {
                    // Current zoom tiles survive only near the viewport and with no visible
                    // ancestor covering them.
                    if (isCoveredByLoaded(key)) {
                        if (value.visible) {
                            final boolean ancestorLoaded = hasLoadedAncestor(key);
                            value.overlay.setVisible(!ancestorLoaded);
                        }
                        remove = false;
                    }
                } else if (value.visible && isCoveredByLoaded(key) && !hasLoadedAncestor(key)) {
                    value.overlay.setVisible(true);

                    remove = false;
                }
            }

            if (remove) {
                // The overlay is removed from the map before dropping the entry, so none stays on
                // screen.
                if (value.overlay != null)
                    value.overlay.remove();

                value.overlay = null;
                iter.remove();
            }
        }
    }

    public boolean isInViewport(TileKey key)
    {
        // Assumes viewport is non-null; only tiles at the viewport zoom count.
        if (key.zoom != viewport.zoom)
            return false;

        int txmod = 1 << key.zoom;

        int tx1 = key.x;
        // The second x checks the wrapped copy, matching the wrap used in refresh.
        int tx2 = tx1 - txmod;

        if ((tx1 < viewport.minTx || tx1 > viewport.maxTx) && (tx2 < viewport.minTx || tx2 > viewport.maxTx))
            return false;

        int ty = key.y;
        if (ty < viewport.minTy || ty > viewport.maxTy)
            return false;

        return true;
    }

    public boolean isCoveredByLoaded(TileKey key)
    {
        int levelDelta = key.zoom - viewport.zoom;
        // Tiles more than two levels finer are never covered.
        if (levelDelta > 2)
            return false;

        // Assumes levelDelta is not negative, since a negative shift count does not give a
        // fraction.
        int scale = 1 << levelDelta;
        int minTx = viewport.minTx * scale;
        int maxTx = (viewport.maxTx + 1) * scale;
        int minTy = viewport.minTy * scale;
        // minTy is scaled like the other three bounds.
        int maxTy = (viewport.maxTy + 1) * scale;

        int txmod = 1 << key.zoom;
        int tx1 = key.x;
        int tx2 = tx1 - txmod;
        // The bounds allow a margin of two tiles on the low side and one on the high side.
        if ((tx1 < minTx - 2 || tx1 > maxTx + 1) && (tx2 < minTx - 2 || tx2 > maxTx + 1))
            return false;
        int ty = key.y;
        if (ty < minTy - 2 || ty > maxTy + 1)
            return false;

        for (int i = 0; i < levelDelta; ++i) {
            key = parentOf(key);
            TileEntry te = tileEntries.get(key);
            if (te != null && te.visible)
                return false;
        }

        return true;
    }

    public void showLoadedChildren(TileKey key)
    {
        // Each tile has four children at the next zoom: (2, 1, 1) covers x 2..3 and y 2..3 at zoom
        // 3.
        int childZoom = key.zoom + 1;
        int minTx = key.x * 2;
        int minTy = key.y * 2;
        int maxTx = minTx + 1;
        int maxTy = minTy + 1;

        for (int ty = minTy; ty <= maxTy; ++ty)
            for (int tx = minTx; tx <= maxTx; ++tx) {
                TileKey childKey = new TileKey(childZoom, tx, ty);
                TileEntry te = tileEntries.get(childKey);
                // Hidden children are searched deeper, but only while still coarser than the
                // viewport zoom.
                if (te != null && te.visible)
                    te.overlay.setVisible(true);
                else if (childZoom < viewport.zoom)
                    showLoadedChildren(childKey);
            }
    }

}
