/*
 * Shows favorite places as map markers and keeps the `places` map from each marker to its
 * `FavoritePlace`. Weather for a placemark is fetched by a `WeatherLoaderTask` on the serial
 * executor. Incoming coordinates are matched to existing markers with `findNearbyEntry`, so
 * adding, selecting or removing by position works on the first marker within 10 of it. Clicks and
 * selections all go through `notifyFavoritePlaceClicked`, which opens the info window built by
 * `getInfoWindow` and informs the optional listener. Lifecycle calls and `refresh` only clear
 * markers; they do not reload them.
 */
package com.bradanor.velocityweather.Map.Layers.FavoritePlaces;

import callbacks.DeviceLocationHolder;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.animation.WeatherLoaderTask;

import com.bradanor.velocityweather.Core.MediaManager;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Resources;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.UI.ConditionInfo.ConditionInfoLayout;
import com.bradanor.velocityweather.Utilities.Geocoder;
import com.bradanor.velocityweather.Utilities.MapHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import listeners.ReverseGeocodeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritePlacesLayer extends Layer
{
    /**
     * Optional callback told when a favorite place is clicked; cleared in `onDestroy`.
     */
    public FavoritePlacesListener listener;

    /**
     * Marker-to-place table used for lookups by marker and by distance; a marker's entry must be
     * removed together with the marker itself.
     */
    public final HashMap<Marker, FavoritePlace> places = new HashMap<>();

    public void addFavoritePlace(@NonNull final Placemark placemark)
    {
        // A nearby marker counts as the same place only if its full name also matches. For
        // example, a new placemark 5 away from an existing marker but with a different name is
        // loaded as a second marker.
        Map.Entry<Marker, FavoritePlace> nearby = findNearbyEntry(placemark.coordinate);
        if (nearby == null || !nearby.getValue().placemark.fullName.equals(placemark.fullName))
        {
            loadFavoritePlace(placemark);
        }
        else
        {
            notifyFavoritePlaceClicked(nearby.getKey(), nearby.getValue());
        }
    }

    /**
     * Unlike the single-placemark version, this does no nearby check, so each placemark is loaded
     * even if a marker already sits at its position.
     */
    public void addFavoritePlaces(@NonNull final List<Placemark> placemarks)
    {
        for (Placemark placemark : placemarks)
            loadFavoritePlace(placemark);
    }

    public void addFavoritePlace(@NonNull LatLng location)
    {
        Map.Entry<Marker, FavoritePlace> nearby = findNearbyEntry(location);
        if (nearby != null)
        {
            notifyFavoritePlaceClicked(nearby.getKey(), nearby.getValue());
        }
        else
        {
            // No marker is near the tapped point, so the coordinate is reverse geocoded first,
            // with this layer handed to the listener.
            Geocoder.reverseGeocodeCoordinate(location, new ReverseGeocodeListener(this));
        }
    }

    // First marker lying within a distance of 10 from the given position
    public final Map.Entry<Marker, FavoritePlace> findNearbyEntry(LatLng position)
    {
        // A null position yields null. HashMap iteration order is unspecified, so when two markers
        // both lie within 10, either one may be returned.
        if (position != null)
            for (HashMap.Entry<Marker, FavoritePlace> entry : places.entrySet())
                if (MapHelper.distanceBetween(position, entry.getKey().getPosition()) <= 10.0f)
                    return entry;

        return null;
    }

    @Override
    public View getInfoWindow(Context context, Marker marker)
    {
        // Markers not owned by this layer get null.
        if (places.keySet().contains(marker))
        {
            FavoritePlace place = places.get(marker);
            if (place != null)
            {
                View infoWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.wm_info_window_layout, null);
                infoWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wm_pin_info_window_bg));
                TextView tvTitle = infoWindow.findViewById(R.id.wm_infoWindow_TextView_title);
                TextView tvSubtitle = infoWindow.findViewById(R.id.wm_infoWindow_TextView_subtitle);
                ImageView ivConditionImage = infoWindow.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
                ImageView ivArrowImage = infoWindow.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);

                tvTitle.setTextColor(Color.WHITE);
                tvSubtitle.setTextColor(Color.WHITE);
                ivArrowImage.setColorFilter(Color.WHITE);

                if (place.condition != null)
                {
                    String locationName = place.placemark.fullName;
                    if (TextUtils.isEmpty(locationName))
                    {
                        // Fallback order for the title is the placemark name, then the station
                        // name, then a fixed "Location not found".
                        locationName = place.condition.station != null && place.condition.station.name != null
                                ? place.condition.station.name : "Location not found";
                    }
                    tvTitle.setText(locationName);
                    // The subtitle starts as "No data" and is then overwritten or appended to.
                    // With no temperature and one alert of type T it reads "No data T". With a
                    // temperature description D and three alerts whose first type is T, it reads
                    // "D T and others".
                    tvSubtitle.setText("No data");

                    if (place.condition.temperature != null)
                        tvSubtitle.setText(place.condition.temperature.getDescription(Units.Celsius,
                                Units.Fahrenheit));
                    if (place.alerts.size() == 1)
                    {
                        tvSubtitle.setText(tvSubtitle.getText() + " " + place.alerts.get(0).type);
                    }
                    else if (place.alerts.size() > 1)
                    {
                        tvSubtitle.setText(tvSubtitle.getText() + " " + place.alerts.get(0).type + " " +
                                "and others");
                    }
                    else
                    {
                        // If there's no alerts show the conditions text in the subtitle
                        if (place.condition.weatherCodeText != null)
                            tvSubtitle.setText((place.condition.temperature != null
                                    ? place.condition.temperature.getDescription
                                    (Units.Celsius, Units.Fahrenheit) + " " : "") +
                                    place.condition.weatherCodeText);
                    }

                    // The icon is chosen from the weather code together with the daylight flag;
                    // with no code it is hidden instead.
                    if (place.condition.weatherCodeValue == null)
                    {
                        ivConditionImage.setVisibility(View.GONE);
                    }
                    else
                    {
                        ivConditionImage.setImageBitmap(MediaManager.getInstance()
                                .getBitmap(context,
                                        Resources.getConditionImageId(place.condition.weatherCodeValue,
                                                place.condition.daylight)));
                    }

                    // The arrow appears only when there is at least one alert.
                    if (place.alerts.size() > 0)
                    {
                        ivArrowImage.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ivArrowImage.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // A place without condition data still gets a window, filled with placeholder
                    // text and no images.
                    tvTitle.setText("Location not found");
                    tvSubtitle.setText("No data");
                    ivConditionImage.setVisibility(View.GONE);
                    ivArrowImage.setVisibility(View.GONE);
                }

                return infoWindow;
            }
        }
        return null;
    }

    @Override
    public void onCreate(LayerOptions options)
    {
        // Creation starts from an empty layer, with any existing markers cleared.
        refresh();
    }

    @Override
    public void onDestroy()
    {
        clearFavoritePlaces();
        listener = null;
    }

    @Override
    public void refresh()
    {
        // Refreshing only removes markers and entries; placemarks must be added again by the
        // caller.
        clearFavoritePlaces();
    }

    public void removeAllFavoritePlaces()
    {
        clearFavoritePlaces();
    }

    public void removeFavoritePlace(@NonNull LatLng location)
    {
        // Only the first marker within 10 is removed; a second close marker stays.
        Map.Entry<Marker, FavoritePlace> entry = findNearbyEntry(location);
        if (entry == null)
            return;

        places.remove(entry.getKey());
        removeMarker(entry.getKey());
    }

    @Override
    public boolean onSelectMarker(@NonNull final Marker marker)
    {
        FavoritePlace place = places.get(marker);
        if (place != null)
            notifyFavoritePlaceClicked(marker, place);

        // Returns true even for markers that are not in `places`.
        return true;
    }

    public void selectFavoritePlace(@NonNull LatLng location)
    {
        Map.Entry<Marker, FavoritePlace> entry = findNearbyEntry(location);
        if (entry != null && entry.getValue() != null)
            onSelectMarker(entry.getKey());
    }

    @Override
    public void onInfoWindowClick(Marker marker)
    {
        if (places.keySet().contains(marker))
        {
            FavoritePlace place = places.get(marker);

            // Builds a condition detail view from the stored placemark name, condition and alerts.
            ConditionInfoLayout conditionInfoLayout = new ConditionInfoLayout(getContext());
            conditionInfoLayout.setTitle(place.placemark.fullName);
            conditionInfoLayout.setParameters(place.condition, place.alerts);
        }
    }

    public void setFavoritePlacesListener(FavoritePlacesListener listener)
    {
        this.listener = listener;
    }

    public final void clearFavoritePlaces()
    {
        // Markers are taken off the map before the table is cleared, because afterwards they could
        // no longer be reached.
        for (Marker marker : places.keySet())
            removeMarker(marker);

        places.clear();
    }

    public final void loadFavoritePlace(@NonNull final Placemark placemark)
    {
        WeatherLoaderTask weatherLoaderTask =
                new WeatherLoaderTask(this, new DeviceLocationHolder(this, 28,
                        placemark, false), placemark);
        // The serial executor runs loads one at a time in the order they were submitted.
        weatherLoaderTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public final void notifyFavoritePlaceClicked(Marker marker, FavoritePlace favoritePlace)
    {
        // The info window opens only when this layer has info windows enabled; the listener is
        // notified either way.
        if (isUseInfoWindow())
            marker.showInfoWindow();

        if (listener != null)
            listener.onClickFavoritePlace(favoritePlace);
    }

    public interface FavoritePlacesListener
    {
        void onClickFavoritePlace(FavoritePlace item);
    }
}
