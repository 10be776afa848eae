/*
 * Fills a home-screen app widget that shows seven daily forecast columns, in one of three sizes,
 * by writing values into a shared RemoteViews and pushing it through AppWidgetManager. The
 * constructor loads the widget's location and writes placeholders when there is none.
 * updateWeatherView removes duplicate forecasts by start time, fills the first column with today's
 * forecast or with current conditions, and hands columns two to seven to bindDayForecast. Size
 * decides which extra rows are written: precipitation for SMALL and BIG, and wind plus a
 * current-conditions header for BIG only. updateColorScheme, displayError and clearError restyle
 * or swap the same RemoteViews, and each push sends all the actions gathered so far, so changes
 * made by setDefaultStrings, bindDayForecast or updatePlaceName show only after a later push.
 */
package com.bradanor.mobilemet.views.weather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.activities.widgets.BigForecastDaysWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.MidiForecastDaysWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.SmallForecastDaysWidgetConfigActivity;
import com.bradanor.mobilemet.activities.widgets.WidgetConfigActivity;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.utils.ImageUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Works on fields kept by ForecastWidgetModel: widgetID, remoteViews, size and location.
 * updateWeatherView, bindDayForecast and updatePlaceName read location without a null check.
 */
public class DaysForecastWidgetModel extends ForecastWidgetModel
{
	/**
	 * Size codes stored in size. setDefaultStrings lays out any value other than MIDI or BIG like
	 * SMALL, and configClass treats any value other than SMALL or MIDI as BIG.
	 */
	public static final int SMALL = 0;
	public static final int MIDI = 1;
	public static final int BIG = 2;

	public DaysForecastWidgetModel( Context context, int widgetId, RemoteViews widgetView, int size ){
		this.widgetID = widgetId;
		this.remoteViews = widgetView;
		this.size = size;
		// The null check below reads location after this load, so placeholders are written only
		// when no location is available for this widget ID.
		loadedFromPref = loadLocationForWidgetID( context );
		if ( location == null )
			setDefaultStrings();
	}

	/**
	 * Writes placeholder content into remoteViews without pushing it, so the next
	 * notifyWidgetOfUpdate call delivers it. Day names are a fixed English Sunday-to-Saturday
	 * sequence and are not derived from any date.
	 */
	@Override
	public void setDefaultStrings(){
		remoteViews.setViewVisibility( R.id.day_1_icon, View.INVISIBLE );
		remoteViews.setViewVisibility( R.id.day_2_icon, View.INVISIBLE );
		remoteViews.setViewVisibility( R.id.day_3_icon, View.INVISIBLE );
		remoteViews.setViewVisibility( R.id.day_4_icon, View.INVISIBLE );
		remoteViews.setViewVisibility( R.id.day_5_icon, View.INVISIBLE );
		remoteViews.setViewVisibility( R.id.day_6_icon, View.INVISIBLE );
		remoteViews.setViewVisibility( R.id.day_7_icon, View.INVISIBLE );

		remoteViews.setViewVisibility( R.id.currentIcon, View.INVISIBLE );

		remoteViews.setTextViewText( R.id.day_1_temp, "--" );
		remoteViews.setTextViewText( R.id.day_2_temp, "--" );
		remoteViews.setTextViewText( R.id.day_3_temp, "--" );
		remoteViews.setTextViewText( R.id.day_4_temp, "--" );
		remoteViews.setTextViewText( R.id.day_5_temp, "--" );
		remoteViews.setTextViewText( R.id.day_6_temp, "--" );
		remoteViews.setTextViewText( R.id.day_7_temp, "--" );

		remoteViews.setTextViewText( R.id.day_1_name, "Sun" );
		remoteViews.setTextViewText( R.id.day_2_name, "Mon" );
		remoteViews.setTextViewText( R.id.day_3_name, "Tue" );
		remoteViews.setTextViewText( R.id.day_4_name, "Wed" );
		remoteViews.setTextViewText( R.id.day_5_name, "Thu" );
		remoteViews.setTextViewText( R.id.day_6_name, "Fri" );
		remoteViews.setTextViewText( R.id.day_7_name, "Sat" );

		// SMALL, or any size other than MIDI and BIG, shows only the precipitation row, and
		// returning here leaves the BIG-only header and wind ids untouched. MIDI falls through
		// both branches and gets no extra rows.
		if ( (size != MIDI) && size != BIG ) {
			remoteViews.setTextViewText( R.id.day_1_h, "--" );
			remoteViews.setTextViewText( R.id.day_2_h, "--" );
			remoteViews.setTextViewText( R.id.day_3_h, "--" );
			remoteViews.setTextViewText( R.id.day_4_h, "--" );
			remoteViews.setTextViewText( R.id.day_5_h, "--" );
			remoteViews.setTextViewText( R.id.day_6_h, "--" );
			remoteViews.setTextViewText( R.id.day_7_h, "--" );
			return;
		}

		// The BIG layout also has the current-conditions header and a wind row, so both get
		// placeholders.
		if ( size == BIG ) {
			remoteViews.setTextViewText( R.id.currentTemp, "--" );
			remoteViews.setTextViewText( R.id.currentCondition, "" );

			remoteViews.setTextViewText( R.id.day_1_h, "--" );
			remoteViews.setTextViewText( R.id.day_2_h, "--" );
			remoteViews.setTextViewText( R.id.day_3_h, "--" );
			remoteViews.setTextViewText( R.id.day_4_h, "--" );
			remoteViews.setTextViewText( R.id.day_5_h, "--" );
			remoteViews.setTextViewText( R.id.day_6_h, "--" );
			remoteViews.setTextViewText( R.id.day_7_h, "--" );

			remoteViews.setTextViewText( R.id.day_1_w, "--" );
			remoteViews.setTextViewText( R.id.day_2_w, "--" );
			remoteViews.setTextViewText( R.id.day_3_w, "--" );
			remoteViews.setTextViewText( R.id.day_4_w, "--" );
			remoteViews.setTextViewText( R.id.day_5_w, "--" );
			remoteViews.setTextViewText( R.id.day_6_w, "--" );
			remoteViews.setTextViewText( R.id.day_7_w, "--" );
		}
	}

