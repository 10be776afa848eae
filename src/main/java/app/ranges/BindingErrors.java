/*
 * Groups small static helpers with two callback implementations. The helpers wrap platform types
 * behind plain method calls: input gestures, DeletionRequest builders and MediaParser seek points.
 * A set of throw helpers builds messages by concatenation and always throws. As a future resolver
 * it fails its future at once, and as a geofencing consent callback it logs any error.
 */
package app.ranges;

import android.adservices.measurement.DeletionRequest;
import android.media.MediaParser;
import android.view.inputmethod.DeleteGesture;
import android.view.inputmethod.DeleteRangeGesture;
import android.view.inputmethod.JoinOrSplitGesture;
import android.view.inputmethod.RemoveSpaceGesture;
import android.view.inputmethod.SelectGesture;
import android.view.inputmethod.SelectRangeGesture;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.mapbox.bindgen.Expected;
import com.mapbox.common.geofencing.GeofencingError;
import com.mapbox.common.geofencing.GeofencingUtilsUserConsentResponseCallback;
import com.mapbox.maps.MapboxLogger;

import java.time.Instant;
import java.util.NoSuchElementException;

public final class BindingErrors implements CallbackToFutureAdapter.Resolver, GeofencingUtilsUserConsentResponseCallback {
    /**
     * Returns the class literal; the sibling methods below do the same for the other gesture
     * types.
     */
    public static Class selectGestureClass() {
        return SelectGesture.class;
    }

    /**
     * Sets the start instant on the given builder and returns that builder, so calls can be
     * chained.
     */
    public static DeletionRequest.Builder setDeletionStart(DeletionRequest.Builder builder, Instant instant) {
        return builder.setStart(instant);
    }

    public static JoinOrSplitGesture asJoinOrSplitGesture(Object obj) {
        // A plain cast: null passes through, and any other type throws ClassCastException.
        return (JoinOrSplitGesture) obj;
    }

    public static DeletionRequest.Builder setDeletionEnd(DeletionRequest.Builder builder, Instant instant) {
        return builder.setEnd(instant);
    }

    public static Class deleteRangeGestureClass() {
        return DeleteRangeGesture.class;
    }

    public static Class deleteGestureClass() {
        return DeleteGesture.class;
    }

    public static Class selectRangeGestureClass() {
        return SelectRangeGesture.class;
    }

    /**
     * instanceof yields false for null, so these checks accept any value.
     */
    public static boolean isSelectGesture(Object obj) {
        return obj instanceof SelectGesture;
    }

    public static MediaParser.SeekPoint startSeekPoint() {
        return MediaParser.SeekPoint.START;
    }

    public static boolean isRemoveSpaceGesture(Object obj) {
        return obj instanceof RemoveSpaceGesture;
    }

    public static boolean isJoinOrSplitGesture(Object obj) {
        return obj instanceof JoinOrSplitGesture;
    }

    public static boolean isDeleteGesture(Object obj) {
        return obj instanceof DeleteGesture;
    }

    public static RemoveSpaceGesture asRemoveSpaceGesture(Object obj) {
        return (RemoveSpaceGesture) obj;
    }

    public static SelectGesture asSelectGesture(Object obj) {
        return (SelectGesture) obj;
    }

    public static void throwEmptyCoerceRange(int maximum, int minimum) {
        // The maximum comes first in the parameter list. For example, maximum 3 and minimum 5 give
        // "Cannot coerce value to an empty range: maximum 3 is less than minimum 5."
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum
                + " is less than minimum " + minimum + ".");
    }

    public static void throwIllegalStateWithInt(int value, String message) {
        // The value is appended straight after the message with no separator, so the message must
        // carry its own trailing space. For example, "Bad index: " and 4 give "Bad index: 4".
        String text = new StringBuilder(message).append(value).toString();
        throw new IllegalStateException(text);
    }

    public static void throwIllegalState(Object value, String message) {
        String text = new StringBuilder(message).append(value).toString();
        throw new IllegalStateException(text);
    }

    public static void throwIllegalStateWithParts(Object first, String message, Object second, Object third,
            Object fourth) {
        // The parts follow the message in the order first, second, third, fourth, with no
        // separators.
        String text = new StringBuilder(message).append(first).append(second).append(third).append(fourth)
                .toString();
        throw new IllegalStateException(text);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    /** The view bindings' reports of a missing view or root view: each throws like throwNullPointer. */
    public static void fail(String message) {
        throwNullPointer(message);
    }

    public static void reportError(String message) {
        throwNullPointer(message);
    }

    public static void reportMissing(String message) {
        throwNullPointer(message);
    }

    public static void reportMissingView(String message) {
        throwNullPointer(message);
    }

    public static void missingViewWithGivenId(String message) {
        throwNullPointer(message);
    }

    public static void missingView(String message) {
        throwNullPointer(message);
    }

    public static void report(String message) {
        throwNullPointer(message);
    }

    public static void throwNoSuchElement(String message, Object first, Object second) {
        throw new NoSuchElementException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void throwAssertionError(String message, Object first, Object second, Object third) {
        String text = new StringBuilder(message).append(first).append(second).append(third).toString();
        throw new AssertionError(text);
    }

    public static void throwFormattedIllegalArgument(String format, Object[] args) {
        // String.format uses the default locale. A format that does not fit the arguments throws
        // its own formatting exception before the IllegalArgumentException is reached.
        String text = String.format(format, args);
        throw new IllegalArgumentException(text);
    }

    /** Finishes a message already holding the maximum and throws it. */
    public static void throwLessThanMinimum(StringBuilder builder, Object minimum) {
        // With minimum 5, a builder ending in "maximum 3" becomes "maximum 3 is less than minimum
        // 5."
        builder.append(" is less than minimum ");
        builder.append(minimum);
        builder.append('.');
        String text = builder.toString();
        throw new IllegalArgumentException(text);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The future fails immediately. The returned string serves only as a label that
        // CallbackToFutureAdapter uses when describing the future, not as a result.
        completer.setException(new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for`getForegroundInfoAsync()`"));
        return "default failing getForegroundInfoAsync";
    }

    @Override
    public void run(Expected expected) {
        // getError gives null for a successful result, so only failures are logged, and nothing is
        // thrown either way.
        GeofencingError error = (GeofencingError) expected.getError();
        if (error != null) {
            MapboxLogger.logW("GeofencingConsent", "Unable to set user consent: " + error.getType());
        }
    }
}
