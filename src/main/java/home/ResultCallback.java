/*
 * Back handling of MobileMetActivity: an open drawer is closed first; then the page in the main
 * frame may consume the press (Util.OnBackPressedListener); otherwise the router goes back one
 * page, and with no page left to go back to the activity finishes.
 */
package home;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;

public final class ResultCallback extends OnBackPressedCallback {
    public final MobileMetActivity activity;

    public ResultCallback(MobileMetActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            activity.hideMenu();
            return;
        }
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.view_frame);
        if (page instanceof Util.OnBackPressedListener && ((Util.OnBackPressedListener) page).onBackPressed()) {
            return;
        }
        if (!activity.appRouter.popPage(activity)) {
            activity.finish();
        }
    }
}
