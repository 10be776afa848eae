package com.bradanor.mobilemet.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bradanor.mobilemet.host.Host;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.sybemex.forecastsdk.ui.locations.addLocation.BSAddLocationPlaceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import alerts.AlertsServer;
import confighost.ConfigHost;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The screens on a 360 by 740 dp phone, drawn as the phone draws them and walked from the launcher by touches, each
 * given at the middle of the control as a finger would: every control touched is on the screen, has a size and is
 * the one the touch reaches, and no shown text or image button on the way is squeezed to 0 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreensTest {
    private final Host host = new Host(new File("target/screens/phone"));

    @After
    public void stopServers() {
        host.close();
        ConfigHost.stop();
        WeatherApi.stop();
        AlertsServer.stop();
    }

    @Test
    public void theWaysInFromTheFirstScreenAreShownAndTakeTouches() throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        AlertsServer.start();
        host.launch().settle(Duration.ofSeconds(10));
        touch("okButton").settle(Duration.ofSeconds(8));
        assertEquals(MobileMetActivity.class, host.activity().getClass());
        host.menu("About").settle(Duration.ofSeconds(1));
        touch("switchview");
        touch("imageview").back(); // the statistics note, over the About dialog
        host.back().settle(Duration.ofSeconds(1));
        touch("currentTempTextView").settle(Duration.ofSeconds(5));
        touch("Daily").settle(Duration.ofSeconds(2));
        host.alert("Madison", "TOR").settle(Duration.ofSeconds(3));
        touch(navigationButton());
        frames(); // the drawer slides in as the screen is drawn
        touch("Alerts");
        frames(); // and slides out
        host.settle(Duration.ofSeconds(3));
        touch("Tornado Warning").settle(Duration.ofSeconds(1));
        shown(host.find("deleteMessage"));
        shown(host.find("showOnMap"));
        host.menu("Your Locations").settle(Duration.ofSeconds(1));
        touch("Add Location").settle(Duration.ofSeconds(1));
        assertEquals(BSAddLocationPlaceActivity.class, host.activity().getClass());
        sweep(host.root());
    }

    /** Checks the screen, then touches the view with this id name or text where a finger would. */
    private Host touch(String what) {
        View v = host.find(what);
        assertNotNull("nothing shows " + what, v);
        return touch(v);
    }

    private Host touch(View v) {
        sweep(host.root());
        host.print("before touching " + name(v));
        int[] at = shown(v);
        View root = v.getRootView();
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        View hit = hit(root, x, y);
        // the control itself, a view inside it, or the row it lies in when the row takes the taps
        boolean reached = hit != null && (inside(hit, v) || inside(v, hit));
        assertTrue(name(v) + " does not get the touch, " + (hit == null ? "nothing" : name(hit)) + " does", reached);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return host.settle(Duration.ofMillis(300));
    }

    /** The view's place in its window, after checking that it has a size and lies within the window. */
    private static int[] shown(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        assertTrue(name(v) + " is not shown", v.isShown());
        assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name(v) + " at " + at[0] + "," + at[1] + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
        return at;
    }

    /** Every shown text and image button of the window has a size (a web view's own size is the browser's). */
    private static void sweep(View v) {
        if (!v.isShown() || v instanceof WebView) return;
        boolean text = v instanceof TextView && ((TextView) v).length() > 0;
        boolean imageButton = v instanceof ImageView && v.isClickable() && ((ImageView) v).getDrawable() != null;
        if (text || imageButton) assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sweep(((ViewGroup) v).getChildAt(i));
    }

    /** The view a touch at this point goes to: the topmost shown one there that handles touches. */
    private static View hit(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        List<View> children = new ArrayList<>();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) children.add(((ViewGroup) v).getChildAt(i));
        children.sort(Comparator.comparing(View::getZ)); // drawn, and so touched, in the order of their Z, then of their place
        for (int i = children.size() - 1; i >= 0; i--) {
            View found = hit(children.get(i), x, y);
            if (found != null) return found;
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private void frames() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(host.root().getWidth(), host.root().getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            host.settle(Duration.ofMillis(50));
            host.root().draw(canvas);
        }
    }

    private static boolean inside(View v, View outer) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == outer) return true;
        }
        return false;
    }

    private View navigationButton() {
        Toolbar bar = host.activity().findViewById(com.bradanor.mobilemet.R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) return bar.getChildAt(i);
        }
        throw new IllegalStateException("the toolbar has no navigation button");
    }

    private static String name(View v) {
        String id = v.getClass().getSimpleName();
        try {
            id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            // a view without an id, or with one made at run time
        }
        return v instanceof TextView ? id + " \"" + ((TextView) v).getText() + "\"" : id;
    }
}
