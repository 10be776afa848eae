/*
 * Lets the user pick a location by tapping a map or by typing a place into the address field. The
 * code geocodes the choice with the platform Geocoder, moves the camera, draws a single marker,
 * shows the coordinates to six decimals and writes the result into the shared MapDataHandler
 * singleton. onCreate seeds that singleton with a default centre when its coordinates are invalid,
 * then loads the map asynchronously. onResume repaints the fields and marker from the singleton,
 * so whatever a tap or search stored is what reappears. The map field stays null until the async
 * callback runs, and every map step checks for that.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.FontColorManager;
import com.sybemex.forecastsdk.controllers.StringManager;
import com.sybemex.forecastsdk.core.BaseActivity;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.Util;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class BSAddLocationMapActivity extends BaseActivity {

    /**
     * Zoom used after a typed search and for the fixed coordinates; initMap uses 3 and onResume
     * uses 10.
     */
    private static final float DEFAULTZOOM = 12.0F;

    private EditText locationNameField;
    private TextView latTextfield;
    private TextView lonTextfield;

    private GoogleMap map;
    /**
     * Only one marker exists at a time, because each placement is preceded by removeMarkers, which
     * clears the whole map.
     */
    private Marker marker;

    /**
     * Geocodes the address field text one last time, then closes. An IOException from the geocoder
     * is logged and keeps the activity open with a message. If the map never loaded, it finishes even without a
     * marker; the toast appears only when the map exists but no marker was ever placed.
     */
    private void doneButtonPressed() {
        try {
            geoLocate(null);
        } catch (IOException e) {
            Logger.iLog("BSAddLocationMapActivity. Exception on done: " + e, this);
            Toast.makeText(getApplicationContext(), "Unable to look up location",
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (marker == null && map != null) {
            Toast.makeText(getApplicationContext(), "Please specify a location",
                    Toast.LENGTH_LONG).show();
        } else {
            finish();
        }
    }

    /**
     * Moves instantly with moveCamera, without animation; callers must already have checked that
     * map is non-null.
     */
    private void gotoLocation(double lat, double lng, float zoom) {
        LatLng location = new LatLng(lat, lng);
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(location, zoom);
        map.moveCamera(cu);
    }

    /**
     * The async callback may arrive after onResume has skipped its map work, so the callback
     * clears the map and places the marker from MapDataHandler itself, at zoom 3.
     */
    private void initMap() {
        if (map == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(googleMap -> {
                map = googleMap;
                if (map != null) {
                    map.setOnMapClickListener(
                            latLong -> onMapClicked(BSAddLocationMapActivity.this, latLong));

                    removeMarkers();

                    LatLng latLng = new LatLng(MapDataHandler.getInstance().getLatitude(), MapDataHandler.getInstance().getLongitude());

                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 3.0F);
                    map.moveCamera(cu);

                    marker = MapUtil.placeMarkerAt(MapDataHandler.getInstance().getLatitude(), MapDataHandler.getInstance().getLongitude(), map, this);
                }
            });
        }
    }

    /**
     * Reverse-geocodes a tapped point, asking for up to 5 results but using only the first. If
     * none come back, it returns after the markers were already cleared, leaving no marker and the
     * stored coordinates unchanged. Any exception, including geocoder I/O errors, is only logged.
     */
    private void onMapClicked(BSAddLocationMapActivity context, final LatLng location) {
        hideKeyboard(locationNameField);

        removeMarkers();

        Geocoder coder = new Geocoder(context);
        try {
            List<Address> addressList = coder.getFromLocation(location.latitude, location.longitude, 5);
            if (addressList == null || addressList.isEmpty()) {
                return;
            }

            Address address = addressList.get(0);

            String cityName = address.getLocality();
            String adminArea = address.getAdminArea();
            String stateAbrr = Util.getStateAbr(adminArea);
            // String concatenation turns a null part into the text "null", so the branches below
            // check cityName and adminArea before using this value.
            String cityStateName = cityName + ", " + stateAbrr;

            String streetNumber = address.getSubThoroughfare();
            String streetName = address.getThoroughfare();
            String featureName = address.getFeatureName();
            String streetAddress = "";
            if (streetNumber != null && streetName != null) {
                streetAddress = String.format(Locale.US, "%s %s", streetNumber, streetName);
            }

            EditText addressField = findViewById(R.id.address_field);

            // Fallback chain from most to least specific. Number "12" and street "Main St" with a
            // city and state give "12 Main St, City, ST". A street name alone gives "Main St City,
            // ST" with no comma. With no street, "City, AdminArea" uses the full admin area rather
            // than the abbreviation.
            if (!streetAddress.isEmpty() && cityName != null && adminArea != null) {
                addressField.setText(String.format(Locale.US, "%s, %s", streetAddress, cityStateName));
            } else if (streetName != null && cityName != null && adminArea != null) {
                addressField.setText(String.format(Locale.US, "%s %s", streetName, cityStateName));
            } else if (!streetAddress.isEmpty()) {
                addressField.setText(streetAddress);
            } else if (cityName != null && adminArea != null) {
                addressField.setText(String.format(Locale.US, "%s, %s", cityName, adminArea));
            } else if (featureName != null) {
                addressField.setText(featureName);
            } else if (cityName != null) {
                addressField.setText(cityName);
            } else if (adminArea != null) {
                addressField.setText(adminArea);
            } else {
                addressField.setText(R.string.no_valid_location_found);
            }

            // Keeps the current zoom, whereas a typed search resets it to DEFAULTZOOM.
            gotoLocation(location.latitude, location.longitude, map.getCameraPosition().zoom);

            removeMarkers();
            marker = MapUtil.placeMarkerAt(location.latitude, location.longitude, map,
                    context);

            // Formats with the default locale and at most six fraction digits, so 35.12345678
            // shows as 35.123457.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(6);
            latTextfield.setText(df.format(location.latitude));
            lonTextfield.setText(df.format(location.longitude));

            MapDataHandler.getInstance().setLatitude(location.latitude);
            MapDataHandler.getInstance().setLongitude(location.longitude);
            // The stored name is the city plus state abbreviation when both exist; otherwise it is
            // whatever the address field now shows, which may be the no-valid-location string.
            if (cityName != null && stateAbrr != null) {
                MapDataHandler.getInstance().setName(cityStateName);
            } else {
                MapDataHandler.getInstance().setName(addressField.getText().toString());
            }

        } catch (Exception e) {
            Logger.iLog("BSAddLocationMapActivity. Exception initializing map: " + e, this);
        }
    }

    /**
     * Leaving the field counts as a search, so typed text is geocoded as soon as focus moves
     * elsewhere.
     */
    private void handleLocationFieldFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            try {
                geoLocate(view);
            } catch (IOException e) {
                Logger.iLog("BSAddLocationMapActivity. Exception on focus change: " + e, this);
            }
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the framework's default handling for the
     * action still runs.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                geoLocate(v);
            } catch (IOException e) {
                Logger.iLog("BSAddLocationMapActivity. Exception on action done: " + e, this);
            }
        }
        return false;
    }

    /**
     * clear() removes every marker and overlay on the map. The marker field is not reset and still
     * refers to the removed marker.
     */
    private void removeMarkers() {
        if (map == null) {
            return;
        }

        map.clear();
    }

    /**
     * Forward-geocodes the address field text (up to five matches, first used). It does nothing
     * until the map is loaded or while the field is empty. Unlike onMapClicked, a geocoder
     * IOException propagates to the caller. The street address is stored only when both number and
     * street exist; otherwise any previously stored address remains.
     */
    public void geoLocate(View v) throws IOException {
        if (map == null) {
            return;
        }

        EditText tf = findViewById(R.id.address_field);
        String location = tf.getText().toString();

        if (location.length() == 0) {
            return;
        }

        // easter egg - put in a fictional latitude & longitude
        if (location.equalsIgnoreCase("XENU")) {
            // Neither branch returns, so the text still reaches the geocoder below. A match there
            // moves the camera and replaces this marker, and these fixed points are never written
            // to MapDataHandler.
            gotoLocation(42, -134, DEFAULTZOOM);
            removeMarkers();
            marker = MapUtil.placeMarkerAt(42, -134, map, this);
        }
        else if (location.equalsIgnoreCase("TEEGEEACK")) {
            gotoLocation(34, -134, DEFAULTZOOM);
            removeMarkers();
            marker = MapUtil.placeMarkerAt(34, -134, map, this);
        }

        Geocoder coder = new Geocoder(this);
        List<Address> addressList = coder.getFromLocationName(location, 5);

        // The phrase "United States", in any case, is dropped after the lookup, leaving the map
        // and stored data as they were.
        if (addressList == null || addressList.isEmpty() || location.equalsIgnoreCase("United States")) {
            return;
        }

        Address address = addressList.get(0);

        String cityName = address.getLocality();
        String adminArea = address.getAdminArea();
        String countryCode = address.getCountryCode();
        String stateAbrr = Util.getStateAbr(adminArea);
        String streetNumber = address.getSubThoroughfare();
        String streetName = address.getThoroughfare();
        // Stored as the name only when both parts exist; otherwise the typed text is stored.
        String cityStateName = cityName + ", " + stateAbrr;

        String streetAddress = "";
        if (streetNumber != null && streetName != null) {
            streetAddress = streetNumber + " " + streetName;
        }

        double latitude = address.getLatitude();
        double longitude = address.getLongitude();

        gotoLocation(latitude, longitude, DEFAULTZOOM);
        removeMarkers();
        marker = MapUtil.placeMarkerAt(latitude, longitude, map, this);

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(6);
        latTextfield.setText(df.format(latitude));
        lonTextfield.setText(df.format(longitude));

        MapDataHandler.getInstance().setLatitude(latitude);
        MapDataHandler.getInstance().setLongitude(longitude);
        MapDataHandler.getInstance().setName(cityName != null && stateAbrr != null ? cityStateName : location);
        MapDataHandler.getInstance().setCountry(countryCode);
        MapDataHandler.getInstance().setState(stateAbrr);

        if (!streetAddress.isEmpty()) {
            MapDataHandler.getInstance().setAddress(streetAddress);
        }

    }

    /**
     * v must be non-null; its window token identifies which window's keyboard to hide.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public boolean isRunning() {
        // Per-class private preferences file; a missing key reads as true, so the activity counts
        // as running until stopRunning writes false.
        SharedPreferences settings = getSharedPreferences(getLocalClassName(), 0);
        return settings.getBoolean("active", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addloc_map);

        // Guarantees that initMap and onResume have a valid point to centre on and mark.
        if (!MapDataHandler.getInstance().hasValidCoords()) {
            MapDataHandler.getInstance().centerInUSA();
        }
        initMap();

        locationNameField = findViewById(R.id.address_field);
        locationNameField.setHintTextColor(FontColorManager.getInstance().nameYourLocationEditTextHintColor);
        locationNameField.setTextColor(FontColorManager.getInstance().nameYourLocationEditTextColor);
        locationNameField.setTypeface(FontColorManager.getInstance().nameYourLocationEditTextFont);
        latTextfield = findViewById(R.id.latitude_textview);
        lonTextfield = findViewById(R.id.longitude_textview);

        // The listeners route through static helpers that receive the activity explicitly.
        locationNameField.setOnFocusChangeListener((view, hasFocus) -> onLocationFieldFocusChange(this, view, hasFocus));
        locationNameField.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(this, textView, actionId, keyEvent));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(StringManager.getInstance().mapLocationTopBarText);
        }

        // The orientation lock comes from a boolean resource, so per-configuration resource values
        // decide it.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private static void onLocationFieldFocusChange(BSAddLocationMapActivity activity, View view, boolean hasFocus) {
        activity.handleLocationFieldFocusChange(view, hasFocus);
    }

    private static boolean onEditorAction(BSAddLocationMapActivity activity, TextView v, int actionId, KeyEvent event) {
        return activity.handleEditorAction(v, actionId, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_location_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the done item as handled so it is not passed on.
        if (item.getItemId() == R.id.done) {
            doneButtonPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Repaints from MapDataHandler each time the activity comes forward, overwriting the field
     * with the stored name and discarding unsaved typed text. On first launch map is usually still
     * null here, so initMap's callback places the marker instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        locationNameField.setText(MapDataHandler.getInstance().getName());

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(6);
        latTextfield.setText(df.format(MapDataHandler.getInstance().getLatitude()));
        lonTextfield.setText(df.format(MapDataHandler.getInstance().getLongitude()));

        if (map != null) {
            removeMarkers();

            LatLng latLng = new LatLng(MapDataHandler.getInstance().getLatitude(), MapDataHandler.getInstance().getLongitude());

            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 10.0F);
            map.moveCamera(cu);

            marker = MapUtil.placeMarkerAt(MapDataHandler.getInstance().getLatitude(), MapDataHandler.getInstance().getLongitude(), map, this);
        }
    }

    @Override
    public void setRunning() {
        SharedPreferences settings = getSharedPreferences(getLocalClassName(), 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("active", true);
        // commit writes synchronously, so the flag is on disk before this method returns.
        editor.commit();
    }

    @Override
    public void stopRunning() {
        SharedPreferences settings = getSharedPreferences(getLocalClassName(), 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("active", false);
        editor.commit();
    }

}
