/*
 * Makes new objects for a cache, told apart by mode: 2 makes the tile loaders of a
 * TileOverlayManager.
 */
package popup;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileManager.Cache;

import tilecache.TileLoader;

public final class ObjectFactory implements Cache.Factory {
    public final int mode;

    public ObjectFactory(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public Object create() {
        switch (mode) {
            case 2:
                return new TileLoader();
            default:
                throw new IllegalStateException("No objects for mode " + mode);
        }
    }
}
