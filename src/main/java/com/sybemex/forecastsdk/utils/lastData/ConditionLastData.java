/*
 * The last current conditions saved for each location key, kept in SharedPreferences through
 * LastDataUtil so a location shows them at once after a restart, before its weather is fetched
 * again.
 */
package com.sybemex.forecastsdk.utils.lastData;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.sybemex.forecastsdk.utils.LastDataUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class ConditionLastData {

  static final String PREFERENCES_NAME = "lastData_condition";

  private static final Gson gson = new Gson();
  private static final Type type = new TypeToken<Condition>() {}.getType();

  /**
   * All stored entries, read by the first get and dropped again a few seconds later, so the models
   * created together at start-up read the file once.
   */
  @Nullable
  private static Map<String, Condition> entries = null;

  /**
   * Null when nothing is stored under the key or the stored value cannot be read.
   */
  @Nullable
  public static synchronized Condition get(Context context, String key) {
    if (entries == null) {
      entries = LastDataUtil.getAll(context, PREFERENCES_NAME, gson, type);
      LastDataUtil.scheduleClearMap(ConditionLastData::clearEntries);
    }
    return entries.get(key);
  }

  /**
   * Stores the data under newKey; a previousKey, when given, is removed in the same write (the
   * location's key changed).
   */
  public static synchronized void save(Context context, Condition data, @Nullable String previousKey, String newKey) {
    LastDataUtil.save(context, PREFERENCES_NAME, data, previousKey, newKey, gson, type);
    entries = null;
  }

  private static synchronized void clearEntries() {
    entries = null;
  }
}
