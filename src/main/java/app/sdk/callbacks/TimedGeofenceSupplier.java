/*
 * Bundles a time, a count, a string and a transition type, so one of two i_2 helpers taking all
 * four can run later through Kotlin's no-argument function type.
 */
package app.sdk.callbacks;

import com.braze.enums.GeofenceTransitionType;

import kotlin.jvm.functions.Function0;

// Calls one of two static helpers with the held time, count, string and transition type;
// kind picks the helper.

public final class TimedGeofenceSupplier implements Function0 {
    public final int kind;
    public final long time;
    public final int count;
    public final String name;
    public final GeofenceTransitionType transitionType;

    /**
     * Kind is the last argument here, while the other parameters come in the same order in which
     * both helpers receive them.
     */
    public TimedGeofenceSupplier(long time, int count, String name,
                                 GeofenceTransitionType transitionType, int kind) {
        this.kind = kind;
        this.time = time;
        this.count = count;
        this.name = name;
        this.transitionType = transitionType;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls a and any other value calls b.
        switch (kind) {
            case 0:
                return com.braze.managers.i_2.a(time, count, name, transitionType);
            default:
                return com.braze.managers.i_2.b(time, count, name, transitionType);
        }
    }
}
