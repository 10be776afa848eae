/*
 * Screen for creating or editing a saved location: the user searches an address with geocode
 * autocomplete, names the place, and picks alert subscriptions and a silent-alert time window. The
 * location itself is held by a BSAddLocationPlaceController, which the activity drives through
 * viewCreated, viewResumed and viewStopped, and which reads the name, switch state and chosen
 * subscriptions back through a delegate. Typing sends a biased geocode request whose addresses
 * fill the dropdown; picking one geocodes that address again and passes the first placemark to the
 * controller. onResume reloads the model, rebuilds the category-grouped subscription list and
 * resyncs the switches. The Done item validates name and address before the controller saves, and
 * silent-alert settings live in a private preferences file reached through public static helpers.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Utilities.Geocoder;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.controllers.BSAlertSubscriptionManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.controllers.FontColorManager;
import com.sybemex.forecastsdk.controllers.GPSManager;
import com.sybemex.forecastsdk.controllers.StringManager;
import com.sybemex.forecastsdk.core.BaseActivity;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.models.BSAlertsLocationModel;
import com.sybemex.forecastsdk.models.BSCoreLocationModel;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSSubscription;
import com.sybemex.forecastsdk.ui.maps.BSAddLocationMapboxActivity;
import com.sybemex.forecastsdk.ui.maps.MapDataHandler;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class BSAddLocationPlaceActivity extends BaseActivity {

    /**
     * Name of a preferences file and a boolean key in it; biasForGeocode only falls back to the
     * stored default coordinates when this flag is true.
     */
    public static final String DEFAULT_LOCATION_CONF = "DefaultPlaceConfiguration";
    public static final String DEFAULT_LOCATION_GPS = "gpsServicesPermissionAccess";

    /**
     * Silent-alert settings live in this private preferences file: SILENT_PUSH holds the on/off
     * flag (read with a default of true) and the four FROM/TO keys hold hour of day and minute.
     * With nothing stored the window is 23:00 to 07:00, shown as "11:00 PM" and "07:00 AM".
     */
    public static final String SILENT_PUSH_PREFS = "BSAddLocationPrefs";
    public static final String SILENT_PUSH = "silent_alerts";
    public static final String SILENT_PUSH_FROM = "silent_alerts_from";
    public static final String SILENT_PUSH_FROM_MIN = "silent_alerts_from_min";
    public static final String SILENT_PUSH_TO = "silent_alerts_to";
    public static final String SILENT_PUSH_TO_MIN = "silent_alerts_to_min";
    public static final int DEFAULT_SILENT_PUSH_HOUR_FROM = 23;
    public static final int DEFAULT_SILENT_PUSH_HOUR_TO = 7;
    public static final int DEFAULT_SILENT_PUSH_MIN = 0;
    public static final int kToAddedNewLocation = 282;
    /**
     * Fallback geocode bias, returned by biasForGeocode when no usable device or stored location
     * exists, and used as the fixed bias when a picked suggestion is geocoded again.
     */
    public static final LatLng centerInUsa = new LatLng(39.833333, -98.583333);
    /**
     * Category names in first-seen order, paired with preferences below, which groups the
     * subscriptions under each name; both stay null until getCategoriesAndPreferences first builds
     * them.
     */
    private ArrayList<String> categories;
    private AlertPreferencesAdapter adapter;
    private EditText nameField;
    private ListView subscriptionsListView;
    private LinearLayout alertsSubsListView;
    /**
     * Holds the location being edited; created in onCreate, and every later method assumes it is
     * set.
     */
    private BSAddLocationPlaceController controller;
    private HashMap<String, ArrayList<BSSubscription>> preferences;
    private TextView alertsEnabledTextView;
    private SwitchCompat locationAlertsSwitch;
    private SwitchCompat silentAlertsSwitch;
    private TextView silentAlertsEnabledTextView;
    private TextView silentAlertsFromTextView;
    private TextView silentAlertsToTextView;
    private View silentAlertsDashTextView;

    private AutoCompleteTextView autoCompleteEditText;



    /**
     * Kept in fields so updateUI can reattach them after detaching both listeners around its
     * programmatic setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener switchListener;
    private CompoundButton.OnCheckedChangeListener silentSwitchListener;

    /**
     * Set just before the map screen is opened and reset in onResume, so onStop can tell the
     * controller whether it is stopping for the map.
     */
    private boolean isGoingToMapActivity = false;

    private TextWatcher nameWatcher;
    private TextWatcher autoCompleteEditTextWatcher;

    /**
     * Set by onResume whenever a location model exists; doneButtonPressed then requires
     * hasValidLocation again before saving.
     */
    private boolean addressChanged = false;
    /**
     * Cached by onCreateOptionsMenu; until the menu exists, changeMenuItemDoneColor does nothing.
     */
    private MenuItem itemMenuDone = null;

    /**
     * Results of the latest autocomplete query, in the same order as the dropdown's address
     * strings, so a dropdown position indexes this list directly; finalSearchPlacemarks holds the
     * second geocode of the picked address.
     */
    private List<Placemark> searchPlacemarks = new ArrayList<>();
    private List<Placemark> finalSearchPlacemarks = new ArrayList<>();
    private AutoCompleteAdapter autoCompleteAdapter;

    /**
     * Only one geocode request is tracked: each new query or selection cancels the previous one
     * first, and completion callbacks set the field back to null.
     */
    private TextProductRequest<PlacemarkArray> requestPlacemarksTask;
    /**
     * Assigned in onCreate before any other lifecycle method reads it.
     */
    @NonNull
    private OnBackPressedCallback onBackPressedCallback;

    /**
     * Recolours the Done title by wrapping the done string in a foreground-colour span that covers
     * its whole length.
     */
    private void changeMenuItemDoneColor(@ColorInt int color) {

        if (itemMenuDone != null) {

            SpannableString spanString = new SpannableString(getString(R.string.done));
            spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), 0);
            itemMenuDone.setTitle(spanString);

        }
    }

    /**
     * Requests location updates only when location services are on; otherwise no update is started
     * here.
     */
    private void checkLocationService() {
        boolean flag = GPSManager.getInstance().isLocationServiceEnabled();
        if(flag) GPSManager.getInstance().startRequestedLocationUpdates(true);
    }

    /**
     * Empties the suggestions through both clearList and clear; getAdapter returns the adapter set
     * in onCreate, so both calls reach the same object the field holds.
     */
    private void clearAdapter() {
        AutoCompleteAdapter autoCompleteAdapter = (AutoCompleteAdapter) this.autoCompleteEditText.getAdapter();
        autoCompleteAdapter.clearList();
        this.autoCompleteAdapter.clear();
    }

    /**
     * Hides the subscription section and empties categories and preferences in place; enableAlerts
     * later builds new collections.
     */
    private void disableAlerts() {

        alertsSubsListView.setVisibility(View.GONE);

        preferences.clear();
        categories.clear();
        alertsEnabledTextView.setText(R.string.disabledAlerts);

    }

    private void disableSilentPushFeature() {

        silentAlertsEnabledTextView.setText(R.string.disabledSilentAlerts);

        silentAlertsFromTextView.setVisibility(View.GONE);
        silentAlertsToTextView.setVisibility(View.GONE);
        silentAlertsDashTextView.setVisibility(View.GONE);
    }

    /**
     * Checks run in order and each failure stops the save: no location model, an invalid name, a
     * missing address for a non-device location, then the addressChanged check; only a pass
     * through all of them calls finishUpdate.
     */
    private void doneButtonPressed() {

        nameField.clearFocus();

        // Without a location model there is nothing to save, so the press is ignored with no
        // message.
        if (controller.getLocation() == null) return;

        // An empty name passes isValidLocationName, so only a non-empty name with a character
        // outside the allowed set stops here.
        if (!isValidLocationName()) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_container));
            TextView text = layout.findViewById(R.id.text);
            text.setText(R.string.location_name_contains_invalid_characters);
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
            return;
        }

        // A BSDeviceLocationModel needs neither search text nor hasValidLocation; any other
        // location needs both. Example: search text typed but no placemark chosen, with
        // hasValidLocation false, shows the "enter a city" toast.
        if ((autoCompleteEditText.getText().length() < 1 || !controller.hasValidLocation()) && !(controller.getLocation() instanceof BSDeviceLocationModel)) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_container));
            TextView text = layout.findViewById(R.id.text);
            text.setText(R.string.please_enter_a_city);
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
            return;
        }

        // Worked case: a device location with hasValidLocation false passes the check above, but
        // with addressChanged set it still ends at the plain toast here.
        if (addressChanged) {
            if (controller.hasValidLocation()) {
                finishUpdate();
            } else {
                Toast.makeText(getApplicationContext(), "Please enter a valid location address", Toast.LENGTH_LONG).show();
            }
        } else {
            finishUpdate();
        }
    }

    /**
     * Nulls the adapter so getCategoriesAndPreferences creates a new one around the freshly built
     * collections instead of refreshing the old one; with no location model the adapter stays null
     * and the delegate reports an empty subscription map.
     */
    private void enableAlerts() {

        adapter = null;

        getCategoriesAndPreferences();

        alertsSubsListView.setVisibility(View.VISIBLE);
        alertsEnabledTextView.setText(R.string.enableAlerts);

    }

    private void enableSilentPushFeature() {

        silentAlertsEnabledTextView.setText(getString(R.string.enableSilentAlerts));

        silentAlertsFromTextView.setVisibility(View.VISIBLE);
        silentAlertsToTextView.setVisibility(View.VISIBLE);
        silentAlertsDashTextView.setVisibility(View.VISIBLE);

    }

    /**
     * Shows progress while the controller saves; success finishes the activity, failure hides
     * progress and shows an error dialog, leaving the screen open for another try.
     */
    private void finishUpdate() {

        showProgress();
        controller.updateLocationForInput(this, new CompletionHandler() {
            @Override
            public void onSuccess() {
                hideProgress();
                finish();
            }

            @Override
            public void onFailure(Throwable error) {
                hideProgress();
                presentError("Error", "Could not save location. Please try again later.");
            }
        });

    }

    /**
     * Builds new categories and preferences from a subscription list. Example: subscriptions A:x,
     * B:y, A:z give categories [A, B] and preferences {A: [x, z], B: [y]}, with each category
     * listed once in first-seen order.
     */
    private void getCategoriesAndPreferences() {

        categories = new ArrayList<>();
        preferences = new HashMap<>();

        List<BSSubscription> subscriptions = BSAlertSubscriptionManager.getInstance().getSubscriptions();
        BSLocationModel thisLocation = this.controller.getLocation();


        // The location's own list is used only when it has a uuid and at least one subscription;
        // otherwise the global list from BSAlertSubscriptionManager is grouped instead.
        if (thisLocation != null && thisLocation.getUuid() != null && thisLocation.getSubscriptions() != null && thisLocation.getSubscriptions().size() > 0) {
            subscriptions = thisLocation.getSubscriptions();
        }

        for (BSSubscription sub : subscriptions) {
            if (!categories.contains(sub.getCategory())) {
                categories.add(sub.getCategory());
            }
            ArrayList<BSSubscription> prefs = preferences.get(sub.getCategory());
            if (prefs == null) {
                prefs = new ArrayList<>();
                preferences.put(sub.getCategory(), prefs);
            }
            prefs.add(sub);
        }

        // With a location model, a missing adapter is created and an existing one is handed the
        // new collections and refreshed; without a model only an existing adapter is refreshed,
        // and none is created.
        if (thisLocation != null) {

            if (this.adapter == null) {
                setupListViewAdapter();
            } else {
                this.adapter.setCategories(categories);
                this.adapter.setAlertTypes(preferences);
                this.adapter.notifyDataSetChanged();
            }

        } else if (this.adapter != null) {
            this.adapter.setCategories(categories);
            this.adapter.setAlertTypes(preferences);
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Formats an hour of day and minute as 12-hour time with a US AM/PM marker; today's date only
     * carries the time. Example: (23, 0) gives "11:00 PM" and (7, 5) gives "07:05 AM".
     */
    public static String getFormattedHour(int hour, int min) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);

        Date date = new Date(calendar.getTimeInMillis());
        return dateFormat.format(date);

    }

    /**
     * Maps placemarks to their address strings in the same order, which keeps dropdown positions
     * aligned with searchPlacemarks indices.
     */
    private List<String> getNamesList (List<Placemark> placemarkList) {

        ArrayList<String> nameList = new ArrayList<>(placemarkList.size());

        for (int i = 0; i < placemarkList.size(); i++) {
            Placemark placemark = placemarkList.get(i);
            nameList.add(placemark.address);
        }

        return nameList;

    }

    /**
     * With no stored value the silent-alert window counts as enabled.
     */
    public static boolean getSilentEnabledValue(SharedPreferences prefs) {
        return prefs.getBoolean(SILENT_PUSH, true);
    }

    public static int getSilentTimeValue(SharedPreferences prefs, String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * An empty name is accepted; otherwise the whole string must match the character class, and
     * any exception from compiling or matching counts as invalid.
     */
    private Boolean isValidLocationName() {
        String name = nameField.getText().toString();
        if(name.isEmpty())
            return true;
        else {
            try {
                Pattern pattern = Pattern.compile("^[\\p{Alnum}_+-.,!@#$%^&*();/|<>\"'áéíóúñüÁÉÍÓÚÑÜ¡¿«»€\\s]+"); //accept ASCII letters and digits, whitespace, common punctuation and a set of accented letters and symbols
                return pattern.matcher(name).matches();
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * Pads the toolbar on the left, top and right by the system bars and display cutout, leaving
     * the bottom at zero, and consumes the insets so its children receive none.
     */
    private static WindowInsetsCompat applyTopInsets(View view, WindowInsetsCompat insets) {
        Insets statusBars =
                insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(statusBars.left, statusBars.top, statusBars.right, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Hides the soft keyboard for the view's window; if the input method service is unavailable
     * nothing happens.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The controller decides whether alerts may be toggled; the subscription section is only shown
     * or hidden when it accepts.
     */
    private void onAlertsSwitchChanged(CompoundButton buttonView, boolean isChecked) {

        boolean canToggle = controller.toggleAlertsForLocation(isChecked);

        if (canToggle) {
            if (!isChecked) {
                disableAlerts();
            } else {
                enableAlerts();
            }
        }
    }

    /**
     * Persists the new flag first, then reads the stored window with the 23:00 and 07:00 defaults,
     * so turning it on shows the saved times in the labels.
     */
    private void onSilentSwitchChanged(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {

        setSilentEnabledValue(preferences, isChecked);

        String from = getFormattedHour(getSilentTimeValue(preferences, SILENT_PUSH_FROM, DEFAULT_SILENT_PUSH_HOUR_FROM), getSilentTimeValue(preferences, SILENT_PUSH_FROM_MIN, DEFAULT_SILENT_PUSH_MIN));
        String to = getFormattedHour(getSilentTimeValue(preferences, SILENT_PUSH_TO, DEFAULT_SILENT_PUSH_HOUR_TO), getSilentTimeValue(preferences, SILENT_PUSH_TO_MIN, DEFAULT_SILENT_PUSH_MIN));

        if (isChecked) {
            silentAlertsFromTextView.setText(from);
            silentAlertsToTextView.setText(to);
            enableSilentPushFeature();
        } else {
            disableSilentPushFeature();
        }

    }

    /**
     * The start time is stored and shown only when the picker view reports isShown; otherwise the
     * callback changes nothing.
     */
    private void onFromTimeSet(SharedPreferences preferences, TimePicker view, int hourOfDay, int minute) {

        if (view.isShown()) {
            setSilentTimeValue(preferences, SILENT_PUSH_FROM, hourOfDay);
            setSilentTimeValue(preferences, SILENT_PUSH_FROM_MIN, minute);
            silentAlertsFromTextView.setText(getFormattedHour(hourOfDay, minute));
        }
    }

    /**
     * Opens a picker preset to the stored start time, or 23:00 when none is stored; the lambda
     * carries the same preferences object through to onFromTimeSet.
     */
    private void onSilentFromClick(final SharedPreferences preferences, View v) {

        int h = getSilentTimeValue(preferences, SILENT_PUSH_FROM, DEFAULT_SILENT_PUSH_HOUR_FROM);
        int m = getSilentTimeValue(preferences, SILENT_PUSH_FROM_MIN, DEFAULT_SILENT_PUSH_MIN);

        TimePickerDialog.OnTimeSetListener listener = (view, hourOfDay, minute) -> onFromTimeSet(preferences, view, hourOfDay, minute);
        showTimePicker(this, getString(R.string.timePickerSilentAlertsFrom), h, m, listener);

    }

    /**
     * Counterpart of onFromTimeSet for the end of the window, writing SILENT_PUSH_TO and
     * SILENT_PUSH_TO_MIN under the same isShown guard.
     */
    private void onToTimeSet(SharedPreferences preferences, TimePicker view, int hourOfDay, int minute) {

        if (view.isShown()) {
            setSilentTimeValue(preferences, SILENT_PUSH_TO, hourOfDay);
            setSilentTimeValue(preferences, SILENT_PUSH_TO_MIN, minute);
            silentAlertsToTextView.setText(getFormattedHour(hourOfDay, minute));
        }
    }

    /**
     * Preset to the stored end time, or 07:00 when none is stored.
     */
    private void onSilentToClick(final SharedPreferences preferences, View v) {

        int hour = getSilentTimeValue(preferences, SILENT_PUSH_TO, DEFAULT_SILENT_PUSH_HOUR_TO);
        int min = getSilentTimeValue(preferences, SILENT_PUSH_TO_MIN, DEFAULT_SILENT_PUSH_MIN);

        TimePickerDialog.OnTimeSetListener listener = (view, hourOfDay, minute) -> onToTimeSet(preferences, view, hourOfDay, minute);
        showTimePicker(this, getString(R.string.timePickerSilentAlertsTo), hour, min, listener);

    }

    // Entry points for the listener classes (PlaceClickListener, PlacePrefsClickListener,
    // PlaceTimeSetListener, CheckedChangeRouter, ToggleListener, AddressSuggestionClickListener),
    // which reach the private handlers through these.
    public static void onAlertsSwitchChanged(BSAddLocationPlaceActivity activity, CompoundButton buttonView, boolean isChecked) {
        activity.onAlertsSwitchChanged(buttonView, isChecked);
    }

    public static void onSilentSwitchChanged(BSAddLocationPlaceActivity activity, SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
        activity.onSilentSwitchChanged(preferences, buttonView, isChecked);
    }

    public static void onFromTimeSet(BSAddLocationPlaceActivity activity, SharedPreferences preferences, TimePicker view, int hourOfDay, int minute) {
        activity.onFromTimeSet(preferences, view, hourOfDay, minute);
    }

    public static void onSilentFromClick(BSAddLocationPlaceActivity activity, SharedPreferences preferences, View v) {
        activity.onSilentFromClick(preferences, v);
    }

    public static void onToTimeSet(BSAddLocationPlaceActivity activity, SharedPreferences preferences, TimePicker view, int hourOfDay, int minute) {
        activity.onToTimeSet(preferences, view, hourOfDay, minute);
    }

    public static void onSilentToClick(BSAddLocationPlaceActivity activity, SharedPreferences preferences, View v) {
        activity.onSilentToClick(preferences, v);
    }

    public static void onHeaderLayoutClick(BSAddLocationPlaceActivity activity, View view) {
        activity.onHeaderLayoutClick(view);
    }

    public static void openMapActivity(BSAddLocationPlaceActivity activity, View view) {
        activity.openMapActivity(view);
    }

    public static void onSearchItemSelected(BSAddLocationPlaceActivity activity, AdapterView<?> adapterView, View view, int position, long l) {
        activity.onSearchItemSelected(adapterView, view, position, l);
    }

    /**
     * Tapping empty header space hides the keyboard and takes focus off the name field.
     */
    private void onHeaderLayoutClick(View view) {
        hideKeyboard(view);
        nameField.clearFocus();
    }

    /**
     * Turns a dropdown pick into a location: the chosen address is geocoded again, and the first
     * resulting placemark updates the controller and fills the name field.
     */
    private void onSearchItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        // The position indexes searchPlacemarks because the dropdown strings were built from that
        // list in the same order.
        Placemark selectedPlace = searchPlacemarks.get(position);

        changeMenuItemDoneColor(ContextCompat.getColor(getApplicationContext(), R.color.menu_text_color));

        String searchText = selectedPlace.address;

        if (searchText != null) {

            // Cancels any request still running, from typing or an earlier pick, before starting
            // this one.
            if (requestPlacemarksTask != null)
                requestPlacemarksTask.cancel();

            requestPlacemarksTask = Geocoder.geocodeAddressLocationString(searchText, new Geocoder.OnGeocodeCompletionCallback() {

                @Override
                public void onComplete(@NonNull PlacemarkArray result) {
                    // Only the first placemark is used; an empty result leaves the controller and
                    // the name field unchanged.
                    finalSearchPlacemarks = new ArrayList<>(result);

                    requestPlacemarksTask = null;

                    if (result.isEmpty()) {
                        return;
                    }

                    Placemark placemark = finalSearchPlacemarks.get(0);

                    controller.updateLocationForPlaceDetails(placemark);

                    String place = placemark.address;

                    if (place == null) {
                        return;
                    }

                    // Strips the country suffix, so "Austin, TX, United States" becomes "Austin,
                    // TX"; while resumed this setText also fires nameWatcher and marks the
                    // location edited.
                    nameField.setText(place.replace(", United States", ""));
                }

                // Retries once with the same address and bias but a different integer argument;
                // the retry's result fills the name field without stripping the suffix, and a
                // second unavailable result is ignored.
                @Override
                public void onDataNotAvailable() {
                    if (requestPlacemarksTask != null)
                        requestPlacemarksTask.cancel();

                    requestPlacemarksTask = Geocoder.geocodeAddressLocationString(searchText, new Geocoder.OnGeocodeCompletionCallback() {
                        @Override
                        public void onComplete(@NonNull PlacemarkArray result) {
                            finalSearchPlacemarks = new ArrayList<>(result);

                            requestPlacemarksTask = null;

                            if (result.isEmpty())
                                return;

                            Placemark placemark = finalSearchPlacemarks.get(0);

                            controller.updateLocationForPlaceDetails(placemark);

                            nameField.setText(placemark.address);
                        }

                        @Override
                        public void onDataNotAvailable() {
                        }
                    }, 2, centerInUsa);
                }
            }, 1, centerInUsa);

        }

    }

    /**
     * Opens the map screen only for a saved or searched location; device locations and a missing
     * model do nothing. The model is handed over through the MapDataHandler singleton, not the
     * intent.
     */
    private void openMapActivity(final View view) {

        BSLocationModel model = this.controller.getLocation();

        if (model != null && !(model instanceof BSDeviceLocationModel)) {
            MapDataHandler.getInstance().initWithLocation(model);
            Intent mapIntent = new Intent(BSAddLocationPlaceActivity.this, BSAddLocationMapboxActivity.class);
            // Set before startActivity so that the onStop that follows passes true to viewStopped.
            isGoingToMapActivity = true;
            startActivity(mapIntent);
        }
    }

    /**
     * Pads only left and right, so the from-map row clears side cutouts and bars without added
     * vertical space.
     */
    private static WindowInsetsCompat applyHorizontalInsets(View view, WindowInsetsCompat insets) {
        Insets cutoutInsets =
                insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(cutoutInsets.left, 0, cutoutInsets.right, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Pads left, right and bottom so the end of the subscription list scrolls clear of the
     * navigation bar.
     */
    private static WindowInsetsCompat applyBottomInsets(View view, WindowInsetsCompat insets) {
        Insets ins =
                insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(ins.left, 0, ins.right, ins.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Creates the adapter once and attaches its change listener; later calls only rebind it to the
     * list view.
     */
    private void setupListViewAdapter() {

        if (this.adapter == null) {

            this.adapter = new AlertPreferencesAdapter(this, this.categories, this.preferences, subscriptionsListView, false);
            this.adapter.setChangeListener(new AlertPreferencesAdapter.AlertPreferencesAdapterChangeListener() {
                @Override
                public void toggledCategoryCheckBox(boolean isChecked, String category) {
                    List<BSSubscription> subcriptions = preferences.get(category);
                    if (subcriptions != null) {
                        for (BSSubscription subscription : subcriptions) {
                            subscription.setSubscribed(isChecked);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void toggledCheckBox(int position, boolean isChecked, BSSubscription subscription) {
                    subscription.setSubscribed(isChecked);
                }
            });
        }

        // Runs even when the adapter already exists, so the list view is always bound to the
        // current adapter.
        this.adapter.setListView(subscriptionsListView);
        this.subscriptionsListView.setAdapter(adapter);

    }

    /**
     * apply() writes to disk in the background, while reads through the same SharedPreferences see
     * the new value at once.
     */
    public static void setSilentEnabledValue(SharedPreferences prefs, boolean value) {
        prefs.edit().putBoolean(SILENT_PUSH, value).apply();
    }

    public static void setSilentTimeValue(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Shows a 12-hour picker (is24HourView false) with a transparent window background behind the
     * dialog theme.
     */
    public static void showTimePicker(Context context, String prompt, int h, int m, TimePickerDialog.OnTimeSetListener listener) {
        TimePickerDialog dialog = new TimePickerDialog(context, android.R.style.Theme_Material_Light_Dialog, listener, h, m, false);
        dialog.setTitle(prompt);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
    }

    /**
     * Syncs both switches and sections with the loaded model. It reads controller.getLocation()
     * without a null check, and onResume calls it only when a model exists.
     */
    private void updateUI() {

        // Detaching listeners first keeps the setChecked calls below from calling
        // toggleAlertsForLocation or writing the silent flag.
        this.locationAlertsSwitch.setOnCheckedChangeListener(null);
        silentAlertsSwitch.setOnCheckedChangeListener(null);

        BSAlertsLocationModel model = controller.getLocation();

        // Alerts show as on only for a subscribable location that is registered on the server or
        // new; for example a subscribable but unregistered existing location falls to the else
        // branch with both switches off.
        if (model.canBeSubscribedForAlert() && (model.isRegisteredOnServer() || controller.isNewLocation())) {
            this.locationAlertsSwitch.setChecked(true);

            SharedPreferences prefs = getSharedPreferences(SILENT_PUSH_PREFS, Context.MODE_PRIVATE);

            boolean silentPushEnabled = getSilentEnabledValue(prefs);
            silentAlertsSwitch.setChecked(silentPushEnabled);

            if (silentPushEnabled) {

                String from = getFormattedHour(getSilentTimeValue(prefs, SILENT_PUSH_FROM, DEFAULT_SILENT_PUSH_HOUR_FROM), getSilentTimeValue(prefs, SILENT_PUSH_FROM_MIN, DEFAULT_SILENT_PUSH_MIN));
                String to = getFormattedHour(getSilentTimeValue(prefs, SILENT_PUSH_TO, DEFAULT_SILENT_PUSH_HOUR_TO), getSilentTimeValue(prefs, SILENT_PUSH_TO_MIN, DEFAULT_SILENT_PUSH_MIN));

                silentAlertsFromTextView.setText(from);
                silentAlertsToTextView.setText(to);

                enableSilentPushFeature();

            } else {
                disableSilentPushFeature();
            }

            // Runs after the silent-alert views are set, building a new subscription adapter.
            enableAlerts();

        } else {
            // Both switches show off and both sections are hidden, whatever the stored silent flag
            // says.
            this.locationAlertsSwitch.setChecked(false);
            this.silentAlertsSwitch.setChecked(false);
            this.disableAlerts();
            this.disableSilentPushFeature();
        }

        // Listeners are reattached only for subscribable locations; otherwise both switches stay
        // disabled with no listener.
        if (model.canBeSubscribedForAlert()) {
            this.locationAlertsSwitch.setOnCheckedChangeListener(this.switchListener);
            this.silentAlertsSwitch.setOnCheckedChangeListener(this.silentSwitchListener);
            this.locationAlertsSwitch.setEnabled(true);
            this.silentAlertsSwitch.setEnabled(true);
        } else {
            this.locationAlertsSwitch.setEnabled(false);
            this.silentAlertsSwitch.setEnabled(false);
        }

    }

    /**
     * Chooses the point that biases autocomplete results: a usable device location first, then the
     * stored default coordinates when the GPS flag allows, and centerInUsa otherwise.
     */
    public LatLng biasForGeocode() {

        BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getDeviceLocation(false, false, false);
        SharedPreferences defaultPlaceConf = ApplicationContextManager.getInstance().getAppContext().getSharedPreferences(DEFAULT_LOCATION_CONF, 0);
        boolean checkGpsPermission = defaultPlaceConf.getBoolean(DEFAULT_LOCATION_GPS, false);

        // The stored defaults are consulted only when the device location is missing, lacks valid
        // coordinates or is not user-enabled, and the flag in DEFAULT_LOCATION_CONF is true.
        if (deviceLocation == null || !deviceLocation.hasValidCoordinates() || !deviceLocation.getUserEnabled()) {

            if (checkGpsPermission) {

                String tempLat = BaronForecast.getInstance().getDefaultLocLat();

                String tempLon = BaronForecast.getInstance().getDefaultLocLon();

                // Both strings must be non-null and non-empty; otherwise control drops to the
                // final check, which then returns centerInUsa.
                if (tempLat != null && tempLon != null && !(tempLat.isEmpty()) && !(tempLon.isEmpty())) {

                    double latSaved = 0;
                    double lonSaved = 0;
                    boolean isInvalid = false;

                    try {

                        latSaved = Double.parseDouble(tempLat);

                        lonSaved = Double.parseDouble(tempLon);

                    } catch (NumberFormatException e) {
                        Logger.iLog("DefLocCoordinate", "Wrong! Ignored", getApplicationContext());
                        isInvalid = true;
                    }

                    // Example: latitude "12.5" with longitude "x" throws on the second parse, so
                    // centerInUsa is returned rather than a half-parsed pair.
                    if (isInvalid) {
                        return centerInUsa;
                    } else {

                        LatLng defaultLoc = new LatLng(latSaved, lonSaved);

                        return defaultLoc;

                    }
                }
            }
        }


        // Reached when the default coordinates were not used; the same usability test as above
        // picks the device coordinate or centerInUsa.
        if (deviceLocation != null && deviceLocation.hasValidCoordinates() && deviceLocation.getUserEnabled()) {

            return deviceLocation.getCoordinate();

        } else {
            return centerInUsa;

        }
    }

    /* Life Cycle Events */

    @Override
    public boolean isRunning() {
        // This reads the "active" value written by setRunning and stopRunning, and defaults to
        // true.
        SharedPreferences preferences = this.getSharedPreferences(this.getLocalClassName(), Context.MODE_PRIVATE);
        boolean runningFlag = preferences.getBoolean("active", true);
        return runningFlag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate; the inset listeners set up below then pad
        // the toolbar, the from-map row and the list.
        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);

        View v = findViewById(R.id.add_location_layout);
        // Installs compat inset dispatch on the root so the inset listeners on its children
        // receive insets consistently across API levels.
        ViewGroupCompat.installCompatInsetsDispatch(v);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // True unless night mode is active, which requests dark status-bar icons on a light
        // background.
        boolean darkNavigationBar = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(darkNavigationBar);
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, BSAddLocationPlaceActivity::applyTopInsets);

        // Back is routed through the controller, and the activity finishes only when handleBack
        // reports success; a failure leaves the screen open.
        onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                controller.handleBack(BSAddLocationPlaceActivity.this, new CompletionHandler() {
                    @Override
                    public void onSuccess() {
                        BSAddLocationPlaceActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                    }
                });
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // viewCreated runs before the delegate is assigned; the delegate then supplies the switch
        // state, the typed name, the chosen subscriptions and name-hint updates.
        controller = new BSAddLocationPlaceController();
        controller.viewCreated(this);
        controller.delegate = new BSAddLocationPlaceController.BSAddLocationControllerPlaceDelegate() {

            @Override
            public Boolean getAlertsSwitchState() {
                return locationAlertsSwitch.isChecked();
            }

            @Override
            public String getNameFieldText() {
                return nameField.getText().toString();
            }

            @Override
            public HashMap<String, BSSubscription> getSubscriptions() {
                // Before any adapter exists the delegate reports an empty map rather than null.
                if (adapter == null) {
                    return new HashMap<>();
                }

                return adapter.getAlertTypes();
            }

            @Override
            public void locationUpdateWithName(String name) {
                nameField.setHint(name);
            }
        };

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent and added as the list's header, so the form scrolls with the
        // subscriptions; its widgets are therefore looked up through headerView.
        View headerView = inflater.inflate(R.layout.activity_add_location_place_header, null);

        LinearLayout headerLayout = headerView.findViewById(R.id.add_location_header_layout);

        headerLayout.setOnClickListener(this::onHeaderLayoutClick);

        subscriptionsListView = findViewById(R.id.subscription_listview);

        subscriptionsListView.addHeaderView(headerView);

        View fromMap = findViewById(R.id.from_map);

        ViewCompat.setOnApplyWindowInsetsListener(fromMap, BSAddLocationPlaceActivity::applyHorizontalInsets);

        ViewCompat.setOnApplyWindowInsetsListener(subscriptionsListView, BSAddLocationPlaceActivity::applyBottomInsets);

        nameField = headerView.findViewById(R.id.location_name_field);
        nameField.setHintTextColor(FontColorManager.getInstance().nameYourLocationEditTextHintColor);
        nameField.setTextColor(ContextCompat.getColor(this, R.color.add_location_activity_header_location_name_text_color));
        nameField.setTypeface(FontColorManager.getInstance().nameYourLocationEditTextFont);
        alertsSubsListView = headerView.findViewById(R.id.alert_subscription_content);
        alertsEnabledTextView = headerView.findViewById(R.id.enable_alerts_text_view);
        locationAlertsSwitch = headerView.findViewById(R.id.enable_alerts_check_box);
        silentAlertsEnabledTextView = headerView.findViewById(R.id.enable_silent_alerts_text_view);
        silentAlertsFromTextView = headerView.findViewById(R.id.enable_silent_alerts_text_view_from);
        silentAlertsDashTextView = headerView.findViewById(R.id.enable_silent_alerts_text_view_dash);
        silentAlertsToTextView = headerView.findViewById(R.id.enable_silent_alerts_text_view_to);
        silentAlertsSwitch = headerView.findViewById(R.id.enable_silent_alerts_check_box);

        this.switchListener = this::onAlertsSwitchChanged;

        final SharedPreferences prefs = getSharedPreferences(SILENT_PUSH_PREFS, Context.MODE_PRIVATE);

        // Set before any listener is attached, so this initial state writes no preferences.
        silentAlertsSwitch.setChecked(getSilentEnabledValue(prefs));

        // Stored but not attached; updateUI attaches it once a subscribable location is loaded.
        silentSwitchListener = (buttonView, isChecked) -> onSilentSwitchChanged(prefs, buttonView, isChecked);

        silentAlertsFromTextView.setOnClickListener(view -> onSilentFromClick(prefs, view));
        silentAlertsToTextView.setOnClickListener(view -> onSilentToClick(prefs, view));

        RelativeLayout fromMapLayout = findViewById(R.id.from_map_layout);
        autoCompleteEditText = headerView.findViewById(R.id.autoCompleteEditText);
        // Suggestions may appear after a single typed character.
        autoCompleteEditText.setThreshold(1);
        autoCompleteAdapter = new AutoCompleteAdapter(this);
        autoCompleteEditText.setAdapter(autoCompleteAdapter);
        autoCompleteEditText.setHint("City, Zip, or Address");
        autoCompleteEditText.setTextColor(ContextCompat.getColor(this, R.color.add_location_activity_header_text_color));
        autoCompleteEditText.setHintTextColor(ContextCompat.getColor(this, R.color.add_location_activity_header_text_color));
        autoCompleteEditText.setDropDownBackgroundResource(R.color.add_location_activity_background_color);

        ImageView searchImgView = headerView.findViewById(R.id.ic_search);
        searchImgView.setColorFilter(ContextCompat.getColor(this, R.color.add_location_activity_header_text_color));

        nameField.setHint("Name Your Location");

        autoCompleteEditText.setOnItemClickListener(this::onSearchItemSelected);

        // Any change to the name text marks the location as edited through the controller and
        // keeps focus on the name field.
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                BSAddLocationPlaceActivity.this.controller.toggleLocationEdited(true);
                nameField.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };

        autoCompleteEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An emptied search field switches Done to the menu_text_color_done colour.
                if (s.length() == 0) {
                    changeMenuItemDoneColor(ContextCompat.getColor(getApplicationContext(), R.color.menu_text_color_done));
                }

                // Each non-empty change cancels the previous query and starts a new one biased by
                // biasForGeocode.
                if (s.length() > 0) {

                    if (requestPlacemarksTask != null)
                        requestPlacemarksTask.cancel();

                    LatLng mLatLngBias = biasForGeocode();

                    requestPlacemarksTask = Geocoder.geocodeAddressLocationString(s.toString(), new Geocoder.OnGeocodeCompletionCallback() {

                        @Override
                        public void onComplete(@NonNull PlacemarkArray result) {
                            // searchPlacemarks is replaced before the dropdown is refilled,
                            // keeping positions aligned for onSearchItemSelected.
                            searchPlacemarks = new ArrayList<>(result);

                            requestPlacemarksTask = null;
                            autoCompleteAdapter.clear();

                            if (result.isEmpty()) {
                                clearAdapter();
                                return;
                            }

                            AutoCompleteAdapter autoCompleteAdapter = (AutoCompleteAdapter) BSAddLocationPlaceActivity.this.autoCompleteEditText.getAdapter();
                            autoCompleteAdapter.clearList();

                            ArrayList<String> finalList = new ArrayList<>(getNamesList(result));
                            autoCompleteAdapter.addPlace(finalList);

                        }

                        @Override
                        public void onDataNotAvailable() {
                            clearAdapter();
                        }
                    }, 0, mLatLngBias);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing the text re-enters this watcher and starts a new query for the
                // shortened text; the second afterTextChanged finds no suffix and stops.
                if (s.toString().contains(", United States")) {
                    String newText = s.toString().replace(", United States", "");
                    autoCompleteEditText.setText(newText);
                }
            }
        };

        fromMapLayout.setOnClickListener(this::openMapActivity);

        if (this.getResources().getBoolean(R.bool.portrait_only)) {
            nameField.setTextSize(14);
        }

        // A non-null "location" extra selects the edit title, otherwise the create title; onResume
        // passes the same extra to viewResumed.
        String extraIntent = (String) getIntent().getSerializableExtra("location");

        if (extraIntent != null) {

            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(StringManager.getInstance().editLocationTopBarText);
        } else {
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(StringManager.getInstance().createLocationTopBarText);
        }

        // When the portrait_only resource is set, the activity is locked to portrait and the name
        // field uses the smaller text size set above.
        if (this.getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Caches the Done item and colours it by the current state: menu_text_color when search text
     * exists or the location is a device location, menu_text_color_done otherwise.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_location_menu, menu);
        itemMenuDone = menu.findItem(R.id.done);
        if (autoCompleteEditText.length() > 0 || controller.getLocation() instanceof BSDeviceLocationModel) {

            changeMenuItemDoneColor(ContextCompat.getColor(getApplicationContext(), R.color.menu_text_color));

        } else {
            changeMenuItemDoneColor(ContextCompat.getColor(getApplicationContext(), R.color.menu_text_color_done));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the back callback registered in onCreate.
        onBackPressedCallback.remove();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held Back key is handled, through onBackPressed and so the
        // registered callback; repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            doneButtonPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes both text watchers, which onResume adds again at its end.
     */
    @Override
    public void onPause() {
        super.onPause();
        nameField.removeTextChangedListener(nameWatcher);
        autoCompleteEditText.removeTextChangedListener(autoCompleteEditTextWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLocationService();
        // Cleared here so only an explicit openMapActivity marks the next onStop as map
        // navigation.
        isGoingToMapActivity = false;
        String extraIntent = (String) getIntent().getSerializableExtra("location");
        this.controller.viewResumed(extraIntent);

        BSCoreLocationModel model = this.controller.getLocation();

        if (model != null) {

            // Watchers are still detached here, so restoring the name and search text does not
            // mark the location edited or start a geocode query.
            if (model.getActualName() != null) {
                nameField.setText(model.getActualName());
            }

            // Set for any loaded model, which makes doneButtonPressed require a valid location
            // before saving.
            addressChanged = true;

            // The actual name becomes the hint unless the nickname is exactly "location 0"; a null
            // nickname also gets the hint.
            if (model.getNickName() != null) {

                if (!model.getNickName().equals("location 0")) {
                    if (model.getActualName() != null)
                        nameField.setHint(model.getActualName());
                }
            } else {
                if (model.getActualName() != null)
                    nameField.setHint(model.getActualName());
            }

            // A device location cannot be renamed or searched, so both fields are disabled.
            if (model instanceof BSDeviceLocationModel) {
                if (autoCompleteEditText != null) {
                    autoCompleteEditText.setEnabled(false);
                }
                nameField.setEnabled(false);
            } else {
                if (model.getActualName() != null) {
                    if (!model.getActualName().isEmpty()) {
                        autoCompleteEditText.setText(model.getActualName());
                    }
                }
            }

            // The adapter is made first, getCategoriesAndPreferences then hands it fresh
            // collections, and updateUI may rebuild it through enableAlerts.
            this.setupListViewAdapter();
            this.getCategoriesAndPreferences();
            this.updateUI();

        } else {

            // With no model and no subscription ID, both switches are forced off, disabled and
            // left without listeners; with an ID they are left as they are.
            if (!BaronForecast.getInstance().hasSubscriptionID()) {
                this.locationAlertsSwitch.setOnCheckedChangeListener(null);
                this.silentAlertsSwitch.setOnCheckedChangeListener(null);
                this.locationAlertsSwitch.setChecked(false);
                this.silentAlertsSwitch.setChecked(false);
                this.disableAlerts();
                this.disableSilentPushFeature();
                this.locationAlertsSwitch.setEnabled(false);
                this.silentAlertsSwitch.setEnabled(false);
            }

        }


        // Only ever switches Done to menu_text_color here; the other colour is set by
        // onCreateOptionsMenu and the search watcher.
        if (autoCompleteEditText.length() > 0 || controller.getLocation() instanceof BSDeviceLocationModel) {
            changeMenuItemDoneColor(ContextCompat.getColor(getApplicationContext(), R.color.menu_text_color));
        }

        // Watchers are added last so that nothing restored above counts as a user edit.
        nameField.addTextChangedListener(nameWatcher);
        autoCompleteEditText.addTextChangedListener(autoCompleteEditTextWatcher);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells the controller whether this stop comes from opening the map screen.
        this.controller.viewStopped(isGoingToMapActivity);
    }

    @Override
    public void setRunning() {
        // commit() writes synchronously to the file named after this class, the same file
        // isRunning reads; stopRunning writes false the same way.
        SharedPreferences.Editor preferences = this.getSharedPreferences(this.getLocalClassName(), Context.MODE_PRIVATE).edit();
        preferences.putBoolean("active", true);
        preferences.commit();
    }

    @Override
    public void stopRunning() {
        SharedPreferences.Editor preferences = this.getSharedPreferences(this.getLocalClassName(), Context.MODE_PRIVATE).edit();
        preferences.putBoolean("active", false);
        preferences.commit();
    }
}
