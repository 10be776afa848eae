/*
 * Exposes two static ints through the LazyGridItemSpanScope getters of one shared INSTANCE.
 * Callers must set lineSpan and currentLineSpan before span code reads them, and every user sees
 * the same values.
 */
package app.grid;

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;

/**
 * A {@link LazyGridItemSpanScope} whose span limits are held in shared
 * static fields.
 */
public final class LazyGridSpanScope implements LazyGridItemSpanScope {

    public static final LazyGridSpanScope INSTANCE = new LazyGridSpanScope();

    /**
     * Both fields stay 0 until assigned.
     */
    public static int lineSpan;
    public static int currentLineSpan;

    /**
     * The maximum span value that can be used for a grid item
     */
    @Override
    public int getMaxLineSpan() {
        return lineSpan;
    }

    /**
     * The maximum span value for the current line
     */
    @Override
    public int getMaxCurrentLineSpan() {
        return currentLineSpan;
    }
}
