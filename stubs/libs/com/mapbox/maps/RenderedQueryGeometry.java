/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the screen area a rendered-feature query covers,
 * either one pixel or a box.
 */
package com.mapbox.maps;

public final class RenderedQueryGeometry {
    private final ScreenCoordinate screenCoordinate;
    private final ScreenBox screenBox;

    public RenderedQueryGeometry(ScreenCoordinate screenCoordinate) {
        this.screenCoordinate = screenCoordinate;
        this.screenBox = null;
    }

    public RenderedQueryGeometry(ScreenBox screenBox) {
        this.screenCoordinate = null;
        this.screenBox = screenBox;
    }

    public boolean isScreenBox() {
        return screenBox != null;
    }

    public boolean isScreenCoordinate() {
        return screenCoordinate != null;
    }

    public ScreenBox getScreenBox() {
        return screenBox;
    }

    public ScreenCoordinate getScreenCoordinate() {
        return screenCoordinate;
    }
}
