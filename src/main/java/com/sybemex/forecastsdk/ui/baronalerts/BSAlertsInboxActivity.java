/*
 * Shows the alerts inbox fragment in an edge-to-edge window with a light status bar. onCreate sets
 * up the window and the toolbar insets, adds the fragment only on first creation, and can lock the
 * screen to portrait. The running state is kept in a private SharedPreferences file named after
 * the activity's local class name.
 */
package com.sybemex.forecastsdk.ui.baronalerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.core.BaseActivity;

public class BSAlertsInboxActivity extends BaseActivity {

    // Edge-to-Edge
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        // Public entry point so other code can apply the same toolbar padding.
        return applySystemBarPadding(view, insets);
    }

    private static WindowInsetsCompat applySystemBarPadding(View view, WindowInsetsCompat insets) {
        // Combines the system bars with the display cutout, so the padding clears both the status
        // bar and any notch.
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // Pads left, top and right only; the bottom stays 0 so the toolbar does not grow by the
        // navigation bar height.
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, 0);
        // Returning CONSUMED stops the insets from reaching the toolbar's children, so they are
        // not padded a second time.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public boolean isRunning() {
        SharedPreferences prefs = this.getSharedPreferences(this.getLocalClassName(), Context.MODE_PRIVATE);
        // The preference file uses the local class name, the key is "active", and the default is
        // true when nothing is stored.
        return prefs.getBoolean("active", true);
    }

    @Override
    public void setRunning() {
        SharedPreferences prefs = this.getSharedPreferences(this.getLocalClassName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously before returning, so a read right after sees the new value.
        editor.putBoolean("active", true);
        editor.commit();
    }

    @Override
    public void stopRunning() {
        SharedPreferences prefs = this.getSharedPreferences(this.getLocalClassName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("active", false);
        editor.commit();
    }

    // life cycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is turned on before the content view is set.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inbox);
        View rootBase = findViewById(R.id.main);
        // Sends insets to child views consistently across API levels, so the toolbar listener
        // below receives them.
        ViewGroupCompat.installCompatInsetsDispatch(rootBase);

        // Standard Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set status bar to light appearance
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Requests dark status-bar icons for a light background.
        insetsController.setAppearanceLightStatusBars(true);

        // Apply Padding to toolbar, leaving the bottom unpadded
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, (view, insets) -> applySystemBarPadding(view, insets));

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would create a duplicate.
        if (savedInstanceState == null) {
            BSAlertsInboxFragment fragment = new BSAlertsInboxFragment();

            Bundle args = new Bundle();
            // Passes allowDone as the int 1 to the fragment.
            args.putInt("allowDone", 1);
            fragment.setArguments(args);

            FragmentManager mgr = getSupportFragmentManager();
            FragmentTransaction ftxn = mgr.beginTransaction();
            ftxn.add(R.id.inbox_fragment, fragment);
            ftxn.commit();
        }

        // portrait_only is a resource boolean, so it can differ by device configuration; when it
        // is true, the activity is locked to portrait.
        boolean landscapeOverride = getResources().getBoolean(R.bool.portrait_only);
        if (landscapeOverride) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

}
