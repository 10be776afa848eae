/*
 * Passes tab requests (from home tiles, widgets and push messages) to the navigation adapter of the
 * screen that hosts the tabs. While that screen is paused, or before one has registered, the last
 * request is kept and handed on when the screen resumes. Each new tab host takes a new cookie, so a
 * host restored with an older cookie can tell it has been replaced.
 */
package com.bradanor.mobilemet.modules.application.controllers;

import com.bradanor.mobilemet.modules.home.models.NavItemAdapter;

public class TabController {
    /**
     * The page types of ui.json ("std-rss-article" is STD_RSS_ARTICLE).
     */
    public enum TabType {
        STD_TILES,
        STD_FORECAST,
        STD_MAP,
        STD_ALERTS,
        STD_RSS,
        STD_RSS_ARTICLE,
        STD_TWITTER,
        STD_WEB,
        STD_EXTWEB,
        STD_MEDIA,
        STD_UGC,
        STD_EXTAPP
    }

    public NavItemAdapter<?> tabRequestHandler;
    public int tabHostCookie = 0;
    /**
     * No host is resumed until the first unpause.
     */
    public boolean paused = true;
    public TabType pendingTab;
    public int pendingSubTab;

    /**
     * Gives a new tab host its cookie; hosts holding an older cookie are stale from now on.
     */
    public int getTabHostCookie() {
        return ++tabHostCookie;
    }

    public boolean checkTabHostCookie(int cookie) {
        return cookie == tabHostCookie;
    }

    public void setTabRequestHandler(NavItemAdapter<?> handler) {
        tabRequestHandler = handler;
    }

    public void requestTab(TabType type) {
        requestTab(type, 0);
    }

    /**
     * subTab selects a page inside the tab (0 is the tab's first page).
     */
    public void requestTab(TabType type, int subTab) {
        if (paused || tabRequestHandler == null) {
            pendingTab = type;
            pendingSubTab = subTab;
            return;
        }
        tabRequestHandler.onTabRequested(type, subTab);
    }

    public void pause() {
        paused = true;
    }

    public void unpause() {
        paused = false;
        if (pendingTab != null && tabRequestHandler != null) {
            TabType type = pendingTab;
            pendingTab = null;
            tabRequestHandler.onTabRequested(type, pendingSubTab);
        }
    }
}
