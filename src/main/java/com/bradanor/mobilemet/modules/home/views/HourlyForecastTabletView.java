/*
 * Compound layout that lists one row per forecast hour inside an inflated container. `displayData`
 * clears the container and trims the list to the first `numberHrs` entries. It then builds each
 * row with `getHourlyView` and hides the `rowViewHourly` element on odd rows. `getHourlyView`
 * fills hour, temperature, wind, precipitation and icon, taking units from the forecast SDK
 * singleton. It shows placeholder text when a value is missing.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bradanor.mobilemet.R;
import com.bradanor.velocityweather.Core.DataValue;
import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecast;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.utils.ImageUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HourlyForecastTabletView extends LinearLayout {

	public final LinearLayout hourlyListContainer;

	public HourlyForecastTabletView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// The layout attaches to this view, so `findViewById` runs on this view and finds the list
		// inside it.
		hourlyListContainer =
			(LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_hourly_forecast, this, true)
				.findViewById(R.id.list_hourlyForecast);
	}

	public void displayData(List<HourlyForecast> forecastHours, TimeZone timeZone, int numberHrs) {
		// Returns before clearing, so an empty list leaves the old rows in place. An out-of-range
		// count clears the rows and adds none.
		if (forecastHours.isEmpty())
			return;

		// Clear out any existing views
		hourlyListContainer.removeAllViews();

		// Make sure numberHrs is within range
		if (numberHrs < 1 || numberHrs > 10)
			return;

		// Reduce the list to the desired number of hours
		List<HourlyForecast> hours =
			forecastHours.subList(0, Math.min(numberHrs, forecastHours.size()));

		for (int i = 0, c = hours.size(); i < c; i++) {
			HourlyForecast forecastHour = hours.get(i);
			View view = getHourlyView(forecastHour, timeZone);
			hourlyListContainer.addView(view);

			View row = view.findViewById(R.id.rowViewHourly);

			// Indexes 0, 2, 4 stay visible and 1, 3 go invisible; INVISIBLE keeps the row's layout
			// space.
			if (i % 2 != 0) {
				row.setVisibility(INVISIBLE);
			} else {
				row.setVisibility(VISIBLE);
			}
		}
	}

	public View getHourlyView(HourlyForecast hourlyForecast, TimeZone timeZone) {
		// Inflated with this view as parent only for layout params; the caller adds it.
		View row = LayoutInflater.from(getContext()).inflate(R.layout.rowview_hourly_forecast, this, false);

		TextView hour, temp, windSpeed, windDirect, precip;
		ImageView weatherIcon;

		hour = row.findViewById(R.id.currentHour);
		weatherIcon = row.findViewById(R.id.currentIconDay);
		temp = row.findViewById(R.id.currentTemp);
		precip = row.findViewById(R.id.currentPrecipDay);
		windDirect = row.findViewById(R.id.currentWindDirect);
		windSpeed = row.findViewById(R.id.currentMph);

		Units tempUnits = BaronForecast.getInstance().getTemperatureUnits();
		Units speedUnits = BaronForecast.getInstance().getWindUnits();

		// Set hour
		DateFormat dateFormat;
		// "HH" yields e.g. "14", shown as "14H". "ha" yields "2PM", which is lowercased and then
		// displayed in caps. `Locale.US` fixes the AM/PM text.
		if (android.text.format.DateFormat.is24HourFormat(getContext())) {
			dateFormat = new SimpleDateFormat("HH", Locale.US);
		} else {
			dateFormat = new SimpleDateFormat("ha", Locale.US);
		}
		// Hours are shown in the given location's zone, not the device's.
		dateFormat.setTimeZone(timeZone);

		// Set the hour
		if (hourlyForecast.validBegin != null) {
			String hourToDisplay = dateFormat
				.format(hourlyForecast.validBegin)
				.toLowerCase();
			if(!android.text.format.DateFormat.is24HourFormat(getContext())) {
				hour.setAllCaps(true);
				hour.setText(hourToDisplay);
			} else {
				hour.setAllCaps(true);
				hour.setText(hourToDisplay + "H");
			}

		} else {
			hour.setText("--");
		}

		// Set temperature
		if (hourlyForecast.temperature != null) {
			// The same units are passed for both arguments; the value is rounded, so 71.6 shows
			// "72º".
			int displayTemp = Math.round((float) hourlyForecast.temperature.getValue(tempUnits, tempUnits));
			temp.setText(displayTemp + "\u00ba");
		} else {
			temp.setText("--");
		}

		// Wind speed
		if (hourlyForecast.windSpeed != null) {
			float i = (float) hourlyForecast.windSpeed.getValue(speedUnits, speedUnits);

			// Exactly zero shows the SDK's calm text instead of a number.
			if (i == 0) {
				windSpeed.setText(getContext().getResources().getString(com.sybemex.forecastsdk.R.string.calm));
			} else {
				String prefix = "";
				// Single digits get a leading space for alignment: 7.9 shows " 7" after the int
				// cast truncates, and 12 shows "12".
				if (i < 10) {
					prefix = " ";
				}

				prefix += (int) i;
				windSpeed.setText(prefix);
			}
		} else {
			windSpeed.setText("--");
		}

		// Wind direction
		if (hourlyForecast.windSpeed != null) {
			float i = (float) hourlyForecast.windSpeed.getValue(speedUnits, speedUnits);
			// Direction is left blank when calm; it is also left blank when no direction value
			// is given.
			if (i != 0 && hourlyForecast.windDirection != null) {
				String displayWindDir = UnitConverter.degreesToCompass(hourlyForecast.windDirection.getSourceValue());
				windDirect.setText(displayWindDir);
			}
		}

		// Precipitation
		if (hourlyForecast.precipitationProbability != null) {
			// The probability is rounded and suffixed with "%"; a missing value shows three
			// dashes, unlike "--" elsewhere.
			precip.setText(Math.round(hourlyForecast.precipitationProbability.getSourceValue()) + "%");
		} else {
			precip.setText("---");
		}

		// Show icon
		if (hourlyForecast.weatherCodeValue != null) {
			// The night variant of the icon is used when the hour is not daylight.
			int icon = ImageUtil.getSybeMexIcon(hourlyForecast.weatherCodeValue, !hourlyForecast.daylight);
			weatherIcon.setImageResource(icon);
		} else {
			weatherIcon.setImageResource(com.sybemex.forecastsdk.R.drawable.na);
		}

		return row;
	}
}
