/*
 * Maps either report text or numeric visibility and ceiling values onto the four flight
 * categories. Both methods apply the same thresholds: ceiling below 5 or visibility below 1 gives
 * 3, below 10 or 3 gives 2, and up to 30 or 5 inclusive gives 1. Anything above those gives 0. The
 * text method first turns the report into one ceiling number.
 */
package com.bradanor.velocityweather.Utilities;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class that assists with the calculation of flight categories.
 *
 * <p>Categories: 0 = VFR, 1 = MVFR, 2 = IFR, 3 = LIFR.
 */

public final class FlightCategoryHelper {

    /**
     * Returns the flight category for a given metar/taf.
     *
     * @param metar The metar/taf string
     * @param visibility The visibility that was shown in the string
     * @return A flight category (0 = VFR, 1 = MVFR, 2 = IFR, 3 = LIFR); 0 if the string is null
     */
    public static int getFlightCategory(String metar, double visibility) {
        if (metar == null) {
            return 0;
        }

        // A visibility of 0 is treated as 10, which by itself never lowers the category.
        if (visibility == 0) {
            visibility = 10;
        }

        List<String> elements = Arrays.asList(metar.split(" "));

        int lowestCloudLayer = Integer.MAX_VALUE;

        // Clear-sky codes only match when a space stands on each side, so a code at the very start
        // or end of the string is missed. A match sets the sentinel 120, which returns 0 below
        // without looking at visibility.
        if (metar.contains(" CLR ") || metar.contains(" SKC ") || metar.contains(" NSC ") || metar.contains(" NCD ") ||
                metar.contains(" CAVOK ")) {
            lowestCloudLayer = 120;
        } else {
            // Take the height of the first broken or overcast layer that can be parsed
            for (String e : elements) {
                if (e.contains("BKN") || e.contains("OVC")) {
                    try {
                        // Only the digits are kept, so 'BKN025' gives 25 and 'BKN008CB' gives 8. A
                        // token with no digits throws, and the loop moves on. If nothing parses,
                        // the ceiling stays at Integer.MAX_VALUE and visibility alone decides; for
                        // example, visibility 4 gives 1.
                        lowestCloudLayer = Integer.parseInt(e.replaceAll("\\D+",""));
                        break;
                    } catch (NumberFormatException ignored) {}
                }
            }

            // A ceiling above 30 with visibility above 5 is VFR
            if (lowestCloudLayer > 30 && visibility > 5 && lowestCloudLayer != Integer.MAX_VALUE) {
                return 0;
            }

        }

        // Clear sky was reported.
        if (lowestCloudLayer == 120) {
            return 0;
        }

        if (lowestCloudLayer < 5 || visibility < 1) {
            return 3;
        }

        if (lowestCloudLayer < 10 || visibility < 3)  {
            return 2;
        }

        if (lowestCloudLayer <= 30 || visibility <= 5) {
            return 1;
        }

        return 0;
    }

    /**
     * Returns the flight category for a given taf.
     *
     * @param visibility The minimum visibility
     * @param ceilingFeet The minimum ceiling
     * @return A flight category (0 = VFR, 1 = MVFR, 2 = IFR, 3 = LIFR)
     */
    public static int getFlightCategory(double visibility, double ceilingFeet) {
        // Zero or NaN visibility becomes 10, and a zero or NaN ceiling becomes 40 (NaN is the only
        // value not equal to itself). A missing value therefore never lowers the category; for
        // example, ceiling 8 with NaN visibility gives 2.
        if (visibility == 0 || visibility != visibility) {
            visibility = 10;
        }
        if (ceilingFeet == 0 || ceilingFeet != ceilingFeet) {
            ceilingFeet = 40;
        }

        if (ceilingFeet > 30 && visibility > 5) {
            return 0;
        }

        if (ceilingFeet < 5 || visibility < 1) {
            return 3;
        }

        if (ceilingFeet < 10 || visibility < 3)  {
            return 2;
        }

        if (ceilingFeet <= 30 || visibility <= 5) {
            return 1;
        }

        return 0;
    }
}
