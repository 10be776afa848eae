/*
 * Turns weather data into display resources: a condition code and day/night flag become a
 * background image URL, a moon phase name becomes a string resource, a condition code becomes a
 * drawable icon, and the display rotation becomes a "PRT" or "LND" tag. Every method is static and
 * keeps no state between calls. The background lookup reads the bucket ID from the BaronForecast
 * singleton, so that singleton must be ready first. The String overload of getSybeMexIcon
 * parses codes such as "0012" and hands them to the int overload, falling back to the na drawable.
 */
package com.bradanor.mobilemet.utils.images;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.bradanor.velocityweather.Core.Models.Astronomy.MoonPhase;
import com.bradanor.velocityweather.Core.LocationModelDeserializer;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;

public class ImageUtil
{
    /**
     * Builds the URL in three steps: translate the condition code to a background image code,
     * choose DAY or NIGHT, then choose a URL by bucket ID. The buckets checked below return fixed
     * images and ignore the condition; any other bucket gets a per-condition image in its own
     * folder. The table is rebuilt on every call.
     */
    public static String getBackgroundURLForCondition(String conditionCodeString, boolean isDay, Context context)
    {
        // Used only through put and get as a string-to-string table. Every 20xx key maps to the
        // same image code as its 00xx counterpart; for example, 2028 and 0028 both give 0026.
        LocationModelDeserializer conversionDictionary = new LocationModelDeserializer();

        // condition code -> background image code
        conversionDictionary.put("9107", "9103");
        conversionDictionary.put("9106", "9104");
        conversionDictionary.put("0011", "0011");
        conversionDictionary.put("2012", "0012");
        conversionDictionary.put("2019", "0018");
        conversionDictionary.put("2028", "0026");
        conversionDictionary.put("2020", "0018");
        conversionDictionary.put("2029", "0026");
        conversionDictionary.put("2030", "0026");
        conversionDictionary.put("2014", "0012");
        conversionDictionary.put("2026", "0026");
        conversionDictionary.put("2024", "0024");
        conversionDictionary.put("2025", "0024");
        conversionDictionary.put("2022", "0021");
        conversionDictionary.put("2013", "0012");
        conversionDictionary.put("2023", "0021");
        conversionDictionary.put("2018", "0018");
        conversionDictionary.put("2017", "0011");
        conversionDictionary.put("2027", "0027");
        conversionDictionary.put("2016", "0011");
        conversionDictionary.put("2021", "0021");
        conversionDictionary.put("9000", "9000");
        conversionDictionary.put("9005", "9004");
        conversionDictionary.put("0012", "0012");
        conversionDictionary.put("9102", "9102");

        conversionDictionary.put("0004", "0004");
        conversionDictionary.put("0003", "0003");

        conversionDictionary.put("9103", "9103");
        conversionDictionary.put("0019", "0018");
        conversionDictionary.put("0028", "0026");
        conversionDictionary.put("0020", "0018");
        conversionDictionary.put("0029", "0026");
        conversionDictionary.put("0030", "0026");
        conversionDictionary.put("0006", "0006");
        conversionDictionary.put("0002", "0002");
        conversionDictionary.put("9101", "9101");
        // 9200 is the only 9xxx key that maps into the 00xx range, onto 0024.
        conversionDictionary.put("9200", "0024");
        conversionDictionary.put("9002", "9002");
        conversionDictionary.put("9004", "9004");
        conversionDictionary.put("9003", "9002");
        conversionDictionary.put("0014", "0012");
        conversionDictionary.put("0026", "0026");
        conversionDictionary.put("0024", "0024");
        conversionDictionary.put("0025", "0024");
        conversionDictionary.put("0022", "0021");
        conversionDictionary.put("0013", "0012");
        conversionDictionary.put("0023", "0021");
        conversionDictionary.put("0018", "0018");
        conversionDictionary.put("0005", "0005");
        conversionDictionary.put("0017", "0011");
        conversionDictionary.put("0027", "0027");
        conversionDictionary.put("0016", "0011");

        // 9001 shares 9000's background, just as 9003 shares 9002 and 9005 shares 9004.
        conversionDictionary.put("9001", "9000");

        conversionDictionary.put("0021", "0021");

        conversionDictionary.put("9201", "9201");
        // 9105 and 9107 both fold onto 9103, and 9106 onto 9104; the other 91xx codes map to
        // themselves.
        conversionDictionary.put("9105", "9103");
        conversionDictionary.put("9104", "9104");
        conversionDictionary.put("9100", "9100");

        // timeOfDay becomes part of the filename, and it also picks between the two fixed images
        // of one bucket below.
        String timeOfDay;
        if(isDay)
            timeOfDay = "DAY";
        else
            timeOfDay = "NIGHT";


        // bucketID must be non-null, since equalsIgnoreCase is called on it in every branch; it
        // also becomes the folder segment of the generic URL.
        String bucketID = BaronForecast.getInstance().getBucketID();

        // String concatenation turns a null code into "null", which is not one of the keys put
        // above.
        String conditionKey = "" + conditionCodeString;


        // A code with no entry passes through unchanged, so an unlisted code still produces a URL
        // built from the raw code.
        String imageCode = (String) conversionDictionary.get(conditionKey);
        if(imageCode == null)
        {
            imageCode = conditionKey;
        }
        // Bucket checks ignore case and return on the first match; each of these buckets gets one
        // fixed image whatever the condition or time of day.
        if(bucketID.equalsIgnoreCase("WRCB"))
        {
            return "https://images.example/WRCB/blue3.png";
        }
        if(bucketID.equalsIgnoreCase("WJBF"))
        {
            return "https://images.example/WJBF/blue.png";
        }
        if(bucketID.equalsIgnoreCase("WRIC"))
        {
            return "https://images.example/WRIC/currents_background.jpg";
        }
        if(bucketID.equalsIgnoreCase("KETK"))
        {
            return "https://images.example/KETK/blue.png";
        }
        if(bucketID.equalsIgnoreCase("KTMF"))
        {
            return "https://images.example/KTMF/blue.png";
        }
        if(bucketID.equalsIgnoreCase("UF"))
        {
            return "https://images.example/UF/blue.png";
        }
        if(bucketID.equalsIgnoreCase("Foothills"))
        {
            return "https://images.example/Foothills/blue.png";
        }

        if(bucketID.equalsIgnoreCase("KARD"))
        {
            return "https://images.example/KARD/background_currents_android.jpg";
        }
        if(bucketID.equalsIgnoreCase("WGMB"))
        {
            return "https://images.example/WGMB/background-LND_iPhone.png";
        }
        if(bucketID.equalsIgnoreCase("WOOD"))
        {
            return "https://images.example/WOOD/background-LND_iPhone.png";

        }
        if(bucketID.equalsIgnoreCase("WKBN"))
        {
            return "https://images.example/WKBN/blue.png";
        }
        if(bucketID.equalsIgnoreCase("KTAL"))
        {
            return "https://media.example/KTAL/background_image.jpg";
        }
        if(bucketID.equalsIgnoreCase("KXLY"))
        {
            return "https://images.example/KXLY/background_currents.jpg";
        }

        // This bucket alone chooses between two fixed images by time of day, and it still ignores
        // the condition.
        if(bucketID.equalsIgnoreCase("KTVN"))
        {
            if(timeOfDay.equalsIgnoreCase("DAY"))
            {
                return "https://images.example/KTVN/day_blue.png";
            }
            else
            {
                return "https://images.example/KTVN/night_blue.jpg";

            }
        }
        // This branch and the next use the raw conditionKey rather than imageCode, so "2019"
        // requests background-2019 rather than background-0018. This branch also uses the PRT tag
        // instead of LND.
        if(bucketID.equalsIgnoreCase("WBBH"))
        {
            return "https://images.example/" + bucketID + "/" + "background-" + conditionKey + "_PRT_" + timeOfDay + "_iPhone" + ".png";
        }
        if(bucketID.equalsIgnoreCase("WHNT"))
        {
            return "https://images.example/" + bucketID + "/" + "background-" + conditionKey + "_LND_" + timeOfDay + "_iPhone" + ".png";
        }

        // Example: bucket B, code "2019", day gives .../B/background-0018_LND_DAY_iPhone.png. The
        // tag here is always LND and is not taken from getRotation.
        String returnURL = "https://images.example/" + bucketID + "/" + "background-" + imageCode + "_LND_" + timeOfDay + "_iPhone" + ".png";
        return returnURL ;

    }

