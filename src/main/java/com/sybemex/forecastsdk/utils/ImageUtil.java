/*
 * Turns weather condition codes, moon phases and screen rotation into display assets: background
 * image URLs built from the active forecast bucket, and drawable or string resource IDs.
 * getBackgroundURLForCondition reads the bucket ID from the BaronForecast singleton and the
 * orientation from getRotation. It then returns a fixed per-bucket URL or builds one from the
 * condition code, rotation and day/night segment. The two getSybeMexIcon overloads share one
 * switch: the String form parses the code and hands it to the int form, so zero-padded text such
 * as "0018" reaches the same case as 18. The moon methods map the same phase strings to an icon
 * and to a name, with placeholder resources for anything else.
 */
package com.sybemex.forecastsdk.utils;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.bradanor.velocityweather.Core.Models.Astronomy.MoonPhase;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;

import java.util.HashMap;

public class ImageUtil {

  /**
   * The bucket ID alone picks the branch below; only the last branch uses the mapped server code,
   * so the map matters just for buckets that reach it.
   */
  public static String getBackgroundURLForCondition(String conditionCode, boolean isDay, Context context) {
    // Maps incoming condition codes to the codes used in server asset names, with several codes
    // folding into one. For example, "2019", "2020", "0019" and "0020" all become "0018".
    HashMap<String, String> iOSToServerConditions = new HashMap<String, String>() {{
      put("9107", "9103");
      put("9106", "9104");
      put("0011", "0011");
      put("2012", "0012");
      put("2019", "0018");
      put("2028", "0026");
      put("2020", "0018");
      put("2029", "0026");
      put("2030", "0026");
      put("2014", "0012");
      put("2026", "0026");
      put("2024", "0024");
      put("2025", "0024");
      put("2022", "0021");
      put("2013", "0012");
      put("2023", "0021");
      put("2018", "0018");
      put("2017", "0011");
      put("2027", "0027");
      put("2016", "0011");
      put("2021", "0021");

      put("9000", "9000");
      put("9005", "9004");
      put("0012", "0012");
      put("9102", "9102");
      put("0004", "0004");
      put("0003", "0003");
      put("9103", "9103");
      put("0019", "0018");
      put("0028", "0026");
      put("0020", "0018");
      put("0029", "0026");
      put("0030", "0026");
      put("0006", "0006");
      put("0002", "0002");
      put("9101", "9101");

      put("9200", "0024");

      put("9002", "9002");
      put("9004", "9004");
      put("9003", "9002");
      put("0014", "0012");
      put("0026", "0026");
      put("0024", "0024");
      put("0025", "0024");
      put("0022", "0021");
      put("0013", "0012");
      put("0023", "0021");
      put("0018", "0018");
      put("0005", "0005");
      put("0017", "0011");
      put("0027", "0027");
      put("0016", "0011");
      put("9001", "9000");
      put("0021", "0021");

      put("9201", "9201");
      put("9105", "9103");
      put("9104", "9104");
      put("9100", "9100");
    }};

    // Becomes the DAY or NIGHT segment of built file names; one fixed-URL bucket below also
    // chooses between two images by it.
    String tod = isDay ? "DAY" : "NIGHT";
    String bucketId = BaronForecast.getInstance().getBucketID();
    // Resolved on every call, even for buckets whose URL ignores it; the value is PRT or LND.
    String rotation = getRotation(context);
    // Concatenating with an empty string turns a null code into the text "null", which misses the
    // map and is then used as it stands.
    conditionCode = "" + conditionCode;
    // Falls back to the incoming code when the map has no entry: "2028" gives "0026", while an
    // unmapped "0001" stays "0001".
    String serverConditionCode = iOSToServerConditions.get(conditionCode) == null ? conditionCode : iOSToServerConditions.get(conditionCode);

    // The buckets matched in this chain return a fixed URL that ignores condition, rotation and
    // time of day; equalsIgnoreCase makes the ID's letter case irrelevant.
    if (bucketId.equalsIgnoreCase("WRCB")) {
      return "https://tiles.example/WRCB/blue3.png";
    } else if (bucketId.equalsIgnoreCase("WJBF")) {
      return "https://tiles.example/WJBF/blue.png";
    } else if (bucketId.equalsIgnoreCase("KETK")) {
      return "https://tiles.example/KETK/blue.png";
    } else if (bucketId.equalsIgnoreCase("UF")) {
      return "https://tiles.example/UF/blue.png";
    } else if (bucketId.equalsIgnoreCase("KTMF")) {
      return "https://tiles.example/KTMF/blue.png";
    } else if (bucketId.equalsIgnoreCase("KTAL")) {
      return "https://forecast-assets.example/KTAL/background_image.jpg";
    } else if (bucketId.equalsIgnoreCase("WKBN")) {
      return "https://tiles.example/WKBN/blue.png";
    } else if (bucketId.equalsIgnoreCase("KTVN")) {
      if (tod.equalsIgnoreCase("DAY")) {
        return "https://tiles.example/KTVN/day_blue.png";
      } else {
        return "https://tiles.example/KTVN/night_blue.jpg";
      }
    } else if (bucketId.equalsIgnoreCase("WBBH") || bucketId.equalsIgnoreCase("WHNT") || bucketId.equalsIgnoreCase("WFLA")) {
      // These three buckets use the unmapped condition code with a fixed PRT segment, so rotation
      // never changes the result; code "2019" at night gives background-2019_PRT_NIGHT_iPhone.png
      // under the bucket's directory.
      return "https://forecast-assets.example/" + bucketId + "/" + "background-" + conditionCode + "_PRT_" + tod + "_iPhone" + ".png";
    } else if ((bucketId.equalsIgnoreCase("KARD") || bucketId.equalsIgnoreCase("KXLY")) ) {
      // Only rotation varies the file here, with a .jpg extension; the next branch differs only in
      // using .png.
      return "https://forecast-assets.example/" + bucketId + "/" + "background-" + rotation + "_iPhone" + ".jpg";
    } else if ((bucketId.equalsIgnoreCase("WGMB") || bucketId.equalsIgnoreCase("WOOD"))) {
      return "https://forecast-assets.example/" + bucketId + "/" + "background-" + rotation + "_iPhone" + ".png";
    } else {
      // Every other bucket uses the mapped code, and one bucket ID is sent to the iOS directory
      // instead of its own. Example: incoming "2019", portrait, day gives
      // background-0018_PRT_DAY_iPhone.png.
      String bucketDirectory = bucketId.equalsIgnoreCase("Foothills") ? "iOS" : bucketId;
      return "https://forecast-assets.example/" + bucketDirectory + "/" + "background-" + serverConditionCode + "_" + rotation + "_" + tod + "_iPhone" + ".png";
    }
  }

