/*
 * Click handler for a weather tile that makes the tapped tile's location the selected location and
 * then asks the tab controller for the standard forecast tab. Both branches do the same work. The
 * only difference is the second argument to requestTab: mode 0 passes 2, and any other mode passes
 * 0.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.view.View;

import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;

public final class TileTapListener2 implements View.OnClickListener {

    public final WeatherConditionViewHolder viewHolder;
    /**
     * Chooses the requestTab argument in onClick; only the value 0 is treated specially.
     */
    public final int mode;

    public TileTapListener2(WeatherConditionViewHolder viewHolder, int mode) {
        this.mode = mode;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                BSActiveLocationManager.getInstance().setSelectedLocation(this.viewHolder.location.getUuid());
                viewHolder.app.tabController.requestTab(TabController.TabType.STD_FORECAST, 2);
                break;
            }
            default: {
                BSActiveLocationManager.getInstance().setSelectedLocation(this.viewHolder.location.getUuid());
                viewHolder.app.tabController.requestTab(TabController.TabType.STD_FORECAST, 0);
                break;
            }
        }
    }
}
