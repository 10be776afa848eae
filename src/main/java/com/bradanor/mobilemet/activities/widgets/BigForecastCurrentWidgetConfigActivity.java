/*
 * Specialises WidgetConfigActivity for the big current-forecast widget, supplying only the
 * current-forecast add and update button labels and an intent aimed at BigForecastCurrentWidget;
 * all other behaviour is inherited.
 */
package com.bradanor.mobilemet.activities.widgets;

import android.content.Intent;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.weather.BigForecastCurrentWidget;

public class BigForecastCurrentWidgetConfigActivity extends WidgetConfigActivity {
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
		return new Intent(getApplicationContext(), BigForecastCurrentWidget.class);
	}
}
