/*
 * Delegate of the forecast page's overview views: a tap on a day (ForecastView) or an hour
 * (MasterGraphView) asks for the page's Daily or Hourly tab. Asking for the Daily tab also tells
 * BaronForecast that the day came from the overview, so the Daily tab highlights the day that
 * ForecastView recorded as highlighted and scrolls to it.
 */
package com.sybemex.forecastsdk.ui.forecast;

import com.sybemex.forecastsdk.controllers.BaronForecast;

// Selects a tab of the forecast page that holds the tapped view.
public final class TabLayoutAction {
    public final BSForecastFragment fragment;

    public TabLayoutAction(BSForecastFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Tab numbers are those of BSForecastFragment: 0 overview, 1 currents, 2 hourly, 3 daily.
     */
    public void tapForTabLayout(int tab) {
        if (tab == BSForecastFragment.TAB_DAILY) {
            BaronForecast.getInstance().setUserTappedForecastFromOverview(true);
        }
        fragment.selectTab(tab);
    }
}
