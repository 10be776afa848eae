/*
 * One pin on the Mapbox weather map: the location it stands for, its point annotation once one is
 * drawn, and the state MapboxPinController keeps for it (selected, still in the location list,
 * info window open). The style tells a favourite's pin from the device's and from a temporary one.
 */
package com.sybemex.forecastsdk.ui.maps.mapboxpins;

import com.sybemex.forecastsdk.models.BSLocationModel;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;

public class PlacePin {
    public enum PinStyle {
        STANDARD,
        TEMPORARY,
        DEVICE_LOC
    }

    public PointAnnotation marker = null;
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

    public boolean isTemporary() {
        return style == PinStyle.TEMPORARY;
    }
}
