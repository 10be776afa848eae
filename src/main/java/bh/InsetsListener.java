/*
 * One window-insets listener class for several app screens. The mode given to the constructor
 * picks, once, which views' padding it sets: toolbars take the top and side insets, bottom bars
 * and lists take the side and bottom insets, rows below a toolbar take only the side insets, and
 * whole-screen roots take all four. Insets are system bars plus display cutout, and every mode
 * returns CONSUMED, so children of the padded view are not padded a second time.
 */
package bh;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    /**
     * 0, 15 and 19 are toolbars (places chooser, find place, tablet articles); 1 is the places
     * chooser button area; 2 the places chooser list; 16 the find-place search row; 10 the widget
     * configuration root; 17 and 18 the player layouts; 20 the tablet articles ad container.
     */
    public final int mode;

    public InsetsListener(int mode) {
        this.mode = mode;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        switch (mode) {
            case 0:
            case 15:
            case 19:
                view.setPadding(bars.left, bars.top, bars.right, 0);
                break;
            case 1:
            case 2:
            case 20:
                view.setPadding(bars.left, 0, bars.right, bars.bottom);
                break;
            case 16:
                view.setPadding(bars.left, 0, bars.right, 0);
                break;
            case 10:
            case 17:
            case 18:
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                break;
        }
        return WindowInsetsCompat.CONSUMED;
    }
}
