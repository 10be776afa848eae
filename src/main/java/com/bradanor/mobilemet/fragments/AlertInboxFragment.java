/*
 * The app's alerts page: the forecast SDK's alerts inbox (BSAlertsInboxFragment) shown in the main
 * activity. Opened from a menu page, it first gives the SDK the page's configured ad for the inbox;
 * opened without page arguments (push alerts, deep links) it keeps the ad already set. Each resume
 * logs a page view.
 */
package com.bradanor.mobilemet.fragments;

import android.os.Bundle;

import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.config.models.pages.PageModel;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSAdInfo;
import com.sybemex.forecastsdk.ui.baronalerts.BSAlertsInboxFragment;

public class AlertInboxFragment extends BSAlertsInboxFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK fragment reads the ad when it creates its view.
        Bundle args = getArguments();
        if (args != null && args.containsKey("page_id")) {
            BaronForecast.alertInboxAdKey = getPageAd(args.getInt("page_id"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Util.logPageView(requireActivity().getApplicationContext(), this);
        ElriFenManager.logScreenOpen(this);
    }

    /**
     * The first ad configured for the page, or null when the page has none or does not exist.
     */
    static BSAdInfo getPageAd(int pageId) {
        PageModel page = SybeMexApplication.getInstance().config.getPage(pageId);
        if (page != null) {
            for (BSAdInfo ad : page.ad_list) {
                if (ad != null) {
                    return ad;
                }
            }
        }
        return null;
    }
}
