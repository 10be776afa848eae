/*
 * Gathers the app's shared helpers: text formatting, weather-report display, unit conversion,
 * reading config JSON, loading images, placing ads, persisting Bundles, and downloading remote
 * config files. Config helpers resolve each value from a JsonObject and look up icons first
 * through SybeMexConfig's archived files, then through the app's drawable resources. A METAR
 * report flows through MetarWrapper, which hands raw values and unit strings to a UnitsConversion
 * and formats times with timeStr. Ad helpers read page entries from the application config and
 * hand an ad unit key to a single ad-container fragment. The fetch methods keep ETag,
 * Last-Modified and last-update times in the "settings" preferences between calls.
 */
package com.bradanor.mobilemet;

import calendars.LocalCalendar;
import errors.ConfigErrors;
import reporting.CoroutineErrorReporter;
import formats.ThreadLocalFormat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.sybemex.forecastsdk.ui.ads.AdFragment;
import com.sybemex.forecastsdk.ui.forecast.BSForecastFragment;
import com.bradanor.mobilemet.models.MenuItemAction;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.config.models.pages.PageModel;
import com.bradanor.mobilemet.modules.config.models.tiles.AdTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.HomeTile;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;
import com.bradanor.mobilemet.utils.weather.WeatherImageLookupTable;
import com.bradanor.webapi.BaronTextProducts;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.models.BSAdInfo;
import com.sybemex.forecastsdk.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapsInitializer;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Util
{
  // Text of the last share message that was built by shareApp
  public static String shareMessage;

  /**
   * Implemented by hosts that can show or hide a busy indicator on behalf of the pages they
   * contain.
   */
  public static interface ProgressIndicatorHost
  {
    void showProgressIndicator(boolean show);
  }
  
  public static interface PageRefresh
  {
    /**
     * Asks a page to refresh the content it displays.
     */
    void refresh();
  }
  
  /**
   * Lets a fragment claim the back key before its host handles it.
   */
  public static interface OnBackPressedListener
  {
    /**
     * Called when the Android back button was pressed.
     * @return boolean true if this Fragment wants to handle the key or false
     * if the key press should be handled by something else. 
     */
    boolean onBackPressed();  
  }
  
  /**
   * Handle for something held until release() is called; callers are expected to call release once
   * they are done with it.
   */
  public static interface Reservation
  {
    void release();
  }
  
  /**
   * Callback set used to open a page of a given kind from a Bundle of arguments and a page id;
   * popPageOrShowHome goes back one page or returns to the home page.
   */
  public static interface PageRequestHandler
  {
    void showCategoriesPage(Bundle bundle, String id);
    void showWebPage(Bundle bundle, String id);
    void showArticlePage(Bundle bundle, String id);
    void showPDFPage(Bundle bundle, String id);
    void showTwitterPage(Bundle bundle, String id);
    void showLivestreamPage(Bundle bundle, String id);
    void popPageOrShowHome();
  }
  
  /**
   * Maps each element to its toString in the same order; a null element throws
   * NullPointerException, and an empty array gives an empty array.
   */
  public static String[] getNames(Object[] objects)
  {
    String[] names = new String[objects.length];
    for (int i=0; i<objects.length; i++)
    {
      names[i] = objects[i].toString();
    }
    return names;
  }

  /**
   * Passing a zero-length array lets toArray allocate a result of the set's exact size; order
   * follows the set's iteration order.
   */
  public static String[] convertSetToStringArray(Set<String> set)
  {
    return set.toArray(new String[0]);
  }

  /**
   * Upper-cases only the first character and leaves the rest unchanged, e.g. "maker" gives
   * "Maker"; an empty string gives "" and null throws.
   */
  public static String capitalize(String s)
  {
    if (s.length() == 0)
    {
      return "";
    }
    char first = s.charAt(0);
    if (Character.isUpperCase(first))
    {
      return s;
    }
    return Character.toUpperCase(first) + s.substring(1);
  }

  /**
   * Avoids repeating the maker when the model string already begins with it, compared
   * case-insensitively: manufacturer "maker" and model "maker Tab 7" give "Maker Tab 7", while
   * model "Tab 7" gives "Maker Tab 7" by joining the two parts.
   */
  public static String getDeviceName()
  {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    if (model.toLowerCase().startsWith(manufacturer.toLowerCase()))
    {
      return capitalize(model);
    }
    return capitalize(manufacturer) + " " + model;
  }

  /**
   * A character counts as upper case when it differs from the same position in the lower-cased
   * string, so digits and punctuation never get a space; "windSpeed" becomes "wind Speed", and
   * "WindSpeed" becomes " Wind Speed" with a leading space.
   */
  public static String fromCamelCaseToHumanReadable(String s)
  {
    for (int i = 0; i < s.length(); i++)
    {
      // Insert a space in front of every upper case character
      if (s.charAt(i) != s.toLowerCase().charAt(i))
      {
        // After the insert the capital letter moves to i + 1, so i is bumped here and then again
        // by the loop to step past it; without this the same capital would be found again and
        // spaces inserted forever.
        s = s.substring(0, i) + " " + s.substring(i);
        i++;
      }
    }
    return s;
  }

  /**
   * The bold span is set from the builder's old length to old length plus s.length(), so text that
   * was already in the builder keeps its style.
   */
  public static void appendBold(SpannableStringBuilder builder, String s)
  {
    int start = builder.length();
    int length = s.length();
    builder.append(s);
    builder.setSpan(new StyleSpan(Typeface.BOLD), start, length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  /**
   * Returns the first locale in the current configuration's preference list.
   */
  public static Locale getCurrentLocale(Context context)
  {
    return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
  }

  /**
   * Decodes a raw resource into a Bitmap; the stream is closed in finally even when decoding
   * throws, and decodeStream returns null if the data is not an image.
   */
  public static Bitmap getImage(Context context, int resourceId)
  {
    InputStream stream = context.getResources().openRawResource(resourceId);
    try
    {
      return BitmapFactory.decodeStream(stream);
    }
    finally
    {
      safeClose(stream);
    }
  }

  /**
   * A stored place that can be queried by id and coordinates; all fields are final and set only
   * through the constructor.
   */
  public static class SavedPlace implements QueryableLocation
  {
    public final String id;
    public final String name;
    public final double latitude;
    public final double longitude;
    public final String country;
    
    public SavedPlace(String id, String name, double latitude, double longitude, String country)
    {
      this.id = id;
      this.name = name;
      this.latitude = latitude;
      this.longitude = longitude;
      this.country = country;
    }
    
    @Override
    public String getId()
    {
      return id;
    }

    @Override
    public double getLatitude()
    {
      return latitude;
    }

    @Override
    public double getLongitude()
    {
      return longitude;
    }
    
    /**
     * @return True for places in the US
     */
    public boolean isServiceableArea()
    {
      // Compares the country code exactly and case-sensitively, so "us" is false and a null
      // country throws NullPointerException.
      return this.country.equals("US");
    }
  }

  /**
   * Wraps a Metar report and provides convenient, localized accessor methods.
   * It holds on to the given calendar, which getIssueTime updates.
   */
  public static class MetarWrapper
  {
    /**
     * Each getter below reads this report and turns a missing nested object, which surfaces as a
     * NullPointerException, into a fallback value instead of failing.
     */
    public final BaronTextProducts.Metar.Report report;
    public final UnitsConversion units;
    /**
     * Shared and mutated by getIssueTime, so one wrapper's calendar should not be used elsewhere
     * while issue times are read.
     */
    public final Calendar calendar;

    public MetarWrapper(BaronTextProducts.Metar.Report report, UnitsConversion units, Calendar calendar)
    {
      this.report = report;
      this.units = units;
      this.calendar = calendar;
    }

    /**
     * Defaults to true when the report is missing.
     */
    public boolean getDaylight()
    {
      try
      {
        return this.report.daylight;
      }
      catch (NullPointerException e)
      {
        return true;
      }
    }

    /**
     * A dew point below -1000 is treated as no reading and leaves "--"; otherwise the value is
     * formatted in the report's own temperature unit, with the unit symbol included.
     */
    public String getDewPoint()
    {
      String str = "--";
      try
      {
        final BaronTextProducts.TemperatureVal tempVal = this.report.temperature;
        // Written as a negated less-than so a value of exactly -1000 still counts as a reading.
        if (!(tempVal.dew_point < -1000.0f))
          str = this.units.getTemperature(tempVal.dew_point, tempVal.units, true);
      }
      catch (NullPointerException e) { }
      return str;
    }

    /**
     * Chooses between heat index, wind chill and the plain temperature. The air temperature is
     * converted to Fahrenheit only to compare it with 75: with value 30 and unit "C", 30*9/5+32 =
     * 86, so the heat index is shown. If the heat index is missing (not above -1000), degF stays
     * at -1000 and the choice falls to wind chill or the plain value.
     */
    public String getFeelsLike()
    {
      String str = "--";
      try
      {
        final BaronTextProducts.TemperatureVal tempVal = this.report.temperature;
        float degF = -1000.0f;
        // The heat index being present is what enables the Fahrenheit comparison; Fahrenheit
        // values are used as they are.
        if (tempVal.heat_index > -1000.0f)
        {
          degF = tempVal.value;
          if (tempVal.units.equals("C"))
          {
            degF = degF * 9.0f / 5.0f + 32.0f;
          }
          else if (tempVal.units.equals("K"))
          {
            // Kelvin is first moved to Celsius and then to Fahrenheit, e.g. 300 K gives 26.85 C
            // and then about 80.3 F.
            degF -= 273.15f;
            degF = degF * 9.0f / 5.0f + 32.0f;
          }
        }

        // The chosen reading is passed on with tempVal.units, the same unit string the report
        // gives for the plain temperature.
        if (degF >= 75.0f)
        {
          degF = tempVal.heat_index;
        }
        else if (tempVal.wind_chill > -1000.0f)
        {
          degF = tempVal.wind_chill;
        }
        else
        {
          degF = tempVal.value;
        }

        // A chosen reading at or below -1000, such as a missing wind chill that was never selected
        // or a missing heat index, leaves "--".
        if (degF > -1000.0f)
        {
          str = this.units.getTemperature(degF, tempVal.units, true);
        }
      }
      catch (NullPointerException e) { }
      return str;
    }

    /**
     * Shows the humidity with no decimals followed by its unit, e.g. 65.4 with "%" gives "65%"; a
     * missing value gives "--".
     */
    public String getHumidity()
    {
      try
      {
        final BaronTextProducts.Val val = this.report.relative_humidity;
        // Locale.US keeps the digits and decimal handling independent of the device language.
        return String.format(Locale.US, "%1$.0f%2$s", val.value, val.units);
      }
      catch (NullPointerException e)
      {
        return "--";
      }
    }

    /**
     * Sets the shared calendar to the report's issue time and formats it with minutes and a short
     * time-zone name; the calendar keeps that time afterwards.
     */
    public String getIssueTime()
    {
      final Calendar cal = this.calendar;
      try
      {
        // A null issue time makes setTime throw NullPointerException inside the calendar, which
        // lands in the "--" branch.
        cal.setTime(this.report.issuetime);
        return timeStr(cal, true, true);
      }
      catch (NullPointerException e)
      {
        return "--";
      }
    }

    /**
     * Formats pressure through the selected unit system, e.g. 1013 "hPa" with English units gives
     * "29.91 in"; a missing pressure gives "--".
     */
    public String getPressure()
    {
      try
      {
        final BaronTextProducts.Val pressureVal = this.report.pressure;
        return this.units.getPressure(pressureVal.value, pressureVal.units);
      }
      catch (NullPointerException e)
      {
        return "--";
      }
    }

    /**
     * Same rule as the dew point: below -1000 means no reading and keeps "--".
     */
    public String getTemperature()
    {
      String str = "--";
      try
      {
        final BaronTextProducts.Val tempVal = this.report.temperature;
        if (!(tempVal.value < -1000.0f))
          str = this.units.getTemperature(tempVal.value, tempVal.units, true);
      }
      catch (NullPointerException e) { }
      return str;
    }

    /**
     * Formats visibility through the selected unit system; a missing value gives "--".
     */
    public String getVisibility()
    {
      try
      {
        final BaronTextProducts.Val visVal = this.report.visibility;
        return this.units.getDistance(visVal.value, visVal.units);
      }
      catch (NullPointerException e)
      {
        return "--";
      }
    }

    /**
     * Returns the human-readable condition text, or "--" when the weather code object is missing.
     */
    public String getWeather()
    {
      try
      {
        return this.report.weather_code.text;
      }
      catch (NullPointerException e)
      {
        return "--";
      }
    }

    /**
     * Parses the numeric weather code. A missing code yields 0 silently, while a non-numeric one
     * is logged through the application context and also yields 0, so callers cannot tell the two
     * apart.
     */
    public int getWeatherCode()
    {
      try
      {
        return Integer.parseInt(this.report.weather_code.value);
      }
      catch (NullPointerException e) { }
      catch (NumberFormatException e)
      {
        final Context context = ApplicationContextManager.getInstance().getAppContext();
        Logger.eLog("BaronWx:Util", e.toString(), context);
      }
      return 0;
    }

    /**
     * A code of 0 from a missing or bad code is looked up like any other value.
     */
    public WeatherImageLookupTable.WeatherImageIds getWeatherImages()
    {
      int intCode = this.getWeatherCode();
      return WeatherImageLookupTable.get(intCode);
    }

    /**
     * Gives "Calm" for a speed of exactly zero, otherwise a 16-point compass name followed by the
     * converted speed, e.g. 10 m/s from 12 degrees with English units gives "NNE 22 mph".
     */
    public String getWind()
    {
      String str = "--";
      try
      {
        final BaronTextProducts.WindVal wind = this.report.wind;
        final float speed = wind.speed;
        // Returns before the direction is used, so a calm report never touches dirNames.
        if (speed == 0.0f)
          return "Calm";

        // Multiplying by 4 and dividing by 90 is dividing by 22.5 degrees per compass point, and
        // adding 45/90 rounds to the nearest point: 10 degrees gives 0.94, so "N"; 12 degrees
        // gives 1.03, so "NNE"; 350 degrees gives 16.05, so the second "N" at index 16. A
        // direction past the table is caught below and leaves "--".
        int compassDir = (int) (((wind.dir * 4) + 45) / 90);
        str = String.format("%1$s %2$s",
                            dirNames[compassDir],
                            this.units.getSpeed(speed, wind.speed_units));
      }
      catch (NullPointerException | IndexOutOfBoundsException e) { }
      return str;
    }
  }

  /**
   * Minimum a location needs for a weather query: a stable id and coordinates in degrees.
   */
  public static interface QueryableLocation
  {
    String getId();
    double getLatitude();
    double getLongitude();
  }

  public static class NDFDHourlyWrapper
  {
    // Always falls back to the placeholder text
    public String getWind()
    {
      try
      {
        throw null;
      }
      catch (NullPointerException e)
      {
        return "--";
      }
    }

    public String getRelativeHumidity()
    {
      try
      {
        throw null;
      }
      catch (NullPointerException e)
      {
        return "--";
      }
    }
  }
  
  /** Converts weather values into display strings of one unit system.
   */
  public static interface UnitsConversion
  {
    /**
     * Each method converts only when the incoming unit is one it knows and otherwise formats the
     * value with its original unit string unchanged.
     */
    String getDistance(float distanceVal, String distanceUnit);
    String getPressure(float pressureVal, String pressureUnit);
    String getTemperature(float tempVal, String tempUnit, boolean includeUnits);
    String getSpeed(float speedVal, String speedUnit);
  }
  
  /**
   * Shared stateless instances; they can be reused anywhere because neither class has fields.
   */
  public static final UnitsConversion ENGLISH_UNITS_CONVERSION = new EnglishUnitsConversion();
  public static final UnitsConversion METRIC_UNITS_CONVERSION = new MetricUnitsConversion();
  
  /**
   * Targets miles, inches of mercury, Fahrenheit and miles per hour.
   */
  public static class EnglishUnitsConversion implements UnitsConversion
  {
    @Override
    public String getDistance(float distanceVal, String distanceUnit)
    {
      // Only metres are converted: 1609 m times 0.000621371192 is about 1.0, shown as "1 mi"; any
      // other unit keeps its value and label.
      if (distanceUnit.equals("m"))
      {
        distanceVal *= 0.000621371192;
        distanceUnit = "mi";
      }
      return String.format(Locale.US, "%1$.0f %2$s",
                           distanceVal,
                           distanceUnit);
    }
    
    @Override
    public String getPressure(float pressureVal, String pressureUnit)
    {
      // Only hPa is converted, with two decimals: 1013 hPa gives about 29.91, shown as "29.91 in".
      if (pressureUnit.equals("hPa"))
      {
        pressureVal *= 0.0295299830714;
        pressureUnit = "in";
      }
      return String.format(Locale.US, "%1$.2f %2$s",
                           pressureVal,
                           pressureUnit);
    }
    

    @Override
    public String getTemperature(float tempVal, String tempUnit, boolean includeUnits)
    {
      // Dispatches on the unit's last character upper-cased, so "C", "degC" and "c" all count as
      // Celsius; an empty unit becomes '?' and, like any unrecognised unit, passes the value and
      // unit through unchanged.
      switch(tempUnit.length() == 0 ? '?' : Character.toUpperCase(tempUnit.charAt(tempUnit.length() - 1)))
      {
      case 'K':
        // 300 K gives (300 - 273.15) * 9 / 5 + 32, about 80.3, shown as "80°F".
        tempVal = (tempVal - 273.15f) * 9.0f / 5.0f + 32.0f;
        tempUnit = "°F";
        break;
      case 'C':
        tempVal = tempVal * 9.0f / 5.0f + 32.0f;
        tempUnit = "°F";
        break;
      case 'F':
        tempUnit = "°F";
        break;
      }
      // Without units only the rounded number is returned, e.g. "80".
      if (includeUnits)
      {
        return String.format(Locale.US, "%1$.0f%2$s",
                                 tempVal,
                                 tempUnit);
      }
      else
      {
        return String.format(Locale.US, "%1$.0f",
                                 tempVal);
      }
    }
    
    @Override
    public String getSpeed(float speedVal, String speedUnit)
    {
      // 10 m/s times 2.23693629 is about 22.4, shown as "22 mph"; other units pass through.
      if (speedUnit.equals("m/s"))
      {
        speedVal *= 2.23693629;
        speedUnit = "mph";
      }
      return String.format(Locale.US, "%1$.0f %2$s", speedVal, speedUnit);
    }

  }
  
  /**
   * Targets kilometres, hectopascals, Celsius and metres per second.
   */
  public static class MetricUnitsConversion implements UnitsConversion
  {
    @Override
    public String getDistance(float distanceVal, String distanceUnit)
    {
      // Miles and metres both end in kilometres: 10 mi gives 16.09, shown as "16 km", and 3200 m
      // gives 3.2, shown as "3 km", because zero decimals are printed.
      if (distanceUnit.equals("mi"))
      {
        distanceVal *= 1.609344;
        distanceUnit = "km";
      }
      else if (distanceUnit.equals("m"))
      {
        distanceVal *= 0.001;
        distanceUnit = "km";
      }
      
      return String.format(Locale.US, "%1$.0f %2$s",
                           distanceVal,
                           distanceUnit);
    }
    
    @Override
    public String getPressure(float pressureVal, String pressureUnit)
    {
      // 29.92 in times 33.8638866667 is about 1013.2, shown as "1013 hPa"; values already in hPa
      // pass through.
      if (pressureUnit.equals("in"))
      {
        pressureVal *= 33.8638866667;
        pressureUnit = "hPa";
      }
      return String.format(Locale.US, "%1$.0f %2$s",
                           pressureVal,
                           pressureUnit);
    }
    
    @Override
    public String getTemperature(float tempVal, String tempUnit, boolean includeUnits)
    {
      // Same last-character dispatch as the English version; 68 F gives (68 - 32) * 5 / 9 = 20,
      // shown as "20°C".
      switch(tempUnit.length() == 0 ? '?' : Character.toUpperCase(tempUnit.charAt(tempUnit.length() - 1)))
      {
      case 'F':
        tempVal = (tempVal - 32f) * 5f / 9f;
        tempUnit = "°C";
        break;
      case 'K':
        tempVal -= 273.15f;
        tempUnit = "°C";
        break;
      case 'C':
        tempUnit = "°C";
        break;
      }
      if (includeUnits)
      {
        return String.format(Locale.US, "%1$.0f%2$s",
                                 tempVal,
                                 tempUnit);
      }
      else
      {
        return String.format(Locale.US, "%1$.0f",
                                 tempVal);
      }
    }
    
    @Override
    public String getSpeed(float speedVal, String speedUnit)
    {
      // 10 mph times 0.44704 is about 4.47, shown as "4 m/s".
      if (speedUnit.equals("mph"))
      {
        speedVal *= 0.4470400004;
        speedUnit = "m/s";
      }
      return String.format(Locale.US, "%1$.0f %2$s", speedVal, speedUnit);
    }

  }
  
  /**
   * Counts whole UTC days since the epoch by integer division of milliseconds by 86,400,000, so
   * every instant within one UTC day gets the same code.
   */
  public static int getDateCode(Date date)
  {
    return (int) (date.getTime() / (24 * 3600 * 1000));
  }
  
  /**
   * Inverts getDateCode by returning noon UTC of the coded day: code 1 gives (12 + 24) hours, i.e.
   * 36 hours after the epoch. The 24L keeps the multiplication in long so large codes do not
   * overflow int.
   */
  public static Date getDateFromCode(int code)
  {
    return new Date((12 + (code * 24L)) * 3600 * 1000);
  }
  
  /**
   * Rounds to the nearest multiple of ten: 34 gives 30, 35 gives 40, and -35 gives -30 because
   * Math.round rounds halves upward.
   */
  public static float roundToTen(float x)
  {
    return 10.0f * Math.round(x / 10.0f);
  }

  /**
   * Reads the fragment's "page_id" argument and returns that config page's ads with null entries
   * dropped. It returns null, not an empty list, when the id is out of range, the page is null or
   * it has no ads; getArguments must not be null.
   */
  public static ArrayList<BSAdInfo> setupAdsForForecast(BSForecastFragment fragment)
  {
    ArrayList<BSAdInfo> adList = null;
    int pageId = fragment.getArguments().getInt("page_id");
    if (pageId >= 0 &&
        SybeMexApplication.getInstance().config.pages.size() > pageId)
    {
      PageModel pageConfig = SybeMexApplication.getInstance().config.pages.get(pageId);
      // ad_list is assumed to be non-null on every page, since its size is read without a check.
      if (pageConfig != null && pageConfig.ad_list.size() > 0)
      {
        List<BSAdInfo> ads = pageConfig.ad_list;
        adList = new ArrayList<BSAdInfo>();
        for (int i = 0; i < ads.size(); i++)
        {
          if (ads.get(i) != null)
          {
            adList.add(ads.get(i));
          }
        }
      }
    }
    return adList;
  }

  /**
   * Builds but does not show a themed dialog from the message_box layout; the OK button only
   * dismisses it, so the caller must call show().
   */
  public static Dialog createMessageDialog(Context context, int titleId, int msgId)
  {
    final Dialog dialog = new Dialog(context, R.style.BaronWxDialogTheme);
    dialog.setContentView(R.layout.message_box);
    dialog.setTitle(titleId);
    
    // And set the message presented in the popup
    TextView text = (TextView) dialog.findViewById(R.id.message);
    text.setText(msgId);
    Button button = (Button) dialog.findViewById(R.id.okButton);
    button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dialog.dismiss();
      }
    });
    
    return dialog;
  }
  
  /**
   * Builds an HTML fragment: the title as an h2, an optional one-item byline list only when byline
   * is not null, then the body appended unchanged; all three strings are inserted as given.
   */
  public static String formatArticle(String title, String byline,
                                     String body)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("<h2>");
    sb.append(title);
    sb.append("</h2>");

    if (byline != null)
    {
      sb.append("<ul class=\"byline\">");
      sb.append("<li>");
      sb.append(byline);
      sb.append("</li>");
      sb.append("</ul>");
    }

    sb.append(body);
    return sb.toString();
  }
  
  public static class Json
  {

    /** JSON methods for getting the string value or a default value if not found.
     * @param obj - JsonObject
     * @param name - Name of the value to check
     * @param defaultVal - Default Value to use if not set
     */
    public static String get_optional_string(JsonObject obj, String name, String defaultVal)
    {
      // A key present with JSON null is treated like a missing key and gives the default.
      if (obj.has(name) && !obj.get(name).isJsonNull())
      {
        return obj.get(name).getAsString();
      }
      else {
        return defaultVal;
      }
    }
    /** JSON methods for getting the string value and reporting an error if not found.
     *  @param obj - JsonObject
     * @param name - Name of the value to check
     */
    public static String get_required_string(JsonObject obj, String name)
    {
      String val;
      // Returns null after reporting the missing key through ConfigErrors, so callers must handle
      // null; a present JSON null is not checked here and goes straight to getAsString.
      if (obj.has(name)) {
        val = obj.get(name).getAsString();
      }
      else {
        ConfigErrors.reportMissing("Missing required string: " + name);
        return null;
      }
      return val;
    }
    
    /** JSON methods for getting the integer value and testing if a default value should be used if not set
     * @param obj - JsonObject
     * @param name - Name of the value to check
     * @param defaultVal - Default Value to use if not set
     */
    public static int get_optional_int(JsonObject obj, String name, int defaultVal)
    {
      // Only key presence is checked; a present JSON null or a non-numeric value is passed to
      // getAsInt, which Gson rejects with an exception rather than returning the default.
      if (obj.has(name))
      {
        return obj.get(name).getAsInt();
      }
      else
      {
        return defaultVal;
      }
    }
    
    /**
     * Reads a required ad size by case-insensitive match: "standard" and "double" map to their
     * sizes and any other text maps to FULL. A missing key is reported and gives null.
     */
    public static AdTileModel.AdTileSize get_required_ad_size(JsonObject obj, String name)
    {
      // Determine the size of the ad tile
      AdTileModel.AdTileSize adSize = null;
      
      if (obj.has(name))
      
      {
        String sizeStr = obj.get(name).getAsString();
        
        if (sizeStr.equalsIgnoreCase("standard")) {
          adSize = AdTileModel.AdTileSize.STANDARD;
        }
        else if (sizeStr.equalsIgnoreCase("double")) {
          adSize = AdTileModel.AdTileSize.DOUBLE;
        }
        else {
          adSize = AdTileModel.AdTileSize.FULL;
        }
      }
      else {
        ConfigErrors.reportMissing("Missing required ad tile size: " + name);
        return null;
      }
      
      return adSize;
    }
    /**
     * Reads the tile's "size" field case-insensitively; "quarter", "half" and "full" map directly,
     * while an unknown value or a missing field both give HALF.
     */
    public static HomeTile.TileSize get_optional_size(JsonObject tileObj) {

      
      if (tileObj.has("size")) {
        String sizeStr = tileObj.get("size").getAsString();
        
        if (sizeStr.equalsIgnoreCase("quarter")) {

          return HomeTile.TileSize.QUARTER;
        }
        else if (sizeStr.equalsIgnoreCase("half")) {

          return HomeTile.TileSize.HALF;
        }
        else if (sizeStr.equalsIgnoreCase("full")) {
          return HomeTile.TileSize.FULL;
        }
        else {
          return HomeTile.TileSize.HALF;
        }
      }
      else {
        return HomeTile.TileSize.HALF;
      }
    }
    
    /**
     * Same presence-only rule as get_optional_int, so a JSON null is not turned into the default.
     */
    public static float get_optional_float(JsonObject obj, String name, float defaultVal)
    {
      if (obj.has(name))
      {
        return obj.get(name).getAsFloat();
      }
      else
      {
        return defaultVal;
      }
    }
    
    /** JSON methods for getting the long type value and testing if a default value should be used if not set
     * @param obj - JsonObject
     * @param name - Name of the value to check
     * @param defaultVal - Default Value to use if not set
     */
    public static long get_optional_long(JsonObject obj, String name, long defaultVal)
    {
      // Same presence-only rule as get_optional_int, applied to longs.
      if (obj.has(name))
      {
        return obj.get(name).getAsLong();
      }
      else
      {
        return defaultVal;
      }
    }

    /**
     * Same presence-only rule, applied to booleans.
     */
    public static boolean get_optional_boolean(JsonObject obj, String name, boolean defaultVal)
    {
      if (obj.has(name))
      {
        return obj.get(name).getAsBoolean();
      }
      else
      {
        return defaultVal;
      }
    }

    /**
     * Prefixes the stored value with "landscape_", e.g. "radar" gives "landscape_radar"; the
     * default is returned as it is, without the prefix.
     */
    public static String get_optional_landscape_string(JsonObject obj, String name, String defaultVal)
    {
      if (obj.has(name))
      {
        return "landscape_" + obj.get(name).getAsString();
      }
      else
      {
        return defaultVal;
      }
    }
    
    /**
     * Loads an image into the view through Glide, trying a file on the device, then an archived
     * asset, then a drawable named after the last path segment. A null path returns without
     * touching the view.
     */
    public static void glide_bitmap_from_filepath(String filepath, Context context, ImageView imageView) {
      RequestBuilder<Drawable> g;
      
      if (filepath == null) {
        return;
      }
      
      g = null;
      // First try to see if the file exists as is on the device
      File declaredFile = new File(filepath);
      if (declaredFile.exists())
      {
        g = Glide.with(context).load(declaredFile);
      }
      else {
        
        // The path may be an archived asset path. Let's check in the assets folder.
        String imagePath = SybeMexConfig.imagePathForFilename(filepath, context);
        // Both the raw path and the path from imagePathForFilename are tried, because either form
        // may name the archived entry.
        InputStream is = null;
        is = SybeMexConfig.inputStreamForArchivedFile(filepath, context);
        
        if (is == null) {
          is = SybeMexConfig.inputStreamForArchivedFile(imagePath, context);
        }

        // The stream only proves the archived entry exists and is closed at once; Glide is then
        // given imagePath in both cases, even when the match was on the raw filepath.
        if (is != null)
        {
          g = Glide.with(context).load(imagePath);
          safeClose(is);
        }
        else
        {
          // I pass in the file path, but I just want the base bit of the filepath
          String[] components = filepath.split("/");
          // Only the last segment is used as the resource name, e.g. "icons/sun" looks up the
          // drawable "sun"; getIdentifier returns 0 when no such drawable exists.
          String image_resource = components[ components.length - 1];
          // The file may be an image resource.
          int resourceId = context.getResources().getIdentifier(image_resource, "drawable", context.getPackageName());
          g = Glide.with(context).load(resourceId);
        }
      }
      
      if (g != null)
      {
        g.into(imageView);
      }
      
    }
    /**
     * Load the bitmap for the file identified by this filepath.  We try to load the file
     * first from the given path, then from the archived assets and finally from the drawable resources.
     */
    public static Bitmap load_bitmap_from_filepath(String filepath, Context context)
    {
      // Unlike the Glide version, a source whose data fails to decode falls through to the next
      // source instead of stopping there. The last step decodes a drawable and may still return
      // null.
      Bitmap bitmap = null;
      
      if (filepath == null) {
        return null;
      }
      
      // First try to see if the file exists as is on the device
      File declaredFile = new File(filepath);

      if (declaredFile.exists())
      {

        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmap = BitmapFactory.decodeFile(declaredFile.getAbsolutePath(), options);
        
        // decodeFile returns null for unreadable or non-image data, so the archived assets are
        // tried next.
        if (bitmap != null)
        {
          return bitmap;
        }
      }
      
      // The path may be an archived asset path. Let's check in the assets folder.
     
      String imagePath = SybeMexConfig.imagePathForFilename(filepath, context);
      InputStream is = null;
      is = SybeMexConfig.inputStreamForArchivedFile(filepath, context);
      
      
      // The first archive lookup by the raw path missed, so the path produced by
      // imagePathForFilename is tried before falling back to resources.
      if (is == null) {
        Logger.iLog("BaronWx:Util load_bitmap_from_filepath - is == null using path: " + filepath, context);
        
        is = SybeMexConfig.inputStreamForArchivedFile(imagePath, context);
      }

      if (is != null)
      {
        Logger.iLog("BaronWx:Util load_bitmap_from_filepath - is not null using imagePath: " + imagePath, context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmap = BitmapFactory.decodeStream(is, null, options);
        // The stream is closed whether or not decoding succeeded, before choosing to return or
        // fall through.
        safeClose(is);

        if (bitmap != null)
        {
          return bitmap;
        }
      }
      
      
      // I pass in the file path, but I just want the base bit of the filepath
      String[] components = filepath.split("/");
      // Same base-name rule as in glide_bitmap_from_filepath.
      String image_resource = components[ components.length - 1];
      // The file may be an image resource.
      int resourceId = context.getResources().getIdentifier(image_resource, "drawable", context.getPackageName());
      BitmapFactory.Options options = new BitmapFactory.Options();
      bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);

      return bitmap;
    }
    /**
     * Looks up the id of a drawable resource by its name.
     */
    public static int getDrawableId(Context context, String imageName) {
        // Returns 0 when the name does not match a drawable in this package.
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }
     /**
      * Use this when a specific asset is required for rendering the view.  The name of the
      * image is the given prefix followed by the value stored under name.
      */
    public static String get_required_icon_resource(Context context, JsonObject obj, String prefix, String name)
     {
       String filepath = null;
       String key = obj.has(name) ? prefix + obj.get(name).getAsString() : null;
       String imagePath = key != null ? SybeMexConfig.imagePathForFilename(key, context) : null;
       if (imagePath != null) {
           return imagePath;
       }
       if (obj.has(name)) {
         int resourceId = Json.getDrawableId(context, prefix + obj.get(name).getAsString());
         // The URI embeds the numeric id, so a name that is not a drawable still yields a URI, one
         // ending in "/0".
         filepath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
       }
       else {
         ConfigErrors.reportMissing("Missing required string: " + name);
         return null;
       }

       return filepath;
     }

    /**
     * Use this when a specific asset is required for rendering the view.
     */
    public static String get_required_icon_resource(Context context, JsonObject obj, String name)
    {
      String filepath = null;
      // Unlike the four-argument version, a missing key returns null without reporting an error.
      if (obj.get(name) == null) {
        return filepath;
      }

        // The archived image path is preferred over a drawable with the same name.
        String key = obj.get(name).getAsString();
        String imagePath = SybeMexConfig.imagePathForFilename(key, context);
        if (imagePath != null) {
            return imagePath;
        }
        int resourceId = Json.getDrawableId(context, obj.get(name).getAsString());
        filepath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;

      return filepath;
    }


    public static String get_required_landscape_icon_resource(Context context, JsonObject obj, String name)
    {
      String filepath = null;
      String key;
      // A missing key returns null silently; otherwise the value gets the "landscape_" prefix
      // before either lookup.
      if (obj.get(name) == null) {
        return filepath;
      }

      key = "landscape_" + obj.get(name).getAsString();
      String imagePath = SybeMexConfig.imagePathForFilename(key, context);
      if (imagePath != null) {
          return imagePath;
      }
      if (obj.has(name)) {
        int resourceId = Json.getDrawableId(context, key);
        filepath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
      }
      else {
        ConfigErrors.reportMissing("Missing required string: " + name);
        return null;
      }

      return filepath;
    }
    /**
     * Use this method when the icon could come or possibly come from the server.  If the value is not set then
     * the defaultId resource is used instead.
     * @param context
     * @param obj
     * @param name
     * @param defaultId
     * @return path or resource uri of the icon, or null
     */
    public static String get_optional_icon_resource(Context context, JsonObject obj, String name, String defaultId)
    {
      String filepath = null;
      // Null is returned only when both the key and the default are missing.
      if (obj.get(name) == null && defaultId == null) {
        return filepath;
      }
      
      // Only the value from the JSON is looked up in the archive; the default is resolved only as
      // a drawable.
      String key = obj.has(name) ? obj.get(name).getAsString() : null;
      String imagePath = key != null ? SybeMexConfig.imagePathForFilename(key, context) : null;
      if (imagePath != null) {
          return imagePath;
      }
      // The JSON value takes precedence over the default, e.g. value "rain" with default "sun"
      // gives the URI for drawable "rain" if no archived image exists.
      if (obj.has(name)) {
        int resourceId = Json.getDrawableId(context, obj.get(name).getAsString());
        filepath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
      }
      else if (defaultId != null) {
        // The default is used as a drawable name.
        int resourceId = Json.getDrawableId(context, defaultId);
        filepath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
      } else {
          return null;
      }
       
      return filepath;
    }
    
    public static String get_optional_landscape_icon_resource(Context context, JsonObject obj, String name, String defaultId)
    {
      String filepath = null;
      String key;
      // Same order as get_optional_icon_resource, except that the JSON value gains the
      // "landscape_" prefix while the default is used without it.
      if (obj.get(name) == null && defaultId == null) {
        return filepath;
      }
      
      key = obj.has(name) ? "landscape_" + obj.get(name).getAsString() : null;
      String imagePath = key != null ? SybeMexConfig.imagePathForFilename(key, context) : null;
      if (imagePath != null) {
          return imagePath;
      }
      if (obj.has(name)) {
        int resourceId = Json.getDrawableId(context, key);
        filepath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
      }
      else if (defaultId != null) {
        int resourceId = Json.getDrawableId(context, defaultId);
        filepath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
      } else {
          return null;
      }
      
      return filepath;
    }
    
    /**
     * Parses an Android color string such as "#FF0000" or "#80FF0000"; an unparseable string makes
     * Color.parseColor throw IllegalArgumentException rather than give the default.
     */
    public static int get_optional_color(JsonObject obj, String name, int defaultValue) {
      int color = defaultValue;
      if (obj.has(name)) {
        color = Color.parseColor(obj.get(name).getAsString());
      }
      return color;
    }
  }
  
  /**
   * Action-bar tab listener that shows one fragment per tab, created lazily and then attached or
   * detached as the tab is selected or unselected.
   */
  public static class TabListener<T extends Fragment> implements ActionBar.TabListener
  {
    /**
     * Starts as whatever fragment the manager already holds under the tag, or null until the tab
     * is first selected.
     */
    public Fragment fragment;
    public final AppCompatActivity activity;
    public final String tag;
    public final Class fragmentClass;
    public final Bundle arguments;

    public TabListener(AppCompatActivity activity, String tag, Class<T> fragmentClass, Bundle arguments)
    {
      this.activity = activity;
      this.tag = tag;
      this.fragmentClass = fragmentClass;
      this.arguments = arguments;
      // A fragment restored under the same tag, for example after the activity is recreated, is
      // detached here so that only the selected tab's fragment is shown.
      FragmentManager fm = activity.getSupportFragmentManager();
      this.fragment = fm.findFragmentByTag(tag);
      if (fragment != null && !fragment.isDetached())
      {
        FragmentTransaction ft = fm.beginTransaction();
        ft.detach(fragment);
        ft.commit();
      }
    }

    public TabListener(AppCompatActivity activity, String tag, Class<T> fragmentClass)
    {
      this(activity, tag, fragmentClass, null);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
      // The first selection creates the fragment with the stored arguments and adds it under the
      // tag, which lets later constructors find it again; later selections just reattach it.
      if (fragment == null)
      {
        // If not, instantiate and add it to the activity
        fragment = Fragment.instantiate(this.activity, this.fragmentClass.getName(), this.arguments);
        ft.add(android.R.id.content, fragment, tag);
      }
      else
      {
        // If it exists, simply attach it in order to show it
        ft.attach(fragment);
      }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
      // Detaching keeps the fragment and its state in the manager so reselection can reattach it.
      if (fragment != null)
      {
        // Detach the fragment, because another one is being attached
        ft.detach(fragment);
      }
    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }
  }
  
  // Open up some support to create a crude ActionBar progress wheel
  public static class ProgressBarManager
  {
    /**
     * May be null while no activity is attached; every update checks for null and defers until
     * setActivity.
     */
    public AppCompatActivity activity;
    /**
     * Remembers the last requested spinner visibility for each fragment, keyed by fragment
     * instance.
     */
    public final HashMap visibilityByFragment = new HashMap();
    /**
     * Only this fragment's visibility changes are applied to the activity.
     */
    public Fragment activeFragment = null;

    /**
     * Makes frag the active one and applies its stored visibility; with no stored value the
     * spinner is left as it is.
     */
    public void activate(Fragment frag)
    {
      Boolean visible = (Boolean)this.visibilityByFragment.get(frag);
      if (visible != null && this.activity != null)
      {
        this.activity.setProgressBarIndeterminateVisibility(visible);
      }
      this.activeFragment = frag;
    }
    
    

    /**
     * Clears the active fragment and hides the spinner only if frag is the current one, so a late
     * deactivate from another fragment has no effect.
     */
    public void deactivate(Fragment frag)
    {
      if (this.activeFragment == frag)
      {
        this.activeFragment = null;
        if (this.activity != null)
        {
          this.activity.setProgressBarIndeterminateVisibility(false);
        }
      }
    }

    /**
     * Reapplies the active fragment's stored state to the new activity, so the spinner survives an
     * activity change.
     */
    public void setActivity(AppCompatActivity activity)
    {
      this.activity = activity;
      if (this.activeFragment != null)
      {
        this.activate(this.activeFragment);
      }
    }
    

    /**
     * The value is always stored, but shown only when frag is active and an activity is attached;
     * otherwise activate shows it later.
     */
    public void setVisible(Fragment frag, boolean visible)
    {
      if (frag == this.activeFragment && this.activity != null)
      {
        this.activity.setProgressBarIndeterminateVisibility(visible);
      }
      this.visibilityByFragment.put(frag, visible);
    }
  }
  
  /**
   * Stop flag shared between a worker loop and its controller; both methods synchronize on this
   * object.
   */
  public static class MyThreadControl
  {
    /**
     * Public and unsynchronized when read directly; reads through sleep are made under the lock.
     */
    public boolean stopped = false;
    
    public synchronized void stop()
    {
      this.stopped = true;
      // Wakes one thread blocked in sleep so it can see the stop without waiting out its delay;
      // notify wakes a single waiter, so any other sleeper sees the stop when its wait times out.
      this.notify();
    }
    
    /**
     * Returns true when the full delay passed while still running, and false when already stopped,
     * stopped during the wait, or interrupted. A loop can therefore run while sleep(n) is true and
     * end promptly after stop().
     */
    public synchronized boolean sleep(int milliseconds)
    {
      // If we are stopped, return right away
      if (this.stopped)
      {
        return false;
      }
      
      // Otherwise, wait
      try
      {
        // wait releases the lock, so stop() can acquire it during the pause; a wait of 0
        // milliseconds waits until notified.
        this.wait(milliseconds);
      }
      catch (InterruptedException e)
      {
        // Interruption is reported as "not running"; the interrupt is not re-raised on the thread.
        return false;
      }
      
      // Report whether we are still running
      return !this.stopped;
    }
  }
  /**
   * Builds a short time string following the device's 12/24-hour setting. In 24-hour mode minutes
   * are always shown, e.g. "14:05". In 12-hour mode 14:05 gives "2:05 PM", or "2PM" without
   * minutes. A short zone name such as a daylight-time abbreviation can follow.
   */
  public static String timeStr(Calendar calendar,
      boolean includeMinutes,
      boolean includeTimeZone)
  {
    Context context = SybeMexApplication.getInstance().getApplicationContext();
    StringBuilder builder = new StringBuilder();
    boolean mustDisplayMinutes = includeMinutes;
    
    // 24-hour mode forces minutes because an hour alone, like "14", would be unclear.
    if (android.text.format.DateFormat.is24HourFormat(context))
    {
      mustDisplayMinutes = true;
      builder.append(calendar.get(Calendar.HOUR_OF_DAY));
    }
    else
    {
      // Calendar.HOUR runs 0 to 11, so 0 is shown as 12 for both midnight and noon.
      int hour = calendar.get(Calendar.HOUR);
      if (hour == 0)
        hour = 12;
      builder.append(hour);
    }
    
    if (mustDisplayMinutes)
      builder.append(String.format(Locale.US, ":%02d", calendar.get(Calendar.MINUTE)));
    
    // The space before AM/PM appears only after minutes, giving "2:05 PM" but "2PM".
    if (!android.text.format.DateFormat.is24HourFormat(context))
    {
      if (mustDisplayMinutes)
        builder.append(' ');
      
      builder.append(calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
    }
    
    // The daylight or standard short name is chosen for the calendar's own instant, not for the
    // current time.
    if (includeTimeZone)
    {
      TimeZone tz = calendar.getTimeZone();
      builder.append(' ');
      builder.append(tz.getDisplayName( tz.inDaylightTime(calendar.getTime()),
          TimeZone.SHORT));
    }
    
    return builder.toString();
  }

  /**
   * Joins the user's medium date format and time format with a single space.
   */
  public static String dateTimeStr(Calendar calendar)
  {
    Context context = SybeMexApplication.getInstance().getApplicationContext();
    // use the context's date and time formats
    return android.text.format.DateFormat.getMediumDateFormat(context).format(calendar.getTime())
        + " " + android.text.format.DateFormat.getTimeFormat(context).format(calendar.getTime());
  }

  /**
   * Formats as month/day/year without zero padding; Calendar months start at 0, hence the +1, so
   * month field 2 and day 7 give "3/7/" followed by the year.
   */
  public static String dateStr(Calendar calendar)
  {
    return String.format(Locale.US, "%1$d/%2$d/%3$d",
                         calendar.get(Calendar.MONTH) + 1,
                         calendar.get(Calendar.DAY_OF_MONTH),
                         calendar.get(Calendar.YEAR));
  }

  /**
   * Holds a per-thread calendar used by getLocalCalendar, so each thread reuses its own instance.
   */
  public static final ThreadLocalFormat localCalendarHolder = 
      new ThreadLocalFormat(1);

  /**
   * Returns this thread's shared calendar set to the given zone id, or to the device default for
   * null. The zone is reset only when the id differs from the one cached in timeZoneId, which
   * avoids repeated zone lookups. The instance is shared, so a later call on the same thread
   * changes the zone seen by earlier callers.
   */
  public static Calendar getLocalCalendar(String timeZone)
  {
    LocalCalendar calendar = (LocalCalendar)localCalendarHolder.get();
    String tzName = calendar.timeZoneId;
    // Clearing timeZoneId means a later request for any named zone will be seen as a change.
    if (timeZone == null)
    {
      if (tzName != null)
      {
        calendar.timeZoneId = null;
        calendar.setTimeZone(TimeZone.getDefault());
      }
    }
    else if (!timeZone.equals(tzName))
    {
      // TimeZone.getTimeZone returns GMT for an unknown id, and that result is cached under the
      // unknown id.
      calendar.timeZoneId = timeZone;
      calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
    }
    return calendar;
  }

  /**
   * Index 0 is Sunday through index 6 Saturday.
   */
  public static final String[] dayNames;
  static
  {
    dayNames = new String[] {
        "Sunday",
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday",
        "Saturday"
    };
  }

  /**
   * Seventeen entries: the 16 compass points from north in 22.5-degree steps, then north again, so
   * directions that round up to 360 degrees, index 16, still map to "N".
   */
  public static final String[] dirNames = new String[] {
    "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
    "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "N"
  };
  
  /**
   * Decodes the archived splash image when SybeMexConfig has one and returns null otherwise; the
   * stream is closed even if decoding throws.
   */
  static public Bitmap load_random_splash_screen()
  {
    // Decode the archived splash screen image, if there is one.
    InputStream stream = SybeMexConfig.inputStreamForArchivedSplashFile();
    InputStream is = stream;
    
    if (is != null)
    {
      BitmapFactory.Options options = new BitmapFactory.Options();
      try
      {
        return BitmapFactory.decodeStream(is, null, options);
      }
      finally
      {
        safeClose(is);
      }
    }
    
    return null;
  }
  
  /**
   * Closes the stream and ignores any IOException; a null stream is not checked and throws
   * NullPointerException.
   */
  public static void safeClose(Closeable stream)
  {
    try
    {
      stream.close();
    }
    catch (IOException e)
    {
      // ignore
    }
  }

  /**
   * Writes a Bundle into SharedPreferences under dotted key prefixes so BundleDeserializer can
   * rebuild it. Each supported value goes under prefix.key with a type marker at prefix.key.vt,
   * and the key list under prefix.__allkeys__. The caller owns the editor and must commit or apply
   * it.
   */
  public static class BundleSerializer
  {
    public final SharedPreferences.Editor editor;
    public final String keyPrefix;

    public BundleSerializer(String pfx, SharedPreferences.Editor ed)
    {
      // The trailing dot separates levels, so prefix "state" with key "page" is stored as
      // "state.page".
      this.keyPrefix = pfx + '.';
      this.editor = ed;
    }

    /**
     * Stores the encoded type under key plus ".vt"; read() uses this marker to pick the getter for
     * the value.
     */
    public final void writeValueType(final int valueType, final String key)
    {
      final String marker = key + ".vt";
      this.editor.putInt(marker, androidx.constraintlayout.core.parser.b.b(valueType));
    }

    /**
     * The lint suppression covers putStringSet, which older API levels lack.
     */
    @SuppressLint("NewApi")
    public void write(Bundle b)
    {
      String key = this.keyPrefix + "__allkeys__";
      // A null bundle writes an empty string in place of the key set; read() then gets a
      // ClassCastException from getStringSet, catches it and returns an empty Bundle.
      if (b == null)
      {
        this.editor.putString(key, "");
        return;
      }
      
      // Types other than Boolean, Integer, Long, Float, String and Bundle are skipped without a
      // value or marker, yet their keys still land in the key list; read() skips them because no
      // marker is found.
      Set<String> keys = b.keySet();
      for (String k : keys)
      {
        Object val = b.get(k);
        // Nested bundles recurse with this prefixed key as their own prefix, so "state.page" holds
        // its children as "state.page.child" and its own key list at "state.page.__allkeys__".
        String prefixedKey = this.keyPrefix + k;
        if (val instanceof Boolean)
        {
          this.editor.putBoolean(prefixedKey, (Boolean)val);
          this.writeValueType(1, prefixedKey);
        }
        else if (val instanceof Integer)
        {
          this.editor.putInt(prefixedKey, (Integer)val);
          this.writeValueType(2, prefixedKey);
        }
        else if (val instanceof Long)
        {
          this.editor.putLong(prefixedKey, (Long)val);
          this.writeValueType(3, prefixedKey);
        }
        else if (val instanceof Float)
        {
          this.editor.putFloat(prefixedKey, (Float)val);
          this.writeValueType(4, prefixedKey);
        }
        else if (val instanceof String)
        {
          this.editor.putString(prefixedKey, (String)val);
          this.writeValueType(5, prefixedKey);
        }
        else if (val instanceof Bundle)
        {
          (new Util.BundleSerializer(prefixedKey, this.editor)).write((Bundle)val);
          this.writeValueType(6, prefixedKey);
        }
      }
      // The key list is written last, after all values and markers have been put into the same
      // editor.
      this.editor.putStringSet(key, keys);
    }
  }

  /**
   * Rebuilds a Bundle written by BundleSerializer with the same prefix and preferences; a missing
   * or unreadable key list gives an empty Bundle, never null.
   */
  public static class BundleDeserializer
  {
    public final SharedPreferences sp;
    public final String keyPrefix;

    public BundleDeserializer(String pfx, SharedPreferences sp)
    {
      // Must match the prefix given to the serializer, with the same trailing dot added.
      this.keyPrefix = pfx + '.';
      this.sp = sp;
    }

    @SuppressLint("NewApi")
    public Bundle read()
    {
      String prefixedKey = this.keyPrefix + "__allkeys__";
      Set<String> keys = null;
      // getStringSet throws ClassCastException when the key holds the empty string written for a
      // null bundle; that case is treated as no keys.
      try
      {
        keys = this.sp.getStringSet(prefixedKey, null);
      }
      catch (ClassCastException e) { }
      Bundle bundle = new Bundle();
      // Table of value types indexed by the stored marker; markers outside its bounds are ignored
      // below.
      int[] valueTypes = androidx.constraintlayout.core.parser.b.c(6);

      if (keys != null)
      {
        for (String key : keys)
        {
          prefixedKey = this.keyPrefix + key;
          // Names ending in ".vt" are skipped so a marker is never read back as a value.
          if (!prefixedKey.endsWith(".vt"))
          {
            // A missing marker reads as -1 and fails the range check, so values of unsupported
            // types are left out.
            int encodedValue = this.sp.getInt(prefixedKey + ".vt", -1);
            if (encodedValue >= 0 && encodedValue < valueTypes.length)
            {
              int valueType = valueTypes[encodedValue];
              // Each branch reads with a neutral default of false, 0, 0L, 0.0f or "", which only
              // applies if the value key is absent.
              switch (androidx.constraintlayout.core.parser.b.b(valueType))
              {
                case 0:
                  bundle.putBoolean(key, this.sp.getBoolean(prefixedKey, false));
                  break;
                case 1:
                  bundle.putInt(key, this.sp.getInt(prefixedKey, 0));
                  break;
                case 2:
                  bundle.putLong(key, this.sp.getLong(prefixedKey, 0L));
                  break;
                case 3:
                  bundle.putFloat(key, this.sp.getFloat(prefixedKey, 0.0f));
                  break;
                case 4:
                  bundle.putString(key, this.sp.getString(prefixedKey, ""));
                  break;
                case 5:
                  // Recurses with this prefixed key as the new prefix, mirroring how the
                  // serializer wrote the nested bundle.
                  bundle.putBundle(key, (new Util.BundleDeserializer(prefixedKey, this.sp)).read());
              }
            }
          }
        }
      }
      
      return bundle;
    }
  }

  public @interface NoObfuscate { }

  // Measurement facilities
  public static String describeSpec(int spec)
  {
    // Renders a measure spec as mode plus size, e.g. an EXACTLY spec of 300 gives "exactly 300";
    // an unrecognised mode leaves the label empty, giving " 300".
    String label = "";
    switch (View.MeasureSpec.getMode(spec))
    {
      case View.MeasureSpec.AT_MOST:
        label = "at most";
        break;
      case View.MeasureSpec.UNSPECIFIED:
        label = "unspecified";
        break;
      case View.MeasureSpec.EXACTLY:
        label = "exactly";
        break;
    }
    
    return String.format(Locale.US, "%1$s %2$d", label, View.MeasureSpec.getSize(spec));
  }

  // views maintenance
  public static void yankFromParent(View view)
  {
    // A null view or a view without a ViewGroup parent is left as it is, so this is safe to call
    // before re-adding a view elsewhere.
    if (view == null)
      return;
    
    ViewParent viewParent = view.getParent();
    if (viewParent instanceof ViewGroup)
    {
      ((ViewGroup)viewParent).removeView(view);
    }
  }

  /**
   * Shows the resource, or hides the view when the id is 0 or -1. INVISIBLE rather than GONE keeps
   * the icon's space in the layout.
   */
  public static void setIconImage(ImageView view, int resourceId)
  {
    if (resourceId != -1 && resourceId != 0)
    {
      view.setVisibility(View.VISIBLE);
      view.setImageResource(resourceId);
      return;
    }
    view.setVisibility(View.INVISIBLE);
  }

  public static void hidePlacesButton(AppCompatActivity activity)
  {
    // The mask limits the change to the custom-view flag, clearing it while leaving other display
    // options unchanged.
    activity.getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_CUSTOM);
  }

  /**
   * Inflates the location button layout as the action bar's custom view, turns the custom view on
   * and returns it so the caller can attach listeners.
   */
  public static View showPlacesButton(AppCompatActivity activity)
  {
    ActionBar actionBar = activity.getSupportActionBar();
    actionBar.setCustomView(R.layout.ab_location_button);
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
    return actionBar.getCustomView();
  }
  
  /**
   * Runs the task on the given executor rather than AsyncTask's default serial executor.
   */
  public static <U> void executeTask(Executor executor, AsyncTask<U, ?, ?> task, U... params)
  {
    task.executeOnExecutor(executor, params);
  }
  
  /** Executor that queues tasks and runs them on the wrapped executor
   * with at most maxConcurrent workers at a time. */
  public static class TaskGate implements Executor
  {
    /**
     * Number of workers this gate has started on the executor and that are counted against
     * maxConcurrent.
     */
    public int activeCount = 0;
    /**
     * Pending runnables in arrival order, guarded by this gate's monitor.
     */
    public final LinkedList queue = new LinkedList();
    public final ScheduledThreadPoolExecutor executor;
    public final int maxConcurrent;
    
    public TaskGate(ScheduledThreadPoolExecutor executor, int maxConcurrent)
    {
      this.executor = executor;
      this.maxConcurrent = maxConcurrent;
    }
    
    /**
     * Always queues the runnable, but starts a new worker only while fewer than maxConcurrent are
     * counted as active. Each worker gets this gate, not the runnable, so it can take work from
     * the shared queue. With maxConcurrent 2, three quick calls start two workers and leave one
     * runnable waiting.
     */
    @Override
    public synchronized void execute(Runnable widget)
    {
      this.queue.add(widget);
      if (this.activeCount < this.maxConcurrent)
      {
        this.executor.execute(new CompletionResponseListener(this));
        ++this.activeCount;
      }
    }
    
    /**
     * Wraps the task together with this gate in an InstanceFilter and hands it to the underlying
     * executor's delayed scheduling; this method is not synchronized and does not touch the queue
     * or activeCount.
     */
    public void schedule(Runnable task, int delay, TimeUnit timeUnit)
    {
      InstanceFilter callback = new InstanceFilter(this, task);
      this.executor.schedule(callback, delay, timeUnit);
    }
  }

  // Bundle accessors
  public static String getArgumentString(Bundle args, String key, String defaultValue)
  {
    // A null Bundle, a missing key or a stored null all give the default.
    if (args != null)
    {
      String value = args.getString(key);
      if (value != null)
        return value;
    }
    return defaultValue;
  }

  /**
   * Puts an AdFragment for the given unit into R.id.adContainer with "unit" and "forceBannerSize"
   * arguments. A null unit does nothing, and an existing fragment in the container is kept, so a
   * second call cannot swap the ad.
   */
  public static void showAdFragment(FragmentManager fm, String unit, boolean forceBanner)
  {
    if (unit == null)
      return;

    Fragment oldFrag = fm.findFragmentById(R.id.adContainer);
    if (oldFrag != null)
      return;

    Bundle args = new Bundle();
    args.putString("unit", unit);
    args.putBoolean("forceBannerSize", forceBanner);

    Fragment frag = new AdFragment();
    frag.setArguments(args);
    FragmentTransaction t = fm.beginTransaction();
    t.replace(R.id.adContainer, frag);
    t.commit();
  }

  public static void setupAd(AppCompatActivity activity, int pageId, int index, boolean forceBanner)
  {
    setupAdForPage(activity.getSupportFragmentManager(), pageId, index, forceBanner);
  }

  /**
   * Reads the page id from the fragment's arguments, which must be non-null, and places the ad in
   * the fragment's child manager; the view parameter is not used.
   */
  public static void setupAd(Fragment frag, View view, int index, boolean forceBanner)
  {
    Bundle args = frag.getArguments();
    setupAdForPage(frag.getChildFragmentManager(), args.getInt("page_id"), index, forceBanner);
  }

  public static void setupAd(Fragment frag, View view, int index)
  {
    setupAd(frag, view, index, false);
  }

  public static void setupAd(Fragment frag, View view)
  {
    setupAd(frag, view, 0, false);
  }

  public static void setupAd(Fragment frag, String unit, boolean forceBanner)
  {
    showAdFragment(frag.getChildFragmentManager(), unit, forceBanner);
  }

  /**
   * Resolves the ad unit key for a config page and shows it. An index outside the page's ad list
   * falls back to the last ad: with 3 ads, index 5 or -1 picks ads[2]. An invalid page or an empty
   * list leaves the unit null, which shows nothing.
   */
  public static void setupAdForPage(FragmentManager fm, int id, int index, boolean forceBanner)
  {
    String unit = null;
    if (id >= 0 &&
        SybeMexApplication.getInstance().config.pages.size() > id)
    {
      PageModel pageConfig = SybeMexApplication.getInstance().config.pages.get(id);
      if (pageConfig != null &&
          pageConfig.ad_list.size() > 0)
      {
        List<BSAdInfo> ads = pageConfig.ad_list;

        BSAdInfo adNetwork = null;

        if(index < 0 || index >= ads.size())
          adNetwork = pageConfig.ad_list.get(pageConfig.ad_list.size() -1);
        else
        {
          adNetwork = ads.get(index);
        }

        // A null entry in the list, unlike in setupAdsForForecast, is not filtered here before
        // getAdNetworkKey is called.
        unit = adNetwork.getAdNetworkKey();
      }
    }
    showAdFragment(fm, unit, forceBanner);
  }

  /**
   * The logging overloads ignore the context and forward to the AnalyticsManager singleton.
   */
  public static void logEvent(Context context, String event)
  {
    AnalyticsManager.getInstance().logEvent(event);
  }

  public static void logEvent(Context context, String event, Bundle params)
  {
    AnalyticsManager.getInstance().logEvent(event, params);
  }

  public static void logPageView(Context context, Object page)
  {
    AnalyticsManager.getInstance().logPageView(page);
  }

  public static void logPageView(Context context, Object page, String name)
  {
    AnalyticsManager.getInstance().logPageView(page, name);
  }

  public static void logPageView(Context context, Object page, Bundle params)
  {
    AnalyticsManager.getInstance().logPageView(page, params);
  }

  /**
   * Builds the About submenu from R.array.aboutSubmenuItems, where each entry is itself a
   * string-array resource turned into a MenuItemAction. A missing top-level array gives an empty
   * list, but an entry that is not a resource reference is reported and gives null, so callers
   * must handle both.
   */
  public static List<MenuItemAction> parseAboutMenuItems(Resources resources)
  {
    TypedArray items;
    try
    {
      items = resources.obtainTypedArray(R.array.aboutSubmenuItems);
    }
    catch (Resources.NotFoundException e)
    {
      return Collections.emptyList();
    }
    ArrayList<MenuItemAction> actions = new ArrayList<>(items.length());
    for (int i = 0; i < items.length(); i++)
    {
      int resourceId = items.getResourceId(i, -1);
      // The typed array is recycled before the early return as well, since it must be recycled
      // exactly once on every path.
      if (resourceId == -1)
      {
        items.recycle();
        CoroutineErrorReporter.report("R.array.aboutSubmenuItems is not valid");
        return null;
      }
      String[] item = resources.getStringArray(resourceId);
      actions.add(new MenuItemAction(item));
    }
    items.recycle();
    // The about menu always ends with the version entry
    String[] version = {"Version", "", "version"};
    actions.add(new MenuItemAction(version));
    return actions;
  }

  /**
   * Fills the static shareMessage and opens a chooser limited to email apps through a mailto:
   * SENDTO intent. A non-empty shareAppText resource is followed by the store URL; otherwise a
   * built-in sentence names the app and the store URL.
   */
  public static void shareApp(Activity activity)
  {
    if (!activity.getString(R.string.shareAppText).isEmpty())
    {
      shareMessage = activity.getString(R.string.shareAppText) + " " + activity.getString(R.string.playStoreURL);
    }
    else
    {
      shareMessage = String.format(Locale.US,
          "I just downloaded a new weather app from %1$s and it's really slick! I thought you might like to try it out too. You can download it from the Google Play store here %2$s",
          activity.getString(R.string.app_name), activity.getString(R.string.playStoreURL));
    }
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    // A bare "mailto:" with no recipient lets the user choose one; SENDTO with this data is what
    // restricts the chooser to mail handlers.
    intent.setData(Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_SUBJECT,
        String.format(Locale.US, "Have you seen %1$s?", activity.getString(R.string.app_name)));
    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
    activity.startActivity(Intent.createChooser(intent, "Share App"));
  }

  /**
   * Opens a mail chooser with the given subject only after the push-token request completes, so
   * the chooser appears asynchronously.
   */
  public static void emailSupport(Activity activity, boolean includeDeviceInfo, String subject)
  {
    // The push token is fetched first so that it can go into the support mail
    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task ->
    {
      // A failed token request still opens the mail chooser, with a null token.
      String token = task.isSuccessful() ? task.getResult() : null;
      Intent intent = new Intent(Intent.ACTION_SENDTO);
      intent.setData(Uri.parse("mailto:"));
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
      if (includeDeviceInfo)
      {
        // The body is the device name and, on the next line, the token; a null token shows up as
        // the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, getDeviceName() + "\n" + token);
      }
      activity.startActivity(Intent.createChooser(intent, "Email Support"));
    });
  }

  /**
   * Launches the installed app for the package. If it has no launch intent, the store app's
   * details page is opened, and if no activity handles that, the store's web page is used.
   */
  public static void toExtApp(Context context, String packageName)
  {
    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    if (launchIntent == null)
    {
      // Not installed, so open its store page instead
      try
      {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        return;
      }
      catch (ActivityNotFoundException e)
      {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        return;
      }
    }
    context.startActivity(launchIntent);
  }

  /**
   * Downloads a remote file into the app's files directory.  The ETag and Last-Modified
   * headers of the last download are kept in the settings so unchanged content is skipped.
   */
  public static void fetchRemoteFile(Context context, String urlString, String fileName, String prefsKey,
                                     String existingFileName, boolean force) throws IOException
  {
    // Cache headers and timestamps live in the "settings" preferences under prefsKey plus a
    // suffix, so each prefsKey keeps its own validators.
    String etagKey = prefsKey + ".etag";
    String modifiedKey = prefsKey + ".modified";
    URL url = new URL(urlString);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setRequestMethod("GET");
    SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    String etag = prefs.getString(etagKey, "");
    String lastModified = prefs.getString(modifiedKey, "");
    SharedPreferences.Editor editor = prefs.edit();
    // Validators are sent only while existingFileName is on disk; otherwise a 304 would leave
    // nothing to use.
    boolean exists = context.getFileStreamPath(existingFileName).exists();
    Logger.dLog("BaronWx:Util",
        "SybeMexConfig! Checking updates for " + existingFileName + " " + url.toString(), context);
    // The two headers are added independently, so a server may match on either the ETag or the
    // date.
    if (!etag.isEmpty() && exists)
    {
      Logger.dLog("BaronWx:Util", "SybeMexConfig! ETag was set, adding to header " + etag, context);
      connection.setRequestProperty("If-None-Match", etag);
    }
    if (!lastModified.isEmpty() && exists)
    {
      Logger.dLog("BaronWx:Util", "SybeMexConfig! Last-Modified was set, adding to header " + lastModified,
          context);
      connection.setRequestProperty("If-Modified-Since", lastModified);
    }
    connection.setConnectTimeout(20000);
    connection.setReadTimeout(20000);
    connection.connect();
    Logger.dLog("BaronWx:Util", "SybeMexConfig! Response is " + connection.getResponseCode(), context);
    // 304 with the file present is the only case that downloads nothing; the last-update time is
    // still recorded below.
    if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED && exists)
    {
      Logger.dLog("BaronWx:Util", "SybeMexConfig! Content wasn't changed", context);
    }
    else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || !exists || force)
    {
      Logger.dLog("BaronWx:Util", "SybeMexConfig! Found Update", context);
      // Data is written to a ".tmp" file first, so a failed download never replaces a good file.
      // With force set, any other status still tries to download, and an error status whose
      // getInputStream throws lands in the catch.
      String tmpName = fileName + ".tmp";
      FileOutputStream out = context.openFileOutput(tmpName, Context.MODE_PRIVATE);
      try
      {
        InputStream in = new BufferedInputStream(connection.getInputStream());
        // The buffer is one file-system block, capped at Integer.MAX_VALUE so the long fits the
        // int array size.
        byte[] buffer = new byte[(int) Math.min(new StatFs(context.getFilesDir().getPath()).getBlockSizeLong(),
            2147483647L)];
        while (true)
        {
          int read = in.read(buffer);
          // read returns -1 at end of stream; 0 is treated the same and also ends the copy.
          if (read <= 0)
          {
            break;
          }
          Logger.dLog("BaronWx:Util", "*" + read, context);
          out.write(buffer, 0, read);
        }
      }
      catch (IOException e)
      {
        // The partial temp file is closed and deleted before the exception is rethrown; the editor
        // is never applied on this path, so stored validators stay as they were.
        Logger.wLog("BaronWx:Util", "SybeMexConfig! Update download error", context);
        out.close();
        context.deleteFile(tmpName);
        throw e;
      }
      finally
      {
        connection.disconnect();
      }
      out.close();
      File tmpFile = context.getFileStreamPath(tmpName);
      File targetFile = context.getFileStreamPath(fileName);
      // The old file is deleted before the rename so renameTo has a free target name.
      targetFile.delete();
      tmpFile.renameTo(targetFile);
      // Validators from this response replace the stored ones, and a missing header removes the
      // stored value, so stale validators are not sent next time.
      String newLastModified = connection.getHeaderField("Last-Modified");
      String newEtag = connection.getHeaderField("Etag");
      if (newEtag != null)
      {
        editor.putString(etagKey, newEtag);
      }
      else
      {
        editor.remove(etagKey);
      }
      if (newLastModified != null)
      {
        editor.putString(modifiedKey, newLastModified);
      }
      else
      {
        editor.remove(modifiedKey);
      }
    }
    // Reached after both a 304 and a download; the last-update time in milliseconds is recorded
    // either way, and all edits are applied asynchronously together.
    connection.disconnect();
    editor.putLong(prefsKey + ".LastUpdate", System.currentTimeMillis());
    editor.apply();
  }

  /**
   * Same download-to-temp-and-rename flow as fetchRemoteFile but with no conditional headers and
   * nothing stored in preferences, so with the file present only a 200, a 304 or the force flag
   * decides whether it is replaced.
   */
  public static void fetchRemoteLivestream(Context context, String urlString, String fileName, String prefsKey,
                                           String existingFileName, boolean force) throws IOException
  {
    URL url = new URL(urlString);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setRequestMethod("GET");
    // Presence of existingFileName, not of the target fileName, decides whether a non-200 response
    // still triggers a download.
    boolean exists = context.getFileStreamPath(existingFileName).exists();
    Logger.dLog("BaronWx:Util",
        "SybeMexConfig! Checking updates for " + existingFileName + " " + url.toString(), context);
    connection.setConnectTimeout(20000);
    connection.setReadTimeout(20000);
    connection.connect();
    Logger.dLog("BaronWx:Util", "SybeMexConfig! Response is " + connection.getResponseCode(), context);
    if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED && exists)
    {
      Logger.dLog("BaronWx:Util", "SybeMexConfig! Content wasn't changed", context);
    }
    else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || !exists || force)
    {
      Logger.dLog("BaronWx:Util", "SybeMexConfig! Found Update", context);
      String tmpName = fileName + ".tmp";
      FileOutputStream out = context.openFileOutput(tmpName, Context.MODE_PRIVATE);
      try
      {
        InputStream in = new BufferedInputStream(connection.getInputStream());
        byte[] buffer = new byte[(int) Math.min(new StatFs(context.getFilesDir().getPath()).getBlockSizeLong(),
            2147483647L)];
        while (true)
        {
          int read = in.read(buffer);
          if (read <= 0)
          {
            break;
          }
          Logger.dLog("BaronWx:Util", "*" + read, context);
          out.write(buffer, 0, read);
        }
      }
      catch (IOException e)
      {
        Logger.wLog("BaronWx:Util", "SybeMexConfig! Update download error", context);
        out.close();
        context.deleteFile(tmpName);
        throw e;
      }
      finally
      {
        connection.disconnect();
      }
      out.close();
      File tmpFile = context.getFileStreamPath(tmpName);
      File targetFile = context.getFileStreamPath(fileName);
      // Delete then rename, as in fetchRemoteFile.
      targetFile.delete();
      tmpFile.renameTo(targetFile);
    }
    connection.disconnect();
  }

  /**
   * Checks against "live.json" without forcing, so a non-200 reply leaves an existing file in
   * place.
   */
  public static void fetchRemoteLivestreamsFile(Context context, String urlString, String fileName, String prefsKey)
      throws IOException
  {
    fetchRemoteLivestream(context, urlString, fileName, prefsKey, "live.json", false);
  }

  /**
   * Checks against "productConfig.json" with force set, so the download is tried on any reply
   * except a 304 while that file exists.
   */
  public static void fetchRemoteProductConfigFile(Context context, String urlString, String fileName, String prefsKey)
      throws IOException
  {
    fetchRemoteFile(context, urlString, fileName, prefsKey, "productConfig.json", true);
  }

  /**
   * Checks against "ui.zip" without forcing.
   */
  public static void fetchRemoteUIConfigFile(Context context, String urlString, String fileName, String prefsKey)
      throws IOException
  {
    fetchRemoteFile(context, urlString, fileName, prefsKey, "ui.zip", false);
  }

  /**
   * Checks against "node_assets.zip" without forcing.
   */
  public static void fetchSecondarySplashScreenFile(Context context, String urlString, String fileName,
                                                    String prefsKey) throws IOException
  {
    fetchRemoteFile(context, urlString, fileName, prefsKey, "node_assets.zip", false);
  }

  /**
   * Helper method to check for the availability of Google Maps.  If the user does not have google play services installed
   * or if their play services requires updates then an error dialog is shown.
   * @param activity - the current activity
   * @param dialogId - assigned id to the dialog that is returned by Google Play 
   * @param listener - call back listener
   * @return true if the maps can be used
   */
  public static boolean checkGoogleMaps(Activity activity, int dialogId, GooglePlayCheckListener listener) 
  {
    
    // The dialog id and listener are passed to the InstanceCounterMapper, which builds the error
    // dialog shown when Play services are not ready.
    InstanceCounterMapper builder = new InstanceCounterMapper(activity, dialogId, listener);
    try
    {
      // Any result other than SUCCESS, such as missing or outdated services, shows the error
      // dialog and returns false without initializing maps.
      int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
      if (result != ConnectionResult.SUCCESS)
      {
        Dialog dialog = builder.createErrorDialog(result);
        dialog.show();
        return false;
      }
      
      // Initialize the maps.
     int result2 = MapsInitializer.initialize(activity);
     // Maps initialization must also return SUCCESS; a failure here returns false without a
     // dialog.
     if(result2 != ConnectionResult.SUCCESS)
       return false;
    }
    catch ( NoClassDefFoundError | ExceptionInInitializerError e)
    {
      // Class-loading and static-initializer errors from the Play services or maps libraries are
      // treated as maps being unavailable rather than crashing the caller.
      return false;
    }
  
    return true;
  }
  
  /**
   * Callback for the update button on the Play services error dialog; checkGoogleMaps passes it to
   * the dialog builder.
   */
  public interface GooglePlayCheckListener {
    public void onUpdateButtonClicked();
  }
}
