/*
 * Main-thread steps with four values, told apart by the first argument: 4 puts a loaded tile of
 * the tile cache on the map. It is dropped (and its bitmap freed) when it belongs to an older
 * request or its tile is no longer being downloaded; otherwise it becomes a ground overlay of the
 * manager's layer over the tile's bounds, the tile counts as shown, and the delayed pass that
 * removes the tiles no longer needed is posted unless one is pending.
 */
package androidx.appcompat.view.menu;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;

import m1.TileRequest;
import n5.SplashScreenBase;
import tilecache.TileEntry;
import tilecache.TileKey;
import tilecache.TileOverlayManager;

public final class e_2 implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Mode 4: first is the TileOverlayManager, second the load message (SplashScreenBase), third
     * the tile's Bitmap and fourth its LatLngBounds.
     */
    public e_2(int mode, Object first, Object second, Object third, Object fourth) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (mode) {
            case 4: {
                TileOverlayManager owner = (TileOverlayManager) first;
                SplashScreenBase message = (SplashScreenBase) second;
                Bitmap bitmap = (Bitmap) third;
                LatLngBounds bounds = (LatLngBounds) fourth;
                synchronized (owner) {
                    TileRequest request = (TileRequest) message.first;
                    TileEntry entry = owner.tileEntries.get((TileKey) message.second);
                    if (request != owner.currentRequest || entry == null || entry.state != 2) {
                        bitmap.recycle();
                        break;
                    }
                    entry.overlay = owner.layer.addGroundOverlay(new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .positionFromBounds(bounds)
                            .transparency(1.0f - owner.opacity)
                            .zIndex(owner.layer.getZIndex()));
                    bitmap.recycle();
                    entry.state = 4;
                    entry.visible = true;
                    if (!owner.removalPending) {
                        owner.removalPending = true;
                        owner.handler.postDelayed(owner.hideRunnable, 200);
                    }
                }
                break;
            }
        }
    }
}
