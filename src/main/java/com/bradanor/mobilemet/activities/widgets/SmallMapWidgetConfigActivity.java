/*
 * Supplies live-radar button labels and a SmallMapWidget intent; isMapWidget recognises this
 * class, enabling the satellite scheme and startup controller, and startSnapshot renders it 240 by
 * 480, the narrowest size.
 */
package com.bradanor.mobilemet.activities.widgets;

import android.content.Intent;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.weather.SmallMapWidget;

public class SmallMapWidgetConfigActivity extends WidgetConfigActivity {
	@Override
	public int getAddTextResource() {
		return R.string.addLiveRadarWidget;
	}

	@Override
	public int getUpdateTextResource() {
		return R.string.updateLiveRadarWidget;
	}

	@Override
	public Intent getWidgetIntent() {
		return new Intent(getApplicationContext(), SmallMapWidget.class);
	}
}
