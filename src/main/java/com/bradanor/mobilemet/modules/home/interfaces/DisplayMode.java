/*
 * Phone or tablet presentation of the main screen: sets up the action bar, builds the navigation
 * list, names the options menu and decides how each page type is opened, either as a fragment
 * class shown in the main frame or through an intent factory. A type with neither is not opened
 * by the router (external apps are handled by the router itself).
 */
package com.bradanor.mobilemet.modules.home.interfaces;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.home.models.NavItemAdapter;

public interface DisplayMode {
    /**
     * Called once from the activity's onCreate, after the toolbar became the action bar.
     */
    void init(AppCompatActivity activity);

    /**
     * A new adapter over the configuration's current pages; the list position is the page id.
     */
    NavItemAdapter initNavItemAdapter(Context context);

    int getMenuID();

    Class<? extends Fragment> getDisplayClass(TabController.TabType type, Context context);

    TabIntentFactory getIntentFactory(TabController.TabType type);
}
