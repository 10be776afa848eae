/*
 * Broadcast receiver that moves the map to the location named by the intent's "uuid" extra. It
 * looks the uuid up among WeatherMapView's map locations and finds the map fragment in the view's
 * child fragment manager. When both exist, it sets the fragment's location and records it as the
 * view's lastLocation.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradanor.mobilemet.R;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.ui.maps.SimpleMapFragment;

import java.util.List;

public final class LocationChangeReceiver extends BroadcastReceiver {

    public final WeatherMapView mapView;

    public LocationChangeReceiver(WeatherMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String uuid = intent.getStringExtra("uuid");
        BSLocationModel loc = null;
        List<BSLocationModel> locations = WeatherMapView.getMapLocations();
        // Linear search with an exact, case-sensitive match, where the first match wins. A missing
        // extra leaves uuid null, and then nothing matches.
        for (int i = 0; i < locations.size(); i++) {
            if (locations.get(i).getUuid().equals(uuid)) {
                loc = locations.get(i);
                break;
            }
        }
        SimpleMapFragment smf = (SimpleMapFragment) mapView.getChildFragmentManager().findFragmentById(R.id.mapFragmentContainer);
        // An unknown uuid or an absent fragment means the broadcast is ignored, and lastLocation
        // keeps its old value.
        if (loc != null && smf != null) {
            smf.setLocation(loc, false);
            mapView.lastLocation = loc;
        }
    }
}