	@Override
	public TabController.TabType tab()
	{
		return TabController.TabType.STD_TILES;
	}

	/**
	 * Reverses displayError by showing the weather layout again, blanking the error text and
	 * pushing at once. placeName keeps the "Error" text until updatePlaceName runs.
	 */
	@Override
	public void clearError( Context context )
	{
		remoteViews.setViewVisibility( R.id.weatherLayout, View.VISIBLE );
		remoteViews.setViewVisibility( R.id.widgetError, View.INVISIBLE );
		remoteViews.setTextViewText( R.id.widgetError, "" );
		notifyWidgetOfUpdate( context );
	}

	// day is the zero-based column: 0 is the first day, 6 or more the seventh
	public final void bindDayForecast( int day, Context context, DailyForecast dailyForecast ){
		// The column 0 ids are the starting values. Each case of the switch overwrites all six ids
		// together, so the views of one column are not mixed with those of another.
		int layoutId = R.id.day_1_layout;
		int idTemperature = R.id.day_1_temp;
		int idName = R.id.day_1_name;
		int idIcon = R.id.day_1_icon;
		int idPrecipitation = R.id.day_1_h;
		int idWind = R.id.day_1_w;

		switch ( day ) {
			case 0:
				break;
			case 1:
				layoutId = R.id.day_2_layout;
				idTemperature = R.id.day_2_temp;
				idName = R.id.day_2_name;
				idIcon = R.id.day_2_icon;
				idPrecipitation = R.id.day_2_h;
				idWind = R.id.day_2_w;
				break;
			case 2:
				layoutId = R.id.day_3_layout;
				idTemperature = R.id.day_3_temp;
				idName = R.id.day_3_name;
				idIcon = R.id.day_3_icon;
				idPrecipitation = R.id.day_3_h;
				idWind = R.id.day_3_w;
				break;
			case 3:
				layoutId = R.id.day_4_layout;
				idTemperature = R.id.day_4_temp;
				idName = R.id.day_4_name;
				idIcon = R.id.day_4_icon;
				idPrecipitation = R.id.day_4_h;
				idWind = R.id.day_4_w;
				break;
			case 4:
				layoutId = R.id.day_5_layout;
				idTemperature = R.id.day_5_temp;
				idName = R.id.day_5_name;
				idIcon = R.id.day_5_icon;
				idPrecipitation = R.id.day_5_h;
				idWind = R.id.day_5_w;
				break;
			case 5:
				layoutId = R.id.day_6_layout;
				idTemperature = R.id.day_6_temp;
				idName = R.id.day_6_name;
				idIcon = R.id.day_6_icon;
				idPrecipitation = R.id.day_6_h;
				idWind = R.id.day_6_w;
				break;
			// Any negative value also lands here, in the seventh column.
			default:
				layoutId = R.id.day_7_layout;
				idTemperature = R.id.day_7_temp;
				idName = R.id.day_7_name;
				idIcon = R.id.day_7_icon;
				idPrecipitation = R.id.day_7_h;
				idWind = R.id.day_7_w;
				break;
		}

		// A missing forecast collapses the whole column with GONE and leaves its child views as
		// they were, so their old text stays hidden until the column is shown again.
		if ( dailyForecast == null )
		{
			remoteViews.setViewVisibility( layoutId, View.GONE );
			return;
		}
		else
			remoteViews.setViewVisibility( layoutId, View.VISIBLE );

		// Converts to the temperature unit chosen in BaronForecast, then rounds half up: 21.5
		// becomes "22º" and -3.5 becomes "-3º".
		Units tempUnits = BaronForecast.getInstance().getTemperatureUnits();
		if ( dailyForecast.daytimeForecast != null )
			remoteViews.setTextViewText( idTemperature, String.valueOf(
				Math.round( dailyForecast.daytimeForecast.temperature.getValue( tempUnits, tempUnits )) ) + "\u00ba" );
		else
			remoteViews.setTextViewText( idTemperature, "--");

		if ( dailyForecast.daytimeForecast != null && dailyForecast.daytimeForecast.validBegin != null ) {
			// Locale.US fixes the weekday abbreviation in English, and the location's time zone
			// picks the local day. For example, Monday 23:00 UTC shows as "Tue" for a zone two
			// hours east of UTC.
			DateFormat dateFormat = new SimpleDateFormat( "EEE", Locale.US );
			dateFormat.setTimeZone( location.getTimezone() );

			remoteViews.setTextViewText( idName, dateFormat.format( dailyForecast.daytimeForecast.validBegin ) );
		}
		else
		{
			// Three dashes mark an unknown day name; unknown numbers use two.
			remoteViews.setTextViewText( idName, "---" );
		}

		if ( dailyForecast.daytimeForecast != null )
		{
			try
			{
				// A result of -1 hides the icon view. Any exception from the lookup or the binding
				// also hides it instead of stopping the rest of the column.
				int resource = ImageUtil.getSybeMexIcon( dailyForecast.daytimeForecast.weatherCodeValue, false );
				remoteViews.setViewVisibility( idIcon, resource != -1 ? View.VISIBLE : View.INVISIBLE );
				remoteViews.setImageViewResource( idIcon, resource );
			}
			catch ( Exception e )
			{
				remoteViews.setViewVisibility( idIcon, View.INVISIBLE );
			}
		}
		else
		{
			remoteViews.setViewVisibility( idIcon, View.INVISIBLE );
		}

		// MIDI has no precipitation row and is skipped. The value is the daytime precipitation
		// probability in its source unit, rounded, so 34.6 shows as "35%".
		if ( (size == BIG) || size == SMALL )
		{
			if ( dailyForecast.daytimeForecast != null && dailyForecast.daytimeForecast.precipitationProbability != null ) {
				String humidity = String.valueOf(Math.round( dailyForecast.daytimeForecast.precipitationProbability.getSourceValue())) + "%";
				remoteViews.setTextViewText(idPrecipitation, humidity);
			} else {
				remoteViews.setTextViewText(idPrecipitation, "--");
			}
		}

		// Speed is converted to the chosen wind unit and then cut off by the int cast, not
		// rounded. Exactly 0 gives the localized calm string with no direction, 0.4 gives " 0",
		// 7.8 gives " 7" padded with a leading space, and 12.9 gives "12". A nonzero speed gets a
		// space and the compass label for the source degrees appended.
		if ( size == BIG ) {
			if ( dailyForecast.daytimeForecast != null && dailyForecast.daytimeForecast.windSpeed != null ) {
				Units windUnits = BaronForecast.getInstance().getWindUnits();
				float speed = (float) dailyForecast.daytimeForecast.windSpeed.getValue(windUnits, windUnits);
				String windText = (speed == 0) ? context.getResources().getString(com.sybemex.forecastsdk.R.string.calm) :
					((speed < 10) ? " " + (int)speed : "" + (int) speed);
				if (speed != 0 && dailyForecast.daytimeForecast.windDirection != null ) {
					windText += " ";
					windText += UnitConverter.degreesToCompass(dailyForecast.daytimeForecast.windDirection.getSourceValue());
				}

				remoteViews.setTextViewText(idWind, windText);
			} else {
				remoteViews.setTextViewText(idWind, "--");
			}
		}
	}

