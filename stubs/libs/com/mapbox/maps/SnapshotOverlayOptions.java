/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): whether a snapshot shows the Mapbox logo and the
 * attributions. The stand-in draws neither.
 */
package com.mapbox.maps;

public final class SnapshotOverlayOptions {
    private final boolean showLogo;
    private final boolean showAttributes;

    public SnapshotOverlayOptions(boolean showLogo, boolean showAttributes) {
        this.showLogo = showLogo;
        this.showAttributes = showAttributes;
    }

    public boolean getShowLogo() {
        return showLogo;
    }

    public boolean getShowAttributes() {
        return showAttributes;
    }
}
