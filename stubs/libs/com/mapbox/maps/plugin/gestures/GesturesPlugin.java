/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the map's touch gestures and their settings.
 */
package com.mapbox.maps.plugin.gestures;

import androidx.annotation.NonNull;

public interface GesturesPlugin {
    void addOnMapClickListener(@NonNull OnMapClickListener listener);

    void removeOnMapClickListener(@NonNull OnMapClickListener listener);

    void addOnMapLongClickListener(@NonNull OnMapLongClickListener listener);

    void removeOnMapLongClickListener(@NonNull OnMapLongClickListener listener);

    void setRotateEnabled(boolean rotateEnabled);

    void setPitchEnabled(boolean pitchEnabled);

    void setScrollEnabled(boolean scrollEnabled);
}
