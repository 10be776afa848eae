/*
 * Lets the user pick a saved place, enter a new one or choose the device location, with saved
 * places from the preferences database shown in a list. The result starts as cancelled, and a
 * launcher registered at construction starts sub-activities whose results go to
 * PlacesResultCallback. The list adapter and cachedCursor always hold the same cursor, so
 * getCachedPlaceName reads the same rows the list shows. PlacesChooserResult is the Parcelable
 * value handed back, and an empty placeID marks the device location.
 */
package com.bradanor.mobilemet.activities.places;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.ugc.AddressSuggestionClickListener;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.utils.database.MyPrefsDatabase;

import callbacks.PlacesResultCallback;

import bh.InsetsListener;
import places.NoOpItemClickListener;
import places.PlacesButtonClickListener;
import places.PlacesViewBinder;

public class PlacesChooserActivity extends AppCompatActivity
{
	public PlacesCursorAdapter adapter;
	public MyPrefsDatabase prefsDatabase;
	public int lastPosition;
	public SybeMexApplication app;

	/**
	 * The result object returned back to the caller
	 */
	public static class PlacesChooserResult implements Parcelable
	{
		/**
		 * An empty placeID is the device-location marker that isDeviceLocation tests;
		 * useDeviceLocation relies on this default.
		 */
		public String placeID = "";
		public String name = "";
		public double lon = 0;
		public double lat = 0;
		public String country = "";
		public boolean isDefault = false;

		public PlacesChooserResult()
		{
		}

		public static PlacesChooserResult useDeviceLocation()
		{
			return new PlacesChooserResult();
		}

        /**
         * Takes lat before lon, the reverse of the field declaration order; isDefault is left
         * false.
         */
        public PlacesChooserResult(String placeID, String name, double lat, double lon, String country)
        {
            this.placeID = placeID;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.country = country;
        }

		public boolean isDeviceLocation()
		{
			return this.placeID.isEmpty();
		}


		/**
		 * Describe the kinds of special objects contained in this Parcelable
		 * instance's marshaled representation. For example, if the object will
		 * include a file descriptor in the output of {@link #writeToParcel(android.os.Parcel, int)},
		 * the return value of this method must include the
		 * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
		 *
		 * @return a bitmask indicating the set of special object types marshalled
		 * by the Parcelable.
		 */
		@Override
		public int describeContents()
		{
			return 0;
		}

		/**
		 * Flatten this object in to a Parcel.
		 *
		 * @param dest  The Parcel in which the object should be written.
		 * @param flags Additional flags about how the object should be written.
		 *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// The write order must match PlacesChooserResultCreator's reads exactly: placeID,
			// name, lat, lon, country, then isDefault as 1 or 0.
			dest.writeString(placeID);
			dest.writeString(name);
			dest.writeDouble(lat);
			dest.writeDouble(lon);
			dest.writeString(country);
			dest.writeInt(isDefault ? 1:0);
		}

		/**
		 * Parcelable requires this public static CREATOR field to rebuild instances from a Parcel.
		 */
		public static final Parcelable.Creator<PlacesChooserResult> CREATOR = new PlacesChooserResultCreator();

	}


	public static final int DEFAULT_VALUE = 0;

	/**
	 * Registered in a field initializer, so registration happens before the activity is started,
	 * as registerForActivityResult requires.
	 */
	public final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PlacesResultCallback(this, 6));

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
        // Called before super.onCreate, so the window is set up edge to edge before any content is
        // attached.
        EdgeToEdge.enable(this);
		app = (SybeMexApplication) getApplication();

		super.onCreate(savedInstanceState);

		// Leaving without a choice, for example through Up, reports RESULT_CANCELED to the caller.
		setResult(RESULT_CANCELED);

		prefsDatabase = app.getPrefsDatabase();
		setContentView(R.layout.setlocation);

        View mainLayout = findViewById(R.id.main);
        // Makes inset dispatch to child views behave consistently across platform versions, so
        // each listener below receives its insets.
        ViewGroupCompat.installCompatInsetsDispatch(mainLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar bar = getSupportActionBar();
		if(bar != null)
			bar.setDisplayHomeAsUpEnabled(true);

        // Light mode means any night setting other than YES; in that case the status bar gets dark
        // icons so they stay visible on a light background.
        boolean isLightMode = (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) != android.content.res.Configuration.UI_MODE_NIGHT_YES;
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(isLightMode);

        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new InsetsListener(0));

        View buttonsArea = findViewById(R.id.buttonsArea);
        ViewCompat.setOnApplyWindowInsetsListener(buttonsArea, new InsetsListener(1));

        ListView listView = (ListView) findViewById(R.id.cachedLocationsList);
        ViewCompat.setOnApplyWindowInsetsListener(listView, new InsetsListener(2));

        setTitle("Select location");

		Button addButton = (Button) findViewById(R.id.enterNewLocation);
		addButton.setOnClickListener(new PlacesButtonClickListener(this, 0));

		Button useCurrentButton = (Button) findViewById(R.id.useCurrent);
		useCurrentButton.setOnClickListener(new PlacesButtonClickListener(this, 1));

		// A placeholder listener. It is replaced below once the adapter is set, because a ListView
		// keeps only the last item click listener.
		listView.setOnItemClickListener(new NoOpItemClickListener());

		PlacesViewBinder viewBinder = new PlacesViewBinder(this);

		String[] from =
		{
			"name"
		};
		int[] to =
		{
			R.id.city_entry
		};

		int resource = R.layout.places_entry;

		// This first cursor feeds the adapter's constructor. A fresh query below then replaces it,
		// closing this one and pointing both cachedCursor and the adapter at the new cursor.
		Cursor c = prefsDatabase.getPlaces();
		if(cachedCursor != null)
			cachedCursor.close();
		cachedCursor = c;

		adapter = new PlacesCursorAdapter(this, resource, c, from, to, viewBinder);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setOnItemClickListener(new AddressSuggestionClickListener(this,3));

		c = prefsDatabase.getPlaces();
        if(cachedCursor != null)
            cachedCursor.close();
        cachedCursor = c;
		adapter.changeCursor(c);
    }

	@Override public void onStart()
	{
		super.onStart();
		Util.logEvent(this.getApplicationContext(), "location manager entered");
	}

	@Override public void onStop()
	{
		super.onStop();
	}

	@Override public void onDestroy()
	{
		if(cachedCursor != null)
			cachedCursor.close();
		super.onDestroy();
	}

	@Override public void onResume()
	{
		super.onResume();
		Util.logPageView(this.getApplicationContext(), this);
	}

    public Cursor cachedCursor = null;

    public String getCachedPlaceName(int position)
    {
        String placeName = "";
        // Out-of-range positions return an empty string; for example, with 3 places, position 3 or
        // -1 gives "". Otherwise the name is read from column 1 of the places cursor.
        if(position >= 0 && position < cachedCursor.getCount())
        {
            cachedCursor.moveToPosition(position);
            placeName = cachedCursor.getString(1);
        }
        return placeName;
    }

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
        {
		    // Respond to the action bar's Up/Home button
		    case android.R.id.home:
		        // Up only finishes, leaving the RESULT_CANCELED set in onCreate.
		        finish();
		        break;
		}
		// Returns true for every item, including items not handled here.
		return true;
	}
}
