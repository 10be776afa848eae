/*
 * Gathers typed casts and class literals for platform types, SplashScreenView animation getters,
 * and methods that each throw a freshly built exception. It also serves as a splash-screen
 * condition that never holds the splash, and as an insets listener that turns bar and cutout
 * insets into padding. Checked exceptions leave through sneakyThrow, so no method declares them.
 */
package utils;

import android.os.ProfilingManager;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.io.EOFException;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ConcurrentModificationException;

/**
 * Shared implementation of several callback interfaces plus static helpers; {@code kind} is the
 * merged lambda's number, which none of the remaining callbacks reads.
 */
public final class CallbackAdapter implements
        androidx.media3.exoplayer.trackselection.TrackSelector.InvalidationListener,
        androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition,
        androidx.core.view.OnApplyWindowInsetsListener {

    public final int kind;

    public CallbackAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * A plain cast: a null argument returns null, and an object of another type raises
     * ClassCastException.
     */
    public static ProfilingManager castToProfilingManager(Object o) {
        return (android.os.ProfilingManager) o;
    }

    public static Class<android.os.ProfilingManager> profilingManagerClass() {
        return ProfilingManager.class;
    }

    public static AutofillManager castToAutofillManager(Object o) {
        return (android.view.autofill.AutofillManager) o;
    }

    public static Class<android.view.autofill.AutofillManager> autofillManagerClass() {
        return AutofillManager.class;
    }

    public static AutofillValue castToAutofillValue(Object o) {
        return (android.view.autofill.AutofillValue) o;
    }

    public static Duration iconAnimationDuration(android.window.SplashScreenView view) {
        return view.getIconAnimationDuration();
    }

    public static Instant iconAnimationStart(android.window.SplashScreenView view) {
        return view.getIconAnimationStart();
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    /**
     * With prefix "code=" and code 7 the message is "code=7"; the catch rethrows whatever the try
     * threw, here that same IOException object.
     */
    public static void throwIOExceptionWithCode(int code, String prefix) {
        try {
            String message = new StringBuilder(prefix).append(code).toString();
            throw new IOException(message);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void throwIllegalArgumentWithValues(int code, String prefix, Object first, Object second) {
        // The order is prefix, first, second, then code, though code is the first parameter:
        // prefix "bad " with first 3, second "x" and code 9 gives "bad 3x9".
        String message = new StringBuilder(prefix).append(first).append(second).append(code).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwNewlineNotFound(long limit, Object content) {
        try {
            // The \\n yields a literal backslash and n in the message, which ends with an ellipsis
            // character.
            String message = "\\n not found: limit=" + limit + " content=" + content + "\u2026";
            throw new EOFException(message);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void throwAssertionError(Object detail) {
        throw new AssertionError(detail);
    }

    public static void throwNumberFormat(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new NumberFormatException(message);
    }

    public static void throwIllegal(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * Appends to the caller's builder, so that builder keeps first and second after the exception
     * is thrown.
     */
    public static void throwIllegalArgumentAppending(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentCause(Throwable cause) {
        throw new IllegalArgumentException(cause);
    }

    public static void throwEof() {
        try {
            throw new EOFException();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void throwIllegalStateWithCode(int code, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(code).toString());
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        DefaultTrackSelector.Parameters parameters = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        // No-op, do not hold the app.
        return false;
    }

    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(android.view.View v, androidx.core.view.WindowInsetsCompat wnd) {
        // Or-ing the two type masks asks for insets that cover the system bars and any display
        // cutout together.
        final int types = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout();
        final Insets barInsets = wnd.getInsets(types);
        // Replaces any padding v already had; with only a 24 px top bar and a 48 px bottom bar
        // this sets (0, 24, 0, 48).
        v.setPadding(
                barInsets.left,
                barInsets.top,
                barInsets.right,
                barInsets.bottom
        );
        // Returning CONSUMED stops these insets from being passed on to v's children, so they are
        // not applied a second time.
        return WindowInsetsCompat.CONSUMED;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time, so the original throwable leaves
        // unchanged; callers write throw sneakyThrow(e), so the compiler sees that control ends
        // there, with T inferred as RuntimeException.
        throw (T) thrown;
    }
}
