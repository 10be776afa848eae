/*
 * A menu entry (type std-extapp) that opens another installed app by its package name.
 */
package com.bradanor.mobilemet.modules.config.models.pages;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.sybemex.forecastsdk.models.BSAdInfo;

import java.util.List;

public class ExtAppPageModel extends PageModel {
    public final String _package;

    public ExtAppPageModel(String menuTitle, String title, String icon, List<BSAdInfo> ads, String packageName) {
        super(TabController.TabType.STD_EXTAPP, menuTitle, title, icon, ads);
        this._package = packageName;
    }
}
