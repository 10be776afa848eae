/*
 * Answer of ReverseGeocoder.reverse, given on the main thread: the place names found at the
 * coordinate, or that none was found.
 */
package com.sybemex.forecastsdk.utils;

public interface ReverseGeocoderListener {

  /**
   * Country name, state (admin area, e.g. "Alabama") and city of the nearest address; each may be
   * null when the address has none.
   */
  void onSuccess(String country, String state, String city);

  /**
   * No geocoder on the device, no address at the coordinate, or the lookup failed.
   */
  void onNotFound();
}
