/*
 * A page (type std-twitter or std-map) that may name a Twitter timeline from the data section.
 */
package com.bradanor.mobilemet.modules.config.models.pages;

import android.os.Bundle;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.TwitterConfigModel;
import com.sybemex.forecastsdk.models.BSAdInfo;

import java.util.List;

public class TwitterPageModel extends PageModel {
    public final TwitterConfigModel twitter;

    public TwitterPageModel(TabController.TabType type, TwitterConfigModel twitter, String menuTitle, String title, String icon, List<BSAdInfo> ads) {
        super(type, menuTitle, title, icon, ads);
        this.twitter = twitter;
    }

    /**
     * Adds the timeline id under "twitter", the key the Twitter page reads, when a timeline is set.
     */
    @Override
    public void addToBundle(Bundle bundle) {
        super.addToBundle(bundle);
        if (twitter != null) {
            bundle.putString("twitter", twitter.id);
        }
    }
}
