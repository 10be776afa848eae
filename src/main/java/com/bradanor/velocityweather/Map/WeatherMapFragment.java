/*
 * Hosts a Google Maps MapView inflated from a layout and forwards each fragment lifecycle callback
 * to it, which a MapView needs in order to create, show, pause and release the map. mapView is
 * assigned in onCreateView, so the forwarding methods and getWeatherMapAsync must run after it.
 * getWeatherMapAsync hands callers a WeatherMap wrapped around the ready GoogleMap.
 */
package com.bradanor.velocityweather.Map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bradanor.velocityweather.R;
import com.google.android.gms.maps.MapView;

/**
 * Fragment, that contains Google Maps.
 */
public class WeatherMapFragment extends Fragment {
    public MapView mapView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Register callback invoked when the weather map is ready to use.
     *
     * @param listener - result callback.
     */
    public void getWeatherMapAsync(@NonNull WeatherMapView.OnWeatherMapReadyCallback listener) {
        // Each call builds a new WeatherMap around the GoogleMap once it is ready, so separate
        // callers get separate wrappers.
        mapView.getMapAsync(googleMap -> {
            WeatherMap weatherMap = new WeatherMap(googleMap);
            listener.onWeatherMapLoaded(weatherMap);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_map_fragment, container, false);
        setHasOptionsMenu(true);
        mapView = view.findViewById(R.id.map);
        // Passing the saved bundle lets the MapView restore its own state, which
        // onSaveInstanceState writes into the same bundle.
        mapView.onCreate(savedInstanceState);
        return view;
    }
}
