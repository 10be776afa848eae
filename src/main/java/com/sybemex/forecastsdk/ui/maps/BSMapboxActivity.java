/*
 * Hosts the map screen. It sets up an edge-to-edge layout and toolbar and places a
 * BSMapboxFragment in the container. It also acts as that fragment's BSLocationDataSource,
 * forwarding each location query to the active-location, device and favorite-location manager
 * singletons. A running flag is kept in shared preferences named after the activity's local class
 * name, so setRunning, stopRunning and isRunning all share one preference file.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.core.BaseActivity;
import com.sybemex.forecastsdk.interfaces.BSLocationDataSource;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.ui.locations.BSLocationsActivity;

import java.util.List;

public class BSMapboxActivity extends BaseActivity implements BSLocationDataSource {


    BSMapboxFragment mapboxFragment;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView so the window is configured for
        // edge-to-edge drawing before any layout happens.
        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        // Makes inset dispatch behave the same on older API levels, so sibling views still receive
        // insets when one of them consumes them.
        ViewGroupCompat.installCompatInsetsDispatch(findViewById(R.id.main));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Set status bar icons to dark
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);

        // Apply insets to toolbar
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, BSMapboxActivity::applyBarInsetsPadding);


        // A new fragment is created on every onCreate, including recreation, and the replace below
        // swaps out any restored instance.
        mapboxFragment = new BSMapboxFragment();

        // The data source is attached before the fragment is added, so the fragment can query
        // locations from its first lifecycle callback.
        mapboxFragment.setDataSource(this);

        // Lock to portrait when the resource flag asks for it
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // commit schedules the transaction asynchronously, so the fragment is not attached yet
        // when onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mapFragmentContainer, mapboxFragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_location_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        final int id = item.getItemId();
        // "done" finishes the activity and reports the item as handled. "mapLocations" opens the
        // locations screen but still falls through to the superclass result.
        if (id == R.id.done) {
            doneButtonPressed();
            return true;
        } else if (id == R.id.mapLocations) {
            Intent intent = new Intent(this, BSLocationsActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    private void doneButtonPressed() {
        finish();
    }

    /**
     * Pads the toolbar by the system-bar and cutout insets on the top, left and right, with zero
     * bottom padding. For example, a 63px status bar gives a top padding of 63. Returning CONSUMED
     * stops the toolbar's children from applying the same insets again.
     */
    public static WindowInsetsCompat applyBarInsetsPadding(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

        // Apply the system bar insets as padding to the top view
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void clearSelectedLocation() {
        BSActiveLocationManager.getInstance().clearSelected();
    }

    @Override
    public BSLocationModel getActiveLocation() {
        return BSActiveLocationManager.getInstance().getActiveLocation();
    }

    @Override
    public BSLocationModel getDeviceLocation() {
        return BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
    }

    @Override
    public BSLocationModel getLocationForId(String id) {
        return BSFavLocManager.getInstance().getLocationForId(id);
    }

    /**
     * Passing true for forNotification puts the device location at index 0, if one is available.
     * The list is then reordered so the active location comes first, which means the active
     * location wins the front slot over the device location.
     */
    @Override
    public List<BSLocationModel> getOrderedLocationList(boolean forNotification){
        List<BSLocationModel>locations = BSFavLocManager.getInstance().getLocations();

        // Sometimes don't want the device location
        BSDeviceLocationModel deviceLocationModel = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        if ((deviceLocationModel != null) && (forNotification)) {
            locations.add(0, deviceLocationModel);
        }

        // Put the active location first
        BSActiveLocationManager.getInstance().moveActiveToFront(locations);

        return locations;
    }

    @Override
    public void setRunning() {
        // commit writes synchronously, so isRunning sees the new value as soon as this returns.
        SharedPreferences settings = this.getSharedPreferences(this.getLocalClassName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("active", true);
        editor.commit();
    }

    @Override
    public void stopRunning() {

        SharedPreferences settings = this.getSharedPreferences(this.getLocalClassName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("active", false);
        editor.commit();
    }

    /**
     * Reports true when the flag has never been written.
     */
    @Override
    public boolean isRunning() {
        SharedPreferences settings = this.getSharedPreferences(this.getLocalClassName(), Context.MODE_PRIVATE);
        return settings.getBoolean("active", true);
    }


    @Override
    public BSLocationModel getSelectedLocation() {
        return BSActiveLocationManager.getInstance().getSelectedLocation();
    }


}
