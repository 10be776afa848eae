/*
 * The host's Google Play services, as a phone that has them answers (Robolectric has none): availability and the
 * maps initialiser answer success, the fused location provider and settings clients are fed from the position the
 * host sets (Host.location), and Firebase messaging gives the push token the host issues (Host.token). With
 * -DplayServices=false they answer as a phone without Play services does.
 * Shadows, registered in robolectric.properties; the host's part only.
 */
package com.bradanor.mobilemet.host;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds state as statics shared by every shadow and proxy client below, so all clients handed out
 * in a test see the same position, token and registrations.
 */
public final class PlayServices {
    /**
     * Stays null until moveTo runs, so getLastLocation answers a successful task carrying null
     * before the first move.
     */
    static Location position;
    /**
     * Starts at 1, so getToken answers "host-token-1" until newToken raises it.
     */
    static int tokens = 1;
    /**
     * A LinkedHashMap delivers updates in registration order; registering the same callback again
     * only replaces its looper and keeps its place.
     */
    static final Map<LocationCallback, Looper> callbacks = new LinkedHashMap<>();

    private PlayServices() {
    }

    /**
     * Only the exact value "false" turns services off; an unset property or any other value leaves
     * them available.
     */
    static boolean available() {
        return !"false".equals(System.getProperty("playServices"));
    }

    /** Moves the device: the last location becomes this one and each registered callback hears of it. */
    static void moveTo(Location location) {
        position = location;
        // Each delivery is posted to that callback's own looper, so it runs only when that looper
        // works through its queue, not inside moveTo itself.
        callbacks.forEach((callback, looper) -> new Handler(looper).post(() -> callback.onLocationResult(LocationResult.create(List.of(location)))));
    }

    static String newToken() {
        // Pre-increment: the first call returns "host-token-2", which getToken then answers too.
        return "host-token-" + ++tokens;
    }

    private static Task<Object> answer(Object value) {
        // Unavailable services give a failed task whose ApiException carries SERVICE_MISSING
        // status.
        return available() ? Tasks.forResult(value) : Tasks.forException(new ApiException(new Status(ConnectionResult.SERVICE_MISSING)));
    }

    /** A client interface whose calls answer through the given handler; calls it doesn't name succeed with nothing. */
    private static <T> T client(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getLastLocation": return answer(position);
                case "requestLocationUpdates":
                    // Takes the (request, callback, looper) form; with an executor in the third
                    // slot the main looper is used, and with a PendingIntent nothing is stored.
                    // Nothing is stored while services are off, so moveTo never reaches it.
                    if (args[1] instanceof LocationCallback && available()) callbacks.put((LocationCallback) args[1], args[2] instanceof Looper ? (Looper) args[2] : Looper.getMainLooper());
                    return answer(null);
                case "removeLocationUpdates":
                    // Removing an unknown callback or a PendingIntent leaves the map unchanged.
                    callbacks.remove(args[0]);
                    return answer(null);
                // Object methods also reach this handler, so identity is used to keep each proxy
                // equal only to itself.
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return "host " + type.getSimpleName();
                // Other task calls, such as a settings check, succeed with null; calls not
                // returning a task give null.
                default: return Task.class.isAssignableFrom(method.getReturnType()) ? answer(null) : null;
            }
        }));
    }

    @Implements(GoogleApiAvailability.class)
    public static class Availability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return available() ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minVersion) {
            // minVersion is ignored.
            return isGooglePlayServicesAvailable(context);
        }
    }

    @Implements(MapsInitializer.class)
    public static class Maps {
        @Implementation
        protected static int initialize(Context context) {
            return available() ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        }
    }

    @Implements(FirebaseMessaging.class)
    public static class Messaging {
        @Implementation
        protected Task<Object> getToken() {
            // Reading the token never advances it; only newToken does.
            return answer("host-token-" + tokens);
        }
    }

    @Implements(LocationServices.class)
    public static class Locations {
        /**
         * Robolectric calls this between tests; it clears the state shared by the whole outer
         * class, not just location.
         */
        @Resetter
        public static void reset() {
            position = null;
            callbacks.clear();
            tokens = 1;
        }

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            // Each call builds a fresh proxy, but all proxies share the static state above.
            return client(FusedLocationProviderClient.class);
        }

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            return client(FusedLocationProviderClient.class);
        }

        @Implementation
        protected static SettingsClient getSettingsClient(Context context) {
            return client(SettingsClient.class);
        }

        @Implementation
        protected static SettingsClient getSettingsClient(Activity activity) {
            return client(SettingsClient.class);
        }
    }
}
