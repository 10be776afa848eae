/*
 * A web page (type std-web or std-extweb) showing one URL from the data section.
 */
package com.bradanor.mobilemet.modules.config.models.pages;

import android.os.Bundle;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.WebConfigModel;
import com.sybemex.forecastsdk.models.BSAdInfo;

import java.util.List;

public class WebPageModel extends PageModel {
    public final WebConfigModel www;

    public WebPageModel(TabController.TabType type, WebConfigModel www, String menuTitle, String title, String icon, List<BSAdInfo> ads) {
        super(type, menuTitle, title, icon, ads);
        this.www = www;
    }

    /**
     * Adds the page's URL under "url", which the web screens load.
     */
    @Override
    public void addToBundle(Bundle bundle) {
        super.addToBundle(bundle);
        bundle.putString("url", www.url);
    }
}
