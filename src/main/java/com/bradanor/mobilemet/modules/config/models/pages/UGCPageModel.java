/*
 * The user content submission page (type std-ugc) with the optional info text shown above the
 * submission form.
 */
package com.bradanor.mobilemet.modules.config.models.pages;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.sybemex.forecastsdk.models.BSAdInfo;

import java.util.List;

public class UGCPageModel extends PageModel {
    public final String info;

    public UGCPageModel(String info, String menuTitle, String title, String icon, List<BSAdInfo> ads) {
        super(TabController.TabType.STD_UGC, menuTitle, title, icon, ads);
        this.info = info;
    }
}
