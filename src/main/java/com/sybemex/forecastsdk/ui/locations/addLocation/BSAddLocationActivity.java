/*
 * Runs the screen for creating or editing a saved forecast location and its alert settings.
 * onCreate wires the views, the Google Places autocomplete widget and a BSAddLocationController,
 * which holds the location being edited and is reached back through a delegate for the switch
 * state, the name text and the chosen subscriptions. onResume reloads the location for the
 * "location" intent extra, fills the fields, groups subscriptions by category into the list
 * adapter and sets the switches, with their listeners detached so nothing fires. Silent-alert
 * on/off and from/to times live in the "BSAddLocationPrefs" preferences file, read and written
 * through static helpers on BSAddLocationPlaceActivity. Done validates the name and address before
 * the controller saves; Back lets the controller decide whether the screen may close.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ugc.AddressSuggestionClickListener;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSAlertSubscriptionManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.controllers.FontColorManager;
import com.sybemex.forecastsdk.controllers.StringManager;
import com.sybemex.forecastsdk.core.BaseActivity;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.models.BSCoreLocationModel;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSSubscription;
import com.sybemex.forecastsdk.ui.maps.BSAddLocationMapboxActivity;
import com.sybemex.forecastsdk.ui.maps.MapDataHandler;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BSAddLocationActivity extends BaseActivity
{
  //region Constants

  public static final int kToAddedNewLocation = 282;
  //endregion

  //region Private Members

  private boolean addressChanged = false;

  private EditText nameField;
  private TextView alertsEnabledTextView;
  private TextView silentAlertsEnabledTextView;
  private LinearLayout alertsSubsListView;
  private SwitchCompat locationAlertsSwitch;
  private SwitchCompat silentAlertsSwitch;

  /**
   * Marks the location as edited on each keystroke in the name field. It is attached in onResume
   * only after the field has been filled, and removed in onPause, so text set by code never counts
   * as an edit.
   */
  private TextWatcher nameWatcher;
  private AppCompatEditText originEditText;
  private ListView subscriptionsListView;
  private AlertPreferencesAdapter adapter;
  private ArrayList<String> categories;
  private HashMap<String, ArrayList<BSSubscription>> preferences;
  private BSAddLocationController controller;

  private ListView addressSuggestionsListView;

  private View silentAlertsDashTextView;
  private TextView silentAlertsFromTextView;
  private TextView silentAlertsToTextView;

  /**
   * Kept in fields so updateUI can detach these listeners while it sets the switches by code, then
   * attach them again.
   */
  private CompoundButton.OnCheckedChangeListener switchListener;
  private CompoundButton.OnCheckedChangeListener silentSwitchListener;

  /**
   * Assigned in onCreate and removed again in onDestroy.
   */
  @NonNull
  private OnBackPressedCallback onBackPressedCallback;

  /**
   * Set just before the map screen starts and cleared on every resume, so onStop can tell the
   * controller whether the stop is only a trip to the map.
   */
  private boolean isGoingToMapActivity = false;
  //endregion

  //region Lifecycle
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_add_location);

    // Handle Back Press
    onBackPressedCallback = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed()
      {
      // Closing is left to the controller: the activity finishes only when handleBack reports
      // success, and on failure it stays open.
      BSAddLocationActivity.this.controller.handleBack(BSAddLocationActivity.this, new CompletionHandler()
      {
        @Override
        public void onSuccess()
        {
        BSAddLocationActivity.this.finish();
        }

        @Override
        public void onFailure(Throwable throwable)
        {
        }
      });
      }
    };
    // Registered with this activity as lifecycle owner, so the dispatcher only calls the callback
    // while the activity is at least started.
    this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

    // The Places client is set up once per process, with the key held by the BaronForecast
    // singleton; later screens reuse it.
    if (!Places.isInitialized())
    {
      Places.initialize(getApplicationContext(), BaronForecast.getInstance().getGooglePlacesAPIKey());
    }

    this.controller = new BSAddLocationController();
    this.controller.viewCreated(this);
    // The delegate is assigned after viewCreated returns, so viewCreated runs without it. Its
    // methods read nameField, the alerts switch and the adapter, which are only assigned further
    // down in onCreate or in onResume.
    this.controller.delegate = new BSAddLocationController.BSAddLocationControllerDelegate()
    {
      @Override
      public Boolean getAlertsSwitchState()
      {
        return BSAddLocationActivity.getLocationAlertsSwitch(BSAddLocationActivity.this).isChecked();
      }

      @Override
      public String getNameFieldText()
      {
        return BSAddLocationActivity.getNameField(BSAddLocationActivity.this).getText().toString();
      }

      @Override
      public HashMap<String, BSSubscription> getSubscriptions()
      {
        // With no adapter yet (location not loaded) the controller receives an empty map rather
        // than null.
        return
          BSAddLocationActivity.getAdapter(BSAddLocationActivity.this) == null
            ?
            new HashMap<>()
            :
            BSAddLocationActivity.getAdapter(BSAddLocationActivity.this).getAlertTypes();
      }

      @Override
      public void locationUpdateWithName(String name)
      {
        BSAddLocationActivity.getNameField(BSAddLocationActivity.this).setHint(name);
      }
    };

    //Inflating Header
    View alertPreferencesHeader = getLayoutInflater().inflate(R.layout.activity_add_location_header, null);
    LinearLayout headerLayout = alertPreferencesHeader.findViewById(R.id.add_location_header_layout);
    headerLayout.setOnClickListener(new ActivityClickListener(this, 0));

    //subscriptions list view
    subscriptionsListView = findViewById(R.id.subscription_listview);
    // The header layout is added to the list as its header view, so the name field, switches and
    // address suggestions scroll with the subscription rows.
    subscriptionsListView.addHeaderView(alertPreferencesHeader);

    //name field
    nameField = alertPreferencesHeader.findViewById(R.id.location_name_field);
    //set colors
    FontColorManager fontManager = FontColorManager.getInstance();
    nameField.setHintTextColor(fontManager.nameYourLocationEditTextHintColor);
    nameField.setTextColor(ContextCompat.getColor(this, R.color.add_location_activity_header_location_name_text_color));
    nameField.setTypeface(fontManager.nameYourLocationEditTextFont);

    alertsSubsListView = alertPreferencesHeader.findViewById(R.id.alert_subscription_content);
    silentAlertsEnabledTextView = alertPreferencesHeader.findViewById(R.id.enable_silent_alerts_text_view);
    alertsEnabledTextView = alertPreferencesHeader.findViewById(R.id.enable_alerts_text_view);

    //setup switch for display
    locationAlertsSwitch = alertPreferencesHeader.findViewById(R.id.enable_alerts_check_box);
    silentAlertsFromTextView = alertPreferencesHeader.findViewById(R.id.enable_silent_alerts_text_view_from);
    silentAlertsDashTextView = alertPreferencesHeader.findViewById(R.id.enable_silent_alerts_text_view_dash);
    silentAlertsToTextView = alertPreferencesHeader.findViewById(R.id.enable_silent_alerts_text_view_to);
    silentAlertsSwitch = alertPreferencesHeader.findViewById(R.id.enable_silent_alerts_check_box);
    switchListener = new ToggleListener(this, 0);
    // The same preferences file is passed to the listeners that change silent-alert state, and is
    // reopened by updateUI, so all of them read and write one set of keys.
    SharedPreferences prefs = getSharedPreferences("BSAddLocationPrefs", Context.MODE_PRIVATE);
    silentAlertsSwitch.setChecked(BSAddLocationPlaceActivity.getSilentEnabledValue(prefs));
    silentSwitchListener = new CheckedChangeRouter(this, prefs, 1);
    silentAlertsFromTextView.setOnClickListener(new PrefsClickListener(this, prefs, 0));
    silentAlertsToTextView.setOnClickListener(new PrefsClickListener(this, prefs, 1));

    //from map layout
    RelativeLayout fromMapLayout = findViewById(R.id.from_map_layout);

    // The address suggestions list view
    addressSuggestionsListView = alertPreferencesHeader.findViewById(R.id.address_suggestion_listview);
    addressSuggestionsListView.setOnItemClickListener(new AddressSuggestionClickListener(this, 1));
    addressSuggestionsListView.setVisibility(View.GONE);

    AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
      getSupportFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);

    // The search input inside the fragment is looked up by the Places library's own view id; when
    // the fragment has no view yet, originEditText stays unset.
    if(autocompleteFragment.getView() != null){
      originEditText = autocompleteFragment.getView().findViewById(R.id.places_autocomplete_search_input);
      originEditText.setHint("City, Zip, or Address");
      originEditText.setTextColor(ContextCompat.getColor(this, R.color.add_location_activity_header_location_name_widget_text_color));
    }

    // Place fields to request for the selected place
    autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS));

    // Listener to get the selected place information
    autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener(){
      @Override
      public void onError(@NonNull Status status)
      {
        Logger.iLog("PlaceAutocompleteFragment", "An error occurred: "+status, BSAddLocationActivity.this);
      }

      @Override
      public void onPlaceSelected(@NonNull Place place)
      {
        // The controller takes the chosen place as the new location; the fields are not touched
        // here.
        BSAddLocationActivity.this.controller.updateLocationForPlace(place);
      }
    });

    autocompleteFragment.getView().performClick();

    nameWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        BSAddLocationActivity.this.controller.toggleLocationEdited(true);
        BSAddLocationActivity.this.nameField.requestFocus();
        }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };

    //setup on click listeners
    fromMapLayout.setOnClickListener(new ActivityClickListener(this, 1));

    //if portrait mode only then alter text sized
    if (getResources().getBoolean(R.bool.portrait_only))
    {
      nameField.setTextSize(14);
    }

    //set up custom top bar titles
    String editID = (String) getIntent().getSerializableExtra("location");
    if (editID != null)
    {
      if (getSupportActionBar() != null)
      {
        getSupportActionBar().setTitle(StringManager.getInstance().editLocationTopBarText);
      }
    }
    else
    {
      if (getSupportActionBar() != null)
      {
        getSupportActionBar().setTitle(StringManager.getInstance().createLocationTopBarText);
      }
    }

    if(this.getResources().getBoolean(R.bool.portrait_only))
    {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.add_location_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.onBackPressedCallback.remove();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the first event of a held Back key is handled; repeats go to the default handling.
    // onBackPressed hands the press to the registered callback, so the controller's handleBack
    // decides.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
    {
      this.onBackPressed();
      return true; // consume event
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item)
  {
    int id = item.getItemId();

    // The done item comes from add_location_menu inflated in onCreateOptionsMenu.
    if (id == R.id.done)
    {
      doneButtonPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }
  @Override
  public void onPause()
  {
    super.onPause();

    // Paired with the addTextChangedListener at the end of onResume, so the watcher is attached
    // once per resume and the text set in onResume does not mark the location edited.
    this.nameField.removeTextChangedListener(this.nameWatcher);
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // Cleared each time the screen comes back, so a later stop is not taken as a trip to the map.
    this.isGoingToMapActivity = false;
    String editID = (String) this.getIntent().getSerializableExtra("location");
    // The controller reloads the location for the extra on each resume, so changes made on the map
    // screen are picked up here.
    this.controller.viewResumed(editID);

    BSCoreLocationModel location = this.controller.getLocation();
    //if edit location then instantiate fields
    if (location != null)
    {
      // The nickname is shown when it has text or when there is no street address to fall back on;
      // otherwise the street address is shown. For example, nickname "" with street "12 Main St"
      // shows "12 Main St", while nickname "" with no street address shows "".
      if (location.getNickName() != null && (!location.getNickName().isEmpty() || location.getStreetAddress() == null || location.getStreetAddress().isEmpty()))
      {
        this.nameField.setText(location.getNickName());
      }
      else
      {
        this.nameField.setText(location.getStreetAddress());
      }
      // Any loaded location sets this, so Done then requires the controller to report a valid
      // location before saving.
      this.addressChanged = true;

      // The actual place name becomes the hint unless the nickname is exactly "location 0".
      if (location.getNickName() == null || location.getNickName().isEmpty() || !location.getNickName().equals("location 0"))
      {
        if (location.getActualName() != null)
        {
          this.nameField.setHint(location.getActualName());
        }
      }

      // A device location cannot be moved: tapping the search input or search button only shows a
      // warning toast, and the name field is disabled.
      if (location instanceof BSDeviceLocationModel)
      {
        //Disabling the location widget for device locations
        Fragment autocompleteFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        if (autocompleteFragment.getView() != null)
        {
          AppCompatEditText editText = autocompleteFragment.getView().findViewById(R.id.places_autocomplete_search_input);
          editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              Toast toast = Toast.makeText(getApplicationContext(), R.string.editCurrentLocationWarningLesson, Toast.LENGTH_LONG);
              toast.show();
            }
          });
          ImageButton button = autocompleteFragment.getView().findViewById(R.id.places_autocomplete_search_button);

          button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              Toast toast = Toast.makeText(getApplicationContext(), R.string.editCurrentLocationWarningLesson, Toast.LENGTH_LONG);
              toast.show();
            }
          });
        }
        nameField.setEnabled(false);
      }
      else
      {
        if (location.getActualName() != null && !location.getActualName().isEmpty())
        {
          this.originEditText.setText(location.getActualName());
        }
      }
      // The adapter is created before the categories are filled, so getCategoriesAndPreferences
      // finds an adapter and hands it the new lists.
      setupListViewAdapter();

      //categories and preferences
      getCategoriesAndPreferences();

      // updateUI reads controller.getLocation() without a null check, so it must stay inside this
      // non-null branch.
      updateUI();
    }

    this.nameField.addTextChangedListener(this.nameWatcher);

    // Address suggestions start hidden each time the screen is shown.
    this.addressSuggestionsListView.setVisibility(View.GONE);
  }

  @Override
  public void onStop()
  {
    super.onStop();

    this.controller.viewStopped(this.isGoingToMapActivity);
  }
  //endregion

  //region Public Methods
  @Override
  public boolean isRunning()
  {
    //reads the running flag from this activity's SharedPreferences file
    SharedPreferences prefs = this.getSharedPreferences(this.getLocalClassName(), MODE_PRIVATE);

    // The flag lives in a preferences file named after this activity, apart from
    // BSAddLocationPrefs, and reads as running when nothing has been stored yet.
    return prefs.getBoolean("active", true);
  }

  @Override
  public void setRunning()
  {
    //creates SharedPreferences editor
    SharedPreferences.Editor editor = this.getSharedPreferences(this.getLocalClassName(), MODE_PRIVATE).edit();

    //sets instance flag
    editor.putBoolean("active", true);

    // commit writes to disk before returning; its success value is not checked.
    editor.commit();
  }

  @Override
  public void stopRunning()
  {
    //sets SharedPreferences editor
    SharedPreferences.Editor editor = this.getSharedPreferences(this.getLocalClassName(), MODE_PRIVATE).edit();

    //clears instance flag
    editor.putBoolean("active", false);

    editor.commit();
  }

  public void hideKeyboard(View view)
  {
    InputMethodManager inputMethodManager =
      (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
    // With no input method service available, the call does nothing.
    if (inputMethodManager != null)
    {
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }
  //endregion

  //region Private Methods
  private void disableSilentPushFeature()
  {
    silentAlertsEnabledTextView.setText(R.string.disabledSilentAlerts);
    silentAlertsFromTextView.setVisibility(View.GONE);
    silentAlertsToTextView.setVisibility(View.GONE);
    silentAlertsDashTextView.setVisibility(View.GONE);
  }

  /**
   * Checks run in order and the first failure ends the method: no location returns silently, a
   * name the pattern rejects shows a custom toast, and search text under three characters with no
   * valid location in the controller shows the city toast. Only then does it save, asking for a
   * valid location first when addressChanged is set.
   */
  private void doneButtonPressed()
  {
    //check for validity of location
    this.nameField.clearFocus();

    if (this.controller.getLocation() == null)
    {
      return;
    }

    //if name contains invalid characters then refuse to save location and toast user
    if (!isValidLocationName())
    {
      // Inflate the Layout
      LayoutInflater inflater = this.getLayoutInflater();
      View customToastroot = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));

      TextView text = customToastroot.findViewById(R.id.text);
      text.setText(R.string.location_name_contains_invalid_characters);

      Toast customtoast = new Toast(this.getApplicationContext());
      customtoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
      customtoast.setDuration(Toast.LENGTH_LONG);
      customtoast.setView(customToastroot);
      customtoast.show();
      return;
    }

    // For example, "NY" alone is two characters and is refused unless the controller already holds
    // a valid location.
    if (Objects.requireNonNull(this.originEditText.getText()).length() < 3 && !this.controller.hasValidLocation())
    {
      //toast user to enter city
      // Inflate the Layout
      LayoutInflater inflater = this.getLayoutInflater();
      View customToastroot = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));

      TextView text = customToastroot.findViewById(R.id.text);
      text.setText(R.string.please_enter_a_city);

      Toast customtoast = new Toast(this.getApplicationContext());
      customtoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
      customtoast.setDuration(Toast.LENGTH_LONG);
      customtoast.setView(customToastroot);
      customtoast.show();
      return;
    }

    //finish activity
    if (this.addressChanged)
    {
      if (this.controller.hasValidLocation())
      {
        this.finishUpdate();
      }
      else
      {
        Toast toast = Toast.makeText(this.getApplicationContext(), "Please enter a valid location address", Toast.LENGTH_LONG);
        toast.show();
      }
    }
    else
    {
      this.finishUpdate();
    }
  }

  /**
   * The progress indicator is hidden on both outcomes; the screen closes only when the
   * controller's save succeeds, and on failure an error is shown and the user can retry.
   */
  private void finishUpdate()
  {
    showProgress();
    this.controller.updateLocationForInput(new CompletionHandler()
    {
      @Override
      public void onSuccess()
      {
        BSAddLocationActivity.this.hideProgress();

        BSAddLocationActivity.this.finish();
      }

      @Override
      public void onFailure(Throwable error)
      {
        BSAddLocationActivity.this.hideProgress();
        BSAddLocationActivity.this.presentError("Error", "Could not save location. Please try again later.");
      }
    });
  }

  private void enableSilentPushFeature()
  {
    silentAlertsEnabledTextView.setText(this.getString(R.string.enableSilentAlerts));
    silentAlertsFromTextView.setVisibility(View.VISIBLE);
    silentAlertsToTextView.setVisibility(View.VISIBLE);
    silentAlertsDashTextView.setVisibility(View.VISIBLE);
  }

  /**
   * Rebuilds both collections from scratch. Subscriptions come from the location when it has a
   * uuid and at least one of its own, otherwise from the app-wide BSAlertSubscriptionManager list.
   * For example, subscriptions wind(A), rain(B), hail(A) give categories [A, B] and preferences
   * {A: [wind, hail], B: [rain]}.
   */
  private void getCategoriesAndPreferences()
  {
    this.categories = new ArrayList<>();
    this.preferences = new HashMap<>();

    List<BSSubscription> systemSubscriptions = BSAlertSubscriptionManager.getInstance().getSubscriptions();
    BSLocationModel location = this.controller.getLocation();
    List<BSSubscription> subscriptionsToUse =
      (location != null && location.getUuid() != null)
      && (location.getSubscriptions() != null && location.getSubscriptions().size() > 0)
        ?
        location.getSubscriptions()
        :
        systemSubscriptions;

    for (BSSubscription subscriptionToUse : subscriptionsToUse)
    {
      // Categories keep the order in which they first appear, each listed once; contains makes
      // this a linear scan per subscription.
      if (!this.categories.contains(subscriptionToUse.getCategory()))
      {
        this.categories.add(subscriptionToUse.getCategory());
      }

      ArrayList<BSSubscription> list = this.preferences.get(subscriptionToUse.getCategory());
      if (list == null)
      {
        list = new ArrayList<>();
        this.preferences.put(subscriptionToUse.getCategory(), list);
      }
      list.add(subscriptionToUse);
    }
    //update adapter
    if (location != null && this.adapter == null)
    {
      this.setupListViewAdapter();
    }
    else if (this.adapter != null)
    {
      this.adapter.setCategories(this.categories);
      this.adapter.setAlertTypes(this.preferences);
      this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * An empty name passes. Otherwise matches() requires every character to be in the class, which
   * covers ASCII letters and digits, whitespace, the listed punctuation and a few Spanish letters
   * and marks. Inside the class "+-." is a range, taking in "+", ",", "-" and ".". "Home #2" and
   * "Café" pass; "Zoë" fails on the "ë".
   */
  private Boolean isValidLocationName()
  {
    String name = this.nameField.getText().toString();

    if (!name.isEmpty())
    {
      String regex = "^[A-Za-z0-9_+-.,!@#$%^&*();/|<>\"'áéíóúñüÁÉÍÓÚÜÑ¡¿«»€\\s]+";

      try
      {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(name);

        return matcher.matches();
      }
      catch (Exception error)
      {
        // Any error while compiling or matching is treated as an invalid name.
        return false;
      }
    }

    return true;
  }

  private void dismissKeyboardFromHeader(View view)
  {
    hideKeyboard(view);
    nameField.clearFocus();
  }

  /**
   * The UI only changes when the controller accepts the toggle; when it returns false the list and
   * label stay as they were while the switch keeps its new position.
   */
  private void applyAlertsSwitchChange(CompoundButton view, boolean isChecked)
  {
    if (this.controller.toggleAlertsForLocation(isChecked))
    {
      if (!isChecked)
      {
        preferences.clear();
        categories.clear();
        alertsSubsListView.setVisibility(View.GONE);
        alertsEnabledTextView.setText(R.string.disabledAlerts);
      }
      else
      {
        // Clearing the adapter makes getCategoriesAndPreferences build a new one over freshly
        // loaded collections.
        adapter = null;
        getCategoriesAndPreferences();
        alertsSubsListView.setVisibility(View.VISIBLE);
        alertsEnabledTextView.setText(R.string.enableAlerts);
      }
    }
  }

  private void applySilentSwitchChange(SharedPreferences prefs, CompoundButton view, boolean isChecked)
  {
    // The enabled flag is saved at once, before any location is saved. The times shown come from
    // stored values, with 23 and 7 passed for the from/to hour keys and 0 for the minutes,
    // matching updateUI and the click handlers.
    BSAddLocationPlaceActivity.setSilentEnabledValue(prefs, isChecked);
    String fromHour = BSAddLocationPlaceActivity.getFormattedHour(BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_from",
      23), BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_from_min", 0));
    String toHour = BSAddLocationPlaceActivity.getFormattedHour(BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_to",
      7), BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_to_min", 0));
    if (isChecked)
    {
      silentAlertsFromTextView.setText(fromHour);
      silentAlertsToTextView.setText(toHour);
      enableSilentPushFeature();
    }
    else
    {
      disableSilentPushFeature();
    }
  }

  private void applySilentFromTime(SharedPreferences prefs, TimePicker timePicker, int hour, int minute)
  {
    // The time is stored and shown only while the picker is on screen; a callback arriving after
    // it is gone is ignored.
    if (timePicker.isShown())
    {
      BSAddLocationPlaceActivity.setSilentTimeValue(prefs, "silent_alerts_from", hour);
      BSAddLocationPlaceActivity.setSilentTimeValue(prefs, "silent_alerts_from_min", minute);
      silentAlertsFromTextView.setText(BSAddLocationPlaceActivity.getFormattedHour(hour, minute));
    }
  }

  /**
   * Opens the picker at the stored from time and hands the choice to a listener holding the same
   * preferences file.
   */
  private void applySilentFromClick(SharedPreferences prefs, View view)
  {
    int fromHour = BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_from",
      23);
    int fromMinute = BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_from_min", 0);
    ActivityTimeSetListener listener = new ActivityTimeSetListener(this, prefs, 1);
    BSAddLocationPlaceActivity.showTimePicker(this, getString(R.string.timePickerSilentAlertsFrom), fromHour, fromMinute, listener);
  }

  private void applySilentToTime(SharedPreferences prefs, TimePicker timePicker, int hour, int minute)
  {
    if (timePicker.isShown())
    {
      BSAddLocationPlaceActivity.setSilentTimeValue(prefs, "silent_alerts_to", hour);
      BSAddLocationPlaceActivity.setSilentTimeValue(prefs, "silent_alerts_to_min", minute);
      silentAlertsToTextView.setText(BSAddLocationPlaceActivity.getFormattedHour(hour, minute));
    }
  }

  private void applySilentToClick(SharedPreferences prefs, View view)
  {
    int toHour = BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_to",
      7);
    int toMinute = BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_to_min", 0);
    ActivityTimeSetListener listener = new ActivityTimeSetListener(this, prefs, 0);
    BSAddLocationPlaceActivity.showTimePicker(this, getString(R.string.timePickerSilentAlertsTo), toHour, toMinute, listener);
  }

  /**
   * The watcher is detached while the suggestion is applied and the edited flag is set directly,
   * so the change counts as one edit. The name hint becomes the chosen placemark name, and the
   * suggestion list and keyboard are hidden.
   */
  private void applyAddressSuggestion(AdapterView<?> parent, View view, int position, long rowId)
  {
    this.nameField.removeTextChangedListener(this.nameWatcher);

    this.controller.updateLocationForSelectedPosition(position);

    this.controller.toggleLocationEdited(true);
    this.nameField.setHint(this.controller.getSelectedPlacemarkName());
    this.nameField.addTextChangedListener(this.nameWatcher);
    this.addressSuggestionsListView.setVisibility(View.GONE);
    // AKA press done for them
    this.hideKeyboard(view);
  }

  /**
   * Device locations and a missing location never open the map. The location is handed over
   * through the MapDataHandler singleton rather than the intent.
   */
  private void openMapFromActivity(View view)
  {
    BSLocationModel location = this.controller.getLocation();

    if (location != null && !(location instanceof BSDeviceLocationModel))
    {
      MapDataHandler.getInstance().initWithLocation(location);

      Intent intent = new Intent(this, BSAddLocationMapboxActivity.class);

      this.isGoingToMapActivity = true;

      startActivity(intent);
    }
  }

  /**
   * Both switch listeners are removed before setChecked and put back at the end, so setting the
   * switches by code does not call the controller or rewrite the stored silent flag. Alerts show
   * as on for a new location or one registered on the server; otherwise both switches are off and
   * the subscription lists are emptied.
   */
  private void updateUI()
  {
    this.locationAlertsSwitch.setOnCheckedChangeListener(null);
    this.silentAlertsSwitch.setOnCheckedChangeListener(null);

    if (this.controller.getLocation().isRegisteredOnServer() || this.controller.isNewLocation())
    {
      locationAlertsSwitch.setChecked(true);
      SharedPreferences prefs = getSharedPreferences("BSAddLocationPrefs", Context.MODE_PRIVATE);
      boolean silentEnabled = BSAddLocationPlaceActivity.getSilentEnabledValue(prefs);
      silentAlertsSwitch.setChecked(silentEnabled);
      if (silentEnabled)
      {
        String fromHour = BSAddLocationPlaceActivity.getFormattedHour(BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_from",
          23), BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_from_min", 0));
        String toHour = BSAddLocationPlaceActivity.getFormattedHour(BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_to",
          7), BSAddLocationPlaceActivity.getSilentTimeValue(prefs, "silent_alerts_to_min", 0));
        silentAlertsFromTextView.setText(fromHour);
        silentAlertsToTextView.setText(toHour);
        enableSilentPushFeature();
      }
      else
      {
        disableSilentPushFeature();
      }
      // Forces a new adapter over freshly loaded subscriptions each time the alerts show as
      // enabled.
      adapter = null;
      getCategoriesAndPreferences();
      alertsSubsListView.setVisibility(View.VISIBLE);
      alertsEnabledTextView.setText(R.string.enableAlerts);
    }
    else
    {
      locationAlertsSwitch.setChecked(false);
      silentAlertsSwitch.setChecked(false);
      alertsSubsListView.setVisibility(View.GONE);
      preferences.clear();
      categories.clear();
      alertsEnabledTextView.setText(R.string.disabledAlerts);
      disableSilentPushFeature();
    }

    this.locationAlertsSwitch.setOnCheckedChangeListener(this.switchListener);
    this.silentAlertsSwitch.setOnCheckedChangeListener(this.silentSwitchListener);
  }

  //region Setup
  private void setupListViewAdapter()
  {
    // The adapter is built once over the current categories and preferences; later calls only
    // attach it to the list again.
    if (this.adapter == null)
    {
      this.adapter = new AlertPreferencesAdapter(this, this.categories, this.preferences, this.subscriptionsListView, false);
      this.adapter.setChangeListener(new AlertPreferencesAdapter.AlertPreferencesAdapterChangeListener()
      {
        @Override
        public void toggledCategoryCheckBox(boolean isChecked, String category)
        {
          // getPreferences returns a raw HashMap, hence the cast. Every subscription in the
          // category takes the new state, then the list redraws so each row's checkbox matches.
          List<BSSubscription> categorySubs = (List<BSSubscription>) BSAddLocationActivity.getPreferences(BSAddLocationActivity.this).get(category);

          if (categorySubs != null)
          {
            for (BSSubscription subscription : categorySubs)
            {
              subscription.setSubscribed(isChecked);
            }

            BSAddLocationActivity.getAdapter(BSAddLocationActivity.this).notifyDataSetChanged();
          }
        }

        @Override
        public void toggledCheckBox(int position, boolean isChecked, BSSubscription subscription)
        {
          // A single row changes only its own subscription; no redraw is requested here.
          subscription.setSubscribed(isChecked);
        }
      });
    }
    this.adapter.setListView(this.subscriptionsListView);
    this.subscriptionsListView.setAdapter(this.adapter);
  }
  //endregion

  //region Listener Entry Points
  // Called by the listener classes that are attached to the views in onCreate
  public static void onHeaderLayoutClicked(BSAddLocationActivity activity, View view)
  {
    activity.dismissKeyboardFromHeader(view);
  }

  /**
   * Each entry point passes straight to the matching private method on the given activity, so the
   * listener classes need no access to private members.
   */
  public static void onAlertsSwitchChanged(BSAddLocationActivity activity, CompoundButton view, boolean isChecked)
  {
    activity.applyAlertsSwitchChange(view, isChecked);
  }

  public static void onSilentSwitchChanged(BSAddLocationActivity activity, SharedPreferences prefs, CompoundButton view,
    boolean isChecked)
  {
    activity.applySilentSwitchChange(prefs, view, isChecked);
  }

  public static void onSilentFromTimeSet(BSAddLocationActivity activity, SharedPreferences prefs, TimePicker timePicker,
    int hour, int minute)
  {
    activity.applySilentFromTime(prefs, timePicker, hour, minute);
  }

  public static void onSilentFromClicked(BSAddLocationActivity activity, SharedPreferences prefs, View view)
  {
    activity.applySilentFromClick(prefs, view);
  }

  public static void onSilentToTimeSet(BSAddLocationActivity activity, SharedPreferences prefs, TimePicker timePicker,
    int hour, int minute)
  {
    activity.applySilentToTime(prefs, timePicker, hour, minute);
  }

  public static void onSilentToClicked(BSAddLocationActivity activity, SharedPreferences prefs, View view)
  {
    activity.applySilentToClick(prefs, view);
  }

  public static void onAddressSuggestionSelected(BSAddLocationActivity activity, AdapterView<?> parent, View view,
    int position, long rowId)
  {
    activity.applyAddressSuggestion(parent, view, position, rowId);
  }

  public static void onFromMapClicked(BSAddLocationActivity activity, View view)
  {
    activity.openMapFromActivity(view);
  }
  //endregion

  //region Getters
  public static AlertPreferencesAdapter getAdapter(BSAddLocationActivity activity)
  {
    return activity.adapter;
  }

  public static BSAddLocationController getController(BSAddLocationActivity activity)
  {
    return activity.controller;
  }

  public static EditText getNameField(BSAddLocationActivity activity)
  {
    return activity.nameField;
  }

  public static SwitchCompat getLocationAlertsSwitch(BSAddLocationActivity activity)
  {
    return activity.locationAlertsSwitch;
  }

  /**
   * Returned as a raw HashMap of category to subscription lists; callers cast the values.
   */
  public static HashMap getPreferences(BSAddLocationActivity activity)
  {
    return activity.preferences;
  }
  //endregion
  //endregion
}
