/*
 * Keeps one shared wrapper around the fused location provider. It starts and stops periodic
 * location updates, remembers the latest fix, and passes permission and tracking events on to
 * registered listeners. Starting updates stops any running request first, then builds a request
 * from the chosen precision, registers the shared callback on the main looper, asks for the last
 * known fix and makes sure the update timer alarm is set. Every fix, whether it comes from the
 * callback or from getLastLocation, goes through onLocationChanged, which stores it and notifies
 * listeners. The locationTrackingActive flag ties these paths together: starting sets it, stopping
 * clears it, and the callback drops results while it is false.
 */
package com.sybemex.forecastsdk.controllers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.ui.locations.addLocation.DefaultLocation;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import common.IntHashCombiner;

public class GPSManager {
    /**
     * The first two constants are reason codes passed to addDefaultLocation; the last two are
     * request codes that onRequestPermissionsResult matches against.
     */
    public static final int DEVICE_LOCATION_OFF_GPS_SERVICE_PERMISSION_GRANTED = 0;
    public static final int GPS_SERVICE_PERMISSION_DENIED = 1;
    public static final int MY_PERMISSION_ACCESS_LOCATION = 12;
    public static final int MY_BACKGROUND_PERMISSION_ACCESS_LOCATION = 13;

    private static final String TAG = "BaronForecast:GPSMgr";

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private Location activeLocation;

    /**
     * Holds the precision of the running request, or NONE after a stop;
     * startRequestedLocationUpdates compares against it to skip restarting an identical request.
     */
    private UpdatePrecision currentLocationUpdatePrecision = UpdatePrecision.NONE;
    /**
     * Fixed at LOW, so non-GPS requests always get an interval of 5 * 4000 = 20000 ms.
     */
    private final UpdateFrequency currentLocationUpdateFrequency = UpdateFrequency.LOW;
    private boolean locationTrackingActive = false;
    /**
     * Volatile so the unlocked null check in getInstance never sees a half-built instance.
     */
    private static volatile GPSManager instance = null;

    /**
     * Notify methods iterate over a copy of this list, so a listener may add or remove listeners
     * from inside its callback.
     */
    private final ArrayList<GPSManagerListener> gpsListeners = new ArrayList<>();

    /**
     * Used as the fallback when the preference read in addDefaultLocation has no stored value.
     */
    boolean gpsServicePermissionDenied = false;

    public static boolean isInstanceNull() {
        return instance == null;
    }

    /**
     * Without an application context this returns early and leaves both the client and the
     * callback unset; startLocationUpdates and stopLocationUpdates create the client later if it
     * is still null.
     */
    private GPSManager() {
        Context appContext = ((ApplicationContextManager.getInstance()).getAppContext());
        if (appContext != null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(appContext);
        } else {
            Logger.iLog(TAG, "GPS Manager initialized with a null context.", appContext);
            return;
        }

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Results that arrive after stopLocationUpdates has cleared the flag are dropped
                // rather than reported.
                if (locationTrackingActive) {
                    GPSManager.this.onLocationChanged(locationResult.getLastLocation());
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {}
        };
    }


    public static GPSManager getInstance() {
        // The check is repeated inside the lock so that two threads racing past the outer check
        // still create only one instance.
        if (instance == null) {
            synchronized (GPSManager.class) {
                if (instance == null)
                    instance = new GPSManager();
            }
        }
        return instance;
    }

    /**
     * GPS precision gives a 4000 ms high-accuracy request; NONE and NETWORK give a low-power
     * request whose interval depends on the update frequency. The fastest interval is 4000 ms in
     * both cases.
     */
    private LocationRequest getLocationRequest(UpdatePrecision up) {
        int priority;
        int interval;

        if (up == UpdatePrecision.GPS) {
            //noinspection PointlessArithmeticExpression
            interval = 1 * 4000;
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
        } else {
            // HIGH gives 3 * 4000 = 12000 ms; LOW and MEDIUM give 5 * 4000 = 20000 ms.
            interval = (this.currentLocationUpdateFrequency == UpdateFrequency.HIGH) ? 3 : 5;
            interval = 4000 * interval;
            priority = LocationRequest.PRIORITY_LOW_POWER;
        }

        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(interval);
        mLocationRequest.setFastestInterval(4000);
        mLocationRequest.setPriority(priority);
        return mLocationRequest;
    }

    /**
     * Checks only the runtime permission; disabled providers still return true here, unlike
     * checkLocationAccess.
     */
    public boolean isLocationServiceEnabled() {
        return hasLocationPermissionGranted(ApplicationContextManager.getInstance().getAppContext());
    }

    private static void showCancelledToast() {
        Context context = ApplicationContextManager.getInstance().getAppContext();
        Toast.makeText(context, "GPS Cancelled", Toast.LENGTH_LONG).show();
    }

