/*
 * Runs the saved locations screen. It lists the favorites from BSFavLocManager through a
 * BSLocationsAdapter and implements that adapter's menu callbacks to make a location active, edit
 * or delete it, or switch server alert registration and GPS tracking on or off. State lives in the
 * BSFavLocManager, BSDeviceManager and GPSManager singletons. Each action changes them, and server
 * callbacks then rebuild the list with refreshListView. Asynchronous work shows a progress
 * indicator, and the CompletionHandlers hide it again, showing an error on failure.
 */
package com.sybemex.forecastsdk.ui.locations;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bradanor.mobilemet.fragments.WindowInsetsListener;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.controllers.GPSManager;
import com.sybemex.forecastsdk.controllers.LocationUpdateTimer;
import com.sybemex.forecastsdk.core.AlertButtonListener;
import com.sybemex.forecastsdk.core.BaseActivity;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.models.BSAlertsLocationModel;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSFavoriteLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BaseLocationModel;
import com.sybemex.forecastsdk.ui.locations.addLocation.BSAddLocationPlaceActivity;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BSLocationsActivity extends BaseActivity implements BSLocationsAdapterMenuListener {
    /**
     * This is null until the first refreshListView, which onResume triggers. Later refreshes keep
     * this instance and only swap its data.
     */
    private BSLocationsAdapter adapter;
    private LinearLayout addLocationButton;
    /**
     * Assigned in onCreate, and refreshListView reads it, so onCreate must run before any refresh.
     */
    private ListView listView;
    private final BSFavoriteLocationModel location = null;
    /**
     * Set while a favorite's enable or disable request is in flight, so further checkbox toggles
     * are ignored. Both callbacks of that request clear it through clearSavingLocation.
     */
    private boolean savingLocation = false;
    private final long refreshTime = 8;

    /**
     * These static forwarders give helper classes and anonymous callbacks access to private
     * members. For example, LocationDialogClickListener reaches onPermissionRationaleAccepted
     * through requestPermissionFromDialog.
     */
    public static void clearSavingLocation(BSLocationsActivity bSLocationsActivity) {
        bSLocationsActivity.savingLocation = false;
    }

    public static BSLocationsAdapter adapterOf(BSLocationsActivity bSLocationsActivity) {
        return bSLocationsActivity.adapter;
    }

    public static void refreshList(BSLocationsActivity bSLocationsActivity) {
        bSLocationsActivity.refreshListView();
    }

    public static void requestPermissionFromDialog(BSLocationsActivity bSLocationsActivity, DialogInterface dialogInterface, int i) {
        bSLocationsActivity.onPermissionRationaleAccepted(dialogInterface, i);
    }

    public static void openLocationSettingsFromDialog(BSLocationsActivity bSLocationsActivity, DialogInterface dialogInterface, int i) {
        bSLocationsActivity.openLocationSettings(dialogInterface, i);
    }

    public static void onLocationServiceNegativeClick(DialogInterface dialogInterface, int i) {
        ignoreLocationServiceDialog(dialogInterface, i);
    }

    /**
     * Acts only while isBaronAlertsActive() is true. List position i maps to location i - 1, so
     * position 3 edits the location at index 2.
     */
    private void editItemAtIndex(int i) {
        if (BaronForecast.getInstance().isBaronAlertsActive() && i != 0) {
            // Index 0 is not backed by the adapter's location list
            BSLocationModel bSLocationModel = (BSLocationModel) this.adapter.getLocations().get(i - 1);
            Intent intent = new Intent(this, (Class<?>) BSAddLocationPlaceActivity.class);
            intent.putExtra("location", bSLocationModel.getUuid());
            startActivity(intent);
        }
    }

    /**
     * Pads the list for the left, right and bottom system bar and cutout insets, leaving the top
     * to padToolbarInsets. With a 24px status bar and a 48px navigation bar this gives top 0 and
     * bottom 48. Returning CONSUMED stops the insets from being applied again further down.
     */
    private static WindowInsetsCompat padListInsets(@NonNull View view, @NonNull WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(insets.left, 0, insets.right, insets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Mirrors padListInsets: it pads left, top and right and leaves the bottom at 0. With the same
     * 24px and 48px bars, the toolbar gets top 24 and bottom 0.
     */
    private static WindowInsetsCompat padToolbarInsets(@NonNull View view, @NonNull WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(insets.left, insets.top, insets.right, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Always rereads the favorites from BSFavLocManager. The first call builds the adapter, makes
     * this activity its menu listener and attaches it to listView. Later calls reuse the adapter,
     * replace its data, reattach it if the list view has none, and notify it. The casts need the
     * manager to return an ArrayList at runtime.
     */
    private void refreshListView() {
        List<BSLocationModel> locations = BSFavLocManager.getInstance().getLocations();
        BSLocationsAdapter bSLocationsAdapter = this.adapter;
        if (bSLocationsAdapter == null) {
            BSLocationsAdapter bSLocationsAdapter2 = new BSLocationsAdapter(this, (ArrayList) locations, false);
            this.adapter = bSLocationsAdapter2;
            bSLocationsAdapter2.setMenuListener(this);
            this.adapter.setListView(this.listView);
            this.listView.setAdapter(this.adapter);
            this.listView.setItemsCanFocus(true);
            return;
        }
        bSLocationsAdapter.setMenuListener(this);
        this.adapter.setLocations((ArrayList) locations);
        if (this.listView.getAdapter() == null) {
            this.listView.setAdapter(this.adapter);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Returns at once when access is already granted. If Android says a rationale should be shown
     * for either permission, an explanation dialog appears whose button makes the same request;
     * otherwise the request is made directly. Both paths ask for coarse and fine location with
     * code 12, and the answer arrives in onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        if (GPSManager.getInstance().checkLocationAccess()) {
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            new android.app.AlertDialog.Builder(this, R.style.AlertDialog).setTitle("Locations Permission Needed").setMessage("Location permission is required to obtain your current location and obtain the weather for this location.").setPositiveButton("ok", new LocationDialogClickListener(this, 0)).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 12);
        }
    }

    /**
     * Runs on every resume. When location services are on, it restarts GPS updates and refreshes
     * the list, so a service enabled in system settings is picked up on return.
     */
    private void checkLocationService() {
        if (GPSManager.getInstance().isLocationServiceEnabled()) {
            GPSManager.getInstance().notifyGPSServicesStarted();
            GPSManager.getInstance().startRequestedLocationUpdates(Boolean.TRUE);
            refreshListView();
        }
    }

    /**
     * Turning the checkbox on checks, in this order, that a gps or network provider is on, that
     * permission is granted and that hasGPS() holds. The first failing check ends the flow.
     * Turning it off deactivates the device location on the server and cancels the update alarm
     * when that succeeds.
     */
    @Override
    public void changedCurrentLocationCheckbox(boolean z) {
        showProgress();
        BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getDeviceLocation(Boolean.FALSE, Boolean.FALSE, false);
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean isProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isProviderEnabled2 = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (z) {
            if (!isProviderEnabled && !isProviderEnabled2) {
                Toast.makeText(getApplicationContext(), "Please enable location permissions", Toast.LENGTH_LONG).show();
                checkLocationServiceIsEnabled();
                hideProgress();
                refreshListView();
                return;
            }
            // Progress stays visible here, and onRequestPermissionsResult hides it once the user
            // answers the permission dialog.
            if (!GPSManager.getInstance().checkLocationAccess()) {
                requestLocationPermission();
                return;
            }
            if (!GPSManager.getInstance().hasGPS()) {
                Toast.makeText(getApplicationContext(), "Please enable GPS Permission before toggling alerts on", Toast.LENGTH_LONG).show();
                checkLocationServiceIsEnabled();
                hideProgress();
                refreshListView();
                return;
            }
            // Location updates start before the server registration when no valid coordinates are
            // known yet.
            if (!deviceLocation.hasValidCoordinates()) {
                GPSManager.getInstance().startRequestedLocationUpdates(Boolean.TRUE);
            }
            deviceLocation.initOnServer(new CompletionHandler() {
                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onFailure(Throwable th) {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.presentError("There was a problem enabling current location.");
                }

                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onSuccess() {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.refreshListView();
                    // The update alarm is scheduled only after the server accepts the location.
                    LocationUpdateTimer.setAlarm(BSLocationsActivity.this.getApplicationContext());
                }
            });
            // Redraws right away while the server request is still pending. The success callback
            // redraws again with fresh data.
            this.adapter.notifyDataSetChanged();
            return;
        }
        if (deviceLocation != null) {
            deviceLocation.deactivateOnServer(true, new CompletionHandler() {
                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onFailure(Throwable th) {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.presentError("There was a problem disabling current location.");
                }

                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onSuccess() {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.refreshListView();
                    LocationUpdateTimer.cancelAlarm(BSLocationsActivity.this.getApplicationContext());
                }
            });
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * A second toggle while a request is pending returns at once without feedback. Every callback
     * releases the guard, and on failure the adapter is notified so the row is drawn again.
     */
    @Override
    public void changedFavLocationCheckbox(String str, boolean z) {
        if (this.savingLocation) {
            return;
        }
        this.savingLocation = true;
        showProgress();
        BSAlertsLocationModel locationForId = BSFavLocManager.getInstance().getLocationForId(str);
        if (locationForId == null) {
            hideProgress();
            this.savingLocation = false;
            this.adapter.notifyDataSetChanged();
            return;
        }
        if (z) {
            locationForId.initOnServer(new CompletionHandler() {
                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onFailure(Throwable th) {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.presentError("There was a problem enabling the location.");
                    BSLocationsActivity.clearSavingLocation(BSLocationsActivity.this);
                    BSLocationsActivity.this.adapter.notifyDataSetChanged();
                }

                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onSuccess() {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.refreshListView();
                    BSLocationsActivity.clearSavingLocation(BSLocationsActivity.this);
                }
            });
        } else if (locationForId != null) {
            locationForId.deactivateOnServer(true, new CompletionHandler() {
                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onFailure(Throwable th) {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.presentError("There was a problem disabling the location.");
                    BSLocationsActivity.clearSavingLocation(BSLocationsActivity.this);
                    BSLocationsActivity.this.adapter.notifyDataSetChanged();
                }

                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onSuccess() {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.refreshListView();
                    BSLocationsActivity.clearSavingLocation(BSLocationsActivity.this);
                }
            });
        }
    }

    /**
     * Looks the id up among favorites first. It falls back to the device location only when that
     * location's uuid equals str; an unknown id returns with no change and no refresh.
     */
    @Override
    public void defaultUsingID(String str) {
        BSLocationModel locationForId = BSFavLocManager.getInstance().getLocationForId(str);
        if (locationForId == null) {
            BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getDeviceLocation(Boolean.TRUE, Boolean.FALSE, false);
            locationForId = deviceLocation;
            if (deviceLocation == null || !str.equals(deviceLocation.getUuid())) {
                return;
            }
        }
        BSActiveLocationManager.getInstance().makeLocationActive(locationForId);
        refreshListView();
    }

    /**
     * Only asks for confirmation here. The delete runs in deleteLocationConfirmed after OK, and
     * Cancel has no listener, so it just closes the dialog.
     */
    @Override
    public void deleteUsingID(final String str) {
        new AlertDialog.Builder(this, R.style.AlertDialog).setTitle("Confirm").setMessage("Are you sure you want to delete this location? This action cannot be undone.").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                BSLocationsActivity.this.deleteLocationConfirmed(str, dialogInterface, i);
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Resolves the id the same way as defaultUsingID, then opens BSAddLocationPlaceActivity with
     * the uuid under the extra key location. Unknown ids do nothing.
     */
    @Override
    public void editUsingID(String str) {
        BaseLocationModel locationForId = BSFavLocManager.getInstance().getLocationForId(str);
        if (locationForId == null) {
            locationForId = BSDeviceManager.getInstance().getDeviceLocation(Boolean.FALSE, Boolean.FALSE, false);
            if (locationForId == null || !str.equals(locationForId.getUuid())) {
                return;
            }
        }
        Intent intent = new Intent(this, (Class<?>) BSAddLocationPlaceActivity.class);
        intent.putExtra("location", locationForId.getUuid());
        startActivity(intent);
    }

    /**
     * Switching off stops updates, resets the coordinate to 0,0, announces the stop, deactivates
     * on the server and saves. Switching on marks the location enabled, clears
     * shouldInitializeOnServer and starts updates only if permission is already granted. The list
     * is refreshed in every case, even when there is no device location.
     */
    @Override
    public void gpsUsingID(String str) {
        BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getDeviceLocation(Boolean.FALSE, Boolean.FALSE, false);
        if (deviceLocation != null && deviceLocation.getUserManualEnabled().booleanValue()) {
            deviceLocation.setUserManualEnabled(Boolean.FALSE);
            GPSManager.getInstance().stopLocationUpdates();
            deviceLocation.setCoordinate(new LatLng(0.0d, 0.0d));
            GPSManager.getInstance().notifyGPSServicesStopped();
            deviceLocation.deactivateOnServer(true, new CompletionHandler() {
                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onFailure(Throwable th) {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.presentError("There was a problem disabling current location.");
                }

                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onSuccess() {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.refreshListView();
                    LocationUpdateTimer.cancelAlarm(BSLocationsActivity.this.getApplicationContext());
                }
            });
            this.adapter.notifyDataSetChanged();
            // save() runs right after the request starts, so the disabled state is stored locally
            // whether or not the server call succeeds.
            deviceLocation.save();
        } else if (deviceLocation != null) {
            deviceLocation.setUserManualEnabled(Boolean.TRUE);
            deviceLocation.shouldInitializeOnServer = false;
            if (GPSManager.getInstance().checkLocationAccess()) {
                GPSManager.getInstance().startRequestedLocationUpdates(Boolean.TRUE);
                // This flag is set only when updates actually start.
                deviceLocation.shouldNotifyDeviceLocationEnabled = true;
            }
            deviceLocation.save();
        }
        refreshListView();
    }

    /**
     * Returns true when nothing has been stored yet. The preference file is named after the
     * activity's local class name, and setRunning and stopRunning write the same key.
     */
    @Override
    public boolean isRunning() {
        return getSharedPreferences(getLocalClassName(), 0).getBoolean("active", true);
    }

    /**
     * Does nothing, because an AlertDialog button closes its dialog by itself.
     */
    private static void ignoreLocationServiceDialog(DialogInterface dialogInterface, int i) {
    }

    public static WindowInsetsCompat applyToolbarInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return padToolbarInsets(view, windowInsetsCompat);
    }

    public static WindowInsetsCompat applyListInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return padListInsets(view, windowInsetsCompat);
    }

    @Override
    public void setRunning() {
        // commit() writes synchronously, so the flag is stored before the method returns.
        SharedPreferences.Editor editor = getSharedPreferences(getLocalClassName(), 0).edit();
        editor.putBoolean("active", true);
        editor.commit();
    }

    @Override
    public void stopRunning() {
        SharedPreferences.Editor editor = getSharedPreferences(getLocalClassName(), 0).edit();
        editor.putBoolean("active", false);
        editor.commit();
    }

    private void doneButtonPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Called before super.onCreate so the window draws behind the system bars from the start.
        // The listeners below then pad the toolbar and the list.
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_locations);
        // Makes compat insets dispatch from the root behave the same on older API levels, so both
        // child listeners get insets even when a sibling consumes them.
        ViewGroupCompat.installCompatInsetsDispatch(findViewById(R.id.main));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Light status bar icons unless the UI is in night mode
        boolean lightStatusBars = (getResources().getConfiguration().uiMode & 0x30) != 32;
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(lightStatusBars);
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new WindowInsetsListener(10));
        ListView listView = (ListView) findViewById(R.id.locations_listview);
        this.listView = listView;
        ViewCompat.setOnApplyWindowInsetsListener(listView, new WindowInsetsListener(11));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_location_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the done item is handled here, and it closes the screen. Other items go to the base
        // class.
        if (menuItem.getItemId() == R.id.done) {
            doneButtonPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Every permission result is first passed to GPSManager. If access is still missing, the user
     * is told and offered the location settings prompt; otherwise a valid, user-enabled device
     * location is registered on the server. Both paths hide progress and refresh the list before
     * any server callback arrives.
     */
    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        GPSManager.getInstance().onRequestPermissionsResult(i, strArr, iArr);
        if (!GPSManager.getInstance().checkLocationAccess()) {
            Toast.makeText(getApplicationContext(), "Please enable location permissions", Toast.LENGTH_LONG).show();
            checkLocationServiceIsEnabled();
            hideProgress();
            refreshListView();
            return;
        }
        BSAlertsLocationModel validAndUserEnabledDeviceLocation = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        if (validAndUserEnabledDeviceLocation != null) {
            validAndUserEnabledDeviceLocation.initOnServer(new CompletionHandler() {
                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onFailure(Throwable th) {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.presentError("There was a problem enabling current location.");
                }

                @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
                public void onSuccess() {
                    BSLocationsActivity.this.hideProgress();
                    BSLocationsActivity.this.refreshListView();
                }
            });
            this.adapter.notifyDataSetChanged();
        }
        hideProgress();
        refreshListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkLocationService may already have refreshed the list. The second call makes sure the
        // list is built when services are off.
        checkLocationService();
        refreshListView();
    }

    /**
     * Runs only after the user confirms. The list is rebuilt on success, and on failure it stays
     * as it was while an error is shown.
     */
    private void deleteLocationConfirmed(String str, DialogInterface dialogInterface, int i) {
        showProgress();
        BSLocationModel locationForId = BSFavLocManager.getInstance().getLocationForId(str);
        BSFavLocManager.getInstance().deleteLocation(locationForId, true, new CompletionHandler() {
            @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
            public void onFailure(Throwable th) {
                BSLocationsActivity.this.hideProgress();
                BSLocationsActivity.this.presentError("There was a problem deleting your location.");
            }

            @Override // com.sybemex.forecastsdk.interfaces.CompletionHandler
            public void onSuccess() {
                BSLocationsActivity.this.hideProgress();
                BSLocationsActivity.this.refreshListView();
            }
        });
    }

    private void onPermissionRationaleAccepted(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 12);
    }

    /**
     * Checks only the gps provider, while changedCurrentLocationCheckbox also accepts network. The
     * prompt appears when that provider is off or hasGPS() is false, and its positive button opens
     * the location settings.
     */
    private void checkLocationServiceIsEnabled() {
        if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER) || !GPSManager.getInstance().hasGPS()) {
            new AlertDialog.Builder(this, R.style.AlertDialog).setMessage(R.string.location_service_message).setPositiveButton(R.string.location_service_positive_button, new LocationDialogClickListener(this, 1)).setNegativeButton(R.string.location_service_negative_button, new AlertButtonListener(2)).show();
        }
    }

    /**
     * When the user returns from this settings screen, onResume checks the service again.
     */
    private void openLocationSettings(DialogInterface dialogInterface, int i) {
        startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