	@Override
	public void notifyWidgetOfUpdate( Context context )
	{
		// Sends the whole accumulated RemoteViews for this widget ID to the app widget host.
		// clearError, displayError, updateWeatherView and updateColorScheme end with this call.
		AppWidgetManager mgr = AppWidgetManager.getInstance( context );
		mgr.updateAppWidget( widgetID, remoteViews );
	}

	@Override
	public void displayError( Context context, String err )
	{
		// Hides the weather layout behind the error text and replaces the place name with "Error".
		// clearError undoes all of this except the place name.
		remoteViews.setViewVisibility( R.id.weatherLayout, View.INVISIBLE );
		remoteViews.setViewVisibility( R.id.widgetError, View.VISIBLE );

		remoteViews.setTextViewText( R.id.placeName, "Error" );
		remoteViews.setTextViewText( R.id.widgetError, err );
		notifyWidgetOfUpdate( context );
	}

	@Override
	public void updateWeatherView( Context context )
	{
		// clearError pushes once already, so the place name and day columns written below reach
		// the screen in the second push at the end.
		clearError( context );
		updatePlaceName();

		List<DailyForecast> dailyForecasts = location.getDailyForecasts();

		// Forecasts are keyed by the string form of their daytime begin time, and the first one
		// for each instant is kept in list order. For example, begin times [Mon 06:00, Mon 06:00,
		// Tue 06:00] keep two entries. Entries with no daytime part or no begin time are skipped,
		// so they never take a column.
		ArrayList<String> uniqueDates = new ArrayList<>();
		ArrayList<DailyForecast> uniqueForecasts = new ArrayList<>();
		for ( DailyForecast forecast : dailyForecasts )
		{
			if ( forecast.daytimeForecast == null || forecast.daytimeForecast.validBegin == null ) continue;

			if ( !uniqueDates.contains( forecast.daytimeForecast.validBegin.toString() ) )
			{
				uniqueDates.add( forecast.daytimeForecast.validBegin.toString() );
				uniqueForecasts.add( forecast );
			}
		}

		// With fewer than seven usable forecasts nothing below runs. The columns keep what they
		// showed before, and only the place name and the cleared error are pushed.
		if ( uniqueForecasts.size() >= 7 )
		{
			// The first unique forecast's day has ended, so column 1 shows current conditions and
			// forecasts 1 to 6 fill columns 2 to 7; the ended first forecast is dropped.
			Date nextForecastDate = uniqueForecasts.get( 0 ).daytimeForecast.validEnd;

			// new Date() is the device's current instant, so the first column switches to current
			// conditions as soon as that instant passes validEnd, whatever the time zone.
			if ( new Date().after( nextForecastDate ) )
			{
				// Column 0 is filled here from current conditions instead of through
				// bindDayForecast, because the data is a Condition and not a DailyForecast. The
				// steps follow bindDayForecast.
				int resource = -1;
				Condition currentCondition = location.getCondition();
				int layoutId = R.id.day_1_layout;
				int idTemperature = R.id.day_1_temp;
				int idName = R.id.day_1_name;
				int idIcon = R.id.day_1_icon;
				int idPrecipitation = R.id.day_1_h;
				int idWind = R.id.day_1_w;

				// Without a current condition the first column collapses and none of its views are
				// updated.
				if ( currentCondition == null )
					remoteViews.setViewVisibility( layoutId, View.GONE );
				else
				{
					remoteViews.setViewVisibility( layoutId, View.VISIBLE );

					Units tempUnits = BaronForecast.getInstance().getTemperatureUnits();
					remoteViews.setTextViewText( idTemperature, String.valueOf(
						Math.round(currentCondition.temperature.getValue( tempUnits, tempUnits ) )) + "\u00ba" );

					DateFormat dateFormat = new SimpleDateFormat( "EEE", Locale.US );
					dateFormat.setTimeZone( location.getTimezone() );

					// The name is today's weekday in the location's time zone, because this column
					// now shows live conditions instead of a forecast day.
					remoteViews.setTextViewText( idName, dateFormat.format( new Date( ) ) );

					try
					{
						resource = ImageUtil.getSybeMexIcon( currentCondition.weatherCodeValue, false );
						remoteViews.setViewVisibility( idIcon, resource != -1 ? View.VISIBLE : View.INVISIBLE );
						remoteViews.setImageViewResource( idIcon, resource );
					}
					catch ( Exception e )
					{
						remoteViews.setViewVisibility( idIcon, View.INVISIBLE );
					}

					// This column puts relative humidity, not precipitation probability, into the
					// same row, so 64.5 shows as "65%".
					if ( (size == BIG) || size == SMALL ) {
						if ( currentCondition.relativeHumidity != null ) {
							String humidity = String.valueOf(Math.round( currentCondition.relativeHumidity.getSourceValue())) + "%";
							remoteViews.setTextViewText(idPrecipitation, humidity);
						} else {
							remoteViews.setTextViewText(idPrecipitation, "--");
						}
					}

					if ( size == BIG ) {
						// Uses the same wind text rules as bindDayForecast: exactly 0 shows the
						// calm string, and a value under 10 gets a leading space.
						if ( currentCondition.windSpeed != null ) {
							Units windUnits = BaronForecast.getInstance().getWindUnits();
							float speed = (float) currentCondition.windSpeed.getValue(windUnits, windUnits);
							String windText = (speed == 0) ? context.getResources().getString(com.sybemex.forecastsdk.R.string.calm) :
								((speed < 10) ? " " + (int)speed : "" + (int) speed);
							if (speed != 0 && currentCondition.windDirection != null ) {
								windText += " ";
								windText += UnitConverter.degreesToCompass(currentCondition.windDirection.getSourceValue());
							}

							remoteViews.setTextViewText(idWind, windText);
						} else {
							remoteViews.setTextViewText(idWind, "--");
						}
					}
				}
			}
			else
			{
				// The first day has not ended yet, so column 0 shows that forecast through the
				// shared path.
				bindDayForecast( 0, context, uniqueForecasts.get( 0 ) );
			}
			// Columns 2 to 7 show forecasts 1 to 6 either way.
			bindDayForecast( 1, context, uniqueForecasts.get( 1 ) );
			bindDayForecast( 2, context, uniqueForecasts.get( 2 ) );
			bindDayForecast( 3, context, uniqueForecasts.get( 3 ) );
			bindDayForecast( 4, context, uniqueForecasts.get( 4 ) );
			bindDayForecast( 5, context, uniqueForecasts.get( 5 ) );
			bindDayForecast( 6, context, uniqueForecasts.get( 6 ) );

			// Only BIG has the current-conditions header, filled from the same Condition. When it
			// is null the header keeps its earlier text.
			if ( size == BIG ) {
				final Condition cond = location.getCondition();

				if ( cond != null ) {
					Units tempUnits = BaronForecast.getInstance().getTemperatureUnits();
					remoteViews.setTextViewText( R.id.currentTemp, String.valueOf(
						Math.round( cond.temperature.getValue( tempUnits, tempUnits ) ) ) + "\u00ba" );

					remoteViews.setTextViewText( R.id.currentCondition, cond.weatherCodeText );

					try {
						// The night flag is the inverse of daylight, so the header icon can differ
						// by time of day, while the day columns always pass false. A -1 result
						// leaves the previous image in place and hides the view.
						int resource = ImageUtil.getSybeMexIcon( cond.weatherCodeValue, !cond.daylight );
						if ( resource != -1 )
							remoteViews.setImageViewResource( R.id.currentIcon, resource );
						remoteViews.setViewVisibility( R.id.currentIcon, resource != -1 ? View.VISIBLE : View.INVISIBLE );
					} catch ( Exception e ) {
						remoteViews.setViewVisibility( R.id.currentIcon, View.INVISIBLE );
					}
				}
			}
		}

		// One push for everything written above, including the case with too few forecasts.
		notifyWidgetOfUpdate( context );
	}