    /**
     * Either fine or coarse permission is enough.
     */
    private boolean hasLocationPermissionGranted(@NonNull Context appContext) {
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Brings tracking in line with the current access state. Without access, tracking stops and
     * listeners are told it stopped. With access but no tracking, a forced GPS restart happens if
     * the user enabled device location. While tracking, the request is refreshed, or a manual
     * enable is promoted to enabled.
     */
    public void refreshPermissionStatus() {
        boolean locationHasPermission = checkLocationAccess();
        Logger.iLog("GPSManager", "GPSManager: permission: " + locationHasPermission + " Active: " + this.locationTrackingActive, (ApplicationContextManager.getInstance()).getAppContext());
        BSDeviceLocationModel deviceLocation = BSDeviceManager.getInstance().getDeviceLocation(false, false, false);
        if (!locationHasPermission) {
            IntHashCombiner.log("GPSManager", "GPSManager: Stopping location updates for permission change");
            this.stopLocationUpdates(true);
            return;
        }
        if (!this.locationTrackingActive) {
            IntHashCombiner.log("GPSManager", "GPSManager: Starting location updates for permission change");
            // A null device location model leaves tracking off.
            if (deviceLocation != null && deviceLocation.getUserEnabled()) {
                this.startRequestedLocationUpdates(true);
            }
        } else {
            IntHashCombiner.log("GPSManager", "GPSManager: Refresh location updates for permission change");
            if (deviceLocation != null && deviceLocation.getUserEnabled()) {
                // Passing false restarts only when the running precision is not already GPS.
                this.startRequestedLocationUpdates(false);
            } else if (deviceLocation != null && deviceLocation.getUserManualEnabled()) {
                deviceLocation.setUserEnabled(true);
                deviceLocation.shouldNotifyDeviceLocationEnabled = true;
                deviceLocation.save();
                this.notifyGPSServicesStarted();
            }
        }
    }

    /**
     * True only for ACTIVE or NOT_ACTIVE, which means at least one provider is on and permission
     * is held.
     */
    public boolean checkLocationAccess() {
        GPSStatusType status = getLocationStatus();
        return status != GPSStatusType.NO_PERMISSION && status != GPSStatusType.NO_SERVICES;
    }
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public boolean checkBackgroundLocationAccess() {
        return ContextCompat.checkSelfPermission(ApplicationContextManager.getInstance().getAppContext(),
                Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asynchronous; the result reaches onLastLocationResult when the task completes, and a
     * cancelled task shows a toast. Without permission nothing is requested.
     */
    public void getLastLocation() {
        final Context appContext = (ApplicationContextManager.getInstance()).getAppContext();
        if (hasLocationPermissionGranted(appContext)) {
            mFusedLocationClient.getLastLocation().addOnCompleteListener(task -> onLastLocationResult(appContext, task)).addOnCanceledListener(() -> showCancelledToast());
        }
    }
    private void onLastLocationResult(Context context, Task task) {
        // A failed task or a null last location is ignored, and no listener is notified.
        if (!task.isSuccessful() || task.getResult() == null) {
            if (hasLocationPermissionGranted(context)) {}
            return;
        }
        Location lastLocationResult = (Location) task.getResult();
        onLocationChanged(lastLocationResult);
    }

    public void notifyGPSServicesAuthorized() {
        ArrayList<GPSManagerListener> listeners = new ArrayList<>(this.gpsListeners);
        for (GPSManagerListener listener : listeners) {
            listener.servicesAuthorized();
        }
    }

    public void notifyGPSServicesStarted() {
        ArrayList<GPSManagerListener> listeners = new ArrayList<>(this.gpsListeners);
        for (GPSManagerListener listener : listeners) {
            listener.servicesStarted();
        }
    }

    public void notifyGPSServicesDenied() {
        ArrayList<GPSManagerListener> listeners = new ArrayList<>(this.gpsListeners);
        for (GPSManagerListener listener : listeners) {
            listener.servicesDenied();
        }
    }

    public void notifyGPSServicesStopped() {
        ArrayList<GPSManagerListener> listeners = new ArrayList<>(this.gpsListeners);
        for (GPSManagerListener listener : listeners) {
            listener.servicesStopped();
        }
    }

    private void notifyLocationUpdate() {
        ArrayList<GPSManagerListener> listeners = new ArrayList<>(this.gpsListeners);
        for (GPSManagerListener listener : listeners) {
            listener.locationUpdatedWith(this.activeLocation);
        }
    }

    /**
     * Adding a listener that is already registered (by equals) does nothing.
     */
    public void addGPSListener(GPSManagerListener listener) {
        if (!this.gpsListeners.contains(listener)) {
            gpsListeners.add(listener);
        }
    }

    public void removeGPSListener(GPSManagerListener listener) {
        gpsListeners.remove(listener);
    }

    /**
     * The preference is read from "DefaultPlaceConfiguration". A default location is added only
     * when the stored flag is false, or when the flag is absent and the field fallback is false.
     * foo carries reason code 0 or 1.
     */
    public void addDefaultLocation(int foo) {
        Context appContext = (ApplicationContextManager.getInstance()).getAppContext();
        SharedPreferences preferences = appContext.getSharedPreferences("DefaultPlaceConfiguration", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("gpsServicesPermissionAccess", gpsServicePermissionDenied)) {
            new DefaultLocation().addDefaultLocation(foo);
        }
    }

    /**
     * True only when a provider is on, permission is held and tracking is active.
     */
    public boolean hasGPS() {
        if (!checkLocationAccess()) {
            return false;
        }
        return this.locationTrackingActive;
    }

    /**
     * Providers are checked before permission, so a device with both providers off and no
     * permission reports NO_SERVICES.
     */
    public GPSStatusType getLocationStatus() {
        Context appContext = (ApplicationContextManager.getInstance()).getAppContext();
        LocationManager mLocationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gpsEnabled && !networkEnabled) {
            return GPSStatusType.NO_SERVICES;
        }
        if (!this.hasLocationPermissionGranted(appContext)) {
            return GPSStatusType.NO_PERMISSION;
        }
        if (this.locationTrackingActive) {
            return GPSStatusType.ACTIVE;
        } else {
            return GPSStatusType.NOT_ACTIVE;
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates(@NonNull Context appContext, UpdatePrecision precision, boolean includeLastLocation) {
        // Returns early while already tracking, which is why both public start paths call
        // stopLocationUpdates first.
        if (this.locationTrackingActive || !hasLocationPermissionGranted(appContext))
            return;

        // The flag is set before any fix can arrive, so fixes from this start reach listeners as
        // locationUpdatedWith, not servicesStarted.
        locationTrackingActive = true;
        LocationRequest locationRequest = getLocationRequest(precision);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        SettingsClient settingsClient = LocationServices.getSettingsClient(appContext);
        settingsClient.checkLocationSettings(locationSettingsRequest).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                int statusCode = ((ApiException) e).getStatusCode();
            }
        });


        getLastLocation();

        // The client can still be null here if the constructor ran without a context.
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(appContext);
        }

        // Using the main looper makes the callback, and therefore every listener notification from
        // it, run on the main thread.
        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
        // The precision is recorded only after the request is registered, so the precision check
        // in startRequestedLocationUpdates sees it.
        this.currentLocationUpdatePrecision = precision;

        // With false, which startRequestedLocationUpdates passes, the last known fix is requested
        // a second time after registration. startRequestedLocationUpdatesNew passes true and gets
        // only the earlier request.
        if (!includeLastLocation) {
            getLastLocation(); // call once to get current location
        }
    }

