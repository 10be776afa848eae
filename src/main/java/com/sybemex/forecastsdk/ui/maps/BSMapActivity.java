/*
 * Hosts the map screen. It builds a full-screen container, places a BSMapFragment in it, and hands
 * itself to the fragment as its BSLocationDataSource. The data-source methods forward to the
 * shared singletons BSActiveLocationManager, BSDeviceManager and BSFavLocManager, so the fragment
 * reads the selected, device and favorite locations through this activity. A running flag is kept
 * in private SharedPreferences named after the activity's local class name, under the key
 * "active". The options menu either closes the screen or opens BSLocationsActivity.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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

public class BSMapActivity extends BaseActivity implements BSLocationDataSource
{
    /**
     * Created in onCreate and given this activity as its data source before it is committed to the
     * container.
     */
    BSMapFragment mapFragment;

	private void doneButtonPressed()
	{
		finish();
	}

	@Override
	public void clearSelectedLocation()
	{
        BSActiveLocationManager.getInstance().clearSelected();
	}

	@Override
	public BSLocationModel getActiveLocation()
	{
        return BSActiveLocationManager.getInstance().getActiveLocation();
	}

	@Override
	public BSLocationModel getDeviceLocation()
	{
        // Returns whatever the device manager reports as valid and enabled by the user, which may
        // be null.
        return BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
	}

	@Override
	public BSLocationModel getLocationForId(String id)
	{
        return BSFavLocManager.getInstance().getLocationForId(id);
	}

	@Override
	public List<BSLocationModel> getOrderedLocationList(boolean addDeviceLoc)
	{
        List<BSLocationModel> deckLocations = BSFavLocManager.getInstance().getLocations();
        // get the device location
        BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();

        // The device location is put at index 0 only when it exists and the caller asks for it. It
        // goes in before the reordering call so that call works on the full list.
        if (deviceLocation != null)
        {
            if (addDeviceLoc)
            {
                deckLocations.add(0, deviceLocation);
            }
        }

        // move the active to the front
        BSActiveLocationManager.getInstance().moveActiveToFront(deckLocations);
        return deckLocations;
	}

	@Override
	public BSLocationModel getSelectedLocation()
	{
        return BSActiveLocationManager.getInstance().getSelectedLocation();
	}

	@Override
    public boolean isRunning()
    {
        SharedPreferences settings = getSharedPreferences(getLocalClassName(), MODE_PRIVATE);
        // Defaults to true when the flag has never been written, so a fresh install reads as
        // running.
        boolean running = settings.getBoolean("active", true);
        return running;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_map);
        if (getResources().getBoolean(R.bool.portrait_only))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // host the map fragment in a new full-screen container
        FrameLayout adLayout = new FrameLayout(this);
        adLayout.setId(R.id.mapFragmentContainer);
        // This second setContentView replaces the layout set above with the new container, whose
        // id is the one the fragment transaction targets.
        setContentView(adLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mapFragment = new BSMapFragment();
		// The data source is set before the commit so the fragment can query locations as soon as
		// it is created.
		mapFragment.setDataSource(this);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction uiTransaction = fragmentManager.beginTransaction();
        uiTransaction.replace(R.id.mapFragmentContainer, mapFragment);
        uiTransaction.commit();
 	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1)
	{
		getMenuInflater().inflate(R.menu.add_location_menu, menu1);

		return super.onCreateOptionsMenu(menu1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.done)
        {
            // Returns true to mark the item handled once the activity is finishing.
            doneButtonPressed();
            return true;
        }
        else if (id == R.id.mapLocations)
        {
            // There is no return here, so after BSLocationsActivity starts the item still reaches
            // the superclass handler.
            final Intent addLocationsIntent = new Intent(this,BSLocationsActivity.class);
            startActivity(addLocationsIntent);
        }

        return super.onOptionsItemSelected(item);
	}

    @Override
    public void setRunning()
    {
        SharedPreferences settings = getSharedPreferences(getLocalClassName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("active", true);
        // commit writes synchronously, so a following isRunning call sees the new value.
        editor.commit();
    }

    @Override
    public void stopRunning()
    {
        SharedPreferences settings = getSharedPreferences(getLocalClassName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Uses the same file and key as setRunning, so isRunning returns false until setRunning is
        // called again.
        editor.putBoolean("active", false);
        editor.commit();
    }
}
