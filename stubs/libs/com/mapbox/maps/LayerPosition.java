/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): where a new style layer goes: right above the layer
 * named by above, right below the layer named by below, or at index at (0 is the bottom). With none given it goes on
 * top.
 */
package com.mapbox.maps;

public final class LayerPosition {
    private final String above;
    private final String below;
    private final Integer at;

    public LayerPosition(String above, String below, Integer at) {
        this.above = above;
        this.below = below;
        this.at = at;
    }

    public String getAbove() {
        return above;
    }

    public String getBelow() {
        return below;
    }

    public Integer getAt() {
        return at;
    }
}
