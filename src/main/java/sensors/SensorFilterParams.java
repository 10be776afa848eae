/*
 * The visible area and zoom of one sensors refresh, handed to the background filter task. A
 * sensor is shown only inside bounds and with a priority below priorityThreshold, which is the
 * zoom plus one: at zoom 5, priority 5.5 stays and priority 6 is dropped.
 */
package sensors;

import com.google.android.gms.maps.model.LatLngBounds;

public final class SensorFilterParams {
    public final LatLngBounds bounds;
    public final float priorityThreshold;

    public SensorFilterParams(LatLngBounds bounds, float zoom) {
        this.bounds = bounds;
        this.priorityThreshold = zoom + 1;
    }
}
