/*
 * Extracted lambda of LastDataUtil: the action run on each stored entry of a last-data
 * preferences file. Mode 0 (removeOldKeys) removes the entry through the editor when it has
 * expired or cannot be read.
 */
package com.sybemex.forecastsdk.utils;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.function.Consumer;

public final class LocationModelDeserializer implements Consumer<Map.Entry<String, ?>> {
  public final SharedPreferences.Editor editor;
  public final int mode;

  public LocationModelDeserializer(SharedPreferences.Editor editor, int mode) {
    this.editor = editor;
    this.mode = mode;
  }

  @Override
  public void accept(Map.Entry<String, ?> entry) {
    switch (mode) {
      default:
        LastDataUtil.removeExpiredEntry(editor, entry);
        break;
    }
  }
}
