/*
 * Shows the forecast page (BSForecastFragment) as a screen of its own, for a host that has no
 * page container: edge to edge, the page under the status bar. Extras of the starting intent are
 * the page's arguments (e.g. "sub_tab_page").
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.core.BaseActivity;

public class BSForecastActivity extends BaseActivity {

    /**
     * Pads the page's container by the status bar and top cutout and passes the rest of the
     * insets on to the page.
     */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(0, bars.top, 0, 0);
        return insets.inset(0, bars.top, 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, so the window draws edge to edge from the first layout.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        FrameLayout container = new FrameLayout(this);
        // A fixed id, so a re-created activity finds the restored page's container.
        container.setId(R.id.view_frame);
        setContentView(container);
        ViewCompat.setOnApplyWindowInsetsListener(container, new InsetsDispatcher(8));

        if (savedInstanceState == null) {
            BSForecastFragment fragment = new BSForecastFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), fragment, "BSForecastFragment")
                    .commit();
        }
    }
}
