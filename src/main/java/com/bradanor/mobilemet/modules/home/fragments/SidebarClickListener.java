/*
 * Turns header and footer taps in NavigationSidebar into onPageSelected calls on the sidebar's
 * adapter. The action code is fixed when the listener is created.
 */
package com.bradanor.mobilemet.modules.home.fragments;

import android.view.View;

import com.bradanor.mobilemet.modules.home.interfaces.NavigationListener;

public final class SidebarClickListener implements View.OnClickListener {
    public final int action;
    public final NavigationSidebar sidebar;

    @Override
    public final void onClick(View view) {
        // Action 0 sends page -1 for the footer row and 1 sends LOGIN_OIDC. Any other value, such
        // as the 2 used by the logged-in button, sends LOGOUT_OIDC. The adapter is read at tap
        // time, and a null adapter makes the tap do nothing.
        switch (this.action) {
            case 0:
                NavigationListener navItemAdapter = sidebar.navItemAdapter;
                if (navItemAdapter != null) {
                    navItemAdapter.onPageSelected(-1);
                }
                break;
            case 1:
                NavigationListener navItemAdapter2 = sidebar.navItemAdapter;
                if (navItemAdapter2 != null) {
                    navItemAdapter2.onPageSelected(NavigationSidebar.LOGIN_OIDC);
                    break;
                }
                break;
            default:
                NavigationListener navItemAdapter3 = sidebar.navItemAdapter;
                if (navItemAdapter3 != null) {
                    navItemAdapter3.onPageSelected(NavigationSidebar.LOGOUT_OIDC);
                    break;
                }
                break;
        }
    }

    public SidebarClickListener(NavigationSidebar sidebar, int i) {
        this.action = i;
        this.sidebar = sidebar;
    }
}