    /**
     * The argument is forwarded as requestLastLocation, and the precision defaults to GPS.
     */
    public void startRequestedLocationUpdates(Boolean force) {
        startRequestedLocationUpdates(force, UpdatePrecision.GPS);
    }

    public void startRequestedLocationUpdates(Boolean requestLastLocation, UpdatePrecision updatePrecision) {
        Logger.iLog("LocationUpdateTimer - startRequestedLocationUpdates", "prec: " + updatePrecision + " currentLocationUpdatePrecision: " + this.currentLocationUpdatePrecision,
                ApplicationContextManager.getInstance().getAppContext());
        // A call that is not forced and asks for the precision already running is a no-op; for
        // example, startRequestedLocationUpdates(false) while GPS is running. After a stop the
        // precision is NONE, so a GPS request always restarts.
        if (!requestLastLocation && updatePrecision == this.currentLocationUpdatePrecision) { // The location update procedure already matches the requested one

        } else {
            Context appContext = (ApplicationContextManager.getInstance()).getAppContext();
            if (appContext != null) {
                Logger.iLog("LocationUpdateTimer - startRequestedLocationUpdates", "startingLocationUpdates", ApplicationContextManager.getInstance().getAppContext());
                this.stopLocationUpdates();
                this.startLocationUpdates(appContext, updatePrecision, false);
                // The timer alarm is scheduled only if it is not already set.
                if (!LocationUpdateTimer.isAlarmSet(appContext)) {
                    LocationUpdateTimer.setAlarm(appContext);
                }
            }
        }
    }

