/*
 * Reads display density from WindowMetrics instead of from resources or densityDpi, through one
 * shared instance.
 */
package app.window;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.window.layout.util.DensityCompatHelper;

public final class WindowMetricsDensityHelper implements DensityCompatHelper {
    public static final WindowMetricsDensityHelper INSTANCE = new WindowMetricsDensityHelper();

    @Override
    public float density(Context context) {
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        android.view.WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
        // Queries the current metrics of the context's window manager; WindowMetrics.getDensity
        // needs API 34.
        return windowMetrics.getDensity();
    }

    @Override
    public float density(Configuration config, WindowMetrics metrics) {
        // The configuration is ignored; density comes only from the metrics passed in.
        return metrics.getDensity();
    }
}
