/*
 * Fills an Android home-screen widget's RemoteViews with the current weather for the location the
 * base class loads for this widget id, in three layouts picked by size (0, 1, 2). The constructor
 * stores the widget id, views and size, loads the location and writes "--" placeholders when none
 * is found. updateWeatherView clears any error, writes the place name and each condition field
 * (each guarded by its own null check), then pushes the views to AppWidgetManager.
 * updateWeatherView, clearError, displayError and updateColorScheme all change the same shared
 * RemoteViews and push it. setDefaultStrings and updatePlaceName only change the views and rely on
 * a later push.
 */
package com.bradanor.mobilemet.views.weather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.activities.widgets.BigForecastCurrentWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.MidiForecastCurrentWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.SmallForecastCurrentWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.WidgetConfigActivity;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Models.PointQuery.NumericPointQuery;
import com.bradanor.velocityweather.Core.Models.PointQuery.PointQuery;
import com.bradanor.velocityweather.Core.Models.PointQuery.TextPointQuery;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.utils.ImageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Fields such as widgetID, remoteViews, size, location and loadedFromPref are not declared here,
 * so they are inherited from ForecastWidgetModel; every method reads or writes that shared state.
 */
public class CurrentForecastWidgetModel extends ForecastWidgetModel {

	public CurrentForecastWidgetModel(Context context, int widgetID, RemoteViews remoteViews,
									  int size) {
		super();

		// These three fields are assigned before the load call below, so that call runs with this
		// widget's id, views and size already in place.
		this.widgetID = widgetID;
		this.remoteViews = remoteViews;
		this.size = size;

		// location is tested right after this call, so this call is what may set it; its boolean
		// result is kept separately in loadedFromPref.
		loadedFromPref = loadLocationForWidgetID(context);

		// With no location, the widget starts with placeholder text. Nothing is pushed here; the
		// caller must notify the widget later.
		if(location == null) {
			setDefaultStrings();
		}
	}

	@Override
	public TabController.TabType tab() {
		return TabController.TabType.STD_TILES;
	}

	@Override
	public int deepLinkType() {
		return 1;
	}