    /**
     * The phase name must match exactly, case included; any other string falls through to
     * moon_unknown. A null currentPhase or type throws NullPointerException at the first
     * comparison.
     */
    public static int getBaronMoonName(MoonPhase currentPhase)
    {
        if (currentPhase.type.equals("New"))
        {
            return R.string.moon_new;
        }
        else if(currentPhase.type.equals("Waxing Crescent"))
        {
            return R.string.moon_waxing_crescent;
        }
        else if(currentPhase.type.equals("First Quarter"))
        {
            return R.string.moon_first_quarter;
        }
        else if(currentPhase.type.equals("Waxing Gibbous"))
        {
            return R.string.moon_waxing_gibbous;
        }
        else if(currentPhase.type.equals("Full"))
        {
            return R.string.moon_full;
        }
        else if(currentPhase.type.equals("Waning Gibbous"))
        {
            return R.string.moon_waning_gibbous;
        }
        else if(currentPhase.type.equals("Last Quarter"))
        {
            return R.string.moon_last_quarter;
        }
        else if(currentPhase.type.equals("Waning Crescent"))
        {
            return R.string.moon_waning_crescent;
        }
        else
        {
            return R.string.moon_unknown;
        }
    }

    /**
     * Reads the default display's rotation through the window service. Rotations of 0 and 180
     * degrees give "PRT", while 90, 270 and any other value give "LND".
     */
    public static String getRotation(Context context)
    {
        final int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().
                getRotation();
        switch (rotation)
        {
            case Surface.ROTATION_0:  //Portrait default
            case Surface.ROTATION_180:  //Portrait upside down
                return "PRT";
            case Surface.ROTATION_270:  //Landscape rotated to the right
            case Surface.ROTATION_90:  //Landscape rotated to the left
            default:
                return "LND";
        }
    }

