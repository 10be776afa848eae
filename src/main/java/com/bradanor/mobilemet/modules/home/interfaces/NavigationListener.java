/*
 * Receives taps from the navigation sidebar. Positions 0 and above are list rows; -1 is the
 * storage-preferences row and the negative NavigationSidebar codes are the identity actions.
 */
package com.bradanor.mobilemet.modules.home.interfaces;

public interface NavigationListener {
    void onPageSelected(int position);
}
