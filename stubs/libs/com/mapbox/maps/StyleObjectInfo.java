/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the id and type of a layer or source in a style.
 */
package com.mapbox.maps;

public final class StyleObjectInfo {
    private final String id;
    private final String type;

    public StyleObjectInfo(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + ":" + id;
    }
}
