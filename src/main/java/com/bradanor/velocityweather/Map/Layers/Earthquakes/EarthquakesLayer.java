/*
 * Shows the earthquakes of the last days as ring markers sized by magnitude. The earthquakes are
 * loaded once, for the layer's maximum age at creation; setMaxAge and setMinMagnintude then only
 * change which of them are shown: those at least minMagnitude strong and at most maxAge hours old.
 * The info window tells the magnitude, the depth and the time.
 */
package com.bradanor.velocityweather.Map.Layers.Earthquakes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Observation.Earthquake;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.Earthquakes.EarthquakesResources;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps its own copy of the loaded list and redraws all markers from it whenever a filter changes.
 * earthquakeMarkers maps each drawn marker back to its earthquake, so the info window can find the
 * data behind a tapped marker.
 */
public class EarthquakesLayer extends Layer implements EarthquakesLayerContract.LoadEarthquakesCallback {
    /**
     * This is compared with the magnitude's source value, and an earthquake exactly at the limit
     * is shown: with the default, a 4.0 is drawn and a 3.9 is not.
     */
    public float minMagnitude = 4.0f;

    /**
     * Hours.
     */
    public int maxAge = 72;

    @Nullable public EarthquakesLoader loader;
    @Nullable public List<Earthquake> earthquakes;
    public final HashMap<Marker, Earthquake> earthquakeMarkers = new HashMap<>();
    /**
     * Gives a weekday and a 12-hour clock in US English, e.g. "Tue, 3:05 PM", in the default time
     * zone of SimpleDateFormat.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, h:mm aa", Locale.US);

    @Override
    public void onCreate(LayerOptions options) {
        Preconditions.checkInstanceOf(options, EarthquakesLayerOptions.class);
        loader = new EarthquakesLoader();
        // The request's window is the maxAge set at this moment; the filter in refreshMarkers then
        // works within that window.
        loader.getEarthquakes(maxAge, this);
    }

    @Override
    public void onDestroy() {
        // The loader is cancelled and dropped so no further answer is awaited; an answer already
        // on its way is still ignored by the isDestroyed check in onEarthquakesLoaded.
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        removeEarthquakeMarkers();
    }

    public void setMinMagnintude(float minimumMagnintude) {
        this.minMagnitude = minimumMagnintude;
        refreshMarkers();
    }

    /**
     * @param maxAge hours.
     */
    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
        refreshMarkers();
    }

    @Override
    public void onEarthquakesLoaded(@NonNull List<Earthquake> earthquakes) {
        if (isDestroyed()) {
            return;
        }
        // Copied, so changes the caller makes to its list later do not alter what refreshMarkers
        // draws.
        this.earthquakes = new ArrayList<>(earthquakes);
        refreshMarkers();
    }

    @Override
    public void onDataNotAvailable() {
        // The earthquakes shown so far stay.
    }

    public final void removeEarthquakeMarkers() {
        // The loop walks a copy of the keys, so it is not disturbed if removing a marker changes
        // earthquakeMarkers.
        for (Marker marker : new ArrayList<>(earthquakeMarkers.keySet())) {
            removeMarker(marker);
        }
        earthquakeMarkers.clear();
    }

    /**
     * Draws the loaded earthquakes that pass the magnitude and age filters.
     */
    public final void refreshMarkers() {
        // Old markers go first, even when nothing will be drawn, so no marker from an earlier
        // filter stays on the map.
        removeEarthquakeMarkers();
        if (earthquakes == null || isDestroyed()) {
            return;
        }
        // Uses long arithmetic from the 1000L on: maxAge 72 gives 72 * 3600 = 259,200, then
        // 259,200,000 ms, three days before now.
        final Date oldest = new Date(System.currentTimeMillis() - maxAge * 3600 * 1000L);
        for (Earthquake earthquake : earthquakes) {
            // With the defaults, a 4.2 issued 71 hours ago is drawn, while a 5.0 issued 73 hours
            // ago is skipped.
            if (earthquake.magnitude.getSourceValue() < minMagnitude || earthquake.issueTime.before(oldest)) {
                continue;
            }
            // A centred anchor puts the middle of the ring on the epicentre; the ring's bitmap is
            // picked by magnitude.
            final Marker marker = addMarker(new MarkerOptions()
                    .position(earthquake.coordinate)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            EarthquakesResources.getBitmap(getContext(), earthquake.magnitude.getSourceValue())))
                    .zIndex(getZIndex()));
            earthquakeMarkers.put(marker, earthquake);
        }
    }

    /**
     * The text of an earthquake's info window, e.g. "Magnitude: 4.6\nDepth: 6 mi\nTime: Tue, 3:05 PM".
     */
    @NonNull
    public final String getDescription(@NonNull Earthquake earthquake) {
        // %.1f rounds to one decimal, 4.56 becoming "4.6". The depth line is left out when there
        // is no depth, and kilometres are shown as miles.
        String description = String.format(Locale.US, "Magnitude: %.1f", earthquake.magnitude.getSourceValue());
        if (earthquake.depth != null) {
            description += "\nDepth: " + Units.convertedValueAsString(earthquake.depth, Units.Kilometer, Units.Mile);
        }
        return description + "\nTime: " + dateFormat.format(earthquake.issueTime);
    }

    @Override
    public boolean onSelectMarker(@NonNull Marker marker) {
        // The window opens only when the layer uses info windows and the marker is one this layer
        // drew.
        if (isUseInfoWindow() && earthquakeMarkers.containsKey(marker)) {
            marker.showInfoWindow();
        }
        // Returns true in both cases, including for markers not in earthquakeMarkers.
        return true;
    }

    @Nullable
    @Override
    public View getInfoContents(Context context, Marker marker) {
        // Markers this layer did not draw have no entry, and then null is returned.
        final Earthquake earthquake = earthquakeMarkers.get(marker);
        if (earthquake == null) {
            return null;
        }
        @SuppressLint("InflateParams") final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wm_info_window_layout, null);
        final TextView title = view.findViewById(R.id.wm_infoWindow_TextView_title);
        final TextView subtitle = view.findViewById(R.id.wm_infoWindow_TextView_subtitle);
        final ImageView weatherImage = view.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
        final ImageView arrowImage = view.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);
        title.setText("Earthquake");
        subtitle.setText(getDescription(earthquake));
        // Both images of the shared layout are hidden, as an earthquake has no weather icon or
        // direction arrow.
        weatherImage.setVisibility(View.GONE);
        arrowImage.setVisibility(View.GONE);
        return view;
    }
}
