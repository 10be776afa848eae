/*
 * Fetches US spaghetti plots through the VelocityWeatherAPI tropical request, which is built once
 * in the constructor with the given maximum age; each getSpaghettiPlots call runs that request
 * asynchronously, and cancel stops it.
 */
package com.bradanor.velocityweather.Map.Layers.SpaghettiPlots;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.VelocityWeatherAPI;

public class SpaghettiPlotsLoader implements SpaghettiPlotsContract.Loader {
  public final TextProductRequest request;

  public SpaghettiPlotsLoader(int maxAge) {
    request = VelocityWeatherAPI.tropical().getUSSpaghettiPlots(maxAge);
  }

  @Override public void getSpaghettiPlots(@NonNull SpaghettiPlotsContract.LoadSpaghettiPlotsCallback
      callback) {
    request.executeAsync(new SpaghettiPlotsResponseCallback(callback));
  }

  @Override public void cancel() {
    if (request != null) {
      request.cancel();
    }
  }
}
