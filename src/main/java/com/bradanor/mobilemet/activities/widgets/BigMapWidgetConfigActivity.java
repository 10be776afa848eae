/*
 * Supplies live-radar button labels and a BigMapWidget intent; isMapWidget recognises this class,
 * enabling the satellite scheme and startup controller, and startSnapshot renders it 480 by 720.
 */
package com.bradanor.mobilemet.activities.widgets;

import android.content.Intent;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.weather.BigMapWidget;

public class BigMapWidgetConfigActivity extends WidgetConfigActivity {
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
		return new Intent(getApplicationContext(), BigMapWidget.class);
	}
}
