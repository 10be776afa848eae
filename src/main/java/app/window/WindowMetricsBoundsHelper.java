/*
 * Reports current and maximum window bounds directly from WindowManager's window metrics through
 * one shared instance, with no navigation bar adjustment. It calls getCurrentWindowMetrics and
 * getMaximumWindowMetrics, which need API 30 or later.
 */
package app.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

import androidx.window.layout.util.BoundsHelper;

public final class WindowMetricsBoundsHelper implements BoundsHelper {
    public static final WindowMetricsBoundsHelper INSTANCE = new WindowMetricsBoundsHelper();

    @Override
    public Rect currentWindowBounds(Activity activity) {
        WindowManager windowManager = activity.getSystemService(WindowManager.class);
        android.view.WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
        // These bounds cover the whole window, system bar areas included.
        android.graphics.Rect bounds = windowMetrics.getBounds();

        return bounds;
    }

    @Override
    public Rect maximumWindowBounds(Context context) {
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        android.view.WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
        android.graphics.Rect bounds = windowMetrics.getBounds();
        return bounds;
    }
}
