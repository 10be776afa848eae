/*
 * One page of the navigation list. The configuration's page models implement it; the sidebar
 * shows the menu title, and the router opens the page by its type with the arguments the page
 * adds to the bundle.
 */
package com.bradanor.mobilemet.modules.home.interfaces;

import android.os.Bundle;

import com.bradanor.mobilemet.modules.application.controllers.TabController;

public interface NavTab {
    TabController.TabType getType();

    /**
     * Title shown in the action bar while the page is open; pages are also looked up by it.
     */
    String getTitle();

    /**
     * Label of the page's row in the navigation list.
     */
    String getMenuTitle();

    /**
     * Writes the page's own arguments (such as its "url") into the bundle the page is opened with.
     */
    void addToBundle(Bundle args);
}
