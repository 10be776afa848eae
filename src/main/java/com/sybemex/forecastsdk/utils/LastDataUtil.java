/*
 * Caches objects in SharedPreferences as JSON, each wrapped in a Data envelope that records its
 * write time so entries can later be aged out. save serializes through the caller's Gson and type,
 * wraps the result and stores it; deserialize undoes both layers on read. removeEntryIfExpired
 * relies on the envelope time, and reading and cleanup walk whole preference files entry by entry
 * through consumer objects.
 */
package com.sybemex.forecastsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bradanor.mobilemet.views.web.CookieOrDataConsumer;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LastDataUtil {

  /**
   * Writes nothing if serialization fails; otherwise the removal of previousKey and the new value
   * share one editor, so apply commits both together.
   */
  public static <T> void save(Context context, String preferencesName, T data, @Nullable String previousKey, String newKey, Gson gson, Type type) {
    String dataString = serialize(data, gson, type);
    if (dataString == null) {
      return;
    }
    SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
    if (previousKey != null) {
      editor.remove(previousKey);
    }
    editor.putString(newKey, dataString);
    editor.apply();
  }

  /**
   * Skips non-string values and entries that fail to deserialize, leaving that key out of result.
   */
  public static void loadDataJsonEntry(Gson gson, Type type, HashMap result, String key, Object object) {
    if (object instanceof String) {
      String data = (String) object;
      Object deserializedData = deserialize(data, gson, type);
      if (deserializedData != null) {
        result.put(key, deserializedData);
      }
    }
  }

  public static void removeExpiredEntry(SharedPreferences.Editor editor, Map.Entry<String, ?> entry) {
    // 75600000 ms is 21 hours: an entry saved at time t is removed once t + 75600000 is earlier
    // than now.
    LastDataUtil.removeEntryIfExpired(editor, 75600000L, entry);
  }

  public static void scheduleClearMap(Runnable clearMap) {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(clearMap, 3333);
  }


  public static <T> Map<String, T> getAll(Context context, String name, Gson gson, Type type) {
    Map<String, ?> allEntries = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    HashMap<String, T> result = new HashMap<>(allEntries.size());
    allEntries.forEach(new CookieOrDataConsumer(gson, type, result));
    return result;
  }

  @Nullable
  private static <T> T deserialize(String data, Gson gson, Type type) {
    try {
      // Any parse failure returns null, including text that yields no envelope.
      Data localData = new Gson().fromJson(data, Data.class);
      if (localData.getJsonData() == null) {
        return null;
      }
      return gson.fromJson(localData.getJsonData(), type);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static void removeOldKeys(Context context, String name) {
    SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    preferences.getAll().entrySet().forEach(new LocationModelDeserializer(editor, 0));
    editor.apply();
  }

  private static void removeEntryIfExpired(SharedPreferences.Editor editor, long expiration, Map.Entry<String, ?> entry) {
    String key = entry.getKey();
    Object o = entry.getValue();
    // Removes non-string values, text with no envelope, unparseable text and expired entries.
    if (o instanceof String) {
      String data = (String) o;
      try {
        Data localData = new Gson().fromJson(data, Data.class);
        if (localData == null) {
          editor.remove(key);
        } else if (localData.getTime() + expiration < System.currentTimeMillis()) {
          editor.remove(key);
        }
      } catch (Exception e) {
        e.printStackTrace();
        editor.remove(key);
      }
    } else {
      editor.remove(key);
    }
  }

  @Nullable
  private static <T> String serialize(T object, Gson gson, Type type) {
    try {
      String string = gson.toJson(object, type);
      if (string == null) {
        return null;
      }
      // The payload JSON is kept as a string field of the envelope, so the stored text is JSON
      // encoded twice.
      LastDataUtil.Data localData = new LastDataUtil.Data(string, System.currentTimeMillis());
      return new Gson().toJson(localData);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static class Data {

    private final String jsonData;
    private final long time;

    public Data(String jsonData, long time) {
      this.jsonData = jsonData;
      this.time = time;
    }

    public String getJsonData() {
      return jsonData;
    }

    public long getTime() {
      return time;
    }
  }
}