	@Override
	public List<BSWeatherLocationModel.BSWeatherType> weatherType() {

		// Only the largest layout (size 2) shows UV index, air quality and precipitation, so only
		// it asks for those data types on top of current conditions. Each call builds a new list
		// and wraps it as unmodifiable, so callers cannot change it.
		if (size == 2) {

			return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
					BSWeatherLocationModel.BSWeatherType.CURRENT_CONDITIONS
					, BSWeatherLocationModel.BSWeatherType.UV_INDEX
					, BSWeatherLocationModel.BSWeatherType.AIR_QUALITY
					, BSWeatherLocationModel.BSWeatherType.PRECIPITATION
			)));
		}

		return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
				BSWeatherLocationModel.BSWeatherType.CURRENT_CONDITIONS
		)));
	}

	@Override
	public Class<?> configClass() {

		// Size 0 maps to the small config screen and 1 to the midi one. Any other value, including
		// 2, negative numbers or anything above 2, falls through to the big one.
		if (size == 0)
			return SmallForecastCurrentWidgetConfigActivity.class;

		if (size == 1) {
			return MidiForecastCurrentWidgetConfigActivity.class;
		}

		return BigForecastCurrentWidgetConfigActivity.class;
	}

	@Override
	public boolean isEmptyData() {
		// Data counts as empty when there is no location or the location has no condition yet.
		// updateWeatherView still writes the place name in the second case.
		return location == null || location.getCondition() == null;
	}

	@Override
	public void setDefaultStrings() {

		// INVISIBLE keeps the icon's space in the layout, unlike GONE. Only the fields that the
		// given size's layout contains are reset: size 0 gets the first four, size 1 adds
		// feels-like, and size 2 adds the rest.
		remoteViews.setViewVisibility(R.id.currentIcon, View.INVISIBLE);
		remoteViews.setTextViewText(R.id.currentTemp, "--");

		remoteViews.setTextViewText(R.id.currentCondition, "");

		remoteViews.setTextViewText(R.id.current_h, "--");
		remoteViews.setTextViewText(R.id.current_w, "--");

		if (size == 1 || size == 2) {

			remoteViews.setTextViewText(R.id.current_feels_like, "--");

			if (size == 2) {

				remoteViews.setTextViewText(R.id.current_precipitation, "--");
				remoteViews.setTextViewText(R.id.current_cc, "--");
				remoteViews.setTextViewText(R.id.current_v, "--");
				remoteViews.setTextViewText(R.id.current_dp, "--");
				remoteViews.setTextViewText(R.id.current_p, "--");
				remoteViews.setTextViewText(R.id.current_uv, "--");
				remoteViews.setTextViewText(R.id.current_aq, "--");
			}
		}
	}

	@Override
	public void updatePlaceName() {

		// Requires a non-null location. Concatenating with "" turns a null name into the text
		// "null" rather than throwing.
		String placeName = String.format(Locale.US, "%s", "" + location.getActualName());

		remoteViews.setTextViewText(R.id.placeName, placeName);
	}

	@Override
	public void notifyWidgetOfUpdate(Context context) {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Sends this whole RemoteViews object to the widget with this id. Changes made to
		// remoteViews are not shown until this runs.
		appWidgetManager.updateAppWidget(widgetID, remoteViews);
	}

	@Override
	public void updateWeatherView(Context context) {

		// clearError already pushes once, so a full update reaches the widget twice: once with the
		// error hidden, and again at the end with the data.
		clearError(context);
		updatePlaceName();

		// location must be non-null here. A null condition skips every field but still pushes the
		// place name.
		Condition condition = location.getCondition();

		if (condition != null) {
			Units temperatureUnits = BaronForecast.getInstance().getTemperatureUnits();
			Double temperature = condition.temperature.getValue(temperatureUnits, temperatureUnits);

			// Rounds the converted temperature for display, so 71.6 becomes "72º".
			String temperatureStr = Math.round(temperature) + "\u00ba";
			remoteViews.setTextViewText(R.id.currentTemp, temperatureStr);
			remoteViews.setTextViewText(R.id.currentCondition, condition.weatherCodeText);

			boolean displaySky;
			try {
				// The night flag passed in is the inverse of daylight. A result of -1 means no
				// icon, and the view is then hidden. Any exception also just hides the icon, so
				// one bad weather code does not stop the rest of the update.
				int skyId = ImageUtil.getSybeMexIcon(condition.weatherCodeValue, !condition.daylight);
				displaySky = skyId != -1;
				if (displaySky)
					remoteViews.setImageViewResource(R.id.currentIcon, skyId);

				remoteViews.setViewVisibility(R.id.currentIcon, displaySky ? View.VISIBLE : View.INVISIBLE);
			} catch (Exception e) {
				remoteViews.setViewVisibility(R.id.currentIcon, View.INVISIBLE);
			}

			/***
			 *  If the heat index is greater than, or the wind chill less than, the actual temperature, use the derived value.
			 */

			double actualTemperature = Math.round(temperature);
			// heatIndex and windChill are optional and converted in the same units as the
			// temperature. The comparisons below use the unrounded temperature: with 30.2 and a
			// heat index of 33.7 the text is "34º". With 40.4 and a wind chill of 40.1 the wind
			// chill wins and shows "40º". Heat index is checked first, so wind chill is used only
			// when heat index does not apply.
			Double heatIndex = condition.heatIndex != null ? condition.heatIndex.getValue(temperatureUnits, temperatureUnits) : null;
			Double windChill = condition.windChill != null ? condition.windChill.getValue(temperatureUnits, temperatureUnits) : null;

			if(heatIndex != null && heatIndex > temperature) {
				actualTemperature = Double.valueOf(Math.round(heatIndex));
			}
			else if(windChill != null && windChill < temperature) {
				actualTemperature = Double.valueOf(Math.round(windChill));
			}

			String feelsLikeTempStr = Math.round(actualTemperature) + "\u00ba";
			remoteViews.setTextViewText(R.id.current_feels_like, feelsLikeTempStr);

			if (condition.windSpeed != null) {
				Units windUnit = BaronForecast.getInstance().getWindUnits();

				float windSpeed = (float) condition.windSpeed.getValue(windUnit, windUnit);
				// A speed of exactly 0 shows the localized "calm" string. Otherwise the float is
				// cut to an int, so 9.8 shows as 9, and speeds under 10 get a leading space: 7.6
				// becomes " 7 " plus the unit's description.
				String windStr = windSpeed == 0 ? context.getResources().getString(com.sybemex.forecastsdk.R.string.calm) : ((windSpeed < 10 ? " " : "") + (int) windSpeed + " " + windUnit.getDescription());

				// The compass prefix is added only for non-zero wind, so "calm" never gets a
				// direction. The direction is the raw source value, with no unit conversion.
				if (windSpeed != 0 && condition.windDirection != null) {
					double dirValueInDegree = condition.windDirection.getSourceValue();
					windStr = UnitConverter.degreesToCompass(dirValueInDegree) + " " + windStr;
				}

				remoteViews.setTextViewText(R.id.current_w, windStr);
			} else {
				remoteViews.setTextViewText(R.id.current_w, "--");
			}

			if (size == 1 || size == 2) {

				// Humidity is written only for sizes 1 and 2. On size 0, current_h keeps whatever
				// was set earlier, such as the "--" from setDefaultStrings.
				if (condition.relativeHumidity != null) {
					String relativeHumidityStr = Math.round(condition.relativeHumidity.getSourceValue()) + "%";
					remoteViews.setTextViewText(R.id.current_h, relativeHumidityStr);
				} else {
					remoteViews.setTextViewText(R.id.current_h, "--");
				}

				if (size == 2) {

					if (condition.dewPoint != null) {
						// Dew point uses the same temperature units as the main reading and is
						// rounded: 12.5 becomes "13º".
						float dewPointSourceValue = (float) condition.dewPoint.getValue(temperatureUnits, temperatureUnits);
						String dewPointStr = Math.round(dewPointSourceValue) + "\u00ba";

						remoteViews.setTextViewText(R.id.current_dp, dewPointStr);
					} else {
						remoteViews.setTextViewText(R.id.current_dp, "--");
					}

					if (condition.cloudCover != null) {
						String cloudCoverStr = Math.round(condition.cloudCover.getSourceValue()) + "%";
						remoteViews.setTextViewText(R.id.current_cc, cloudCoverStr);
					} else {
						remoteViews.setTextViewText(R.id.current_cc, "--");
					}

					if (condition.pressure != null) {
						// Pressure is the rounded source value with a fixed " mb" label. No unit
						// conversion is applied.
						String p = Math.round(condition.pressure.getSourceValue()) + " mb";
						remoteViews.setTextViewText(R.id.current_p, p);
					} else {
						remoteViews.setTextViewText(R.id.current_p, "--");
					}

					if (condition.visibility != null) {
						double visibilityValue = condition.visibility.getSourceValue();
						// meters to miles
						visibilityValue = visibilityValue / 1609.34;
						// After the metres-to-miles division, 16093.4 gives "10.00 mi". Locale.US
						// keeps the decimal point a dot in every locale.
						String str = String.format(Locale.US, "%.2f", visibilityValue) + " mi";
						remoteViews.setTextViewText(R.id.current_v, str);
					} else {
						remoteViews.setTextViewText(R.id.current_v, "--");
					}

					PointQuery precipitation = location.getPrecipitation();

					if (precipitation != null) {

						// A text query shows its description as is. A numeric one shows two
						// decimals with an inch mark, so 0.4 becomes "0.40\"". Any other query
						// type, or no query at all, shows "0\"".
						if (precipitation instanceof TextPointQuery) {
							TextPointQuery textPointQuery = (TextPointQuery) precipitation;
							remoteViews.setTextViewText(R.id.current_precipitation, textPointQuery.getDescription());
						} else if (precipitation instanceof NumericPointQuery) {

							NumericPointQuery numericPointQuery = (NumericPointQuery) precipitation;
							double valueDouble = numericPointQuery.value.getSourceValue();
							String str = String.format(Locale.US, "%.2f", valueDouble) + "\"";
							remoteViews.setTextViewText(R.id.current_precipitation, str);
						} else {
							String precipitationValue = "0\"";
							remoteViews.setTextViewText(R.id.current_precipitation, precipitationValue);
						}
					} else {
						String precipitationValue = "0\"";
						remoteViews.setTextViewText(R.id.current_precipitation, precipitationValue);
					}

					boolean displayUVIndex = false;
					boolean displayAQ = false;

					PointQuery uvIndexQuery = location.getUvIndex();

					if (uvIndexQuery != null) {
						String uvIndexValue = uvIndexQuery.getDescription();

						// A description of "Undefined" is shown as "0". An absent query also shows
						// "0" but does not count as displayed for the row check below.
						if (Objects.equals(uvIndexValue, "Undefined")) {
							uvIndexValue = "0";
						}

						remoteViews.setTextViewText(R.id.current_uv, uvIndexValue);
						displayUVIndex = true;

					} else {
						remoteViews.setTextViewText(R.id.current_uv, "0");
					}

					PointQuery aqQuery = location.getAirQuality();

					if (aqQuery != null) {

						String aqValue = aqQuery.getDescription();
						// Digits are removed and the rest is trimmed, then the first letter is
						// uppercased: "42 good" becomes "good" and then "Good". A result of one
						// character is left as is. An empty result still counts as displayed.
						aqValue = aqValue.replaceAll("[0-9]", "").trim();

						if (aqValue.length() > 1) {
							aqValue = aqValue.substring(0, 1).toUpperCase() + aqValue.substring(1);
						}

						remoteViews.setTextViewText(R.id.current_aq, aqValue);
						displayAQ = true;

					} else {
						remoteViews.setTextViewText(R.id.current_aq, "--");
					}

					// The last row is removed from the layout (GONE) only when both the UV and
					// air-quality queries are null. Their text values do not matter here.
					if (!displayUVIndex && !displayAQ) {
						remoteViews.setViewVisibility(R.id.last_current_row, View.GONE);
					} else {
						remoteViews.setViewVisibility(R.id.last_current_row, View.VISIBLE);
					}
				}
			}
		}

		notifyWidgetOfUpdate(context);
	}

	@Override
	public void clearError(Context context) {

		// Undoes displayError: shows the weather layout again, then hides and empties the error
		// text before pushing.
		remoteViews.setViewVisibility(R.id.weatherLayout, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widgetError, View.INVISIBLE);
		remoteViews.setTextViewText(R.id.widgetError, "");

		notifyWidgetOfUpdate(context);
	}

	@Override
	public void displayError(Context context, String error) {

		// The place name is set to "Error" here; the next updatePlaceName overwrites it with the
		// real name.
		remoteViews.setViewVisibility(R.id.weatherLayout, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.widgetError, View.VISIBLE);
		remoteViews.setTextViewText(R.id.placeName, "Error");
		remoteViews.setTextViewText(R.id.widgetError, error);

		notifyWidgetOfUpdate(context);
	}

	@Override
	public void updateColorScheme(Context context, int colorScheme) {

		// Scheme 0 is always the light style. Scheme 3 follows night mode: light by day, and at
		// night it fails the first test and falls into the blue branch. Scheme 1 is always blue.
		// Any other value changes nothing but still pushes.
		boolean nightMode = WidgetConfigActivity.isNightMode(context);
		// Both start at -1 and are only used after a branch has given them real resource ids.
		int resource = -1;
		int textColor = -1;

		if (colorScheme == 0 || (colorScheme == 3 && !nightMode)) {

			resource = R.drawable.scheme_bg_white;
			textColor = R.color.black_171;

			remoteViews.setInt(R.id.forecast_widget_root_layout, "setBackgroundResource", resource);
			remoteViews.setTextColor(R.id.placeName, ContextCompat.getColor(context, textColor));
			remoteViews.setTextColor(R.id.currentTemp, ContextCompat.getColor(context, textColor));

			remoteViews.setTextColor(R.id.current_h, ContextCompat.getColor(context, textColor));
			remoteViews.setTextColor(R.id.current_w, ContextCompat.getColor(context, textColor));

			remoteViews.setTextColor(R.id.current_feels_like, ContextCompat.getColor(context, textColor));

			// Sizes 1 and 2 also colour the condition text and the field labels. Size 2 also swaps
			// every field icon to its bold variant for the light background, and sets the divider
			// colour.
			if (size == 1 || size == 2) {

				remoteViews.setTextColor(R.id.currentCondition, ContextCompat.getColor(context, R.color.black_171));

				remoteViews.setTextColor(R.id.current_feels_like_name, ContextCompat.getColor(context, R.color.black_5A6));
				remoteViews.setTextColor(R.id.current_w_name, ContextCompat.getColor(context, R.color.black_5A6));
				remoteViews.setTextColor(R.id.current_h_name, ContextCompat.getColor(context, R.color.black_5A6));

				if (size == 2) {

					remoteViews.setImageViewResource(R.id.current_h_icon, R.drawable.ic_widget_humidity_bold);
					remoteViews.setImageViewResource(R.id.current_w_icon, R.drawable.ic_widget_wind_bold);
					remoteViews.setImageViewResource(R.id.current_precipitation_icon, R.drawable.ic_widget_precipitation_bold);
					remoteViews.setImageViewResource(R.id.current_feels_like_icon, R.drawable.ic_widget_feels_bold);
					remoteViews.setImageViewResource(R.id.current_cc_icon, R.drawable.ic_widget_cc_bold);
					remoteViews.setImageViewResource(R.id.current_v_icon, R.drawable.ic_widget_v_bold);
					remoteViews.setImageViewResource(R.id.current_dp_icon, R.drawable.ic_widget_dp_bold);
					remoteViews.setImageViewResource(R.id.current_p_icon, R.drawable.ic_widget_p_bold);
					remoteViews.setImageViewResource(R.id.current_uv_icon, R.drawable.ic_widget_uv_bold);
					remoteViews.setImageViewResource(R.id.current_aq_icon, R.drawable.ic_widget_aq_bold);

					remoteViews.setTextColor(R.id.current_precipitation, ContextCompat.getColor(context, R.color.black_171));
					remoteViews.setTextColor(R.id.current_precipitation_name, ContextCompat.getColor(context, R.color.black_5A6));

					remoteViews.setTextColor(R.id.current_cc, ContextCompat.getColor(context, R.color.black_171));
					remoteViews.setTextColor(R.id.current_cc_name, ContextCompat.getColor(context, R.color.black_5A6));

					remoteViews.setTextColor(R.id.current_v, ContextCompat.getColor(context, R.color.black_171));
					remoteViews.setTextColor(R.id.current_v_name, ContextCompat.getColor(context, R.color.black_5A6));

					remoteViews.setTextColor(R.id.current_dp, ContextCompat.getColor(context, R.color.black_171));
					remoteViews.setTextColor(R.id.current_dp_name, ContextCompat.getColor(context, R.color.black_5A6));

					remoteViews.setTextColor(R.id.current_p, ContextCompat.getColor(context, R.color.black_171));
					remoteViews.setTextColor(R.id.current_p_name, ContextCompat.getColor(context, R.color.black_5A6));

					remoteViews.setTextColor(R.id.current_uv, ContextCompat.getColor(context, R.color.black_171));
					remoteViews.setTextColor(R.id.current_uv_name, ContextCompat.getColor(context, R.color.black_5A6));

					remoteViews.setTextColor(R.id.current_aq, ContextCompat.getColor(context, R.color.black_171));
					remoteViews.setTextColor(R.id.current_aq_name, ContextCompat.getColor(context, R.color.black_5A6));

					resource = R.color.widget_bg_light_highlight;

					remoteViews.setInt(R.id.divider, "setBackgroundResource", resource);
				}
			} else {
				// In the size 0 layout, current_h_icon gets the feels-like drawable and the
				// condition text gets the secondary label colour instead of the primary text
				// colour.
				remoteViews.setImageViewResource(R.id.current_h_icon, R.drawable.ic_widget_feels_bold);
				remoteViews.setImageViewResource(R.id.current_w_icon, R.drawable.ic_widget_wind_bold);

				remoteViews.setTextColor(R.id.currentCondition, ContextCompat.getColor(context, R.color.black_5A6));
			}
		} else if (colorScheme == 1 || colorScheme == 3) {

			resource = R.drawable.scheme_bg_blue;
			textColor = R.color.widget_bg_white;

			remoteViews.setInt(R.id.forecast_widget_root_layout, "setBackgroundResource", resource);
			remoteViews.setTextColor(R.id.placeName, ContextCompat.getColor(context, textColor));
			remoteViews.setTextColor(R.id.currentTemp, ContextCompat.getColor(context, textColor));

			remoteViews.setTextColor(R.id.current_h, ContextCompat.getColor(context, textColor));
			remoteViews.setTextColor(R.id.current_w, ContextCompat.getColor(context, textColor));

			remoteViews.setTextColor(R.id.current_feels_like, ContextCompat.getColor(context, textColor));

			if (size == 1 || size == 2) {

				// Blue scheme: values are white and labels gray. The size 2 icons use the light
				// variants so they show up on the blue background.
				remoteViews.setTextColor(R.id.currentCondition, ContextCompat.getColor(context, R.color.widget_bg_white));

				remoteViews.setTextColor(R.id.current_feels_like_name, ContextCompat.getColor(context, R.color.gray_AF));
				remoteViews.setTextColor(R.id.current_w_name, ContextCompat.getColor(context, R.color.gray_AF));
				remoteViews.setTextColor(R.id.current_h_name, ContextCompat.getColor(context, R.color.gray_AF));

				if (size == 2) {

					remoteViews.setImageViewResource(R.id.current_h_icon, R.drawable.ic_widget_humidity_light);
					remoteViews.setImageViewResource(R.id.current_w_icon, R.drawable.ic_widget_wind_light);
					remoteViews.setImageViewResource(R.id.current_precipitation_icon, R.drawable.ic_widget_precipitation_light);
					remoteViews.setImageViewResource(R.id.current_feels_like_icon, R.drawable.ic_widget_feels_light);
					remoteViews.setImageViewResource(R.id.current_cc_icon, R.drawable.ic_widget_cc_light);
					remoteViews.setImageViewResource(R.id.current_v_icon, R.drawable.ic_widget_v_light);
					remoteViews.setImageViewResource(R.id.current_dp_icon, R.drawable.ic_widget_dp_light);
					remoteViews.setImageViewResource(R.id.current_p_icon, R.drawable.ic_widget_p_light);
					remoteViews.setImageViewResource(R.id.current_uv_icon, R.drawable.ic_widget_uv_light);
					remoteViews.setImageViewResource(R.id.current_aq_icon, R.drawable.ic_widget_aq_light);

					remoteViews.setTextColor(R.id.current_precipitation, ContextCompat.getColor(context, R.color.widget_bg_white));
					remoteViews.setTextColor(R.id.current_precipitation_name, ContextCompat.getColor(context, R.color.gray_AF));

					remoteViews.setTextColor(R.id.current_cc, ContextCompat.getColor(context, R.color.widget_bg_white));
					remoteViews.setTextColor(R.id.current_cc_name, ContextCompat.getColor(context, R.color.gray_AF));

					remoteViews.setTextColor(R.id.current_v, ContextCompat.getColor(context, R.color.widget_bg_white));
					remoteViews.setTextColor(R.id.current_v_name, ContextCompat.getColor(context, R.color.gray_AF));

					remoteViews.setTextColor(R.id.current_dp, ContextCompat.getColor(context, R.color.widget_bg_white));
					remoteViews.setTextColor(R.id.current_dp_name, ContextCompat.getColor(context, R.color.gray_AF));

					remoteViews.setTextColor(R.id.current_p, ContextCompat.getColor(context, R.color.widget_bg_white));
					remoteViews.setTextColor(R.id.current_p_name, ContextCompat.getColor(context, R.color.gray_AF));

					remoteViews.setTextColor(R.id.current_uv, ContextCompat.getColor(context, R.color.widget_bg_white));
					remoteViews.setTextColor(R.id.current_uv_name, ContextCompat.getColor(context, R.color.gray_AF));

					remoteViews.setTextColor(R.id.current_aq, ContextCompat.getColor(context, R.color.widget_bg_white));
					remoteViews.setTextColor(R.id.current_aq_name, ContextCompat.getColor(context, R.color.gray_AF));

					resource = R.color.widget_divider;

					remoteViews.setInt(R.id.divider, "setBackgroundResource", resource);
				}
			} else {
				// This mirrors the light-scheme size 0 branch with the light icon variants and
				// gray condition text.
				remoteViews.setImageViewResource(R.id.current_h_icon, R.drawable.ic_widget_feels_light);
				remoteViews.setImageViewResource(R.id.current_w_icon, R.drawable.ic_widget_wind_light);

				remoteViews.setTextColor(R.id.currentCondition, ContextCompat.getColor(context, R.color.gray_AF));
			}
		}

		// The push runs for every scheme value, including ones that matched no branch.
		notifyWidgetOfUpdate(context);
	}
}
