/*
 * Home tile that embeds a SimpleMapFragment using the default radar product and centers it on the
 * first entry of getMapLocations, which combines favorites with the device location. onCreateView
 * puts the map fragment into its container. onResume, for map tile models only, sets the caption
 * and label, centers the map and registers locationReceiver for "forecastTileChangedLocation"
 * broadcasts, which onStop unregisters. tileWasTapped switches to the STD_MAP tab and logs an
 * event, while the overlay image gets its own MapTapListener.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.tiles.MapTileModel;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.ui.maps.SimpleMapFragment;

import java.util.List;

public class WeatherMapView extends BaseTileView {
    /**
     * Created once with a reference to this tile; registered in onResume and unregistered in
     * onStop.
     */
    public final LocationChangeReceiver locationReceiver;
    /**
     * The location the map was last centered on in onResume; set only when the map fragment was
     * found.
     */
    public BSLocationModel lastLocation;
    public SybeMexApplication app;
    public ImageView transparentImageView;
    public TextView caption;

    public WeatherMapView() {
        locationReceiver = new LocationChangeReceiver(this);
    }

    /**
     * Returns the favorite locations plus the enabled device location at the start,
     * with the active location moved to the front.
     */
    public static List getMapLocations() {
        // The device location goes in at index 0 of the list BSFavLocManager returned, only when
        // one is returned and its user-enabled flag is set. BSActiveLocationManager then reorders
        // that same list.
        List<BSLocationModel> favorites = BSFavLocManager.getInstance().getLocations();

        BSDeviceLocationModel deviceLoc = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();

        if (deviceLoc != null) {
            if (deviceLoc.getUserEnabled()) {
                favorites.add(0, deviceLoc);
            }
        }
        BSActiveLocationManager.getInstance().moveActiveToFront(favorites);

        return favorites;
    }

    @Override
    public int getLayoutId() {
        return R.layout.map_tile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
        View v = super.onCreateView(inflater, container, inState);

        caption   = (TextView) v.findViewById(R.id.image_map_tile_caption);
        transparentImageView = (ImageView) v.findViewById(R.id.map_transparent_image_view);


        // commit() is asynchronous, so the fragment may only be findable in the container after
        // the transaction runs; onResume looks it up by container id rather than keeping a
        // reference.
        SimpleMapFragment map = new SimpleMapFragment(false, true);
        // Use the default radar product on the map.
        map.useDefaultRadarProduct = true;

        // Put the map fragment into its container
        getChildFragmentManager().beginTransaction().replace(R.id.mapFragmentContainer, map).commit();

        app = SybeMexApplication.getInstance();

        int orientation = getContext().getResources().getConfiguration().orientation;

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        app = SybeMexApplication.getInstance();

        // Non-map tile models get no caption, label, centering or receiver registration.
        if (tile instanceof MapTileModel) {
            MapTileModel mapTile = (MapTileModel) tile;

            if (caption != null) {
                caption.setText(mapTile.getLabel());
            }

            // label is a field inherited from BaseTileView.
            if (label != null) {
                label.setText(mapTile.getLabel());
            }

            List favoritesList = getMapLocations();
            if (favoritesList.size() > 0) {

                // Center the existing map fragment on the first location
                BSLocationModel location = (BSLocationModel) favoritesList.get(0);
                SimpleMapFragment map;
                FragmentManager fm = getChildFragmentManager();
                map = (SimpleMapFragment) fm.findFragmentById(R.id.mapFragmentContainer);
                // With no map fragment in the container yet, the map is not centered and
                // lastLocation keeps its previous value.
                if (map != null) {
                    map.setLocation(location, false);
                    lastLocation = location;
                }
            }

            // getMapLocations builds the list again here; the receiver is registered only when
            // that list is non-empty.
            if (getMapLocations().size() > 0) {

                // bind to the location updated receiver
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app.getApplicationContext());
                IntentFilter filter = new IntentFilter("forecastTileChangedLocation");
                // Unregistering first keeps repeated resumes from registering the same receiver
                // twice.
                lbm.unregisterReceiver(locationReceiver);
                lbm.registerReceiver(locationReceiver, filter);
            }
        }

        if (transparentImageView != null) {
            // The listener is set on every resume, whatever the tile model type.
            transparentImageView.setOnClickListener(new MapTapListener(this, 3));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // app is set in onCreateView and again in onResume, so it is available here.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app.getApplicationContext());
        lbm.unregisterReceiver(locationReceiver);
    }

    @Override
    public void tileWasTapped() {
        // The tab request is made before the analytics event is logged.
        app.tabController.requestTab(TabController.TabType.STD_MAP);
        // Log analytics event for the tile tap
        AnalyticsManager.getInstance().logEvent("Map_Tile_Clicked", null);
    }

    @Override
    public boolean allowsTap() {
        return true;
    }
}
