/*
 * Looks up the place names of a coordinate with the platform's android.location.Geocoder. The
 * lookup blocks on the network, so it runs on a background thread; the listener is called on the
 * main thread.
 */
package com.sybemex.forecastsdk.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReverseGeocoder {

  /**
   * One thread for all lookups, so they run one after the other.
   */
  private static final ExecutorService executor = Executors.newSingleThreadExecutor();
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Reports the country name, admin area and locality of the first address found at the
   * coordinate, in the device's language.
   */
  public void reverse(Context context, final double latitude, final double longitude, final ReverseGeocoderListener listener) {
    final Context appContext = context.getApplicationContext();
    executor.execute(() -> {
      final Address address = findAddress(appContext, latitude, longitude);
      mainHandler.post(() -> {
        if (address == null) {
          listener.onNotFound();
        } else {
          listener.onSuccess(address.getCountryName(), address.getAdminArea(), address.getLocality());
        }
      });
    });
  }

  /**
   * Null when the device has no geocoder, nothing is found, or the lookup fails (no network, or a
   * coordinate out of range).
   */
  private static Address findAddress(Context context, double latitude, double longitude) {
    if (!Geocoder.isPresent()) {
      return null;
    }
    try {
      List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
      if (addresses == null || addresses.isEmpty()) {
        return null;
      }
      return addresses.get(0);
    } catch (IOException | IllegalArgumentException e) {
      e.printStackTrace();
      return null;
    }
  }
}
