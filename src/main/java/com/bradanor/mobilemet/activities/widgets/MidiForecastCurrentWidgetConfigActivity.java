/*
 * Specialises WidgetConfigActivity for the midi current-forecast widget, reusing the same
 * current-forecast add and update labels as the other sizes and an intent aimed at
 * MidiForecastCurrentWidget; nothing else changes.
 */
package com.bradanor.mobilemet.activities.widgets;

import android.content.Intent;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.weather.MidiForecastCurrentWidget;

public class MidiForecastCurrentWidgetConfigActivity extends WidgetConfigActivity {
	@Override
	public int getAddTextResource() {
		return R.string.addCurrentForecastWidget;
	}

	@Override
	public int getUpdateTextResource() {
		return R.string.updateCurrentForecastWidget;
	}

	@Override
	public Intent getWidgetIntent() {
		return new Intent(getApplicationContext(), MidiForecastCurrentWidget.class);
	}
}
