/*
 * Lets the user search for a place in an autocomplete field and hands the chosen place back to the
 * calling activity as a result. onCreate records a canceled result first, styles the toolbar and
 * window insets, and connects the suggestion adapter, the item-click listener and the text
 * watcher. The text watcher is attached only between onResume and onPause. returnSelectedPlace
 * stores the chosen Placemark in the preferences database and returns its new id, display name,
 * coordinates and country inside a PlacesChooserResult with RESULT_OK, then finishes the activity.
 */
package com.bradanor.mobilemet.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import bh.InsetsListener;

import app.ugc.AddressSuggestionClickListener;
import app.ugc.SearchTextWatcher;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.activities.places.PlacesChooserActivity;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.utils.database.MyPrefsDatabase;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.sybemex.forecastsdk.ui.locations.addLocation.AutoCompleteAdapter;

import java.util.ArrayList;

public class FindPlaceActivity  extends AppCompatActivity {

    /**
     * Set as the result in onCreate, so any exit without a selection reports a cancel.
     */
    public static final int resultCanceledCode = Activity.RESULT_CANCELED;

    public ArrayList placeList = new ArrayList();

    public TextProductRequest textProductRequest;

    public ArrayList suggestionList = new ArrayList();

    public MyPrefsDatabase prefsDatabase;

    public SearchTextWatcher searchTextWatcher;


    public AutoCompleteAdapter autoCompleteAdapter;

    public AutoCompleteTextView searchInput;


    /**
     * Static, and takes the activity as a parameter; it needs prefsDatabase, so onCreate must
     * already have run, and day.coordinate must be non-null. The name is the address with the
     * exact text ", United States" removed, or fullName when the address is null. Example:
     * "Austin, TX, United States" becomes "Austin, TX".
     */
    public static void returnSelectedPlace(FindPlaceActivity activity, Placemark day) {

        String cityName = day.address;
        if (cityName != null) {
            // replace is case-sensitive, so a differently cased country suffix is left in place.
            cityName =  cityName.replace(", United States", "");
            // Checks the original address, ignoring case. So "washington, dc, united states",
            // which the replace above leaves unchanged, still becomes the canonical "Washington,
            // DC".
            if(day.address.equalsIgnoreCase("Washington, DC, United States")){
                cityName = "Washington, DC";
            }

        } else {
            cityName = day.fullName;
        }


        // The id returned by the database goes into the result, so the caller can refer to the
        // stored entry rather than only to the raw coordinates.
        String placeId = activity.prefsDatabase.addPlace(
                cityName,
                day.coordinate.latitude,
                day.coordinate.longitude,
                day.country);

        Intent intent = new Intent();
        intent.putExtra("selectedLocation", new PlacesChooserActivity.PlacesChooserResult(placeId,
                cityName,
                day.coordinate.latitude,
                day.coordinate.longitude,
                day.country));
        // Overrides the canceled result set in onCreate. The name and coordinates are the same
        // values just written to the database.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // Set before any user input, so the up button, back, or any other finish without a pick
        // returns RESULT_CANCELED.
        setResult(resultCanceledCode);
        setContentView(R.layout.findlocation);

        View v = findViewById(R.id.topLevel);
        ViewGroupCompat.installCompatInsetsDispatch(v);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        WindowInsetsControllerCompat windowInsetsControllerCompat =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        // Dark status-bar icons are requested only when the device is not in night mode; the night
        // bits of uiMode are masked out and compared.
        windowInsetsControllerCompat.setAppearanceLightStatusBars(
                (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES);

        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new InsetsListener(15));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll1), new InsetsListener(16));

        prefsDatabase = ((SybeMexApplication) getApplication()).getPrefsDatabase();
        searchInput = (AutoCompleteTextView) findViewById(com.bradanor.mobilemet.R.id.autoCompleteEditText);

        // A threshold of 1 asks for suggestions after the first typed character.
        searchInput.setThreshold(1);
        autoCompleteAdapter = new AutoCompleteAdapter(this);
        searchInput.setAdapter(autoCompleteAdapter);
        searchInput.setHint("City, Zip, or Address");
        searchInput.setTextColor(ContextCompat.getColor(this,
                com.sybemex.forecastsdk.R.color.add_location_activity_header_text_color));
        searchInput.setHintTextColor(ContextCompat.getColor(this,
                com.sybemex.forecastsdk.R.color.add_location_activity_header_text_color));
        searchInput.setDropDownBackgroundResource(com.sybemex.forecastsdk.R.color.add_location_activity_background_color);

        ImageView searchButton = (ImageView) findViewById(com.sybemex.forecastsdk.R.id.ic_search);
        searchButton.setColorFilter(ContextCompat.getColor(this,
                com.sybemex.forecastsdk.R.color.add_location_activity_header_text_color));

        // Picking a suggestion is handled by this listener, which is given this activity.
        searchInput.setOnItemClickListener(new AddressSuggestionClickListener(this, 0));
        // Created here but registered only in onResume, so typing has no effect before the
        // activity is resumed.
        searchTextWatcher = new SearchTextWatcher(this);
    }

    /**
     * Every menu item is reported as handled. Only home does anything: it finishes and leaves the
     * canceled result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
        }
        return true;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with the add in onResume. Removing the watcher here stops search reactions while
        // paused and prevents a second copy being added on the next resume.
        searchInput.removeTextChangedListener(searchTextWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        searchInput.addTextChangedListener(searchTextWatcher);
    }
}
