/*
 * Fragment holding the Mapbox weather map: it makes the MapView (its whole view) and the WeatherMapbox on it, and
 * hands the WeatherMapbox to whoever asks for it.
 */
package com.bradanor.velocityweather.Mapbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mapbox.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class WeatherMapboxFragment extends Fragment {
    /**
     * Receives the weather map once the fragment's map view exists.
     */
    public interface OnWeatherMapboxReadyCallback {
        void onWeatherMapboxReady(@NonNull WeatherMapbox weatherMapbox);
    }

    @Nullable private MapView mapView;
    @Nullable private WeatherMapbox weatherMapbox;
    private final List<OnWeatherMapboxReadyCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Hands over the weather map: at once when the map view exists, otherwise as soon as it is made. Callers get it
     * before the map's first style has loaded, so they can subscribe to that load.
     */
    public void getWeatherMapboxAsync(@NonNull OnWeatherMapboxReadyCallback callback) {
        if (weatherMapbox != null) {
            callback.onWeatherMapboxReady(weatherMapbox);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        weatherMapbox = new WeatherMapbox(mapView);
        List<OnWeatherMapboxReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnWeatherMapboxReadyCallback callback : callbacks) {
            callback.onWeatherMapboxReady(weatherMapbox);
        }
        return mapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (weatherMapbox != null) {
            weatherMapbox.invalidate();
            weatherMapbox = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }
}
