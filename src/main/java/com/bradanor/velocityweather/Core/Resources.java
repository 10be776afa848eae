/*
 * Display resources shared by the models and map layers: the colours of NWS alert codes, storm
 * vector types and tropical cyclone classifications, and the condition image of a weather code.
 * vectorColors and hurricaneColors answer 0 for a key they do not hold, because their readers
 * unbox the result into an int and treat 0 as "no colour"; alertColors answers null, which
 * AlertPolygon checks for.
 */
package com.bradanor.velocityweather.Core;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Static colour tables and condition images.
 */
public final class Resources {

    /**
     * A colour table whose get returns 0 instead of null for a missing key.
     */
    private static final class ColorMap extends HashMap<String, Integer> {
        @Override
        public Integer get(Object key) {
            Integer color = super.get(key);
            return color != null ? color : 0;
        }
    }

    /**
     * NWS alert code (VTEC phenomenon.significance, e.g. "TO.W" for a tornado warning) to ARGB.
     */
    public static final Map<String, Integer> alertColors = new HashMap<>();
    /**
     * Storm vector type, as produced by StormVectorParser, to ARGB.
     */
    public static final Map<String, Integer> vectorColors = new ColorMap();
    /**
     * Tropical cyclone classification value (TD, TS, H1 to H5, ...) to ARGB.
     */
    public static final Map<String, Integer> hurricaneColors = new ColorMap();
    /**
     * Weather code to {day image, night image}.
     */
    private static final HashMap<Integer, int[]> conditionImages = new HashMap<>();

