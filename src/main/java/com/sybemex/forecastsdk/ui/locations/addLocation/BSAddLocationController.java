/*
 * Drives a screen that adds or edits a saved weather location. viewCreated builds the geocode
 * manager. viewResumed loads an existing favorite or device location by ID, or else starts a blank
 * favorite at 0,0. Autocomplete picks, placemark list picks and map picker results then fill in
 * coordinates, names, city, state and country. On save, updateLocationForInput chooses a
 * local-only, server-registered or server-deleted path from the alerts switch and the location's
 * registration. The back and stop handlers remove a location that never got valid coordinates. All
 * methods share the location, newLocation, locationEdited and alertsActive fields, and viewCreated
 * then viewResumed must run before the other calls.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;

import androidx.appcompat.app.AlertDialog;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.models.BSCoreLocationModel;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSFavoriteLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSSubscription;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.ui.maps.MapDataHandler;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.Util;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class BSAddLocationController {
    /**
     * The screen must set this before saving: updateLocationForInput calls it without a null
     * check, while updateLocationForPlace checks for null before each call.
     */
    public BSAddLocationControllerDelegate delegate;

    /**
     * The screen supplies form values that are read when saving (name field, alerts switch,
     * subscription map) and receives the composed display name after a place pick.
     */
    public interface BSAddLocationControllerDelegate {

        /**
         * Receives the same string that updateLocationForPlace stores as the actual name, for
         * example "Union Station, Denver" when no state was found.
         */
        void locationUpdateWithName(String name);
        /**
         * Read only on save paths where the alerts switch is on, and handed straight to
         * location.setSubscriptionMap.
         */
        HashMap<String, BSSubscription> getSubscriptions();

        /**
         * Retrieves the current state of the "alerts" switch.
         *
         * @return The current state of the "alerts" switch.
         */
        Boolean getAlertsSwitchState();

        /**
         * Non-empty text overrides the nickname on save; empty text keeps the existing nickname or
         * the actual name.
         */
        String getNameFieldText();
    }

    /**
     * Used only as the tag for the log line written after a place pick.
     */
    private final String TAG = "PlaceAutocompleteFragment";

    /**
     * Null until viewCreated runs; place updates, placemark selection and subscription logging all
     * dereference it.
     */
    private MyGeocodeMgr geocodeMgr;
    /**
     * Set by viewResumed, and set back to null when a delete started by handleBack or viewStopped
     * succeeds.
     */
    private BSLocationModel location;
    /**
     * True only when viewResumed had to create a blank favorite. It decides between addLocation
     * and save, and whether confirmBack deletes on discard.
     */
    private Boolean newLocation;

    /**
     * Set by place, map and alert changes; handleBack only shows the unsaved-changes dialog while
     * this is true.
     */
    private Boolean locationEdited = false;
    /**
     * Overwritten from the delegate's switch at save time, so a value recorded by
     * toggleAlertsForLocation does not decide the save path.
     */
    private Boolean alertsActive;

    /**
     * Defaults to an existing location with alerts off; viewResumed decides the real value of
     * newLocation.
     */
    public BSAddLocationController() {
        this.newLocation = false;
        this.alertsActive = false;
    }

    /**
     * Entry point for ControllerDialogClickListener, which reaches confirmBack through it.
     */
    public static void confirmBack(BSAddLocationController controller, CompletionHandler complete, DialogInterface dialog, int which) {
        controller.confirmBack(complete, dialog, which);
    }

    private void confirmBack(CompletionHandler complete, DialogInterface dialog, int which) {
        // A location created on this screen is deleted when the user discards changes; an existing
        // one is left untouched. On delete failure the completion receives the error.
        if (newLocation && location != null) {
            BSFavLocManager.getInstance().deleteLocation(location, false, new CompletionHandler() {

                @Override
                public void onFailure(Throwable e) {
                    complete.onFailure(e);
                }

                @Override
                public void onSuccess() {
                    complete.onSuccess();
                }
            });
        } else {
            complete.onSuccess();
        }
    }

    public BSLocationModel getLocation() {
        return location;
    }

    /**
     * Returns an empty string when nothing is selected. getTextFieldEntry can also write a street
     * address into the edited location as a side effect.
     */
    public String getSelectedPlacemarkName() {
        MyGeocode geocode = geocodeMgr.getSelectedPlacemark();
        if (geocode != null) {
            return geocode.getTextFieldEntry();
        }
        return "";
    }

    /**
     * With edits pending, shows a confirm dialog: OK goes to confirmBack, and Cancel only
     * dismisses, so complete is not called. Without edits, the back press completes directly
     * unless the location lacks valid coordinates.
     */
    public void handleBack(Context context, CompletionHandler complete) {
        if (locationEdited) {
            new AlertDialog.Builder(context, R.style.AlertDialog)
                    .setTitle("Confirm")
                    .setMessage("You have unsaved changes. Are you sure you want to leave?.")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> confirmBack(complete, dialog, which))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {
            // A location without valid coordinates, such as the blank 0,0 favorite from
            // viewResumed, is deleted so that leaving does not keep an empty entry.
            if (location != null && !location.hasValidCoordinates()) {
                BSFavLocManager.getInstance().deleteLocation(location, false, new CompletionHandler() {

                    @Override
                    public void onFailure(Throwable e) {
                        complete.onFailure(e);
                    }

                    @Override
                    public void onSuccess() {
                        // Clearing the field stops viewStopped and later callbacks from acting on
                        // the deleted model.
                        location = null;
                        complete.onSuccess();
                    }
                });
            } else {
                complete.onSuccess();
            }
        }
    }

    /**
     * Requires viewResumed to have run, since location is dereferenced without a check.
     */
    public Boolean hasValidLocation() {
        return location.hasValidCoordinates();
    }

    public boolean isNewLocation() {
        return newLocation;
    }

    /**
     * Records the state and marks the screen edited only when a location exists, returning true;
     * with no location nothing changes and it returns false.
     */
    public Boolean toggleAlertsForLocation(Boolean isIsActive) {
        if (location != null) {
            alertsActive = isIsActive;
            locationEdited = true;
            return locationEdited;
        }
        return false;
    }

    public void toggleLocationEdited(Boolean locationEdited) {
        this.locationEdited = locationEdited;
    }

    /**
     * Updates the current location based on user input and optionally updates it on the server.
     * This method handles various scenarios including registering the location with the server,
     * updating the subscription map, and refreshing the weather data.
     *
     * @param complete A [CompletionHandler] that will be called when the operation completes or fails.
     */
    public void updateLocationForInput(CompletionHandler complete) {
        // Without a location with valid coordinates nothing is stored, and complete still succeeds
        // at once.
        if (location != null && location.hasValidCoordinates()) {
            // set nick-name
            if (location.getNickName() == null || location.getNickName().isEmpty()) {
                // The name fallback runs before the name field check below, so non-empty field
                // text wins over both the old nickname and the actual name.
                location.setNickName(location.getActualName());
            }

            // let's set our location name here.
            if (!delegate.getNameFieldText().isEmpty()) {
                location.setNickName(delegate.getNameFieldText());
            }

            // Re-read here, so the value the switch shows at save time picks the branch below.
            alertsActive = delegate.getAlertsSwitchState();

            // There are four branches. Alerts on and registered updates the server record, then
            // the subscriptions. Alerts on and unregistered registers the location, then sends
            // subscriptions. Alerts off and registered deletes the server copy and keeps the
            // location locally. Anything else is local only.
            if (alertsActive && location.isRegisteredOnServer()) {
                location.setSubscriptionMap(delegate.getSubscriptions());

                // ensure we have the timezone info
                location.geocodeTimezone();
                // Subscriptions are sent only after the record update succeeds. Any failure goes
                // to complete.onFailure and skips the local save.
                BSFavLocManager.getInstance().updateLocationOnServer(location, new CompletionHandler() {
                    @Override
                    public void onFailure(Throwable error) {
                        complete.onFailure(error);
                    }

                    @Override
                    public void onSuccess() {
                        location.updateSubscriptionsOnServer(new CompletionHandler() {
                            @Override
                            public void onFailure(Throwable error) {
                                complete.onFailure(error);
                            }

                            @Override
                            public void onSuccess() {
                                // If a back or stop delete cleared the location in the meantime,
                                // this returns without calling complete.
                                if (location == null) return;

                                // This path handles a location already registered on the server.
                                // It notifies the manager, refreshes weather with the true flag
                                // and saves, with no newLocation branch.
                                BSFavLocManager.getInstance().locationChanged(location);

                                location.refreshWeatherData(true);
                                location.save();

                                complete.onSuccess();
                            }
                        });
                    }
                });
            } else if (alertsActive && !location.isRegisteredOnServer()) {
                // The timezone is geocoded before registration, but the subscription map is set
                // only after initOnServer succeeds.
                location.geocodeTimezone();
                location.initOnServer(new CompletionHandler() {
                    @Override
                    public void onFailure(Throwable error) {
                        complete.onFailure(error);
                    }

                    @Override
                    public void onSuccess() {
                        location.setSubscriptionMap(delegate.getSubscriptions());
                        location.updateSubscriptionsOnServer(new CompletionHandler() {
                            @Override
                            public void onFailure(Throwable error) {
                                complete.onFailure(error);
                            }

                            @Override
                            public void onSuccess() {
                                if (location == null) return;

                                // A new location is added to the manager and its weather is
                                // fetched. An existing one is only saved.
                                if (newLocation) {
                                    BSFavLocManager.getInstance().addLocation(location);
                                    location.refreshWeatherData();
                                } else {
                                    location.save();
                                }

                                complete.onSuccess();
                            }
                        });
                    }
                });

            } else if (location.isRegisteredOnServer()) {
                // Alerts were turned off for a registered location, so its server copy is deleted
                // before it is stored locally again.
                BSFavLocManager.getInstance().deleteLocation(location, false, new CompletionHandler() {
                    @Override
                    public void onFailure(Throwable error) {
                        complete.onFailure(error);
                    }

                    @Override
                    public void onSuccess() {
                        if (location == null) return;
                        // A fresh random UUID replaces the one tied to the deleted server record
                        // before the model is added or saved again.
                        location.setUuidToRandomDefault();

                        if (newLocation) {
                            BSFavLocManager.getInstance().addLocation(location);
                            location.refreshWeatherData();
                        } else {
                            location.save();
                        }

                        complete.onSuccess();
                    }
                });
            } else {
                // Alerts off and never registered: no server call is made and complete succeeds
                // right after the local add or save.
                if (newLocation) {
                    BSFavLocManager.getInstance().addLocation(location);
                    location.refreshWeatherData();
                } else {
                    location.save();
                }

                complete.onSuccess();
            }
        } else {
            complete.onSuccess();
        }
    }

    /**
     * Updates the current location based on a selected [Place] object.
     * This is typically used when a user selects a location from an autocomplete search.
     *
     * @param place The selected [Place] object containing location details.
     */
    public void updateLocationForPlace(Place place) {
        // Does nothing when there is no location. Otherwise it sets coordinates, builds a primary
        // label and reverse-geocodes state, country and city in three separate calls. Each call
        // has its own try, so an IOException skips only that field's setter.
        if (location != null) {
            String tvAdd1LoadedValue = "";
            String city = "";
            String state = "";
            String currentCoordinateString = "";

            if (place != null) {
                location.setCoordinate(place.getLatLng());
            }

            if (place != null) {
                if (place.getAddress() != null) {
                    // An address of exactly "Washington, DC, USA" (case-insensitive) gives the
                    // label "Washington, DC". Any other place uses its name. With a null place the
                    // label stays empty.
                    if (place.getAddress().equalsIgnoreCase("Washington, DC, USA")) {
                        tvAdd1LoadedValue = "Washington, DC";
                    } else {
                        tvAdd1LoadedValue = place.getName().toString();
                    }
                } else {
                    tvAdd1LoadedValue = place.getName().toString();
                }
            }

            try {
                if (place != null && place.getLatLng() != null) {
                    // getAdminArea can yield null when the geocoder returns no address. When the
                    // place has no coordinates, state stays "".
                    state = geocodeMgr.getStateNameFromCoordinates(place.getLatLng().latitude, place.getLatLng().longitude);
                }

                if (!tvAdd1LoadedValue.isEmpty() && tvAdd1LoadedValue.equalsIgnoreCase("Washington, DC")) {
                    // For the Washington label the state is forced to the abbreviation of
                    // "District Of Columbia", whatever the geocoder returned.
                    location.setState(Util.getStateAbr("District Of Columbia"));
                } else {
                    location.setState(Util.getStateAbr(state));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            String country = "";
            try {
                if (place != null && place.getLatLng() != null) {
                    country = geocodeMgr.getCountryNameFromCoordinates(place.getLatLng().latitude, place.getLatLng().longitude);
                }

                // Country is "" when the place had no coordinates and null when the geocoder found
                // nothing.
                location.setCountry(country);

            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (place != null && place.getLatLng() != null) {
                    city = geocodeMgr.getCityNameFromCoordinates(place.getLatLng().latitude, place.getLatLng().longitude);
                }

                if (!tvAdd1LoadedValue.isEmpty() && tvAdd1LoadedValue.equalsIgnoreCase("Washington, DC")) {
                    // For the Washington label the city is forced to "Washington". Otherwise the
                    // geocoded locality is stored as is, possibly null.
                    location.setCity("Washington");
                } else {
                    location.setCity(city);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Marked edited even when place is null, so back will then prompt.
            locationEdited = true;

            // The display name comes from the first matching case, and each case sends the same
            // string to the delegate and to setActualName. The Washington label is used alone. A
            // city that differs from the label, plus a state, gives label, city, state. A state
            // alone gives label, state. A city alone gives label, city. Otherwise the label is
            // used alone.
            if (!tvAdd1LoadedValue.isEmpty() && tvAdd1LoadedValue.equalsIgnoreCase("Washington, DC")) {
                currentCoordinateString = tvAdd1LoadedValue;
                if (delegate != null) {
                    delegate.locationUpdateWithName(currentCoordinateString);
                }
                location.setActualName(currentCoordinateString);
            } else if (city != null && !city.isEmpty() &&
                    state != null && !state.isEmpty() &&
                    !city.equalsIgnoreCase(tvAdd1LoadedValue)) {
                // When getStateAbr gives null, the full state name is used, so "Union Station,
                // Denver, Colorado" rather than an abbreviation.
                if (Util.getStateAbr(state) != null) {
                    currentCoordinateString = tvAdd1LoadedValue + ", " + city + ", " + Util.getStateAbr(state);
                    if (delegate != null) {
                        delegate.locationUpdateWithName(currentCoordinateString);
                    }
                    location.setActualName(currentCoordinateString);
                } else {
                    currentCoordinateString = tvAdd1LoadedValue + ", " + city + ", " + state;
                    if (delegate != null) {
                        delegate.locationUpdateWithName(currentCoordinateString);
                    }
                    location.setActualName(currentCoordinateString);
                }
            } else if (state != null && !state.isEmpty()) {
                if (Util.getStateAbr(state) != null) {
                    currentCoordinateString = tvAdd1LoadedValue + ", " + Util.getStateAbr(state);
                    if (delegate != null) {
                        delegate.locationUpdateWithName(currentCoordinateString);
                    }
                    location.setActualName(currentCoordinateString);
                } else {
                    currentCoordinateString = tvAdd1LoadedValue + ", " + state;
                    if (delegate != null) {
                        delegate.locationUpdateWithName(currentCoordinateString);
                    }
                    location.setActualName(currentCoordinateString);
                }
            } else if (city != null && !city.isEmpty()) {
                currentCoordinateString = tvAdd1LoadedValue + ", " + city;
                if (delegate != null) {
                    delegate.locationUpdateWithName(currentCoordinateString);
                }
                location.setActualName(currentCoordinateString);
            } else {
                currentCoordinateString = tvAdd1LoadedValue;
                if (delegate != null) {
                    delegate.locationUpdateWithName(currentCoordinateString);
                }
                location.setActualName(currentCoordinateString);
            }

            // The nickname is always the bare label, without city or state, and may be empty when
            // place was null.
            location.setNickName(tvAdd1LoadedValue);
            if (place != null) {
                // Logs the picked place's name using the geocode manager's context.
                Logger.iLog(TAG, "Place: " + place.getName(), geocodeMgr.getContext());
            }
        }
    }

    /**
     * Updates the current location based on a selected position from a list of placemarks.
     *
     * @param selectedPosition The 0-based index of the selected placemark in the `geocodeMgr`'s list.
     */
    public void updateLocationForSelectedPosition(int selectedPosition) {
        // An out-of-range index leaves the previous selection in place. The fields below are then
        // copied from whichever placemark is currently selected.
        geocodeMgr.selectPlacemarkAtIndex(selectedPosition);
        if (location != null) {
            location.setCoordinate(geocodeMgr.getSelectedPlacemark().getCoordinates());
            // getTextFieldEntry may also set the location's street address before this name is
            // stored.
            location.setActualName(geocodeMgr.getSelectedPlacemark().getTextFieldEntry());
            location.setState(geocodeMgr.getSelectedPlacemark().state);
            location.setCity(geocodeMgr.getSelectedPlacemark().city);
            location.setCountry(geocodeMgr.getSelectedPlacemark().country);
        }
    }

    /**
     * Updates a specific weather alert subscription for the current location, sends the subscriptions
     * to the server and saves the location.
     *
     * @param subscriptionCode The unique code identifying the subscription to be updated.
     * @param subscribed A Boolean indicating whether to subscribe.
     * @param complete A [CompletionHandler] to be called when the subscription update is complete.
     */
    public void updateLocationSubscription(String subscriptionCode, Boolean subscribed, CompletionHandler complete) {
        if (location != null) {
            Logger.eLog("!", "SETTING ALERTS: (" + subscriptionCode + ") " + subscribed, geocodeMgr.getContext());
            // Only this code's flag changes locally, then the location's subscriptions are sent.
            // The local save happens only after the server call succeeds. With no location,
            // complete is never called.
            location.setSubscribedForCode(subscribed, subscriptionCode);
            location.updateSubscriptionsOnServer(new CompletionHandler() {
                @Override
                public void onFailure(Throwable error) {
                    complete.onFailure(error);
                }

                @Override
                public void onSuccess() {
                    if (location == null) return;
                    location.save();
                    complete.onSuccess();
                }
            });
        }
    }

    /**
     * Creates the [MyGeocodeMgr] of this controller.
     * This method is typically called when the view is first created.
     *
     * @param context The [Context] to be used for geocoder operations.
     */
    public void viewCreated(Context context) {
        // Must run before viewResumed and any place or placemark handling, since those dereference
        // geocodeMgr.
        geocodeMgr = new MyGeocodeMgr(context);
    }

    /**
     * Loads or initializes the location data when the associated view resumes.
     * It attempts to find an existing location by its ID or falls back to the current device location.
     * If no location is found, a new empty [BSFavoriteLocationModel] is created.
     * Map data updates are also processed if available.
     *
     * @param locationID An optional String representing the unique identifier of the location to load.
     */
    public void viewResumed(String locationID) {
        // Looks in the favorites manager first, then falls back to the device location when its
        // UUID equals the ID. An ID that matches neither leaves location null, and the else branch
        // below then creates a blank new favorite. With a null ID, a location kept from an earlier
        // resume is reused.
        if (locationID != null) {
            location = BSFavLocManager.getInstance().getLocationForId(locationID);
            if (location == null) {
                BSDeviceLocationModel currentDeviceLocationModel = BSDeviceManager.getInstance().getDeviceLocation(false, false, false);

                if (currentDeviceLocationModel != null) {
                    if (locationID.equals(currentDeviceLocationModel.getUuid())) {
                        location = currentDeviceLocationModel;
                    }
                }
            }
            newLocation = false;
        }

        if (location != null) {
            // Map picker results are applied once, then reset so that the next resume does not
            // apply them again. Applying them counts as an edit.
            if (MapDataHandler.getInstance().didUpdate()) {
                location.setActualName(MapDataHandler.getInstance().getName());
                location.setState(MapDataHandler.getInstance().getState());
                location.setCountry(MapDataHandler.getInstance().getCountry());
                location.setStreetAddress(MapDataHandler.getInstance().getAddress());
                location.setCoordinate(new LatLng(MapDataHandler.getInstance().getLatitude(), MapDataHandler.getInstance().getLongitude()));
                MapDataHandler.getInstance().reset();

                locationEdited = true;
            }

            // Get name for any device locations
            if (location.getNickName() == null || location.getNickName().isEmpty()) {
                // The street address is preferred over the actual name as the fallback nickname.
                if (location.getStreetAddress() != null && !location.getStreetAddress().isEmpty()) {
                    location.setNickName(location.getStreetAddress());
                } else if (location.getActualName() != null && !location.getActualName().isEmpty()) {
                    location.setNickName(location.getActualName());
                }
            }
        } else {
            // No existing location: start a new one without coordinates.
            location = new BSFavoriteLocationModel(0.0, 0.0);

            // Empty names let the name checks in the save path and in viewResumed treat the
            // location as unnamed.
            location.setActualName("");
            location.setNickName("");
            newLocation = true;
        }
    }

    /**
     * Handles the cleanup or state management when the associated view is stopped.
     * If the location has no valid coordinates and the stop was not triggered by the back button,
     * the location is deleted.
     *
     * @param calledFromBackButton A Boolean indicating if the stop event was triggered by the back button.
     */
    public void viewStopped(Boolean calledFromBackButton) {
        if (location != null) {
            // Removes a coordinate-less location when the screen stops for a reason other than
            // back, since handleBack covers the back case. A failure is ignored, and success
            // clears the field.
            if (!location.hasValidCoordinates() && !calledFromBackButton) {

                BSFavLocManager.getInstance().deleteLocation(location, false, new CompletionHandler() {
                    @Override
                    public void onFailure(Throwable error) { }

                    @Override
                    public void onSuccess() {
                        location = null;
                    }
                });
            }
        }
    }


    ///////////////////////
    /// Inner Classes ///
    /////////////////////
    public class MyGeocodeMgr {
        private final Context context;
        private final List<MyGeocode> placemarks = new ArrayList<>();
        private MyGeocode selectedPlacemark;

        private MyGeocodeMgr(Context context) {
            this.context = context;
        }

        /**
         * Appends with no duplicate check, so an index matches the order in which candidates were
         * added.
         */
        public void add(MyGeocode m) {
            placemarks.add(m);
        }

        /**
         * Also drops the selection, so getSelectedPlacemarkName returns "" until a new index is
         * selected.
         */
        public void clear() {
            placemarks.clear();
            selectedPlacemark = null;
        }

        /**
         * Returns null when the geocoder returns a null or empty list. An IOException propagates
         * to the caller's catch block.
         */
        private String getCityNameFromCoordinates(double latitude, double longitude) throws IOException {
            String cityName = null;
            Geocoder gcd = new Geocoder(context);
            List<Address> addressList = gcd.getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                cityName = addressList.get(0).getLocality();
            }
            return cityName;
        }

        public Context getContext() {
            return context;
        }

        private String getCountryNameFromCoordinates(double latitude, double longitude) throws IOException {
            String countryName = null;
            Geocoder gcd = new Geocoder(context);
            List<Address> addressList = gcd.getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                countryName = addressList.get(0).getCountryName();
            }
            return countryName;
        }

        /**
         * Bounds-checked: a negative index or one at or beyond the list size gives null.
         */
        private MyGeocode getPlacemarkAtIndex(int idx) {
            if (idx < 0 || idx >= placemarks.size()) return null;
            return placemarks.get(idx);
        }

        private MyGeocode getSelectedPlacemark() {
            return selectedPlacemark;
        }

        private String getStateNameFromCoordinates(double latitude, double longitude) throws IOException {
            String stateName = null;
            Geocoder gcd = new Geocoder(context);
            List<Address> addressList = gcd.getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                stateName = addressList.get(0).getAdminArea();
            }
            return stateName;
        }

        /**
         * Only updates the selection for a valid index; otherwise the earlier selection, or null,
         * remains.
         */
        private void selectPlacemarkAtIndex(int idx) {
            if (idx >= 0 && idx < placemarks.size()) {
                selectedPlacemark = getPlacemarkAtIndex(idx);
            }
        }
    }

    /**
     * One candidate location, built either from an Android Address or from a Placemark.
     */
    public class MyGeocode {
        private final String city;
        public String name, state;
        public Double lat, lon;

        private final String country;

        private String featureName;
        private String fullAddress;
        private String subThoroughfare;
        private String thoroughfare;

        /**
         * name is city plus ", " plus state, for example "Boise, Idaho". fullAddress is set only
         * when both house number and street exist, for example "12 Main St".
         */
        private MyGeocode(Address gcd) {
            lat = gcd.getLatitude();
            lon = gcd.getLongitude();
            city = gcd.getLocality();
            state = gcd.getAdminArea();
            country = gcd.getCountryName();
            name = city + ", " + state;
            subThoroughfare = gcd.getSubThoroughfare();
            thoroughfare = gcd.getThoroughfare();
            featureName = gcd.getFeatureName();
            if (subThoroughfare != null && thoroughfare != null) {
                fullAddress = subThoroughfare + " " + thoroughfare;
            }
        }

        /**
         * The state becomes the state object's short name and name becomes the placemark's full
         * name. No street fields are set, so getTextFieldEntry skips its address cases.
         */
        private MyGeocode(Placemark p) {
            lat = p.coordinate.latitude;
            lon = p.coordinate.longitude;
            city = p.city;
            if (p.state != null) {
                state = p.state.getShortName();
            }
            country = p.country;
            name = p.fullName;
        }

        private LatLng getCoordinates() {
            return new LatLng(lat, lon);
        }

        /**
         * Checks cases in priority order. Example: fullAddress "12 Main St", with city and state
         * set and name "Boise, Idaho", returns "12 Main St, Boise, Idaho". The outer location's
         * street address is set to "12 Main St Boise, Idaho", with no comma. Only the first three
         * cases write the street address.
         */
        private String getTextFieldEntry() {
            if (fullAddress != null && city != null && state != null) {
                location.setStreetAddress(fullAddress + " " + name);
                return fullAddress + ", " + name;
            } else if (thoroughfare != null && city != null && state != null) {
                location.setStreetAddress(thoroughfare + " " + name);
                return thoroughfare + ", " + name;
            } else if (fullAddress != null) {
                location.setStreetAddress(fullAddress);
                return fullAddress;
            } else if (city != null && state != null) {
                return city + ", " + state;
            } else if (featureName != null) {
                return featureName;
            } else if (city != null) {
                return city;
            } else if (state != null) {
                return state;
            } else {
                return null;
            }
        }

        /**
         * Builds only from city and state and ignores street and feature names, returning null
         * when both are missing.
         */
        public String getActualName() {
            if (city != null && state != null) {
                return city + ", " + state;
            } else if (city != null) {
                return city;
            } else if (state != null) {
                return state;
            } else {
                return null;
            }
        }
    }
}
