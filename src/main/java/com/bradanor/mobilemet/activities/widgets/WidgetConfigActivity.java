/*
 * Runs the screen where a home-screen widget is added or reconfigured. onCreate fills the fields
 * from intent extras or, for a new widget id, from that widget's SharedPreferences, then sets the
 * location label, the add-or-update button text and the color-scheme radios; a request-code 101
 * result later replaces chosenLocation. Button clicks go to WidgetConfigClickListener, and
 * subclasses supply only labels and the widget provider intent. Map widgets also drive a
 * StartupController through pause, resume and stop, and startSnapshot renders a map image sized by
 * widget class and styled by the chosen scheme.
 */
package com.bradanor.mobilemet.activities.widgets;

import callbacks.DeviceLocationHolder;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.activities.places.PlacesChooserActivity;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.intro.controllers.StartupController;
import com.bradanor.mobilemet.views.weather.ForecastWidget;
import com.bradanor.mobilemet.views.weather.StyleBindingListener;
import com.sybemex.forecastsdk.utils.Logger;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.MapSnapshotOptions;
import com.mapbox.maps.Size;
import com.mapbox.maps.SnapshotOverlayOptions;
import com.mapbox.maps.Snapshotter;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.sources.Source;

import bh.InsetsListener;

import tasks.FetchCompleteListener;

import app.widget.ColorSchemeRadioListener;
import app.widget.WidgetConfigClickListener;

import java.util.Timer;

public class WidgetConfigActivity extends Activity {
	/**
	 * Intent-extra keys; onCreate reads the update flag, place id, name, coordinates, country,
	 * color scheme and widget id under these names.
	 */
	public static final String WIDGET_CONFIG_PLACE_ID = "widgetPlaceId";
	public static final String WIDGET_CONFIG_PLACE_NAME = "widgetPlaceName";
	public static final String WIDGET_CONFIG_LATITUDE = "widgetLatitude";
	public static final String WIDGET_CONFIG_LONGITUDE = "widgetLongitude";
	public static final String WIDGET_CONFIG_PLACE_COUNTRY = "widgetPlaceCountry";
	public static final String WIDGET_CONFIG_COLOR_SCHEME = "widgetColorScheme";
	public static final String WIDGET_CONFIG_UPDATE = "widgetUpdate";
	public static final String WIDGET_CONFIG_DEEPLINK = "widgetDeeplink";
	public static final String WIDGET_CONFIG_CURRENT = "widgetIsCurrentLocation";
	public static final String WIDGET_CONFIG_TYPE = "sub_tab_page";
	public static final String WIDGET_CONFIG_ID = "widgetId";
	public static final String WIDGET_CONFIG_BITMAP = "widgetBitmap";
	/**
	 * Scheme values as compared in onCreate and startSnapshot; 2 is not one of them, so a stored 2
	 * leaves every radio unchecked.
	 */
	public static final int WIDGET_CONFIG_COLOR_SCHEME_WHITE = 0;
	public static final int WIDGET_CONFIG_COLOR_SCHEME_BLUE = 1;
	public static final int WIDGET_CONFIG_COLOR_SCHEME_AUTO = 3;
	public static final int WIDGET_CONFIG_COLOR_SCHEME_SATELLITE = 4;
	public static final String WIDGET_CONFIG_MAP_BIG = "big";
	public static final String WIDGET_CONFIG_MAP_MIDI = "midi";
	public static final String WIDGET_CONFIG_MAP_SMALL = "small";
	/**
	 * Starts as the device location; onCreate replaces it on the update path, onActivityResult on
	 * a valid pick, and applyDefaultLocation edits it in place.
	 */
	public PlacesChooserActivity.PlacesChooserResult chosenLocation = PlacesChooserActivity.PlacesChooserResult.useDeviceLocation();
	public boolean isUpdate = false;
	public boolean hasStoredLocation = false;
	public String placeId = "";
	public String placeName = "";
	public double latitude = 0;
	public double longitude = 0;
	public String placeCountry = "";
	public int colorScheme = 0;
	public TextView locationTextView;
	/**
	 * Comes from WIDGET_CONFIG_ID (default -1) when updating, otherwise from the framework's
	 * EXTRA_APPWIDGET_ID; stays 0 if the intent has no extras.
	 */
	public int appWidgetId;
	public StartupController startupController;
	public Timer refreshTimer;