    static {
        alertColors.put("TO.W", 0xFFFF0000); // Tornado Warning
        alertColors.put("SV.W", 0xFFFFA500); // Severe Thunderstorm Warning
        alertColors.put("EW.W", 0xFFFF8C00); // Extreme Wind Warning
        alertColors.put("FF.W", 0xFF8B0000); // Flash Flood Warning
        alertColors.put("FA.W", 0xFF00FF00); // Areal Flood Warning
        alertColors.put("FL.W", 0xFF00FF00); // Flood Warning
        alertColors.put("MA.W", 0xFFFFA500); // Special Marine Warning
        alertColors.put("SS.W", 0xFFB524F7); // Storm Surge Warning
        alertColors.put("HU.W", 0xFFDC143C); // Hurricane Warning
        alertColors.put("TR.W", 0xFFB22222); // Tropical Storm Warning
        alertColors.put("BZ.W", 0xFFFF4500); // Blizzard Warning
        alertColors.put("WS.W", 0xFFFF69B4); // Winter Storm Warning
        alertColors.put("IS.W", 0xFF8B008B); // Ice Storm Warning
        alertColors.put("HW.W", 0xFFDAA520); // High Wind Warning
        alertColors.put("DS.W", 0xFFFFE4C4); // Dust Storm Warning
        alertColors.put("EH.W", 0xFFC71585); // Excessive Heat Warning
        alertColors.put("TO.A", 0xFFFFFF00); // Tornado Watch
        alertColors.put("SV.A", 0xFFDB7093); // Severe Thunderstorm Watch
        alertColors.put("FF.A", 0xFF2E8B57); // Flash Flood Watch
        alertColors.put("FA.A", 0xFF2E8B57); // Flood Watch
        alertColors.put("HU.A", 0xFFFF00FF); // Hurricane Watch
        alertColors.put("TR.A", 0xFFF08080); // Tropical Storm Watch
        alertColors.put("WS.A", 0xFF4682B4); // Winter Storm Watch
        alertColors.put("WW.Y", 0xFF7B68EE); // Winter Weather Advisory

        vectorColors.put("Storm", 0xFF00C800);
        vectorColors.put("High winds", 0xFF0096FF);
        vectorColors.put("Tornado Low", 0xFFFF00FF);
        vectorColors.put("Tornado High", 0xFFFF0000);
        vectorColors.put("Hail", 0xFF00FFFF);
        vectorColors.put("Extreme Hail", 0xFF8A2BE2);
        vectorColors.put("TVS", 0xFFC80000);
        vectorColors.put("MESO", 0xFFFFFF00);
        vectorColors.put("Severe Hail", 0xFFFFA500);
        vectorColors.put("NWS Hail", 0xFF40E0D0);

        hurricaneColors.put("LO", 0xFFBEBEBE);  // Low
        hurricaneColors.put("EX", 0xFFBEBEBE);  // Extratropical
        hurricaneColors.put("SD", 0xFF5EBAFF);  // Subtropical depression
        hurricaneColors.put("SS", 0xFF00FAF4);  // Subtropical storm
        hurricaneColors.put("TD", 0xFF5EBAFF);  // Tropical depression
        hurricaneColors.put("TS", 0xFF00FAF4);  // Tropical storm
        hurricaneColors.put("H1", 0xFFFFFFCC);  // Category 1
        hurricaneColors.put("H2", 0xFFFFE775);  // Category 2
        hurricaneColors.put("H3", 0xFFFFC140);  // Category 3
        hurricaneColors.put("H4", 0xFFFF8F20);  // Category 4
        hurricaneColors.put("H5", 0xFFFF6060);  // Category 5

        addCondition(R.drawable.ic_haze_1x, R.drawable.ic_haze_1x, 2);
        addCondition(R.drawable.ic_fog_1x, R.drawable.ic_fog_1x, 3);
        addCondition(R.drawable.ic_dust_1x, R.drawable.ic_dust_1x, 4);
        addCondition(R.drawable.ic_smoke_fire_1x, R.drawable.ic_smoke_fire_1x, 5);
        addCondition(R.drawable.ic_frost_1x, R.drawable.ic_frost_1x, 6);
        addCondition(R.drawable.ic_blowing_snow_1x, R.drawable.ic_night_blowing_snow_1x, 11);
        addCondition(R.drawable.ic_drizzle_1x, R.drawable.ic_night_drizzle_1x, 12);
        addCondition(R.drawable.ic_rain_showers_1x, R.drawable.ic_night_rain_showers_1x, 13);
        addCondition(R.drawable.ic_rain_1x, R.drawable.ic_night_rain_1x, 14);
        addCondition(R.drawable.ic_snow_showers_1x, R.drawable.ic_night_snow_showers_1x, 16);
        addCondition(R.drawable.ic_snow_1x, R.drawable.ic_night_snow_1x, 17);
        addCondition(R.drawable.ic_sleet_1x, R.drawable.ic_night_sleet_1x, 18);
        addCondition(R.drawable.ic_freezing_drizzle_1x, R.drawable.ic_night_freezing_drizzle_1x, 19, 28);
        addCondition(R.drawable.ic_freezing_rain_1x, R.drawable.ic_night_freezing_rain_1x, 20, 29);
        addCondition(R.drawable.ic_thunderstorm_1x, R.drawable.ic_night_thunderstorm_1x, 21);
        addCondition(R.drawable.ic_rain_and_thunder_1x, R.drawable.ic_night_rain_and_thunder_1x, 22);
        addCondition(R.drawable.ic_rain_showers_and_thunder_1x, R.drawable.ic_night_rain_showers_and_thunder_1x, 23, 2023);
        addCondition(R.drawable.ic_rain_and_snow_1x, R.drawable.ic_night_rain_and_snow_1x, 24, 9200);
        addCondition(R.drawable.ic_rain_and_snow_showers_1x, R.drawable.ic_night_rain___snow_showers_1x, 25);
        addCondition(R.drawable.ic_rain_and_sleet_1x, R.drawable.ic_night_rain_and_sleet_1x, 26);
        addCondition(R.drawable.ic_snow_and_sleet_1x, R.drawable.ic_night_snow_and_sleet_1x, 27);
        addCondition(R.drawable.ic_freezing_rain_and_sleet_1x, R.drawable.ic_freezing_rain_and_sleet_1x, 30);
        addCondition(R.drawable.ic_chance_of_drizzle_1x, R.drawable.ic_night_chance_of_drizzle_1x, 2012);
        addCondition(R.drawable.ic_chance_of_rain_showers_1x, R.drawable.ic_night_chance_of_rain_showers_1x, 2013);
        addCondition(R.drawable.ic_chance_of_rain_1x, R.drawable.ic_night_chance_of_rain_1x, 2014);
        addCondition(R.drawable.ic_chance_of_snow_showers_1x, R.drawable.ic_night_chance_of_snow_showers_1x, 2016);
        addCondition(R.drawable.ic_chance_of_snow_1x, R.drawable.ic_night_chance_of_snow_1x, 2017);
        addCondition(R.drawable.ic_chance_of_sleet_1x, R.drawable.ic_night_chance_of_sleet_1x, 2018);
        addCondition(R.drawable.ic_chance_of_freezing_rain_1x, R.drawable.ic_night_chance_of_freezing_rain_1x, 2019, 2020, 2028, 2029);
        addCondition(R.drawable.ic_chance_of_thunderstorms_1x, R.drawable.ic_night_chance_of_thunderstorms_1x, 2021);
        addCondition(R.drawable.ic_chance_of_rain_thunderstorm_1x, R.drawable.ic_night_chance_of_rain_thunderstorm_1x, 2022);
        addCondition(R.drawable.ic_chance_of_rain_and_snow_1x, R.drawable.ic_night_chance_of_rain_and_snow_1x, 2024);
        addCondition(R.drawable.ic_chance_of_rain_and_snow_showers_1x, R.drawable.ic_night_chance_of_rain___snow_showers_1x, 2025);
        addCondition(R.drawable.ic_chance_of_rain_and_sleet_1x, R.drawable.ic_night_chance_of_rain___sleet_1x, 2026);
        addCondition(R.drawable.ic_chance_of_snow_and_sleet_1x, R.drawable.ic_night_chance_of_snow_and_sleet_1x, 2027);
        addCondition(R.drawable.ic_chance_of_freezing_rain_and_sleet_1x, R.drawable.ic_night_chance_of_freezing_rain_and_sleet_1x, 2030);
        addCondition(R.drawable.ic_sunny_1x, R.drawable.ic_night_clear_1x, 9000, 9001, 9106, 9107);
        addCondition(R.drawable.ic_mostly_clear_1x, R.drawable.ic_night_mostly_clear_1x, 9002);
        addCondition(R.drawable.ic_partly_cloudy_1x, R.drawable.ic_night_mostly_clear_1x, 9003);
        addCondition(R.drawable.ic_mostly_cloudy_1x, R.drawable.ic_night_mostly_cloudy_1x, 9004);
        addCondition(R.drawable.ic_cloudy_1x, R.drawable.ic_night_cloudy_1x, 9005);
        addCondition(R.drawable.ic_windy_1x, R.drawable.ic_night_windy_1x, 9100);
        addCondition(R.drawable.ic_humid, R.drawable.ic_humid, 9101);
        addCondition(R.drawable.ic_dry_1x, R.drawable.ic_dry_1x, 9102);
        addCondition(R.drawable.ic_freezing_1x, R.drawable.ic_freezing_1x, 9103);
        addCondition(R.drawable.ic_very_hot_1x, R.drawable.ic_very_hot_1x, 9104);
        addCondition(R.drawable.ic_very_cold_1x, R.drawable.ic_very_cold_1x, 9105);
        addCondition(R.drawable.ic_thunder_and_frozen_precipitation_1x, R.drawable.ic_night_thunder_and_frozen_precipitation_1x, 9201);
    }

    private Resources() {
    }

    private static void addCondition(@DrawableRes int day, @DrawableRes int night, int... codes) {
        for (int code : codes) {
            conditionImages.put(code, new int[]{day, night});
        }
    }

    /**
     * The condition image of a weather code such as "0014" (leading zeros do not matter), in its
     * day or night variant; unknown or unreadable codes give the "not available" image.
     */
    @DrawableRes
    public static int getConditionImageId(@Nullable String weatherCode, boolean daylight) {
        int[] images = null;
        if (weatherCode != null) {
            try {
                images = conditionImages.get(Integer.parseInt(weatherCode.trim()));
            } catch (NumberFormatException e) {
                // Not a number: handled below as an unknown code.
            }
        }
        if (images == null) {
            return R.drawable.na;
        }
        return daylight ? images[0] : images[1];
    }
}
