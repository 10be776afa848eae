package app.sdk.callbacks;

import com.braze.enums.GeofenceTransitionType;
import com.braze.managers.BrazeGeofenceManager;

import kotlin.jvm.functions.Function0;

// Calls one of two static helpers with the held string and transition type; kind picks the helper.

public final class GeofenceTransitionSupplier implements Function0 {
    /**
     * 0 selects the first helper, and any other value selects the second.
     */
    public final int kind;
    public final String name;
    public final GeofenceTransitionType transitionType;

    public GeofenceTransitionSupplier(String name, GeofenceTransitionType transitionType, int kind) {
        this.kind = kind;
        this.name = name;
        this.transitionType = transitionType;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return BrazeGeofenceManager.H(name, transitionType);
            default:
                return com.braze.managers.i_2.a(name, transitionType);
        }
    }
}
