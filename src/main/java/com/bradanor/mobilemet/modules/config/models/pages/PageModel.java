/*
 * One page of the "pages" list in the phone or tablet section of ui.json: its tab type, the title
 * shown in the navigation menu, the title shown in the action bar, the action bar icon name and the
 * banner ads configured for it (unknown ad ids are kept as null entries). A page is a navigation
 * tab; its id is its index in SybeMexConfig.pages.
 */
package com.bradanor.mobilemet.modules.config.models.pages;

import android.os.Bundle;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.home.interfaces.NavTab;
import com.sybemex.forecastsdk.models.BSAdInfo;

import java.util.List;

public class PageModel implements NavTab {
    public final TabController.TabType type;
    public final String menu_title;
    public final String title;
    public final String icon;
    public final List<BSAdInfo> ad_list;

    public PageModel(TabController.TabType type, String menuTitle, String title, String icon, List<BSAdInfo> ads) {
        this.type = type;
        this.menu_title = menuTitle;
        this.title = title;
        this.icon = icon;
        this.ad_list = ads;
    }

    @Override
    public TabController.TabType getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMenuTitle() {
        return menu_title;
    }

    /**
     * Adds what the page's screen reads from its arguments; every page passes its title.
     */
    @Override
    public void addToBundle(Bundle bundle) {
        bundle.putString("title", title);
    }
}