	@Override
	public void updatePlaceName()
	{
		// %s copies the name unchanged; a null name becomes the text "null".
		remoteViews.setTextViewText( R.id.placeName, String.format(Locale.US, "%s", location.getActualName() ) );
	}

	@Override
	public int deepLinkType(){ return 3; }

	@Override
	public Class<?> configClass()
	{
		// SMALL and MIDI have their own config activities; BIG and any other size value fall
		// through to the big one.
		switch ( size )
		{
			case SMALL:
				return SmallForecastDaysWidgetConfigActivity.class;

			case MIDI:
				return MidiForecastDaysWidgetConfigActivity.class;

			default:
				return BigForecastDaysWidgetConfigActivity.class;
		}
	}

	@Override
	public void updateColorScheme( Context context, int colorScheme )
	{
		// The night-mode flag affects only scheme 3: in day mode it takes the white branch and in
		// night mode the blue one.
		boolean nightMode = WidgetConfigActivity.isNightMode( context );
		// 0 is the white scheme, 1 the blue one, 3 follows the night mode
		if ( colorScheme == 0 || (colorScheme == 3 && !nightMode) )
		{
			// White scheme uses dark text on a white background. A scheme value that matches
			// neither branch, such as 2, changes nothing and only pushes again.
			remoteViews.setInt( R.id.forecast_widget_root_layout, "setBackgroundResource", R.drawable.scheme_bg_white );
			remoteViews.setTextColor( R.id.placeName, ContextCompat.getColor(context, R.color.black_171) );
			remoteViews.setTextColor( R.id.day_1_temp, ContextCompat.getColor(context, R.color.black_171) );
			remoteViews.setTextColor( R.id.day_2_temp, ContextCompat.getColor(context, R.color.black_171) );
			remoteViews.setTextColor( R.id.day_3_temp, ContextCompat.getColor(context, R.color.black_171) );
			remoteViews.setTextColor( R.id.day_4_temp, ContextCompat.getColor(context, R.color.black_171) );
			remoteViews.setTextColor( R.id.day_5_temp, ContextCompat.getColor(context, R.color.black_171) );
			remoteViews.setTextColor( R.id.day_6_temp, ContextCompat.getColor(context, R.color.black_171) );
			remoteViews.setTextColor( R.id.day_7_temp, ContextCompat.getColor(context, R.color.black_171) );
			remoteViews.setTextColor( R.id.day_1_name, ContextCompat.getColor(context, R.color.black_5A6) );
			remoteViews.setTextColor( R.id.day_2_name, ContextCompat.getColor(context, R.color.black_5A6) );
			remoteViews.setTextColor( R.id.day_3_name, ContextCompat.getColor(context, R.color.black_5A6) );
			remoteViews.setTextColor( R.id.day_4_name, ContextCompat.getColor(context, R.color.black_5A6) );
			remoteViews.setTextColor( R.id.day_5_name, ContextCompat.getColor(context, R.color.black_5A6) );
			remoteViews.setTextColor( R.id.day_6_name, ContextCompat.getColor(context, R.color.black_5A6) );
			remoteViews.setTextColor( R.id.day_7_name, ContextCompat.getColor(context, R.color.black_5A6) );

			remoteViews.setTextColor( R.id.widgetError, ContextCompat.getColor(context, R.color.black_5A6) );

			// SMALL and any other size that is neither MIDI nor BIG get the alternating highlight
			// on columns 2, 4 and 6 plus precipitation colors. MIDI matches neither branch and
			// keeps only the shared colors set above.
			if ((size != MIDI) && (size != BIG)) {

				remoteViews.setInt( R.id.day_2_layout, "setBackgroundResource", R.drawable.widget_light_highlight );
				remoteViews.setInt( R.id.day_4_layout, "setBackgroundResource", R.drawable.widget_light_highlight );
				remoteViews.setInt( R.id.day_6_layout, "setBackgroundResource", R.drawable.widget_light_highlight );

				remoteViews.setTextColor( R.id.day_1_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_2_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_3_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_4_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_5_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_6_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_7_h, ContextCompat.getColor(context, R.color.black_5A6) );
			}
			else if ( size == BIG )
			{
				// BIG also recolors the header and the wind row, and switches the row icons to
				// their bold variants for the light background.
				remoteViews.setTextColor( R.id.currentTemp, ContextCompat.getColor(context, R.color.black_171) );
				remoteViews.setTextColor( R.id.currentCondition, ContextCompat.getColor(context, R.color.black_171) );


				remoteViews.setInt( R.id.day_2_layout, "setBackgroundResource", R.drawable.widget_light_highlight );
				remoteViews.setInt( R.id.day_4_layout, "setBackgroundResource", R.drawable.widget_light_highlight );
				remoteViews.setInt( R.id.day_6_layout, "setBackgroundResource", R.drawable.widget_light_highlight );

				remoteViews.setTextColor( R.id.day_1_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_2_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_3_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_4_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_5_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_6_h, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_7_h, ContextCompat.getColor(context, R.color.black_5A6) );

				remoteViews.setTextColor( R.id.day_1_w, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_2_w, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_3_w, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_4_w, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_5_w, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_6_w, ContextCompat.getColor(context, R.color.black_5A6) );
				remoteViews.setTextColor( R.id.day_7_w, ContextCompat.getColor(context, R.color.black_5A6) );

				remoteViews.setImageViewResource( R.id.day_1_h_icon, R.drawable.ic_widget_humidity_bold );
				remoteViews.setImageViewResource( R.id.day_2_h_icon, R.drawable.ic_widget_humidity_bold );
				remoteViews.setImageViewResource( R.id.day_3_h_icon, R.drawable.ic_widget_humidity_bold );
				remoteViews.setImageViewResource( R.id.day_4_h_icon, R.drawable.ic_widget_humidity_bold );
				remoteViews.setImageViewResource( R.id.day_5_h_icon, R.drawable.ic_widget_humidity_bold );
				remoteViews.setImageViewResource( R.id.day_6_h_icon, R.drawable.ic_widget_humidity_bold );
				remoteViews.setImageViewResource( R.id.day_7_h_icon, R.drawable.ic_widget_humidity_bold );


				remoteViews.setImageViewResource( R.id.day_1_w_icon, R.drawable.ic_widget_wind_bold );
				remoteViews.setImageViewResource( R.id.day_2_w_icon, R.drawable.ic_widget_wind_bold );
				remoteViews.setImageViewResource( R.id.day_3_w_icon, R.drawable.ic_widget_wind_bold );
				remoteViews.setImageViewResource( R.id.day_4_w_icon, R.drawable.ic_widget_wind_bold );
				remoteViews.setImageViewResource( R.id.day_5_w_icon, R.drawable.ic_widget_wind_bold );
				remoteViews.setImageViewResource( R.id.day_6_w_icon, R.drawable.ic_widget_wind_bold );
				remoteViews.setImageViewResource( R.id.day_7_w_icon, R.drawable.ic_widget_wind_bold );
			} }
		else if ( colorScheme == 1 || colorScheme == 3 )
		{
			// Blue scheme, also used for scheme 3 in night mode, uses light text on the blue
			// background with the dark column highlight.
			remoteViews.setInt( R.id.forecast_widget_root_layout, "setBackgroundResource", R.drawable.scheme_bg_blue );
			remoteViews.setTextColor( R.id.placeName, ContextCompat.getColor(context, R.color.widget_bg_white) );
			remoteViews.setTextColor( R.id.day_1_temp, ContextCompat.getColor(context, R.color.widget_bg_white) );
			remoteViews.setTextColor( R.id.day_2_temp, ContextCompat.getColor(context, R.color.widget_bg_white) );
			remoteViews.setTextColor( R.id.day_3_temp, ContextCompat.getColor(context, R.color.widget_bg_white) );
			remoteViews.setTextColor( R.id.day_4_temp, ContextCompat.getColor(context, R.color.widget_bg_white) );
			remoteViews.setTextColor( R.id.day_5_temp, ContextCompat.getColor(context, R.color.widget_bg_white) );
			remoteViews.setTextColor( R.id.day_6_temp, ContextCompat.getColor(context, R.color.widget_bg_white) );
			remoteViews.setTextColor( R.id.day_7_temp, ContextCompat.getColor(context, R.color.widget_bg_white) );
			remoteViews.setTextColor( R.id.day_1_name, ContextCompat.getColor(context, R.color.gray_AF) );
			remoteViews.setTextColor( R.id.day_2_name, ContextCompat.getColor(context, R.color.gray_AF) );
			remoteViews.setTextColor( R.id.day_3_name, ContextCompat.getColor(context, R.color.gray_AF) );
			remoteViews.setTextColor( R.id.day_4_name, ContextCompat.getColor(context, R.color.gray_AF) );
			remoteViews.setTextColor( R.id.day_5_name, ContextCompat.getColor(context, R.color.gray_AF) );
			remoteViews.setTextColor( R.id.day_6_name, ContextCompat.getColor(context, R.color.gray_AF) );
			remoteViews.setTextColor( R.id.day_7_name, ContextCompat.getColor(context, R.color.gray_AF) );

			remoteViews.setTextColor( R.id.widgetError, ContextCompat.getColor(context, R.color.gray_AF) );


			if ((size != MIDI) && (size != BIG)) {
				remoteViews.setInt( R.id.day_2_layout, "setBackgroundResource", R.drawable.widget_dark_highlight );
				remoteViews.setInt( R.id.day_4_layout, "setBackgroundResource", R.drawable.widget_dark_highlight );
				remoteViews.setInt( R.id.day_6_layout, "setBackgroundResource", R.drawable.widget_dark_highlight );

				remoteViews.setTextColor( R.id.day_1_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_2_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_3_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_4_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_5_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_6_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_7_h, ContextCompat.getColor(context, R.color.gray_AF) );
			}
			else if ( size == BIG )
			{
				remoteViews.setTextColor( R.id.currentTemp, ContextCompat.getColor(context, R.color.widget_bg_white) );
				remoteViews.setTextColor( R.id.currentCondition, ContextCompat.getColor(context, R.color.widget_bg_white) );

				remoteViews.setInt( R.id.day_2_layout, "setBackgroundResource", R.drawable.widget_dark_highlight );
				remoteViews.setInt( R.id.day_4_layout, "setBackgroundResource", R.drawable.widget_dark_highlight );
				remoteViews.setInt( R.id.day_6_layout, "setBackgroundResource", R.drawable.widget_dark_highlight );

				remoteViews.setTextColor( R.id.day_1_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_2_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_3_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_4_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_5_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_6_h, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_7_h, ContextCompat.getColor(context, R.color.gray_AF) );

				remoteViews.setTextColor( R.id.day_1_w, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_2_w, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_3_w, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_4_w, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_5_w, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_6_w, ContextCompat.getColor(context, R.color.gray_AF) );
				remoteViews.setTextColor( R.id.day_7_w, ContextCompat.getColor(context, R.color.gray_AF) );

				// Light row icons for the dark background, in place of the bold ones used by the
				// white scheme.
				remoteViews.setImageViewResource( R.id.day_1_h_icon, R.drawable.ic_widget_humidity_light );
				remoteViews.setImageViewResource( R.id.day_2_h_icon, R.drawable.ic_widget_humidity_light );
				remoteViews.setImageViewResource( R.id.day_3_h_icon, R.drawable.ic_widget_humidity_light );
				remoteViews.setImageViewResource( R.id.day_4_h_icon, R.drawable.ic_widget_humidity_light );
				remoteViews.setImageViewResource( R.id.day_5_h_icon, R.drawable.ic_widget_humidity_light );
				remoteViews.setImageViewResource( R.id.day_6_h_icon, R.drawable.ic_widget_humidity_light );
				remoteViews.setImageViewResource( R.id.day_7_h_icon, R.drawable.ic_widget_humidity_light );


				remoteViews.setImageViewResource( R.id.day_1_w_icon, R.drawable.ic_widget_wind_light );
				remoteViews.setImageViewResource( R.id.day_2_w_icon, R.drawable.ic_widget_wind_light );
				remoteViews.setImageViewResource( R.id.day_3_w_icon, R.drawable.ic_widget_wind_light );
				remoteViews.setImageViewResource( R.id.day_4_w_icon, R.drawable.ic_widget_wind_light );
				remoteViews.setImageViewResource( R.id.day_5_w_icon, R.drawable.ic_widget_wind_light );
				remoteViews.setImageViewResource( R.id.day_6_w_icon, R.drawable.ic_widget_wind_light );
				remoteViews.setImageViewResource( R.id.day_7_w_icon, R.drawable.ic_widget_wind_light );
			}
		}

		// Pushes even when no branch matched, so the widget is refreshed with its current state.
		notifyWidgetOfUpdate( context );
	}

	@Override
	public boolean isEmptyData()
	{
		// True when there is no location, no forecast list, or an empty one. A non-empty list
		// whose entries all lack daytime data still counts as not empty, yet updateWeatherView
		// then fills no columns from it.
		return location == null || location.getDailyForecasts() == null || location.getDailyForecasts().isEmpty();
	}

	@Override
	public List<BSWeatherLocationModel.BSWeatherType> weatherType()
	{
		// Daily forecasts feed the columns, and current conditions feed the first column after its
		// day ends and the BIG header. The returned list is read-only.
		return Collections.unmodifiableList( Arrays.asList( BSWeatherLocationModel.BSWeatherType.DAILY_FORECAST,
															BSWeatherLocationModel.BSWeatherType.CURRENT_CONDITIONS ) );
	}
}