	/**
	 * Width is 240 for the small map class and 480 otherwise, height 720 for the big map class and
	 * 480 otherwise, so a midi map gives 480 by 480; the camera centres on chosenLocation at zoom
	 * 6 and the finished image goes to FetchCompleteListener with the holder.
	 */
	public static void startSnapshot(final WidgetConfigActivity instance, final DeviceLocationHolder holder, Source satelliteSource, Layer satelliteLayer) {
		final MapSnapshotOptions mapOptions = new MapSnapshotOptions.Builder()
				.size(new Size(instance instanceof SmallMapWidgetConfigActivity ? 240 : 480, instance instanceof BigMapWidgetConfigActivity ? 720 : 480))
				.build();

		CameraOptions camera = new CameraOptions.Builder().center(Point.fromLngLat(instance.chosenLocation.lon, instance.chosenLocation.lat)).zoom(6.0).build();

		final SnapshotOverlayOptions overlayOptions = new SnapshotOverlayOptions(false, false);

		final Snapshotter snapshotter = new Snapshotter(instance.getApplicationContext(), mapOptions, overlayOptions);

		snapshotter.setStyleListener(new StyleBindingListener(satelliteSource, satelliteLayer, 1));

		snapshotter.setCamera(camera);

		// Satellite style for the satellite scheme, light for white or auto by day, dark otherwise
		boolean darkMode = isNightMode(instance);
		// Blue (1) always falls through to the dark style, while auto (3) picks light only when
		// isNightMode is false.
		String mapStyle = instance.colorScheme == WIDGET_CONFIG_COLOR_SCHEME_SATELLITE ? "https://maps.example/styles/satellite/style.json" :
				(instance.colorScheme == WIDGET_CONFIG_COLOR_SCHEME_WHITE || (instance.colorScheme == WIDGET_CONFIG_COLOR_SCHEME_AUTO && !darkMode)) ? "https://maps.example/styles/light/style.json" : "https://maps.example/styles/dark/style.json";
		snapshotter.setStyleUri(mapStyle);
		snapshotter.start(null, new FetchCompleteListener(instance, holder, 4));
	}

