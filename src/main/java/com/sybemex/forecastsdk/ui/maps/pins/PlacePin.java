/*
 * One pin on the Google weather map: the location it stands for, its marker once one is drawn, and
 * the state PinController keeps for it (selected, still in the location list, info window open).
 * The style tells a favourite's pin from the device's and from a temporary one. flashMarker blinks
 * the marker to point the user at it after the map was moved there.
 */
package com.sybemex.forecastsdk.ui.maps.pins;

import android.os.Handler;
import android.os.Looper;

import com.sybemex.forecastsdk.models.BSLocationModel;
import com.google.android.gms.maps.model.Marker;

public class PlacePin {
    public enum PinStyle {
        STANDARD,
        TEMPORARY,
        DEVICE_LOC
    }

    public Marker marker = null;
    public BSLocationModel loc;
    public boolean selected = false;
    public boolean stillPresent = true;
    public boolean infoWindowShown = false;
    public PinStyle style = PinStyle.STANDARD;

    public PlacePin(BSLocationModel loc) {
        this.loc = loc;
    }

    public PlacePin(BSLocationModel loc, PinStyle style) {
        this.loc = loc;
        this.style = style;
    }

    private static final int FLASH_COUNT = 3;
    private static final long FLASH_STEP_MS = 200;
    private static final float FLASH_DIM_ALPHA = 0.2f;

    public boolean isTemporary() {
        return style == PinStyle.TEMPORARY;
    }

    /**
     * Dims and restores the marker three times, 200 ms per step, ending fully drawn. Does
     * nothing without a marker; stops if the marker is replaced meanwhile.
     */
    public void flashMarker() {
        final Marker flashed = marker;
        if (flashed == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        for (int step = 0; step < FLASH_COUNT * 2; step++) {
            final boolean dim = step % 2 == 0;
            handler.postDelayed(() -> {
                if (marker == flashed) {
                    flashed.setAlpha(dim ? FLASH_DIM_ALPHA : 1f);
                }
            }, step * FLASH_STEP_MS);
        }
    }
}
