/*
 * Captures a location and passes it to one static helper when invoked, so the call can be handed
 * to code that expects a no-argument function.
 */
package app.sdk.callbacks;

import com.braze.managers.BrazeGeofenceManager;
import com.braze.models.IBrazeLocation;

import kotlin.jvm.functions.Function0;

// Calls one of three static helpers with the held location; kind picks the helper.

public final class LocationSupplier implements Function0 {
    public final int kind;
    public final IBrazeLocation location;

    public LocationSupplier(IBrazeLocation location, int kind) {
        this.kind = kind;
        this.location = location;
    }

    @Override
    public final Object invoke() {
        // Kind 0 uses BrazeGeofenceManager.I, 1 uses k_2.b, and any other value uses a_2.b from
        // the outgoing event models.
        switch (kind) {
            case 0:
                return BrazeGeofenceManager.I(location);
            case 1:
                return com.braze.managers.k_2.b(location);
            default:
                return com.braze.models.outgoing.event.a_2.b(location);
        }
    }
}
