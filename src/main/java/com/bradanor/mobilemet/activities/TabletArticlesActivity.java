/*
 * Hosts a TabletArticlesViewPager fragment, passing it the bundle from the FRAGMENT_ARGS extra. It
 * also sets up the toolbar, window insets and an ad slot for the bundle's page_id, and logs a page
 * view on every resume. When launched with the REDIRECT extra set to true, the activity sends a
 * dismiss broadcast through VideoActivityHelper as it is destroyed.
 */
package com.bradanor.mobilemet.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bh.InsetsListener;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.views.tiles.TabletArticlesViewPager;
import com.sybemex.forecastsdk.core.BaseActivity;

public class TabletArticlesActivity extends BaseActivity {
    public final static String FRAGMENT_ARGS = "fragmentArgs";
    /**
     * Stays NOTHING unless the launching intent carries REDIRECT true; onDestroy reads it.
     */
    public VideoActivityHelper.FinishResult finishResult = VideoActivityHelper.FinishResult.NOTHING;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tablet_articles_wrapper);

        View mainCoordinatorLayout = findViewById(R.id.main);
        ViewGroupCompat.installCompatInsetsDispatch(mainCoordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        WindowInsetsControllerCompat windowInsetsControllerCompat =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsControllerCompat.setAppearanceLightStatusBars(
                (getResources().getConfiguration().uiMode& Configuration.UI_MODE_NIGHT_MASK ) != Configuration.UI_MODE_NIGHT_YES);

        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new InsetsListener(19));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.adContainer), new InsetsListener(20));

        Intent intent = getIntent();
        // The activity needs this bundle, since it is read straight away and also handed to the
        // fragment. A missing page_id reads as 0.
        Bundle args = intent.getBundleExtra(FRAGMENT_ARGS);
        int pageId = args.getInt("page_id");
        Util.setupAd(this,pageId, 1, false);

        if (intent.getBooleanExtra("REDIRECT", false)) {
            finishResult = VideoActivityHelper.FinishResult.REDIRECT;
        }

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // show the fragment
            Fragment pvFragment = new TabletArticlesViewPager();
            pvFragment.setArguments(args);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.view_frame, pvFragment, "articles_view_pager");
            ft.commit();
        }

        // setSupportActionBar was called with the toolbar above, so the action bar comes from it.
        // The logo is shown instead of the title.
        ActionBar ab = this.getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayUseLogoEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dismiss is sent from onDestroy whenever REDIRECT was set, without checking why the
        // activity is being destroyed.
        if (finishResult == VideoActivityHelper.FinishResult.REDIRECT) {
            VideoActivityHelper.ListenerBroadcast.Companion.sendDismiss(this, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Home finishes the activity; every other item falls through to the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the activity counts as a new page view.
        Util.logPageView(this.getApplicationContext(), this);
    }

}