	/**
	 * Masks uiMode down to its night bits, so only an explicit UI_MODE_NIGHT_YES counts; an
	 * undefined night mode is treated as day.
	 */
	public static boolean isNightMode(Context context) {
		return (context.getResources().getConfiguration().uiMode &
				Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}

	/**
	 * Controls both the satellite scheme option and whether a StartupController is created;
	 * startSnapshot tests the classes separately for sizing.
	 */
	public final boolean isMapWidget() {
		return this instanceof BigMapWidgetConfigActivity || this instanceof MidiMapWidgetConfigActivity || this instanceof SmallMapWidgetConfigActivity;
	}

	/**
	 * Both coordinates are parsed before anything is assigned, so a non-numeric resource throws
	 * into the empty catch and leaves chosenLocation untouched; an empty nickname keeps the
	 * current name.
	 */
	public final void applyDefaultLocation() {
		try {
			final double lat = Double.parseDouble(this.getString(R.string.defaultLocLat));
			final double lon = Double.parseDouble(this.getString(R.string.defaultLocLon));
			final String name = this.getString(R.string.defaultLocNickname);
			if (!TextUtils.isEmpty(name)) {
				chosenLocation.name = name;
			}

			chosenLocation.lat = lat;
			chosenLocation.lon = lon;
			chosenLocation.placeID = "";
			chosenLocation.isDefault = true;
		} catch (Exception ex) {

		}
	}

	/**
	 * Fallback labels and provider for the base class; every subclass shown overrides all three.
	 */
	public int getAddTextResource() {
		return R.string.addWidget;
	}

	public int getUpdateTextResource() {
		return R.string.updateWidget;
	}

	public Intent getWidgetIntent() {
		return new Intent(getApplicationContext(), ForecastWidget.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 101 is handled; a cancelled result, missing data or an extra of
		// another type keeps the previous choice and label.
		switch (requestCode) {
			case 101:
				if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
					Parcelable obj = data.getParcelableExtra("selectedLocation");
					if (obj instanceof PlacesChooserActivity.PlacesChooserResult) {
						chosenLocation = (PlacesChooserActivity.PlacesChooserResult) obj;
						if (chosenLocation.isDeviceLocation()) {
							locationTextView.setText(getString(R.string.currentLocation));
						} else {
							locationTextView.setText(chosenLocation.name);
						}
					}
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Marked cancelled first, so leaving before the add button completes reports a cancel to
		// the host, which then does not place the widget.
		setResult(RESULT_CANCELED);

		// Application-wide flag; nothing in this class clears it.
		SybeMexApplication.isWidgetConfig = true;

		this.setContentView(R.layout.widget_config_activity);

		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.vRoot), new InsetsListener(10));

		Button button = findViewById(R.id.choose_location_button);

		// The same listener class serves the location button with mode 0 and the add button below
		// with mode 1.
		button.setOnClickListener(new WidgetConfigClickListener(this, 0));

		View schemeContainerSatellite = findViewById(R.id.schemeSatellite);
		RadioButton btnWhite = findViewById(R.id.btnWhite);
		RadioButton btnBlue = findViewById(R.id.btnBlue);
		RadioButton btnAuto = findViewById(R.id.btnAuto);
		RadioButton btnSatellite = findViewById(R.id.btnSatellite);
		// Only map widgets offer the satellite scheme.
		if (isMapWidget()) {
			schemeContainerSatellite.setVisibility(View.VISIBLE);
		} else {
			schemeContainerSatellite.setVisibility(View.GONE);
		}
		locationTextView = findViewById(R.id.location_text_view);
		Button addButton = findViewById(R.id.add_widget_button);
		addButton.setOnClickListener(new WidgetConfigClickListener(this, 1));

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// With no extras every field keeps its default: not an update, device location, scheme 0.
		if (extras != null) {
			isUpdate = extras.getBoolean(WIDGET_CONFIG_UPDATE, false);
			placeId = extras.getString(WIDGET_CONFIG_PLACE_ID, "");
			placeName = extras.getString(WIDGET_CONFIG_PLACE_NAME, "");
			latitude = extras.getDouble(WIDGET_CONFIG_LATITUDE, 0);
			longitude = extras.getDouble(WIDGET_CONFIG_LONGITUDE, 0);
			placeCountry = extras.getString(WIDGET_CONFIG_PLACE_COUNTRY, "");
			colorScheme = extras.getInt(WIDGET_CONFIG_COLOR_SCHEME, 0);

			if (isUpdate) {
				appWidgetId = extras.getInt(WIDGET_CONFIG_ID, -1);
			} else {
				// A new widget reads its own preference file, for example id 42 gives
				// "WeatherWidget_42", and these values override what the extras supplied above.
				appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				SharedPreferences prefs = getSharedPreferences("WeatherWidget_" + appWidgetId, 0);
				if (prefs != null) {
					try {
						colorScheme = prefs.getInt("values_scheme", 0);
						placeName = prefs.getString("values_place_name", "");
						placeId = prefs.getString("values_place_id", "");
						latitude = Double.parseDouble(prefs.getString("values_place_latitude", "0.0"));
						longitude = Double.parseDouble(prefs.getString("values_place_longitude", "0.0"));

						// && binds tighter than ||, so the widget counts as configured when a name
						// is stored or both coordinates are nonzero; latitude 0 with longitude 10
						// and no name stays an add.
						if (!TextUtils.isEmpty(placeName) || latitude != 0 && longitude != 0) {
							isUpdate = true;
						}
					} catch (Exception e) {
						Logger.eLog("Widget", "Loading widget - ERROR", this);
					}
				}
			}
		}

		if (isUpdate) {
			// The country comes only from the extras, since the preference path never loads it.
			chosenLocation = new PlacesChooserActivity.PlacesChooserResult(placeId, placeName, latitude, longitude, placeCountry);
			addButton.setText(getString(getUpdateTextResource()));
		} else {
			addButton.setText(getString(getAddTextResource()));
		}

		if (chosenLocation.isDeviceLocation()) {
			locationTextView.setText(getString(R.string.currentLocation));
		} else {
			locationTextView.setText(chosenLocation.name);
		}

		// Exactly one radio is checked for schemes 0, 1, 3 and 4; any other value checks none.
		btnWhite.setChecked(colorScheme == 0);
		btnBlue.setChecked(colorScheme == 1);
		btnAuto.setChecked(colorScheme == 3);
		btnSatellite.setChecked(colorScheme == 4);

		// Each listener gets the other three buttons plus an index from 0 to 3 in button order.
		btnWhite.setOnCheckedChangeListener(new ColorSchemeRadioListener(this, btnBlue, btnAuto, btnSatellite, 0));
		btnBlue.setOnCheckedChangeListener(new ColorSchemeRadioListener(this, btnWhite, btnAuto, btnSatellite, 1));
		btnAuto.setOnCheckedChangeListener(new ColorSchemeRadioListener(this, btnWhite, btnBlue, btnSatellite, 2));
		btnSatellite.setOnCheckedChangeListener(new ColorSchemeRadioListener(this, btnWhite, btnBlue, btnAuto, 3));

		// The controller exists only for map widgets opened before the landing page has launched;
		// otherwise it stays null and the lifecycle hooks below do nothing.
		if (isMapWidget()) {
			if (!SybeMexApplication.getInstance().isLandingPageLaunched) {
				startupController = new StartupController(this);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (startupController != null)
			startupController.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// beginStartup runs on every resume until isStartupComplete reports true, so an
		// interrupted startup is retried when the screen returns.
		if (startupController != null) {
			startupController.onResume();
			if (!startupController.isStartupComplete()) {
				startupController.beginStartup();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (startupController != null)
			startupController.onStop();
	}
}
