/*
 * Shows one pin for a point query on the map, with an info window that holds the query's
 * description. showPointQuery replaces any earlier pin, stores the query and then calls the click
 * listener. The pin is removed by hidePointQuery, by selecting another marker, or by onDestroy.
 * getInfoContents builds a window only for that pin, and getLocation reads the pin's position
 * back.
 */
package com.bradanor.velocityweather.Map.Layers.PointQuery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.MediaManager;
import com.bradanor.velocityweather.Core.Models.PointQuery.PointQuery;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.R;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class PointQueryLayer extends Layer {
    public interface OnPointQueryClickListener {
        void onClick(PointQuery pointQuery);
    }

    /**
     * The single pin owned by this layer. It is null before the first showPointQuery and after
     * hidePointQuery, so removal checks it first.
     */
    public Marker queryMarker;
    public PointQuery pointQuery;
    public OnPointQueryClickListener clickListener;

    public void setOnPointQueryClickListener(OnPointQueryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(LayerOptions options) { }

    @Override
    public boolean onSelectMarker(@NonNull Marker marker) {
        // Selecting any marker other than the pin removes the pin; selecting the pin itself leaves
        // it in place.
        if (!marker.equals(queryMarker))
            hidePointQuery();

        return true;
    }

    @Override
    public void onDestroy() {
        if (queryMarker != null)
            removeMarker(queryMarker);

        clickListener = null;
    }

    @Override
    public View getInfoContents(Context context, Marker marker) {
        // A view is built only for the pin; every other marker gets null.
        if (marker.equals(queryMarker)) {
            final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wm_info_window_layout, null);
            final TextView title = view.findViewById(R.id.wm_infoWindow_TextView_title);
            final TextView subtitle = view.findViewById(R.id.wm_infoWindow_TextView_subtitle);
            final ImageView weatherImage = view.findViewById(R.id.wm_infoWindow_ImageView_weatherImage);
            final ImageView arrowImage = view.findViewById(R.id.wm_infoWindow_ImageView_arrowImage);

            // A pin can be shown with a null query, and then the title reads "No data".
            if (pointQuery == null) {
                title.setText("No data");
            } else
                title.setText(pointQuery.getDescription());

            // Only the title is used, so the layout's subtitle and both images are hidden.
            subtitle.setVisibility(View.GONE);
            weatherImage.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);

            return view;
        } else
            return null;
    }

    public void showPointQuery(LatLng coordinate, PointQuery pointQuery) {
        // Other markers are deselected and the old pin is removed first, so at most one pin exists
        // at a time.
        deselectWeatherMapMarkers();
        if (queryMarker != null)
            removeMarker(queryMarker);

        this.pointQuery = pointQuery;
        final MarkerOptions markerOptions = new MarkerOptions().position(coordinate);
        final Context context = getContext();

        final int pinResId = R.drawable.wm_pin_point_query;
        // Converts 35 dp to pixels; for example, density 2.0 gives 70 px.
        final int size = (int) (35 * context.getResources().getDisplayMetrics().density);
        final BitmapDescriptor icon = MediaManager.getInstance().getBitmapDescriptor(context, pinResId, size);

        // Anchor (0.35, 1) puts the point 35% from the icon's left edge, on its bottom edge, at
        // the coordinate. The info window attaches to the top of the icon at the same horizontal
        // offset.
        markerOptions
                .icon(icon)
                .draggable(false)
                .visible(true)
                .infoWindowAnchor(0.35f, 0)
                .anchor(0.35f, 1f)
                .zIndex(getZIndex());

        queryMarker = addMarker(markerOptions);

        // The listener runs after the new marker exists, so getLocation already returns the new
        // position inside the callback.
        if (clickListener != null)
            clickListener.onClick(pointQuery);

        if(this.isUseInfoWindow())
            queryMarker.showInfoWindow();
    }

    public void hidePointQuery() {
        if (queryMarker != null) {
            removeMarker(queryMarker);
            // Clearing the field makes getLocation return null and stops a second removal; the
            // stored pointQuery is left as it is.
            queryMarker = null;
        }
    }

    public LatLng getLocation() {
        return (queryMarker != null) ? queryMarker.getPosition() : null;
    }
}
