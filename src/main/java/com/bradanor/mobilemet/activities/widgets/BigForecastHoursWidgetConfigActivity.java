/*
 * Specialises WidgetConfigActivity for the big hourly-forecast widget, supplying only the
 * hours-forecast add and update button labels and an intent aimed at BigForecastHoursWidget; all
 * other behaviour is inherited.
 */
package com.bradanor.mobilemet.activities.widgets;

import android.content.Intent;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.views.weather.BigForecastHoursWidget;

public class BigForecastHoursWidgetConfigActivity extends WidgetConfigActivity {
	@Override
	public int getAddTextResource() {
		return R.string.addHoursForecastWidget;
	}

	@Override
	public int getUpdateTextResource() {
		return R.string.updateHoursForecastWidget;
	}

	@Override
	public Intent getWidgetIntent() {
		return new Intent(getApplicationContext(), BigForecastHoursWidget.class);
	}
}
