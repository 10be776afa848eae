/*
 * Static pass-throughs to android.os.Trace for async sections, counters and checking whether
 * tracing is on.
 */
package app.tracing;

import android.os.Trace;

import androidx.annotation.DoNotInline;

public abstract class TraceCompat {
    /**
     * A section begun here is closed by endAsyncSection with the same name and int cookie, so
     * overlapping sections with one name need distinct cookies.
     */
    public static void beginAsyncSection(String str, int i) {
        Trace.beginAsyncSection(str, i);
    }

    public static void endAsyncSection(String str, int i) {
        Trace.endAsyncSection(str, i);
    }

    @DoNotInline
    public static boolean isTracing() {
        return Trace.isEnabled();
    }

    public static void setCounter(String str, int i) {
        Trace.setCounter(str, i);
    }
}
