/*
 * Supplies live-radar button labels and a MidiMapWidget intent; isMapWidget recognises this class,
 * enabling the satellite scheme and startup controller, and startSnapshot renders it 480 by 480.
 */
package com.bradanor.mobilemet.activities.widgets;

import android.content.Intent;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.weather.MidiMapWidget;

public class MidiMapWidgetConfigActivity extends WidgetConfigActivity {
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
		return new Intent(getApplicationContext(), MidiMapWidget.class);
	}
}
