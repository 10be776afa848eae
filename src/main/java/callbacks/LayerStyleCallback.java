/*
 * Style callback told apart by mode. Mode 1 sets up a SensorsLayer once the map's style is ready:
 * it hands the style to SensorsLayer.addToStyle, which adds the sensor source and layer and
 * schedules the first refresh.
 */
package callbacks;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Mapbox.Layers.Sensors.SensorsLayer;
import com.mapbox.maps.Style;

public final class LayerStyleCallback implements Style.OnStyleLoaded {
    public final Object layer;
    public final int mode;

    public LayerStyleCallback(Object layer, int mode) {
        this.layer = layer;
        this.mode = mode;
    }

    @Override
    public void onStyleLoaded(@NonNull Style style) {
        switch (mode) {
            case 1:
                SensorsLayer.addToStyle((SensorsLayer) layer, style);
                break;
        }
    }
}
