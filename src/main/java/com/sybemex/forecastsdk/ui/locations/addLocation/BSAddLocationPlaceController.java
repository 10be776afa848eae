/*
 * Backs an add-or-edit location screen by holding one location model plus flags for whether it is
 * new and whether it has unsaved edits. viewCreated must run first, since it builds the geocode
 * manager that the reverse-geocoding and placemark lookups use. viewResumed then loads a stored or
 * device location, or creates a blank one, and applies any point picked on the map.
 * updateLocationForPlaceDetails applies a chosen placemark, and updateLocationForInput saves the
 * result through a chain of server calls chosen by the alerts switch. handleBack and viewStopped
 * delete a location left without valid coordinates, and the delegate supplies the view's field
 * values at save time.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.interfaces.SimpleCompletionHandler;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSFavoriteLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSSubscription;
import com.sybemex.forecastsdk.ui.maps.MapDataHandler;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.Util;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class BSAddLocationPlaceController {

    /**
     * Created only in viewCreated and null until then, so the reverse-geocoding steps, the logging
     * calls and getSelectedPlacemarkName depend on viewCreated having run.
     */
    private MyGeocodeMgr geocodeMgr;
    private BSLocationModel location;

    /**
     * Set by toggleAlertsForLocation, but updateLocationForInput rereads the delegate's switch and
     * overwrites it before choosing a save path.
     */
    private Boolean alertsActive = false;

    /**
     * Set by alert toggles, map picks and place details; handleBack uses it to decide whether
     * leaving needs a confirmation dialog.
     */
    private Boolean locationEdited = false;
    /**
     * True only after viewResumed created a fresh blank model; it decides whether saving adds the
     * location to the store or saves the existing entry.
     */
    private Boolean newLocation = false;

    /**
     * Must be set before updateLocationForInput, which reads it without a null check;
     * updateLocationForPlaceDetails skips it when null.
     */
    public BSAddLocationControllerPlaceDelegate delegate;

    public BSAddLocationPlaceController() {
        super();
    }

    /**
     * Entry point for ControllerDialogClickListener, which reaches handleBackConfirm through it.
     */
    public static void invokeHandleBackConfirm(BSAddLocationPlaceController controller, CompletionHandler complete, DialogInterface dialogInterface, int i) {
        controller.handleBackConfirm(complete, dialogInterface, i);
    }

    /**
     * Runs after the user confirms leaving with unsaved changes. A new location was already added
     * to the store, so it is deleted before completing. A failed delete is passed to complete's
     * onFailure.
     */
    private void handleBackConfirm(CompletionHandler complete, DialogInterface dialogInterface, int i) {
        if (newLocation && location != null) {
            BSFavLocManager.getInstance().deleteLocation(location, false, new CompletionHandler() {
                @Override
                public void onSuccess() {
                    complete.onSuccess();
                }

                @Override
                public void onFailure(Throwable e) {
                    complete.onFailure(e);
                }
            });
        } else {
            // An existing location is not deleted here; completion is reported directly.
            complete.onSuccess();
        }
    }

    public BSLocationModel getLocation() {
        return location;
    }

    /**
     * Returns an empty string when nothing is selected, but the selected placemark's
     * getTextFieldEntry can itself return null, and it also writes a street address into the
     * location.
     */
    public String getSelectedPlacemarkName() {
        MyGeocode placemark = geocodeMgr.getSelectedPlacemark();
        String textPlacemark = "";
        if (placemark != null) {
            textPlacemark = placemark.getTextFieldEntry();
        }
        return textPlacemark;
    }

    /**
     * Leaving with edits asks first. Without edits, a location lacking valid coordinates is
     * deleted so an empty placeholder is not kept. If that delete fails, complete's onFailure hears
     * it.
     */
    public void handleBack(Context context, final CompletionHandler complete) {
        if (locationEdited) {
            // Only the OK button continues to handleBackConfirm; Cancel closes the dialog without
            // calling complete, so the user stays on the screen.
            new AlertDialog.Builder(context, R.style.AlertDialog)
                    .setTitle("Confirm")
                    .setMessage("You have unsaved changes. Are you sure you want to leave?.")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> handleBackConfirm(complete, dialogInterface, i))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {

            if (location != null && !location.hasValidCoordinates()) {
                // Remove non-valid location
                BSFavLocManager.getInstance().deleteLocation(location, false, new CompletionHandler() {
                    @Override
                    public void onSuccess() {
                        // Clearing the field stops viewStopped, which checks for null, from trying
                        // to delete the same location again.
                        location = null;
                        complete.onSuccess();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        complete.onFailure(error);
                    }
                });
            } else {
                complete.onSuccess();
            }
        }
    }

    /**
     * Requires a location to be set; there is no null check.
     */
    public Boolean hasValidLocation() {
        return location.hasValidCoordinates();
    }

    public boolean isNewLocation() {
        return this.newLocation;
    }

    public void setLocation(BSLocationModel location) {
        this.location = location;
    }

    /**
     * Returns false and changes nothing when there is no location; otherwise it only records the
     * state and marks the screen edited, with no server call.
     */
    public Boolean toggleAlertsForLocation(Boolean areAlertsActive) {
        if (location != null) {
            alertsActive = areAlertsActive;
            locationEdited = true;
            return true;
        }
        return false;
    }

    public void toggleLocationEdited(Boolean toggle) {
        locationEdited = toggle;
    }

    /**
     * Adds the location to the store first, then geocodes the timezone if needed, registers on the
     * server and pushes subscriptions, and only then saves and refreshes weather. Any server
     * failure goes to handler.onFailure, while the location stays added.
     */
    public void updateDefaultLocationForInput(final CompletionHandler handler) {
        BSFavLocManager.getInstance().addLocation(location);
        location.geocodeTimezoneIfNeed(() -> location.initOnServer(new CompletionHandler() {
            @Override
            public void onFailure(Throwable error) {
                handler.onFailure(error);
            }

            @Override
            public void onSuccess() {
                location.updateSubscriptionsOnServer(new CompletionHandler() {
                    @Override
                    public void onFailure(Throwable error) {
                        handler.onFailure(error);
                    }

                    @Override
                    public void onSuccess() {
                        location.save();
                        location.refreshWeatherData();
                        handler.onSuccess();
                    }
                });
            }
        }));
    }

    public void updateLocationForInput(Context context, final CompletionHandler complete) {
        // Without a location that has valid coordinates nothing is saved, yet completion is still
        // reported as success.
        if (location != null && location.hasValidCoordinates()) {
            // The nickname falls back to the actual name, then a non-empty name field overrides
            // it. Example: actual name "Austin, TX" with an empty field gives nickname "Austin,
            // TX"; typing "Home" gives "Home".
            if (location.getNickName() == null || location.getNickName().isEmpty()) {
                location.setNickName(location.getActualName());
            }

            if (delegate.getNameFieldText().length() != 0) {
                location.setNickName(delegate.getNameFieldText());
            }

            // A location that cannot take alerts is stored locally with no server calls; a toast
            // shows the alert error, but completion still reports success.
            if (location.canBeSubscribedForAlert() == false) {
                if (newLocation) {
                    BSFavLocManager.getInstance().addLocation(location);
                    location.refreshWeatherData();
                } else {
                    location.save();
                }
                Toast.makeText(context, R.string.error_create_alert, Toast.LENGTH_SHORT).show();
                complete.onSuccess();
            } else {

                // The switch state at save time wins over any earlier toggleAlertsForLocation
                // value.
                alertsActive = delegate.getAlertsSwitchState();

                // Alerts on and already registered: take the delegate's subscriptions, ensure a
                // timezone, update the location on the server, then push subscriptions, and
                // finally save. This path saves rather than adds, whatever newLocation is.
                if (alertsActive && this.location.isRegisteredOnServer()) {
                    location.setSubscriptionMap(delegate.getSubscriptions());
                    location.geocodeTimezoneIfNeed(new SimpleCompletionHandler() {
                        @Override
                        public void onSuccess() {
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
                                            // The location can be cleared by handleBack or
                                            // viewStopped while server calls are pending; in that
                                            // case nothing is saved and complete is not called.
                                            if (location != null) {
                                                location.save();
                                                complete.onSuccess();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else if (alertsActive && !this.location.isRegisteredOnServer()) {
                    // Alerts on but not yet registered: initOnServer must succeed before
                    // subscriptions are set and pushed, so the subscription update targets a
                    // registered location.
                    location.geocodeTimezoneIfNeed(new SimpleCompletionHandler() {
                        @Override
                        public void onSuccess() {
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
                                            if (location != null) {
                                                if (newLocation) {
                                                    BSFavLocManager.getInstance().addLocation(location);
                                                    location.refreshWeatherData();
                                                } else {
                                                    location.save();
                                                }

                                                complete.onSuccess();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    // Alerts off for a registered location: it is deleted through the store, its
                    // uuid is replaced with a random default, and it is then stored again locally,
                    // added if new or saved otherwise.
                    if (this.location.isRegisteredOnServer()) {
                        BSFavLocManager.getInstance().deleteLocation(this.location, false, new CompletionHandler() {
                            @Override
                            public void onFailure(Throwable error) {
                                complete.onFailure(error);
                            }

                            @Override
                            public void onSuccess() {
                                if (location != null) {
                                    location.setUuidToRandomDefault();
                                    if (newLocation) {
                                        BSFavLocManager.getInstance().addLocation(location);
                                        location.refreshWeatherData();
                                    } else {
                                        location.save();
                                    }

                                    complete.onSuccess();
                                }
                            }
                        });
                    } else {
                        // Alerts off and never registered: a purely local add or save with no
                        // server call.
                        if (newLocation) {
                            BSFavLocManager.getInstance().addLocation(location);
                            location.refreshWeatherData();
                        } else {
                            location.save();
                        }
                        complete.onSuccess();
                    }
                }
            }
        } else {
            complete.onSuccess();
        }
    }

    /**
     * Builds the display name from the placemark's address, dropping ", United States"; for
     * example "Austin, TX, United States" becomes "Austin, TX". A case-insensitive match on the
     * full Washington address forces exactly "Washington, DC".
     */
    public void updateLocationForPlaceDetails(Placemark placemark) {
        if (location != null) {

            String placedetailName = "";

            if (placemark != null) {
                location.setCoordinate(placemark.coordinate);
                if (placemark.address != null) {
                    placedetailName = placemark.address.replace(", United States", "");
                    if (placemark.address.equalsIgnoreCase("Washington, DC, United States")) {
                        placedetailName = "Washington, DC";
                    }
                } else {
                    // Without an address the placemark's full name is used as the display name.
                    placedetailName = placemark.fullName;
                }
            }

            // State, country and city are each looked up by separate synchronous Geocoder calls on
            // the calling thread, each in its own try, so an IOException in one lookup does not
            // stop the others.
            try {
                String state = "";

                if (placemark != null) {
                    state = geocodeMgr.getStateNameFromCoordinates(placemark.coordinate.latitude,
                            placemark.coordinate.longitude);
                }

                // For the Washington name, state and city are fixed to District of Columbia and
                // Washington, whatever the geocoder returned.
                if (!placedetailName.isEmpty() && placedetailName.equalsIgnoreCase("Washington, DC")) {
                    location.setState(Util.getStateAbr("District Of Columbia"));
                } else {
                    location.setState(Util.getStateAbr(state));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                String country = "";

                if (placemark != null) {
                    country = geocodeMgr.getCountryNameFromCoordinates(placemark.coordinate.latitude,
                            placemark.coordinate.longitude);
                }

                location.setCountry(country);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                String city = "";

                if (placemark != null) {
                    city = geocodeMgr.getCityNameFromCoordinates(placemark.coordinate.latitude, placemark.coordinate.longitude);
                }

                if (!placedetailName.isEmpty() && placedetailName.equalsIgnoreCase("Washington, DC")) {
                    location.setCity("Washington");
                } else {
                    location.setCity(city);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Marked edited even when placemark is null, so leaving afterwards asks for
            // confirmation.
            locationEdited = true;

            if (delegate != null) {
                delegate.locationUpdateWithName(placedetailName);
            }

            // Both names are overwritten with the display name, replacing any earlier nickname; a
            // typed name only overrides it later in updateLocationForInput.
            location.setActualName(placedetailName);
            location.setNickName(placedetailName);

            if (placemark != null) {
                Logger.iLog("AutoCompleteTextView", "PlaceDetails: " + placemark.fullName, geocodeMgr.getContext());

                // After a placemark the timezone is geocoded at once and flagged correct; a map
                // pick in viewResumed instead flags it not correct.
                location.geocodeTimezone();
                location.setTimeZoneIsCorrect(true);
            }
        }
    }

    /**
     * Changes one alert code locally, pushes the subscriptions to the server and saves only on
     * success. With no location it does nothing and never calls complete.
     */
    public void updateLocationSubscription(String code, Boolean subscribed, CompletionHandler complete) {
        if (location != null) {
            Logger.eLog("!", "SETTING ALERTS: (" + code + ") " + subscribed, geocodeMgr.getContext());
            location.setSubscribedForCode(subscribed, code);
            location.updateSubscriptionsOnServer(new CompletionHandler() {
                @Override
                public void onFailure(Throwable e) {
                    complete.onFailure(e);
                }

                @Override
                public void onSuccess() {
                    // If the location was cleared during the server call, it returns without
                    // saving or calling complete.
                    if (location == null) return;
                    location.save();
                    complete.onSuccess();
                }
            });
        }
    }

    /**
     * Must run before viewResumed or any placemark or subscription method, since they use the
     * geocode manager.
     */
    public void viewCreated(Context context) {
        geocodeMgr = new MyGeocodeMgr(context);
    }

    /**
     * A uuid means editing: the favorites store is checked first, then the device location if its
     * uuid matches. If neither matches, location is null and the blank-model branch below runs, so
     * newLocation ends up true despite the reset here.
     */
    public void viewResumed(String locationUuid) {
        if (locationUuid != null) {
            location = BSFavLocManager.getInstance().getLocationForId(locationUuid);
            if (location == null) {
                BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getDeviceLocation(false, false, false);

                if (deviceLocation != null) {
                    if (locationUuid.equals(deviceLocation.getUuid())) {
                        location = deviceLocation;
                    }
                }
            } else {
                // Only a stored favorite has its timezone marked correct here; a matched device
                // location is left unchanged.
                location.setTimeZoneIsCorrect(true);
            }

            this.newLocation = false;
        }

        if (location != null) {
            // A pending map pick replaces coordinates, state, country, city and actual name;
            // reset() clears it so a later resume does not apply it again.
            if (MapDataHandler.getInstance().didUpdate()) {
                location.setCoordinate(new LatLng(MapDataHandler.getInstance().getLatitude(), MapDataHandler.getInstance().getLongitude()));

                try {
                    String state = geocodeMgr.getStateNameFromCoordinates(MapDataHandler.getInstance().getLatitude(),
                            MapDataHandler.getInstance().getLongitude());
                    location.setState(Util.getStateAbr(state));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    String country = geocodeMgr.getCountryNameFromCoordinates(MapDataHandler.getInstance().getLatitude(),
                            MapDataHandler.getInstance().getLongitude());
                    location.setCountry(country);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    String city = geocodeMgr.getCityNameFromCoordinates(MapDataHandler.getInstance().getLatitude(),
                            MapDataHandler.getInstance().getLongitude());

                    location.setCity(city);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                location.setActualName(MapDataHandler.getInstance().getAddress());

                // New coordinates mean the stored timezone can no longer be assumed correct.
                location.setTimeZoneIsCorrect(false);

                MapDataHandler.getInstance().reset();

                locationEdited = true;
            }

            // Only an empty nickname is filled from the map address; a user-chosen nickname is
            // kept.
            if (location.getNickName() == null || location.getNickName().isEmpty()) {
                location.setNickName(MapDataHandler.getInstance().getAddress());
            }
        } else {
            // A blank placeholder at (0, 0) with empty names, flagged new; handleBack and
            // viewStopped delete it if its coordinates are still not valid.
            location = new BSFavoriteLocationModel(0, 0);
            location.setActualName("");
            location.setNickName("");
            newLocation = true;
        }
    }

    public void viewStopped(Boolean rotateScreen) {
        // On rotation the placeholder is kept so the recreated screen can reuse it. A failed
        // delete is ignored and the location field stays set.
        if (location != null && !location.hasValidCoordinates() && !rotateScreen) {
            BSFavLocManager.getInstance().deleteLocation(location, false, new CompletionHandler() {
                @Override
                public void onSuccess() {
                    location = null;
                }

                @Override
                public void onFailure(Throwable error) {

                }
            });
        }
    }

    /**
     * Implemented by the view; the controller reads these values only when saving or applying
     * place details.
     */
    public interface BSAddLocationControllerPlaceDelegate {
        void locationUpdateWithName(String name);

        String getNameFieldText();

        Boolean getAlertsSwitchState();

        HashMap<String, BSSubscription> getSubscriptions();
    }

    /**
     * Wraps an Android Address or a Placemark. From an Address, name is "city, state" built from
     * locality and admin area; from a Placemark it is the placemark's full name.
     */
    public class MyGeocode {
        private final String city;
        public String state;
        private final String country;
        public String name;

        public Double lat;
        public Double lon;
        private String subThoroughfare;
        private String thoroughfare;
        private String featureName;
        private String fullAddress;

        private MyGeocode(Address address) {
            this.lat = address.getLatitude();
            this.lon = address.getLongitude();
            this.city = address.getLocality();
            this.state = address.getAdminArea();
            this.country = address.getCountryName();
            this.name = city + ", " + state;
            this.subThoroughfare = address.getSubThoroughfare();
            this.thoroughfare = address.getThoroughfare();
            this.featureName = address.getFeatureName();

            // fullAddress is set only when both house number and street are present, for example
            // "12" and "Main St" give "12 Main St"; the Placemark constructor never sets it.
            if (subThoroughfare != null && thoroughfare != null) {
                fullAddress = subThoroughfare + " " + thoroughfare;
            }
        }

        private MyGeocode(Placemark placemark) {
            this.lat = placemark.coordinate.latitude;
            this.lon = placemark.coordinate.longitude;
            this.city = placemark.city;
            if (placemark.state != null) {
                // From a Placemark the state is its short name rather than the full admin area
                // name.
                this.state = placemark.state.getShortName();
            }
            this.country = placemark.country;
            this.name = placemark.fullName;
        }

        private LatLng getCoordinates() {
            return new LatLng(lat, lon);
        }

        /**
         * Picks the first text it can build, most specific first. The first three branches also
         * write the street address onto the enclosing controller's location, so that location must
         * be set. Example: fullAddress "12 Main St" with name "Austin, Texas" stores "12 Main St
         * Austin, Texas" and returns "12 Main St, Austin, Texas".
         */
        private String getTextFieldEntry() {
            if (fullAddress != null && city != null && state != null) {
                location.setStreetAddress(fullAddress + " " + name);
                return fullAddress + ", " + name;
            } else if (this.thoroughfare != null && city != null && state != null) {
                location.setStreetAddress(thoroughfare + " " + name);
                return thoroughfare + ", " + name;
            } else if (this.fullAddress != null) {
                location.setStreetAddress(fullAddress);
                return fullAddress;
            } else if (this.city != null && this.state != null) {
                return (this.city + ", " + this.state); // city, state
            } else if (this.featureName != null) {
                return this.featureName;
            } else if (this.city != null) {
                return this.city;
            } else if (this.state != null) {
                return this.state; // state
            } else {
                return null;
            }
        }

        /**
         * Unlike getTextFieldEntry, it ignores street and feature names and has no side effect.
         */
        public String getActualName() {
            if (this.city != null && this.state != null) {
                return (this.city + ", " + this.state);     // "City, State"
            } else if (this.city != null) {
                return this.city;                           // "City"
            } else if (this.state != null) {
                return this.state;                          // "State"
            } else {
                return null;                                // Null
            }
        }
    }

    /**
     * Holds candidate placemarks and the current selection, and owns the Context used for reverse
     * geocoding and logging.
     */
    public class MyGeocodeMgr {
        private final List<MyGeocode> placemarks;
        private final Context context;
        private MyGeocode selectedPlacemark;

        private MyGeocodeMgr(Context context) {
            this.placemarks = new ArrayList<>();
            this.context = context;
        }

        public void add(MyGeocode myGeocode) {
            placemarks.add(myGeocode);
        }

        public void clear() {
            // The selection is cleared with the list, so a stale placemark cannot be returned
            // after the list is rebuilt.
            placemarks.clear();
            selectedPlacemark = null;
        }

        /**
         * Each lookup builds a new Geocoder and asks for one result; with no result it returns
         * null, and IOException propagates to callers, which print it.
         */
        private String getCityNameFromCoordinates(double lat, double lon) throws IOException {
            String cityName = null;
            Geocoder gcd = new Geocoder(context);
            List<Address> addresses = gcd.getFromLocation(lat, lon, 1);
            if (addresses != null && addresses.size() > 0) {
                cityName = addresses.get(0).getLocality();
            }
            return cityName;
        }

        private String getCountryNameFromCoordinates(double lat, double lon) throws IOException {
            String countryName = null;
            Geocoder gcd = new Geocoder(context);
            List<Address> addresses = gcd.getFromLocation(lat, lon, 1);
            if (addresses != null && addresses.size() > 0) {
                countryName = addresses.get(0).getCountryName();
            }
            return countryName;
        }

        private MyGeocode getPlacemarkAtIndex(int index) {
            // Out-of-range indexes, including negatives and any index on an empty list, return
            // null instead of throwing.
            if (index >= 0 && index < placemarks.size()) {
                return placemarks.get(index);
            } else {
                return null;
            }
        }

        private MyGeocode getSelectedPlacemark() {
            return selectedPlacemark;
        }

        private String getStateNameFromCoordinates(double lat, double lon) throws IOException {
            String stateName = null;
            Geocoder gcd = new Geocoder(context);
            List<Address> addresses = gcd.getFromLocation(lat, lon, 1);
            if (addresses != null && addresses.size() > 0) {
                stateName = addresses.get(0).getAdminArea();
            }
            return stateName;
        }

        private void selectPlacemarkAtIndex(int index) {
            // An out-of-range index leaves the previous selection in place.
            if (index >= 0 && index < placemarks.size()) {
                selectedPlacemark = getPlacemarkAtIndex(index);
            }
        }

        public Context getContext() {
            return context;
        }
    }
}