    // Maps a Baron condition code to its icon, using the night variant when isNight is set
    public static int getSybeMexIcon(int condition, boolean isNight)
    {

        // Codes 2 to 6, 30 and 9101 to 9105 return a single icon and ignore isNight; every other
        // listed code returns its night variant when isNight is true.
        switch (condition)
        {

            case 30:
                return R.drawable.ic_freezing_rain_and_sleet_1x;

            case 2:
                return R.drawable.ic_haze_1x;

            case 3:
                return R.drawable.ic_fog_1x;

            case 4:
                return R.drawable.ic_dust_1x;

            case 5:
                return R.drawable.ic_smoke_fire_1x;

            case 6:
                return R.drawable.ic_frost_1x;

            case 12:
                return (isNight) ? R.drawable.ic_night_drizzle_1x : R.drawable.ic_drizzle_1x;

            case 13:
                return (isNight) ? R.drawable.ic_night_rain_showers_1x : R.drawable.ic_rain_showers_1x;

            case 19:
                return (isNight) ? R.drawable.ic_night_freezing_drizzle_1x : R.drawable.ic_freezing_drizzle_1x;

            // Several codes share an icon pair: 20 and 29 here, 19 and 28, 2019 with 2020, 2028
            // and 2029, and 9000, 9001, 9106 and 9107 for clear.
            case 20:
            case 29:
                return (isNight) ? R.drawable.ic_night_freezing_rain_1x : R.drawable.ic_freezing_rain_1x;

            case 14:
                return (isNight) ? R.drawable.ic_night_rain_1x : R.drawable.ic_rain_1x;

            case 16:
                return (isNight) ? R.drawable.ic_night_snow_showers_1x : R.drawable.ic_snow_showers_1x;

            case 17:
                return (isNight) ? R.drawable.ic_night_snow_1x : R.drawable.ic_snow_1x;

            case 11:
                return (isNight) ? R.drawable.ic_night_blowing_snow_1x : R.drawable.ic_blowing_snow_1x;

            case 18:
                return (isNight) ? R.drawable.ic_night_sleet_1x : R.drawable.ic_sleet_1x;

            case 24:
                return (isNight) ? R.drawable.ic_night_rain_and_snow_1x : R.drawable.ic_rain_and_snow_1x;


            case 25:
                return (isNight) ? R.drawable.ic_night_rain___snow_showers_1x : R.drawable.ic_rain_and_snow_showers_1x;

            case 26:
                return (isNight) ? R.drawable.ic_night_rain_and_sleet_1x : R.drawable.ic_rain_and_sleet_1x;

            case 27:
                return (isNight) ? R.drawable.ic_night_snow_and_sleet_1x : R.drawable.ic_snow_and_sleet_1x;

            case 23:
                return (isNight) ? R.drawable.ic_night_rain_showers_and_thunder_1x : R.drawable.ic_rain_showers_and_thunder_1x;

            case 22:
                return (isNight) ? R.drawable.ic_night_rain_and_thunder_1x : R.drawable.ic_rain_and_thunder_1x;

            case 21:
                return (isNight) ? R.drawable.ic_night_thunderstorm_1x : R.drawable.ic_thunderstorm_1x;


            // 9200 reuses the rain-and-snow pair of case 24.
            case 9200:
                return (isNight) ? R.drawable.ic_night_rain_and_snow_1x : R.drawable.ic_rain_and_snow_1x;

            case 9201:
                return (isNight) ? R.drawable.ic_night_thunder_and_frozen_precipitation_1x : R.drawable.ic_thunder_and_frozen_precipitation_1x;


            case 28:
                return (isNight) ? R.drawable.ic_night_freezing_drizzle_1x : R.drawable.ic_freezing_drizzle_1x;


            case 2018:
                return (isNight) ? R.drawable.ic_night_chance_of_sleet_1x : R.drawable.ic_chance_of_sleet_1x;

            case 2012:
                return (isNight) ? R.drawable.ic_night_chance_of_drizzle_1x : R.drawable.ic_chance_of_drizzle_1x;

            case 2013:
                return (isNight) ? R.drawable.ic_night_chance_of_rain_showers_1x : R.drawable.ic_chance_of_rain_showers_1x;

            case 2019:
                return (isNight) ? R.drawable.ic_night_chance_of_freezing_rain_1x : R.drawable.ic_chance_of_freezing_rain_1x;

            case 2014:
                return (isNight) ? R.drawable.ic_night_chance_of_rain_1x : R.drawable.ic_chance_of_rain_1x;

            case 2020:
            case 2028:
            case 2029:
                return (isNight) ? R.drawable.ic_night_chance_of_freezing_rain_1x : R.drawable.ic_chance_of_freezing_rain_1x;

            case 2021:
                return (isNight) ? R.drawable.ic_night_chance_of_thunderstorms_1x : R.drawable.ic_chance_of_thunderstorms_1x;

            case 2016:
                return (isNight) ? R.drawable.ic_night_chance_of_snow_showers_1x : R.drawable.ic_chance_of_snow_showers_1x;

            case 2017:
                return (isNight) ? R.drawable.ic_night_chance_of_snow_1x : R.drawable.ic_chance_of_snow_1x;

            case 2024:
                return (isNight) ? R.drawable.ic_night_chance_of_rain_and_snow_1x : R.drawable.ic_chance_of_rain_and_snow_1x;

            case 2025:
                return (isNight) ? R.drawable.ic_night_chance_of_rain___snow_showers_1x : R.drawable.ic_chance_of_rain_and_snow_showers_1x;

            case 2026:
                return (isNight) ? R.drawable.ic_night_chance_of_rain___sleet_1x : R.drawable.ic_chance_of_rain_and_sleet_1x;

            case 2027:
                return (isNight) ? R.drawable.ic_night_chance_of_snow_and_sleet_1x : R.drawable.ic_chance_of_snow_and_sleet_1x;

            case 2022:
                return (isNight) ? R.drawable.ic_night_chance_of_rain_thunderstorm_1x : R.drawable.ic_chance_of_rain_thunderstorm_1x;


            case 2023:
                return (isNight) ? R.drawable.ic_night_rain_showers_and_thunder_1x : R.drawable.ic_rain_showers_and_thunder_1x;

            case 2030:
                return (isNight) ? R.drawable.ic_night_chance_of_freezing_rain_and_sleet_1x : R.drawable.ic_chance_of_freezing_rain_and_sleet_1x;

            case 9000:
            case 9001:
                return (isNight) ? R.drawable.ic_night_clear_1x : R.drawable.ic_sunny_1x;

            case 9106:
            case 9107:
                return (isNight) ? R.drawable.ic_night_clear_1x : R.drawable.ic_sunny_1x;

            case 9002:
                return (isNight) ? R.drawable.ic_night_mostly_clear_1x : R.drawable.ic_mostly_clear_1x;

            // By day 9003 shows partly cloudy, but at night it shares the mostly clear icon with
            // 9002.
            case 9003:
                return (isNight) ? R.drawable.ic_night_mostly_clear_1x : R.drawable.ic_partly_cloudy_1x;

            case 9004:
                return (isNight) ? R.drawable.ic_night_mostly_cloudy_1x : R.drawable.ic_mostly_cloudy_1x;

            case 9005:
                return (isNight) ? R.drawable.ic_night_cloudy_1x : R.drawable.ic_cloudy_1x;

            case 9104:
                return R.drawable.ic_very_hot_1x;

            case 9101:
                return R.drawable.ic_humid;

            case 9100:
                return (isNight) ? R.drawable.ic_night_windy_1x : R.drawable.ic_windy_1x;

            case 9102:
                return R.drawable.ic_dry_1x;

            case 9103:
                return R.drawable.ic_freezing_1x;

            case 9105:
                return R.drawable.ic_very_cold_1x;

            // Any unlisted code, including 0 and negatives, gets the na placeholder rather than an
            // exception.
            default:
                return R.drawable.na;
        }
    }

    /**
     * Integer.parseInt accepts leading zeros, so "0012" becomes 12 and matches case 12. A null,
     * empty or non-numeric string throws NumberFormatException, which is caught and mapped to na.
     * Example: ("2014", true) gives ic_night_chance_of_rain_1x.
     */
    public static int getSybeMexIcon(String conditionCodeString, boolean isNight)
    {
        try
        {
            return getSybeMexIcon(Integer.parseInt(conditionCodeString), isNight);
        }
        catch (Exception e)
        {
            return R.drawable.na;
        }
    }
}
