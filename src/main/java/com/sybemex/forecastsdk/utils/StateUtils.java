/*
 * Turns the name of a U.S. state, the District of Columbia or a U.S. territory into its two-letter
 * postal abbreviation, as the geocoders report it in the admin area.
 */
package com.sybemex.forecastsdk.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StateUtils {

  /**
   * Keyed by the lower-case full name.
   */
  private static final Map<String, String> ABBREVIATIONS = new HashMap<>();

  static {
    ABBREVIATIONS.put("alabama", "AL");
    ABBREVIATIONS.put("alaska", "AK");
    ABBREVIATIONS.put("arizona", "AZ");
    ABBREVIATIONS.put("arkansas", "AR");
    ABBREVIATIONS.put("california", "CA");
    ABBREVIATIONS.put("colorado", "CO");
    ABBREVIATIONS.put("connecticut", "CT");
    ABBREVIATIONS.put("delaware", "DE");
    ABBREVIATIONS.put("district of columbia", "DC");
    ABBREVIATIONS.put("florida", "FL");
    ABBREVIATIONS.put("georgia", "GA");
    ABBREVIATIONS.put("hawaii", "HI");
    ABBREVIATIONS.put("idaho", "ID");
    ABBREVIATIONS.put("illinois", "IL");
    ABBREVIATIONS.put("indiana", "IN");
    ABBREVIATIONS.put("iowa", "IA");
    ABBREVIATIONS.put("kansas", "KS");
    ABBREVIATIONS.put("kentucky", "KY");
    ABBREVIATIONS.put("louisiana", "LA");
    ABBREVIATIONS.put("maine", "ME");
    ABBREVIATIONS.put("maryland", "MD");
    ABBREVIATIONS.put("massachusetts", "MA");
    ABBREVIATIONS.put("michigan", "MI");
    ABBREVIATIONS.put("minnesota", "MN");
    ABBREVIATIONS.put("mississippi", "MS");
    ABBREVIATIONS.put("missouri", "MO");
    ABBREVIATIONS.put("montana", "MT");
    ABBREVIATIONS.put("nebraska", "NE");
    ABBREVIATIONS.put("nevada", "NV");
    ABBREVIATIONS.put("new hampshire", "NH");
    ABBREVIATIONS.put("new jersey", "NJ");
    ABBREVIATIONS.put("new mexico", "NM");
    ABBREVIATIONS.put("new york", "NY");
    ABBREVIATIONS.put("north carolina", "NC");
    ABBREVIATIONS.put("north dakota", "ND");
    ABBREVIATIONS.put("ohio", "OH");
    ABBREVIATIONS.put("oklahoma", "OK");
    ABBREVIATIONS.put("oregon", "OR");
    ABBREVIATIONS.put("pennsylvania", "PA");
    ABBREVIATIONS.put("rhode island", "RI");
    ABBREVIATIONS.put("south carolina", "SC");
    ABBREVIATIONS.put("south dakota", "SD");
    ABBREVIATIONS.put("tennessee", "TN");
    ABBREVIATIONS.put("texas", "TX");
    ABBREVIATIONS.put("utah", "UT");
    ABBREVIATIONS.put("vermont", "VT");
    ABBREVIATIONS.put("virginia", "VA");
    ABBREVIATIONS.put("washington", "WA");
    ABBREVIATIONS.put("west virginia", "WV");
    ABBREVIATIONS.put("wisconsin", "WI");
    ABBREVIATIONS.put("wyoming", "WY");
    ABBREVIATIONS.put("american samoa", "AS");
    ABBREVIATIONS.put("guam", "GU");
    ABBREVIATIONS.put("northern mariana islands", "MP");
    ABBREVIATIONS.put("puerto rico", "PR");
    ABBREVIATIONS.put("united states virgin islands", "VI");
    ABBREVIATIONS.put("u.s. virgin islands", "VI");
  }

  /**
   * The name is matched without regard to case ("District Of Columbia" gives "DC"). An
   * abbreviation that is passed in is returned as it is, in upper case, so the result can be
   * converted again. Anything else (a province of another country, null, "") gives null.
   */
  public String getStateAbbr(String state) {
    if (state == null) {
      return null;
    }
    String name = state.trim().toLowerCase(Locale.US);
    String abbreviation = ABBREVIATIONS.get(name);
    if (abbreviation != null) {
      return abbreviation;
    }
    String upper = name.toUpperCase(Locale.US);
    if (ABBREVIATIONS.containsValue(upper)) {
      return upper;
    }
    return null;
  }
}
