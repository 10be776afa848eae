/*
 * The app's full-screen video callbacks, told apart by mode: 9 is TabletWebView's, which, when the
 * page's video goes full screen, makes the window full screen and hides the ad container, the
 * bottom navigation and the action bar, and brings them all back when the video leaves full screen.
 */
package androidx.media3.exoplayer.source;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.views.video.VideoEnabledWebChromeClient;
import com.bradanor.mobilemet.views.web.TabletWebView;

/**
 * Implements the web chrome client's fullscreen callback. Its references are stored untyped and
 * cast according to mode.
 */
public final class FullscreenVideoToggle implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {
    public final Object target;
    /**
     * Any mode other than 9 makes the callback do nothing.
     */
    public final int mode;
    public final Object view;
    public final Object activity;

    /**
     * Mode 9: target is the TabletWebView, view its ad container, activity the hosting activity.
     */
    public FullscreenVideoToggle(Object target, int mode, Object view, Object activity) {
        this.target = target;
        this.mode = mode;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen) {
        // The same callback handles both directions, and the boolean picks entering or leaving
        // full screen.
        switch (mode) {
            case 9: {
                TabletWebView webView = (TabletWebView) target;
                RelativeLayout adContainer = (RelativeLayout) view;
                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                // The window flags change on the web view's own host activity, while the action
                // bar comes from the activity passed in.
                FragmentActivity host = webView.getActivity();
                if (fullscreen) {
                    // The flags are changed on the current attributes so other window flags stay
                    // as they are, and setAttributes then applies them.
                    WindowManager.LayoutParams attrs = host.getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    host.getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        host.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                    adContainer.setVisibility(View.GONE);
                    // Only a MobileMetActivity host has its bottom navigation hidden; other hosts
                    // skip that step.
                    if (host instanceof MobileMetActivity) {
                        ((MobileMetActivity) host).hideBottomNavigation();
                    }
                    appCompatActivity.getSupportActionBar().hide();
                } else {
                    // Both flags are cleared whether or not the window had them before going full
                    // screen.
                    WindowManager.LayoutParams attrs = host.getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    host.getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // Setting the visible flag replaces every system UI flag the decor view
                        // had.
                        host.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                    // This branch undoes each change of the entering branch, in the same order.
                    adContainer.setVisibility(View.VISIBLE);
                    if (host instanceof MobileMetActivity) {
                        ((MobileMetActivity) host).showBottomNavigation();
                    }
                    appCompatActivity.getSupportActionBar().show();
                }
                break;
            }
        }
    }
}