  /**
   * Parsing drops leading zeros, so "0018" and "18" get the same icon; null, empty or non-numeric
   * text returns the na drawable instead of throwing.
   */
  public static int getSybeMexIcon(String conditionCode, boolean isMoonLight) {
    int code;
    try {
      code = Integer.parseInt(conditionCode);
    } catch (Exception e) {
      return R.drawable.na;
    }
    return getSybeMexIcon(code, isMoonLight);
  }

  /**
   * For most precipitation and sky codes, isMoonLight selects the night variant. Haze, fog, dust,
   * smoke, frost, code 30 and the 9101 to 9105 group use one icon for both. Any code without a
   * case, such as 1, falls through to na.
   */
  public static int getSybeMexIcon(int conditionCode, boolean isMoonLight) {
    switch (conditionCode) {
      case 2:// Haze
        return R.drawable.ic_haze_1x;
      case 3:// Fog
        return R.drawable.ic_fog_1x;
      case 4:// Dust
        return R.drawable.ic_dust_1x;
      case 5:// Smoke
        return R.drawable.ic_smoke_fire_1x;
      case 6:// Frost
        return R.drawable.ic_frost_1x;
      case 11:// BlowingSnow
        return isMoonLight ? R.drawable.ic_night_blowing_snow_1x : R.drawable.ic_blowing_snow_1x;
      case 12:// Drizzle
        return isMoonLight ? R.drawable.ic_night_drizzle_1x : R.drawable.ic_drizzle_1x;
      case 13:// RainShowers
        return isMoonLight ? R.drawable.ic_night_rain_showers_1x : R.drawable.ic_rain_showers_1x;
      case 14:// Rain
        return isMoonLight ? R.drawable.ic_night_rain_1x : R.drawable.ic_rain_1x;
      case 16:// SnowShowers
        return isMoonLight ? R.drawable.ic_night_snow_showers_1x : R.drawable.ic_snow_showers_1x;
      case 17:// Snow
        return isMoonLight ? R.drawable.ic_night_snow_1x : R.drawable.ic_snow_1x;
      case 18:// Sleet
        return isMoonLight ? R.drawable.ic_night_sleet_1x : R.drawable.ic_sleet_1x;
      case 19:// FreezingDrizzle
      case 28:// FreezingDrizzle
        return isMoonLight ? R.drawable.ic_night_freezing_drizzle_1x : R.drawable.ic_freezing_drizzle_1x;
      case 20:// FreezingRain
      case 29:// FreezingRain
        return isMoonLight ? R.drawable.ic_night_freezing_rain_1x : R.drawable.ic_freezing_rain_1x;
      case 30:// FreezingRainAndSleet
        return R.drawable.ic_freezing_rain_and_sleet_1x;
      case 21:// Thunderstorm
        return isMoonLight ? R.drawable.ic_night_thunderstorm_1x : R.drawable.ic_thunderstorm_1x;
      case 22:// RainAndThunder
        return isMoonLight ? R.drawable.ic_night_rain_and_thunder_1x : R.drawable.ic_rain_and_thunder_1x;
      case 23:// RainShowersAndThunder
      case 2023:
        return isMoonLight ? R.drawable.ic_night_rain_showers_and_thunder_1x : R.drawable.ic_rain_showers_and_thunder_1x;
      case 24:// RainAndSnow
      // 9200 shares the rain-and-snow icon, in line with the background map, where 9200 becomes
      // "0024".
      case 9200:
        return isMoonLight ? R.drawable.ic_night_rain_and_snow_1x : R.drawable.ic_rain_and_snow_1x;
      case 25:// RainSnowShowers
        return isMoonLight ? R.drawable.ic_night_rain___snow_showers_1x : R.drawable.ic_rain_and_snow_showers_1x;
      case 26:// RainAndSleet
        return isMoonLight ? R.drawable.ic_night_rain_and_sleet_1x : R.drawable.ic_rain_and_sleet_1x;
      case 27:// SnowAndSleet
        return isMoonLight ? R.drawable.ic_night_snow_and_sleet_1x : R.drawable.ic_snow_and_sleet_1x;
      case 2012:// ChanceOfDrizzle
        return isMoonLight ? R.drawable.ic_night_chance_of_drizzle_1x : R.drawable.ic_chance_of_drizzle_1x;
      case 2013:// ChanceOfRainShowers
        return isMoonLight ? R.drawable.ic_night_chance_of_rain_showers_1x : R.drawable.ic_chance_of_rain_showers_1x;
      case 2014:// ChanceOfRain
        return isMoonLight ? R.drawable.ic_night_chance_of_rain_1x : R.drawable.ic_chance_of_rain_1x;
      case 2016:// ChanceOfSnowShowers
        return isMoonLight ? R.drawable.ic_night_chance_of_snow_showers_1x : R.drawable.ic_chance_of_snow_showers_1x;
      case 2017:// ChanceOfSnow
        return isMoonLight ? R.drawable.ic_night_chance_of_snow_1x : R.drawable.ic_chance_of_snow_1x;
      case 2018:// ChanceOfSleet
        return isMoonLight ? R.drawable.ic_night_chance_of_sleet_1x : R.drawable.ic_chance_of_sleet_1x;
      case 2019:
      case 2020:
      case 2028:
      case 2029:// ChanceOfFreezingRain
        return isMoonLight ? R.drawable.ic_night_chance_of_freezing_rain_1x : R.drawable.ic_chance_of_freezing_rain_1x;
      case 2021:// ChanceOfThunderstorms
        return isMoonLight ? R.drawable.ic_night_chance_of_thunderstorms_1x : R.drawable.ic_chance_of_thunderstorms_1x;
      case 2022:// ChanceOfRainThunderstorm
        return isMoonLight ? R.drawable.ic_night_chance_of_rain_thunderstorm_1x : R.drawable.ic_chance_of_rain_thunderstorm_1x;
      case 2024:// ChanceOfRainAndSnow
        return isMoonLight ? R.drawable.ic_night_chance_of_rain_and_snow_1x : R.drawable.ic_chance_of_rain_and_snow_1x;
      case 2025:// ChanceOfRainSnowShowers
        return isMoonLight ? R.drawable.ic_night_chance_of_rain___snow_showers_1x : R.drawable.ic_chance_of_rain_and_snow_showers_1x;
      case 2026:// ChanceOfRainAndSleet
        return isMoonLight ? R.drawable.ic_night_chance_of_rain___sleet_1x : R.drawable.ic_chance_of_rain_and_sleet_1x;
      case 2027:// ChanceOfSnowAndSleet
        return isMoonLight ? R.drawable.ic_night_chance_of_snow_and_sleet_1x : R.drawable.ic_chance_of_snow_and_sleet_1x;
      case 2030:// ChanceOfFreezingRainAndSleet
        return isMoonLight ? R.drawable.ic_night_chance_of_freezing_rain_and_sleet_1x : R.drawable.ic_chance_of_freezing_rain_and_sleet_1x;
      case 9002:// MostlyClear
        return isMoonLight ? R.drawable.ic_night_mostly_clear_1x : R.drawable.ic_mostly_clear_1x;
      case 9003:// PartlyCloudy
        return isMoonLight ? R.drawable.ic_night_mostly_clear_1x : R.drawable.ic_partly_cloudy_1x;
      case 9004:// MostlyCloudy
        return isMoonLight ? R.drawable.ic_night_mostly_cloudy_1x : R.drawable.ic_mostly_cloudy_1x;
      case 9005:// Cloudy
        return isMoonLight ? R.drawable.ic_night_cloudy_1x : R.drawable.ic_cloudy_1x;
      case 9106:
      case 9107:
      case 9001:
      case 9000:// Clear
        return isMoonLight ? R.drawable.ic_night_clear_1x : R.drawable.ic_sunny_1x;
      case 9100:// Windy
        return isMoonLight ? R.drawable.ic_night_windy_1x : R.drawable.ic_windy_1x;
      case 9101:// Humid
        return R.drawable.ic_humid;
      case 9102:// Dry
        return R.drawable.ic_dry_1x;
      case 9103:// Freezing
        return R.drawable.ic_freezing_1x;
      case 9104:// VeryHot
        return R.drawable.ic_very_hot_1x;
      case 9105:// Very Cold
        return R.drawable.ic_very_cold_1x;
      case 9201:// Thunder And Frozen Precipitation
        return isMoonLight ? R.drawable.ic_night_thunder_and_frozen_precipitation_1x : R.drawable.ic_thunder_and_frozen_precipitation_1x;
    }
    return R.drawable.na;
  }

