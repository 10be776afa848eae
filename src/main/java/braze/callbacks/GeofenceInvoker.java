/*
 * Function0 that captures one BrazeGeofence and, when invoked, hands it to a static call chosen by
 * mode. Mode 0 goes to GooglePlayLocationUtils.u, mode 1 to GooglePlayLocationUtils.h, and any
 * other value to BrazeGeofenceManager.o. The call's result is returned as is.
 */
package braze.callbacks;

import com.braze.location.GooglePlayLocationUtils;
import com.braze.managers.BrazeGeofenceManager;
import com.braze.models.BrazeGeofence;

import kotlin.jvm.functions.Function0;

public final class GeofenceInvoker implements Function0 {

    public final BrazeGeofence geofence;
    public final int mode;

    public GeofenceInvoker(final BrazeGeofence geofence, final int mode) {

        super();

        this.mode = mode;
        this.geofence = geofence;

    }

    @Override
    public final Object invoke() {

        return switch (this.mode) {
            case 0 -> GooglePlayLocationUtils.u(this.geofence);
            case 1 -> GooglePlayLocationUtils.h(this.geofence);
            default -> BrazeGeofenceManager.o(this.geofence);
        };

    }

}
