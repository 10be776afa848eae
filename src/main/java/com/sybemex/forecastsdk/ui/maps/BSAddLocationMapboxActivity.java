/*
 * Lets the user pick a location, either by typing a place name that is geocoded forward or by
 * tapping the map, which is geocoded in reverse, and keeps the shared MapDataHandler singleton in
 * step with the choice. onCreate sets up insets and the toolbar, makes sure the handler has
 * coordinates and creates the reverse Geocoder, then initMap loads the persisted map style and
 * places a single pin at the handler's position. Typed text is looked up by geoLocate when the
 * field loses focus, when the keyboard's done key is pressed or when the done menu item is chosen.
 * onMapClick handles taps, and onResume recenters the map and pin from the handler. A running flag
 * is kept in SharedPreferences named after the class.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bradanor.velocityweather.Mapbox.MbUtil;
import com.bradanor.velocityweather.Mapbox.WeatherMapbox;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.FontColorManager;
import com.sybemex.forecastsdk.controllers.StringManager;
import com.sybemex.forecastsdk.core.BaseActivity;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.Util;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.plugin.annotation.AnnotationPlugin;
import com.mapbox.maps.plugin.annotation.AnnotationType;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions;
import com.mapbox.maps.plugin.compass.CompassPlugin;
import com.mapbox.maps.plugin.gestures.GesturesPlugin;
import com.mapbox.maps.plugin.gestures.OnMapClickListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/** 
 * The Class BSAddLocationMapboxActivity. Activity to add a location using Mapbox UI
 */