  /**
   * Matches the phase text exactly and with case sensitivity, so "full" gets the na drawable.
   * "Last Quarter" uses the third-quarter image.
   */
  public static int getBaronMoonIcon(MoonPhase lunarPhase) {
    switch (lunarPhase.type) {
      case "New":
        return R.drawable.ic_moon_new_moon;
      case "Waning Crescent":
        return R.drawable.ic_moon_waning_crescent;
      case "Waning Gibbous":
        return R.drawable.ic_moon_waning_gibbous;
      case "Waxing Crescent":
        return R.drawable.ic_moon_waxing_crescent;
      case "Waxing Gibbous":
        return R.drawable.ic_moon_waxing_gibbous;
      case "First Quarter":
        return R.drawable.ic_moon_first_quarter;
      case "Last Quarter":
        return R.drawable.ic_moon_third_quarter;
      case "Full":
        return R.drawable.ic_moon_full_moon;
      default:
        return R.drawable.na;
    }
  }

  /**
   * Uses the same eight phase strings as getBaronMoonIcon, so icon and label stay paired; any
   * other text gives the moon_unknown string.
   */
  public static int getBaronMoonName(MoonPhase lunarPhase) {
    switch (lunarPhase.type) {
      case "New":
        return R.string.moon_new;
      case "Waning Crescent":
        return R.string.moon_waning_crescent;
      case "Waning Gibbous":
        return R.string.moon_waning_gibbous;
      case "Waxing Crescent":
        return R.string.moon_waxing_crescent;
      case "Waxing Gibbous":
        return R.string.moon_waxing_gibbous;
      case "First Quarter":
        return R.string.moon_first_quarter;
      case "Last Quarter":
        return R.string.moon_last_quarter;
      case "Full":
        return R.string.moon_full;
      default:
        return R.string.moon_unknown;
    }
  }

  /**
   * Rotations of 0 and 180 degrees count as portrait, and 90, 270 or any other value as landscape.
   * The value comes from the default display's current rotation.
   */
  public static String getRotation(Context context) {
    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    int rotation = manager.getDefaultDisplay().getRotation();
    switch (rotation) {
      case Surface.ROTATION_0:
      case Surface.ROTATION_180:
        return "PRT";
      case Surface.ROTATION_90:
      case Surface.ROTATION_270:
      default:
        return "LND";
    }
  }
}
