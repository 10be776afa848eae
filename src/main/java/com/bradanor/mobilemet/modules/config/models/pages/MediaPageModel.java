/*
 * An audio stream page (type std-media) playing one stream from the data section.
 */
package com.bradanor.mobilemet.modules.config.models.pages;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.MediaConfigModel;
import com.sybemex.forecastsdk.models.BSAdInfo;

import java.util.List;

public class MediaPageModel extends PageModel {
    public final MediaConfigModel media;

    public MediaPageModel(MediaConfigModel media, String menuTitle, String title, String icon, List<BSAdInfo> ads) {
        super(TabController.TabType.STD_MEDIA, menuTitle, title, icon, ads);
        this.media = media;
    }
}