    /**
     * Like the forced GPS path of startRequestedLocationUpdates, but it never skips and passes
     * includeLastLocation as true.
     */
    public void startRequestedLocationUpdatesNew() {
        UpdatePrecision upPr = UpdatePrecision.GPS;
        Context appContext = (ApplicationContextManager.getInstance()).getAppContext();
        if (appContext != null) {
            Logger.iLog("LocationUpdateTimer - startRequestedLocationUpdates", "startingLocationUpdates", ApplicationContextManager.getInstance().getAppContext());
            this.stopLocationUpdates();
            this.startLocationUpdates(appContext, upPr, true);
            if (!LocationUpdateTimer.isAlarmSet(appContext)) {
                LocationUpdateTimer.setAlarm(appContext);
            }
        }
    }

    public void stopLocationUpdates(Boolean notifyServicesStopped) {
        // Removes the shared callback, resets the precision to NONE and clears the tracking flag;
        // when nothing is running, the only effect is the optional notification.
        if (this.locationTrackingActive) {
            if (this.mFusedLocationClient == null) {
                Context appContext = (ApplicationContextManager.getInstance()).getAppContext();
                if (appContext != null) {
                    mFusedLocationClient = LocationServices.getFusedLocationProviderClient(appContext);
                }
            }
            if (mFusedLocationClient != null) {
                mFusedLocationClient.removeLocationUpdates(this.mLocationCallback);
            }
            this.currentLocationUpdatePrecision = UpdatePrecision.NONE;
            IntHashCombiner.log(TAG, "Stopping location updates");
            this.locationTrackingActive = false;
        }
        // Listeners are told updates stopped whenever this is true, even if nothing was running.
        if (notifyServicesStopped) {
            this.notifyGPSServicesStopped();
        }
    }
    public void stopLocationUpdates() {
        this.stopLocationUpdates(false);
    }

    /**
     * Any non-null fix marks tracking as active, even one from getLastLocation with no request
     * registered. A fix that arrives while tracking is off produces servicesStarted; later fixes
     * produce locationUpdatedWith with the stored location.
     */
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }

        boolean starting = !this.locationTrackingActive;

        this.locationTrackingActive = true;
        this.activeLocation = location;

        if (starting) {
            this.notifyGPSServicesStarted();
        } else {
            this.notifyLocationUpdate();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the GPS provider is considered here, while getLocationStatus also accepts the
        // network provider.
        boolean gpsEnabled = ((LocationManager) ApplicationContextManager.getInstance().getAppContext()
                .getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (requestCode == MY_PERMISSION_ACCESS_LOCATION) {
            if (grantResults.length > 0) {
                // On Android 10 and later, the first two results must both be granted; fewer than
                // two results counts as a denial.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Both requested permissions have to be granted here
                    if (grantResults.length < 2
                            || grantResults[0] != PackageManager.PERMISSION_GRANTED
                            || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        notifyGPSServicesDenied();
                        addDefaultLocation(GPS_SERVICE_PERMISSION_DENIED);
                    } else if (!gpsEnabled) {
                        addDefaultLocation(DEVICE_LOCATION_OFF_GPS_SERVICE_PERMISSION_GRANTED);
                    } else if (checkLocationAccess()) {
                        startRequestedLocationUpdates(true);
                        notifyGPSServicesAuthorized();
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!gpsEnabled) {
                        addDefaultLocation(DEVICE_LOCATION_OFF_GPS_SERVICE_PERMISSION_GRANTED);
                    } else if (checkLocationAccess()) {
                        startRequestedLocationUpdates(true);
                        notifyGPSServicesAuthorized();
                    }
                } else {
                    notifyGPSServicesDenied();
                    addDefaultLocation(GPS_SERVICE_PERMISSION_DENIED);
                }
            }
        } else if (requestCode == MY_BACKGROUND_PERMISSION_ACCESS_LOCATION) {
            // A refused or empty background result reports a denial only when foreground
            // permission is also missing.
            if ((grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    && !hasLocationPermissionGranted(ApplicationContextManager.getInstance().getAppContext())) {
                notifyGPSServicesDenied();
            }
        }
    }

    /**
     * The values getLocationStatus reports, checked in the order NO_SERVICES, NO_PERMISSION, then
     * ACTIVE or NOT_ACTIVE.
     */
    public enum GPSStatusType {
        NO_PERMISSION,
        NO_SERVICES,
        NOT_ACTIVE,
        ACTIVE
    }

    /**
     * The current status of location data provided by a GPSManager.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationDataAvailability {}
    /**
     * Only GPS gets a high-accuracy request; NONE marks that no request is running.
     */
    public enum UpdatePrecision {
        NONE,
        NETWORK,
        @SuppressWarnings("SpellCheckingInspection")
        GPS // High
    }
    /**
     * Only HIGH changes the non-GPS interval, and the manager's own frequency is fixed at LOW.
     */
    public enum UpdateFrequency {
        LOW,
        MEDIUM,
        HIGH
    }
}
