/*
 * Static wrappers around platform calls and exception throws: activation and expiration time
 * setters for CustomAudience and FetchAndJoinCustomAudienceRequest builders, the network time
 * clock, a type check and a cast for ForegroundServiceStartNotAllowedException, and helpers that
 * each throw one exception type. The builder setters return the builder they received, so callers
 * can keep chaining. Every throwing helper is declared void but never returns normally, letting
 * callers use it as a statement where a throw is needed.
 */
package functions;

import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.FetchAndJoinCustomAudienceRequest;
import android.app.ForegroundServiceStartNotAllowedException;
import android.os.SystemClock;

import com.mapbox.maps.MapboxStyleException;

import java.time.Clock;
import java.time.Instant;
import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;

public final class SupportHelpersKt {

    public static CustomAudience.Builder applyActivationTime(CustomAudience.Builder builder, Instant instant) {
        return builder.setActivationTime(instant);
    }

    public static FetchAndJoinCustomAudienceRequest.Builder applyFetchActivationTime(FetchAndJoinCustomAudienceRequest.Builder builder,
            Instant instant) {
        return builder.setActivationTime(instant);
    }

    /**
     * Casts without a type check; a non-null object of another type raises ClassCastException, so
     * isForegroundServiceException is the matching test.
     */
    public static ForegroundServiceStartNotAllowedException asForegroundServiceException(Object obj) {
        return (ForegroundServiceStartNotAllowedException) obj;
    }

    public static Clock currentNetworkTimeClock() {
        return SystemClock.currentNetworkTimeClock();
    }

    public static void throwNoWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwIllegalStateWithParts(Object obj, String str, Object obj2, Object obj3, Object obj4) {
        // The message is str followed by obj, obj2, obj3 and obj4 in that order, e.g. str "Bad ",
        // obj 3, obj2 "/", obj3 4, obj4 "!" gives "Bad 3/4!"; a null obj shows as the text null,
        // while a null str makes the StringBuilder constructor throw NullPointerException instead.
        String message = new StringBuilder(str).append(obj).append(obj2).append(obj3).append(obj4).toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwMapboxStyle(String str) {
        throw new MapboxStyleException(str);
    }

    public static void throwRuntimeWithCause(String str, Throwable th) {
        throw new RuntimeException(str, th);
    }

    public static void throwIllegalStateWithCause(Throwable th) {
        throw new IllegalStateException(th);
    }

    public static boolean isForegroundServiceException(Object obj) {
        return obj instanceof ForegroundServiceStartNotAllowedException;
    }

    public static CustomAudience.Builder applyExpirationTime(CustomAudience.Builder builder, Instant instant) {
        return builder.setExpirationTime(instant);
    }

    public static FetchAndJoinCustomAudienceRequest.Builder applyFetchExpirationTime(FetchAndJoinCustomAudienceRequest.Builder builder,
            Instant instant) {
        return builder.setExpirationTime(instant);
    }

    public static void throwNoSuchElement(String str) {
        throw new NoSuchElementException(str);
    }
}
