/*
 * Holds a BrazeGeofenceManager and puts off a call to one of four of its static helpers, each
 * taking that manager, behind Kotlin's no-argument function type.
 */
package app.sdk.callbacks;

import com.braze.managers.BrazeGeofenceManager;

import kotlin.jvm.functions.Function0;

// Calls one of BrazeGeofenceManager's static helpers with the held manager; kind picks the helper.

public final class GeofenceManagerSupplier implements Function0 {
    public final int kind;
    public final BrazeGeofenceManager manager;

    public GeofenceManagerSupplier(BrazeGeofenceManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 2 select s, b and u; any other value selects x.
        switch (kind) {
            case 0:
                return BrazeGeofenceManager.s(manager);
            case 1:
                return BrazeGeofenceManager.b(manager);
            case 2:
                return BrazeGeofenceManager.u(manager);
            default:
                return BrazeGeofenceManager.x(manager);
        }
    }
}
