/*
 * Specialises WidgetConfigActivity for the big daily-forecast widget, supplying only the
 * days-forecast add and update button labels and an intent aimed at BigForecastDaysWidget; all
 * other behaviour is inherited.
 */
package com.bradanor.mobilemet.activities.widgets;

import android.content.Intent;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.weather.BigForecastDaysWidget;

public class BigForecastDaysWidgetConfigActivity extends WidgetConfigActivity {
	@Override
	public int getAddTextResource() {
		return R.string.addDaysForecastWidget;
	}

	@Override
	public int getUpdateTextResource() {
		return R.string.updateDaysForecastWidget;
	}

	@Override
	public Intent getWidgetIntent() {
		return new Intent(getApplicationContext(), BigForecastDaysWidget.class);
	}
}
