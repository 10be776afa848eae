/*
 * Shows one text full screen, such as an alert's full wording opened from the map's location
 * conditions dialog. The intent's "caption" extra becomes the toolbar title and its "text" extra
 * the scrollable body; the toolbar's back arrow closes the screen. Layout plain_text_view
 * (toolbar, sv, bodyText).
 */
package com.sybemex.forecastsdk.ui.baronalerts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.core.BaseActivity;

public class PlainTextActivity extends BaseActivity {

    /**
     * Keeps the end of the text above the navigation bar; the toolbar takes the top inset.
     */
    private static WindowInsetsCompat applyBodyInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_text_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        // Same toolbar padding as the alerts inbox screen.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, BSAlertsInboxActivity::applyWindowInsets);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.sv), PlainTextActivity::applyBodyInsets);

        String caption = getIntent().getStringExtra("caption");
        String text = getIntent().getStringExtra("text");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(caption != null ? caption : "");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView bodyText = findViewById(R.id.bodyText);
        bodyText.setText(text != null ? text : "");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
