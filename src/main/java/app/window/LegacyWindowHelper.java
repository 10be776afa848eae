/*
 * Works out window bounds and density from Display and resources instead of WindowMetrics. Current
 * bounds start from the display's rect size. Outside multi-window mode they are widened by the
 * navigation bar height when that exactly closes the gap to the real screen size. Maximum bounds
 * are always the full real display size, and the two shared instances behave identically.
 */
package app.window;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.window.layout.util.ActivityCompatHelperApi24;
import androidx.window.layout.util.BoundsHelper;
import androidx.window.layout.util.BoundsHelperKt;
import androidx.window.layout.util.DensityCompatHelper;
import androidx.window.layout.util.DisplayHelper;

public final class LegacyWindowHelper implements BoundsHelper, DensityCompatHelper {
    public static final LegacyWindowHelper DEFAULT = new LegacyWindowHelper();
    public static final LegacyWindowHelper ALTERNATE = new LegacyWindowHelper();

    @Override
    public Rect currentWindowBounds(Activity activity) {
        Rect rect = new Rect();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRectSize(rect);

        if (!ActivityCompatHelperApi24.INSTANCE.isInMultiWindowMode(activity)) {
            Point realSize = DisplayHelper.INSTANCE.getRealSizeForDisplay(display);
            int navigationBarHeight = BoundsHelperKt._access$getNavigationBarHeight(activity);
            // Example: bottom 1794 plus a bar of 126 equals a real height of 1920, so bottom
            // becomes 1920; if the bottom doesn't match, the right edge is tried for a
            // side-mounted bar.
            if (rect.bottom + navigationBarHeight == realSize.y) {
                rect.bottom += navigationBarHeight;
            } else if (rect.right + navigationBarHeight == realSize.x) {
                rect.right += navigationBarHeight;
            }
        }
        return rect;
    }

    @Override
    public float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Rect maximumWindowBounds(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point realSize = DisplayHelper.INSTANCE.getRealSizeForDisplay(display);
        return new Rect(0, 0, realSize.x, realSize.y);
    }

    @Override
    public float density(Configuration config, WindowMetrics metrics) {
        // 160 dpi is the baseline density, so 480 dpi gives 3.0; the metrics argument is ignored.
        return config.densityDpi / 160f;
    }
}
