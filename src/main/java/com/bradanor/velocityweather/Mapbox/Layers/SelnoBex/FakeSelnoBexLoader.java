/*
 * Gives the storm-vector layer its data from a bundled JSON file instead of a service. Only the
 * no-date getSelnoBex call produces anything: it parses the file's "data" array into StormVector
 * objects and hands them straight to the callback. The dated request, cancel and the cities
 * request do nothing, so no city data ever arrives through this loader.
 */
package com.bradanor.velocityweather.Mapbox.Layers.SelnoBex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Core.Parsers.SelnoBex.StormVectorParser;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.SelnoBexLayerContract;
import com.bradanor.velocityweather.Utilities.FileHelper;
import com.bradanor.velocityweather.Utilities.JsonHelper;

import org.json.JSONArray;

import java.util.List;

/**
 * Loader that reads storm vectors from the bundled "SelnoBex.json" file instead of a service;
 * only the no-date request returns data, and the other calls do nothing.
 */
public class FakeSelnoBexLoader implements SelnoBexLayerContract.Loader
{
    @Override
    public void getSelnoBex(@NonNull SelnoBexLayerContract.LoadSelnoBexCallback callback)
    {
        StormVectorParser parser = new StormVectorParser();
        // The "data" array is found by a recursive key search over the file's parsed JSON. If no
        // such array exists, the method returns without ever calling the callback.
        JSONArray array = JsonHelper.recursiveArrayForKey(FileHelper.getJSONDataFromFile("SelnoBex.json"), "data");
        if (array != null)
        {
            List<StormVector> mentions = parser.parse(array);
            // The callback runs on the calling thread before getSelnoBex returns, so a layer
            // calling this from onCreate receives its vectors during onCreate.
            callback.onSelnoBexLoaded(mentions);
        }
    }

    @Override
    public void getSelnoBex(@Nullable String date, @NonNull SelnoBexLayerContract.LoadSelnoBexCallback callback) {}

    @Override
    public void cancel() {}

    @Override
    public void requestCities(@Nullable StormVector vector, @NonNull SelnoBexLayerContract.LoadCitiesCallback callback) {}
}
