/*
 * The home grid's measuring note: GridHomeLayout measures only with a known width and an unspecified height (inside
 * a vertical scroll), and says so when asked otherwise.
 */
package androidx.fragment.app;

import android.util.Log;

public final class m_2 {
    private m_2() {
    }

    public static void i() {
        Log.w("GridHomeLayout", "GridHomeLayout needs a known width and an unspecified height");
    }
}
