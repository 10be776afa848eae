/*
 * Receives the METAR of one sensor station requested by a sensors layer refresh (MultiModeTask)
 * and, on the main thread, has the layer draw the station's markers. Answers that arrive after the
 * refresh was cancelled, or after the layer was removed, are dropped.
 */
package metar;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Sensor;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Map.Layers.Sensors.SensorsLayer;

import app.animation.MultiModeTask;

public final class MetarCallback implements UIThreadAPICallback<Condition> {
    public final MultiModeTask task;
    public final Sensor sensor;

    public MetarCallback(MultiModeTask task, Sensor sensor) {
        this.task = task;
        this.sensor = sensor;
    }

    @Override
    public void onResponse(Condition condition) {
        SensorsLayer layer = (SensorsLayer) task.source;
        if (condition == null || task.isCancelled() || layer.isDestroyed()) {
            return;
        }
        layer.addSensorMarker(sensor, condition);
    }

    @Override
    public void onError(Error error) {
        // A station without an observation gets no marker.
    }
}
