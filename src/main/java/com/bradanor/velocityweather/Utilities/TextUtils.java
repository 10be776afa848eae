/*
 * Text helpers that do not need the Android framework.
 */
package com.bradanor.velocityweather.Utilities;

import androidx.annotation.Nullable;

public final class TextUtils {
    private TextUtils() {
    }

    /**
     * True for null and for a text of length 0.
     */
    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }
}