public class BSAddLocationMapboxActivity extends BaseActivity
        implements OnMapClickListener {
    /** The Constant DEFAULTZOOM. */
    private static final float DEFAULTZOOM = 12;
    
    /** The center field. */
    private TextView latTextfield,  lonTextfield;
    
    /** The address query field. */
    private EditText locationNameField;
    
    /** The mapbox map. */
    private MapboxMap mapboxMap;
    /**
     * Assigned in initMap and used there only to reach the map and its gesture, compass and
     * annotation plugins.
     */
    private MapView mapView;
    /**
     * Created in initMap only when the annotation plugin is present. Every later pin move goes
     * through its update call after the marker's point is changed.
     */
    private PointAnnotationManager pointAnnotationManager;
    /**
     * The one pin on the map. It is made once in initMap and then moved with setPoint plus update,
     * never recreated, so only one pin is ever shown.
     */
    private PointAnnotation marker;

    /**
     * Passes null because geoLocate reads the address field itself and never uses its view
     * argument.
     */
    private void doneButtonPressed() {
        try {
            geoLocate(null);
        }catch (IOException e){
            Logger.iLog("BSAddLocationMapboxActivity. Exception on done: " + e, this);
            Toast.makeText(getApplicationContext(), "Unable to look up location", Toast.LENGTH_LONG).show();
            return;
        }
        // On the done action, the typed text is geocoded first. An IOException is logged and keeps
        // the activity open with a message. The toast only appears when the map exists but no
        // marker was created; otherwise the activity finishes.
        if (marker==null && mapboxMap != null) {
            Toast.makeText(getApplicationContext(), "Please specify a location", Toast.LENGTH_LONG).show();
        } else {
            finish();
        }
    }

    /**
     * Turns a stored style number into a style URL. 0 follows the system night mode, 1 is light, 2
     * is dark, 3 is satellite and any other value gives light. For example, 0 on a device in night
     * mode returns the dark URL. It is static and takes a Context so it can read the configuration
     * without an activity instance.
     */
    public static String getStyleUrlString(int which, Context context) {
        switch (which) {
            case 0: // default
                // Check night mode
                int config = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                // Only the night bits of uiMode are compared, so undefined and unknown values both
                // fall through to light.
                switch (config) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        return "https://maps.tiles.example/styles/dark/style.json";
                    case Configuration.UI_MODE_NIGHT_NO:
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    default:
                        return "https://maps.tiles.example/styles/light/style.json";
                }
            case 2: // dark
                return "https://maps.tiles.example/styles/dark/style.json";
            case 1: // light
                return "https://maps.tiles.example/styles/light/style.json";
            case 3: // satellite
                return "https://maps.tiles.example/styles/satellite/style.json";
            default: // any other value: light
                return "https://maps.tiles.example/styles/light/style.json";

        }
    }

    /**
     * Point.fromLngLat takes longitude first, so lat and lon are swapped here on purpose. The
     * camera jumps with no animation, and mapboxMap must already be set.
     */
    private void gotoLocation(final double lat, final double lon, final double zoom) {
        Point location = Point.fromLngLat(lon, lat);
        final CameraOptions cam = new CameraOptions.Builder().center(location).zoom(zoom).build();
        mapboxMap.setCamera(cam);
    }
    /**
     * Pads the toolbar by the system bars and display cutout on top, left and right, with bottom
     * 0. It returns CONSUMED so the toolbar's children do not apply the same insets again.
     */
    private static WindowInsetsCompat applyTopSideInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() |
                WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, 0);
        return WindowInsetsCompat.CONSUMED;
    }
    /**
     * Created once in onCreate and used only by onMapClick for reverse lookups. geoLocate builds
     * its own Geocoder on each call.
     */
    private Geocoder coder;

    /**
     * Must run after setContentView, because it looks up the MapView, and before onResume, which
     * moves the marker it creates.
     */
    private void initMap( ) {
        mapView = findViewById(R.id.mapView);
        // Setup MapView with basic configuration
        mapboxMap = mapView.getMapboxMap();

        // Plugins are looked up by id string and may be absent, hence the null checks. Registering
        // this activity as the click listener is what routes taps to onMapClick.
        GesturesPlugin gesturesPlugin = mapView.getPlugin("MAPBOX_GESTURES_PLUGIN_ID");
        if (gesturesPlugin != null) {
            gesturesPlugin.setPitchEnabled(false);
            gesturesPlugin.setRotateEnabled(false);
            gesturesPlugin.addOnMapClickListener(this);
        }

        // Disable compass
        CompassPlugin compassPlugin = mapView.getPlugin("MAPBOX_COMPASS_PLUGIN_ID");
        if (compassPlugin != null) {
            compassPlugin.setVisibility(false);
        }

        // Get persisted map type
        SharedPreferences preferences = getSharedPreferences("MapsConfiguration", MODE_PRIVATE);
        // The style number comes from the "MapsConfiguration" preferences under "mapType", with
        // WeatherMapbox.defaultMapStyle() as the default when nothing is stored.
        int startingStyleNum = preferences.getInt("mapType", WeatherMapbox.defaultMapStyle());
        // onCreate has already made sure the handler holds valid coordinates, falling back to the
        // USA, so this center always has a value.
        Point mapCenter = Point.fromLngLat(MapDataHandler.getInstance().getLongitude(), MapDataHandler.getInstance().getLatitude());
        String styleUrlString = getStyleUrlString(startingStyleNum, this);
        // The camera is set only once the style has loaded, at zoom 3 for a wide view. onResume
        // also sets the camera directly at zoom 10.
        mapboxMap.loadStyle(styleUrlString, style -> {
            CameraOptions cameraOptions = new CameraOptions.Builder()
                    .center(mapCenter)
                    .zoom(3.0).build();
            mapboxMap.setCamera(cameraOptions);
        });

        // Add pin annotation
        AnnotationPlugin annotationPlugin = mapView.getPlugin("MAPBOX_ANNOTATION_PLUGIN_ID");
        if (annotationPlugin != null) {
            // The cast holds because the manager is created with AnnotationType.PointAnnotation.
            pointAnnotationManager = (PointAnnotationManager) annotationPlugin.createAnnotationManager(AnnotationType.PointAnnotation, null);
            // Allowing overlap and ignoring placement keep the pin drawn even where it collides
            // with labels or symbols in the style.
            pointAnnotationManager.setIconAllowOverlap(true);
            pointAnnotationManager.setIconIgnorePlacement(true);
            PointAnnotationOptions annotationOptions = new PointAnnotationOptions()
                    .withPoint(mapCenter)
                    .withIconImage(MapUtil.getDefaultLocationBitmap(this));
            // The marker is left null when the annotation plugin is missing.
            marker = pointAnnotationManager.create(annotationOptions);
        }
    }
    /**
     * Pads only left and right, for the bars and cutout. Top and bottom stay 0 because the toolbar
     * already takes the top inset.
     */
    private static WindowInsetsCompat applySideInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() |
                WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBars.left, 0, systemBars.right, 0);
        return WindowInsetsCompat.CONSUMED;
    }
    /**
     * Applies the same left and right padding, with no vertical padding, to the second panel.
     */
    private static WindowInsetsCompat applySideInsetsNoVertical(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() |
                WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBars.left, 0, systemBars.right, 0);
        return WindowInsetsCompat.CONSUMED;
    }
    /**
     * Looks up the address only when the field loses focus. An IOException is only logged here,
     * with no toast, unlike the done button.
     */
    private void handleFocusChange(View view, boolean hasFocus){
        if(!hasFocus){
            try {
                geoLocate(view);
            }catch (IOException exp){
                Logger.iLog("BSAddLocationMapboxActivity. Exception on focus change: "+exp,this);
            }
        }
    }
    /** 
     * Initialize activity interface in different orientations.
     * 
     * @see com.sybemex.forecastsdk.core.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge and MbUtil.init both run before super.onCreate and before the layout
        // holding the MapView is inflated.
        EdgeToEdge.enable(this);
        MbUtil.init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addloc_mapbox);
        View mainView = findViewById(R.id.main);
        // Each listener below returns CONSUMED. Installing the compat dispatch on the root keeps
        // sibling views receiving insets on older API levels even after one of them consumes them.
        ViewGroupCompat.installCompatInsetsDispatch(mainView);
        // Set up the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // In night mode the status bar icons are set to light, and otherwise to dark, so they stay
        // readable against the background.
        boolean isDarkMode = ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (windowInsetsController != null) {
            if (isDarkMode) {
                windowInsetsController.setAppearanceLightStatusBars(false);
            } else {
                windowInsetsController.setAppearanceLightStatusBars(true);
            }
        }

        // The toolbar takes the top inset, while the ll1 and ll2 panels take only the side insets.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, BSAddLocationMapboxActivity::applyTopSideInsets);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll1), BSAddLocationMapboxActivity::applySideInsets);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll2), BSAddLocationMapboxActivity::applySideInsetsNoVertical);
        // If we don't have the device's coords, center the map in the US
        if (!MapDataHandler.getInstance().hasValidCoords()) {
            // Gives the map a starting center in the USA when the handler has no usable device
            // coordinates. initMap reads this center right after.
            MapDataHandler.getInstance().centerInUSA();
        }
        
        // A Geocoder enables the lookup of latitude and longitude coordinates given an address string.
        coder = new Geocoder(this);
        
        // Create and configure the map view
        initMap();
        
        // The hint color and font come from FontColorManager, and the text color comes from a
        // color resource.
        locationNameField = findViewById(R.id.address_field);
        locationNameField.setHintTextColor(FontColorManager.getInstance().nameYourLocationEditTextHintColor);
        locationNameField.setTextColor(ContextCompat.getColor(this, R.color.addloc_mapbox_activity_location_name_text_color));
        locationNameField.setTypeface(FontColorManager.getInstance().nameYourLocationEditTextFont);

        latTextfield = findViewById(R.id.latitude_textview);
        lonTextfield = findViewById(R.id.longitude_textview);
        
        // Look up the address when the location field loses focus
        locationNameField.setOnFocusChangeListener(this::handleFocusChange);
        
        // Look up the address when the user clicks done in the keyboard
        locationNameField.setOnEditorActionListener(this::handleEditorAction);
               
        // Set toolbar text
        if(getSupportActionBar()!=null){
            // getSupportActionBar is null-checked because the toolbar is installed just above.
            getSupportActionBar().setTitle(StringManager.getInstance().mapLocationTopBarText);
        }
        
        // Lock to portrait where configured
        if (getResources().getBoolean(R.bool.portrait_only)) {
            // The bool resource decides per configuration whether orientation is locked.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Looks up the address only for IME_ACTION_DONE. It returns false so the event is not consumed
     * and the keyboard's default handling still runs.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                geoLocate(v);
            }catch (IOException exp){
                Logger.iLog("BSAddLocationMapboxActivity. Exception on action done: "+exp,this);
            }
        }
        return false;
    }
    /**
     * Initialize options menu.
     * 
     * @param menu the menu
     * @return true, if successful
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_location_menu, menu); 
        return super.onCreateOptionsMenu(menu);
    }
    
    /** 
     * Handle clicks on top bar buttons.
     * 
     * @param item the menu item
     * @return true, if successful
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId() == R.id.done){
        	// Returns true so the superclass does not handle the done item as well.
        	doneButtonPressed();
        	return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the text of the location field and moves the map and marker to it.
     *
     */
    public void geoLocate(View v) throws IOException {
        // Does nothing until initMap has set mapboxMap. An empty field also leaves everything
        // unchanged.
        if (mapboxMap != null) {
            // Get the location name from the text field
            EditText tf = findViewById(R.id.address_field);
            // Reads the same view that is held in locationNameField, looked up again by id.
            String searchStr = tf.getText().toString();

            // Move the map to this location
            if (!searchStr.isEmpty()) {
                // Easter eggs
                if (searchStr.equalsIgnoreCase("XENU")) {
                    // Two fixed search strings, matched without regard to case, jump the camera
                    // and pin to fixed coordinates. The geocoder lookup below still runs
                    // afterward, so any result it finds moves them again.
                    gotoLocation(42, -134, DEFAULTZOOM);
                    marker.setPoint(Point.fromLngLat(-134, 42));
                    pointAnnotationManager.update(marker);
                }else if (searchStr.equalsIgnoreCase("TEEGEEACK")) {
                    gotoLocation(34, -134, DEFAULTZOOM);
                    marker.setPoint(Point.fromLngLat(-134, 34));
                    pointAnnotationManager.update(marker);
                }

                // Asks for at most 5 matches but uses only the first. IOException propagates to
                // the caller, which logs it.
                Geocoder geocoder = new Geocoder(this);
                // Look up the address from the location name
                List<Address> addresses = geocoder.getFromLocationName(searchStr, 5);
                if (addresses!=null) {
                    if (!addresses.isEmpty()) {
                        // A query equal to "United States", in any case, leaves the map, pin and
                        // handler unchanged even when a match is found.
                        if (!searchStr.equalsIgnoreCase("United States")) {

                            Address location = addresses.get(0);
                            // Format the location name

                            String city = location.getLocality();
                            String state = location.getAdminArea();
                            String country = location.getCountryCode();
                            String stateAbrev = Util.getStateAbr(state);
                            String number = location.getSubThoroughfare();
                            String street = location.getThoroughfare();
                            // name starts as the feature name and is replaced by the city when a
                            // city is present.
                            String name = location.getFeatureName();
                            String name2 = "";

                            if (city != null) {
                                name = city;
                            }

                            // One suffix is appended, chosen in this order: the state
                            // abbreviation, then the full state, then the country code. For
                            // example, city "Austin" with getStateAbr returning "TX" gives
                            // "Austin, TX".
                            if (stateAbrev != null) {
                                name = name + ", " + stateAbrev;
                            } else if (state != null) {
                                name = name + ", " + state;
                            }else if(country!=null){
                                name = name + ", " + country;
                            }

                            // The street address is built only when both house number and street
                            // are present; a missing city or abbreviation is left out.
                            if (number != null && street != null) {
                                // For example, number "12", street "Main St", city "Springfield"
                                // and abbreviation "IL" give "12 Main St, Springfield, IL".
                                name2 = number + " " + street;
                                if (city != null) name2 += ", " + city;
                                if (stateAbrev != null) name2 += ", " + stateAbrev;
                            }

                            // Update the latitude and longitude text fields
                            double lat = location.getLatitude();
                            double lon = location.getLongitude();
                            // The camera and pin move to the first match at the fixed zoom of 12.
                            gotoLocation(lat, lon, DEFAULTZOOM);
                            marker.setPoint(Point.fromLngLat(lon, lat));
                            pointAnnotationManager.update(marker);
                            // The default-locale format groups digits and keeps at most 6
                            // decimals, so -97.7430608 shows as "-97.743061".
                            DecimalFormat formatter = new DecimalFormat();
                            formatter.setMaximumFractionDigits(6);
                            latTextfield.setText(formatter.format(lat));
                            lonTextfield.setText(formatter.format(lon));

                            // Every field is written from the match. country is the country code
                            // here, while the state is the abbreviation and may be null.
                            MapDataHandler.getInstance().setLatitude(lat);
                            MapDataHandler.getInstance().setLongitude(lon);
                            MapDataHandler.getInstance().setName(name);
                            MapDataHandler.getInstance().setCountry(country);
                            MapDataHandler.getInstance().setState(stateAbrev);
                            MapDataHandler.getInstance().setCity(city);

                            // The street form is stored as the address when it was built.
                            // Otherwise the display name is stored.
                            if (!name2.isEmpty()) {
                                MapDataHandler.getInstance().setAddress(name2);
                            } else {
                                MapDataHandler.getInstance().setAddress(name);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a tap on the map by reverse geocoding the tapped point, filling the name field,
     * moving the pin and writing the coordinates and name to the handler.
     */
    @Override
    public boolean onMapClick(@NonNull Point point) {
        // Hide keyboard
        hideKeyboard(locationNameField);


        // Any exception thrown in this block is logged, and the tap is still reported as handled.
        try {
            // Use a Geocoder to get the address from the pressed point
            List<Address> addresses = coder.getFromLocation(point.latitude(), point.longitude(), 5);
            if (addresses!=null) {
                if (!addresses.isEmpty()) {
                    // Only the first of up to 5 results is used. A null or empty result list
                    // leaves the field, pin and handler unchanged.
                    Address location = addresses.get(0);

                    // Get address info from geocoder results
                    String city = location.getLocality();
                    String state = location.getAdminArea();
                    String stateAbRev = Util.getStateAbr(state);
                    // Uses the full country name, unlike geoLocate, which uses the country code.
                    String country = location.getCountryName();
                    String number;
                    String street;
                    String name;
                    String featureName;
                    String name2 = "";

                    // The city is paired with the state abbreviation when one exists. Otherwise
                    // the city alone is used.
                    if (stateAbRev != null) {
                        name = city + ", " + stateAbRev;
                    } else {
                        name = city;
                    }

                    // A country other than "United States" is appended. For example, city "Lyon"
                    // with no abbreviation and country "France" gives "Lyon, France".
                    if (country != null && !country.equalsIgnoreCase("United States")) {
                        name = name + ", " + country;
                    }

                    number = location.getSubThoroughfare();
                    street = location.getThoroughfare();
                    featureName = location.getFeatureName();

                    if (number != null && street != null) {
                        name2 = number + " " + street;
                    }

                    // Update the location name text field
                    EditText tf = findViewById(R.id.address_field);
                    // The field text is picked by a cascade. With number "12", street "Main St",
                    // city "Springfield", state "Illinois" and abbreviation "IL", the first branch
                    // gives "12 Main St, Springfield, IL". A street with no number gives "Main St
                    // Springfield, IL" instead.
                    if (!name2.isEmpty() && city != null && state != null) {
                        tf.setText(String.format(Locale.US, "%s, %s", name2, name));
                    } else if (street != null && city != null && state != null) {
                        tf.setText(String.format(Locale.US, "%s %s", street, name));
                    } else {
                        if (!name2.isEmpty()) {
                            tf.setText(name2);
                        } else if (city != null && state != null) {
                            tf.setText(String.format(Locale.US, "%s, %s", city, state));
                        } else if (featureName != null && state != null) {
                            // This branch puts the state before the feature name.
                            tf.setText(String.format(Locale.US, "%s, %s", state, featureName));
                        } else if (city != null) {
                            tf.setText(city);
                        } else if (state != null) {
                            tf.setText(state);
                        } else {
                            // The fallback text comes from a string resource when no part of the
                            // address is usable.
                            tf.setText(R.string.no_valid_location_found);
                        }
                    }

                    // Center the map on the pressed point and add a pin marker
                    double lat = point.latitude();
                    double lon = point.longitude();
                    // Keeps the current zoom, unlike geoLocate, which always uses zoom 12.
                    gotoLocation(lat, lon, mapboxMap.getCameraState().getZoom());
                    // The pin goes to the exact tapped point, not to the geocoded address
                    // position.
                    marker.setPoint(point);
                    pointAnnotationManager.update(marker);

                    // Update the latitude and longitude text fields
                    DecimalFormat formatter = new DecimalFormat();
                    formatter.setMaximumFractionDigits(6);
                    latTextfield.setText(formatter.format(point.latitude()));
                    lonTextfield.setText(formatter.format(point.longitude()));

                    // Update MapDataHandler
                    MapDataHandler.getInstance().setLatitude(point.latitude());
                    MapDataHandler.getInstance().setLongitude(point.longitude());

                    // The composed name is stored only when both city and abbreviation exist.
                    // Otherwise whatever the field now shows is stored.
                    if (city != null && stateAbRev != null) {
                        MapDataHandler.getInstance().setName(name);
                    } else {
                        MapDataHandler.getInstance().setName(tf.getText().toString());
                    }
                }
            }
        }catch (Exception ex){
            Logger.iLog("BSAddLocationMapboxActivity. Exception initializing map: "+ex,this);
        }
        // Returning true consumes the click, so other map click listeners do not receive it.
        return true;
    }

    /**
     * Hide the soft keyboard.
     *
     */
    public void hideKeyboard(View v) {
        // Get the input method manager and use it to hide the keyboard
        InputMethodManager imm = (InputMethodManager)this.getSystemService(
            Context.INPUT_METHOD_SERVICE);
        
        // The null check covers the case where the input method service is not available.
        if (imm != null) {
            // Flag 0 hides the keyboard without conditions, using the token of the given view's
            // window.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /** 
     * Called when the activity will start interacting with the user.  At this
     * point the activity is at the top of the activity stack, with user input
     * going to the activity.
     * 
     * @see com.sybemex.forecastsdk.core.BaseActivity#onResume()
     */
    @Override
    public void onResume() {
        // Overwrites the name field with the handler's name on every resume, so text typed but
        // never looked up is replaced.
        super.onResume();
        
        // On resume update the location name, lat, and lon in the text fields
        // if anything has changed
        locationNameField.setText(MapDataHandler.getInstance().getName());
        // Uses the same 6-decimal format as geoLocate and onMapClick.
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(6);
        latTextfield.setText(formatter.format(MapDataHandler.getInstance().getLatitude()));
        lonTextfield.setText(formatter.format(MapDataHandler.getInstance().getLongitude()));
        // Recenters at zoom 10 (DEFAULTZOOM - 2) only once initMap has run, then moves the pin to
        // the handler's coordinates.
        if (mapboxMap != null) {
            Point location = Point.fromLngLat(MapDataHandler.getInstance().getLongitude(), MapDataHandler.getInstance().getLatitude());
            CameraOptions cam = new CameraOptions.Builder().center(location).zoom((double) (DEFAULTZOOM - 2)).build();
            mapboxMap.setCamera(cam);
            marker.setPoint(Point.fromLngLat(MapDataHandler.getInstance().getLongitude(), MapDataHandler.getInstance().getLatitude()));
            pointAnnotationManager.update(marker);
        }
    }

    /** 
     * This method is used to determine if the current activity is running.
     * 
     * @see com.sybemex.forecastsdk.core.BaseActivity#isRunning()
     */
    @Override
    public boolean isRunning() {
        // The flag is read from preferences named after the class, with "active" as the key
        // and true as the default.
        return getSharedPreferences(this.getLocalClassName(), 0).getBoolean("active",true);
    }

    /** 
     * This method is Set the running flag.
     * 
     * @see com.sybemex.forecastsdk.core.BaseActivity#setRunning()
     */
    @Override
    public void setRunning() {
        // commit writes synchronously, so a following isRunning call reads the new value.
        SharedPreferences.Editor editor =
            getSharedPreferences(this.getLocalClassName(), 0).edit();
        editor.putBoolean("active",true);
        editor.commit();
    }

    /** 
     * This method is Stop the running flag.
     * 
     * @see com.sybemex.forecastsdk.core.BaseActivity#stopRunning()
     */
    @Override
    public void stopRunning() {
        SharedPreferences.Editor editor =
            getSharedPreferences(this.getLocalClassName(), 0).edit();
        // Sets the flag to false. isRunning reports true again only after setRunning, or while the
        // key has never been written.
        editor.putBoolean("active",false);
        editor.commit();
    }
}
