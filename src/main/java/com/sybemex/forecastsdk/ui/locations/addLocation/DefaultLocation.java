/*
 * Builds a favorite location from the default coordinates and names that BaronForecast holds,
 * subscribes it to alerts and saves it as the default location through a
 * BSAddLocationPlaceController. addDefaultLocation records a GPS permission flag, validates the
 * four values, shows a toast chosen by status and then calls finishUpdateDefaultLocation. That
 * method's CompletionHandler logs success or shows an error toast on failure. Only the application
 * context is used, so all feedback goes through toasts and the log.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.core.AlertButtonListener;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.models.BSFavoriteLocationModel;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.android.gms.maps.model.LatLng;

public class DefaultLocation {
    /**
     * Shared by addDefaultLocation and finishUpdateDefaultLocation, so the save request goes to
     * the same controller that was given the location.
     */
    private final BSAddLocationPlaceController controller = new BSAddLocationPlaceController();

    // Positive button of the error dialog: nothing to do besides closing it
    public static void onErrorDialogOk(DialogInterface dialog, int which) {
    }

    /**
     * status picks the toast: 0 says device location is disabled and 1 says permission was denied.
     * Any other value shows no toast, but the location is still added.
     */
    public void addDefaultLocation(int status) {
        final Context context = ApplicationContextManager.getInstance().getAppContext();
        SharedPreferences prefs = ApplicationContextManager.getInstance().getAppContext().getSharedPreferences("DefaultPlaceConfiguration", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Written and committed synchronously before any check, so the flag is stored even when
        // the default location turns out to be missing or invalid.
        editor.putBoolean("gpsServicesPermissionAccess", true);
        editor.commit();
        String currentLocationLatitude = BaronForecast.getInstance().getDefaultLocLat();
        String currentLocationLongitude = BaronForecast.getInstance().getDefaultLocLon();
        String currentLocationActualName = BaronForecast.getInstance().getDefaultActualName();
        String currentLocationNickName = BaronForecast.getInstance().getDefaultLocNickName();
        // A null or empty value among the four ends the method here with nothing added.
        if (currentLocationLatitude!=null && currentLocationLongitude!=null && currentLocationActualName!=null && currentLocationNickName!=null && !currentLocationLatitude.isEmpty() && !currentLocationLongitude.isEmpty() && !currentLocationActualName.isEmpty() && !currentLocationNickName.isEmpty()){
            double curLat=0.0,curLon=0.0;
            boolean isCurCoordinateWrong=false;
            try{
                curLat = Double.parseDouble(currentLocationLatitude);
                curLon = Double.parseDouble(currentLocationLongitude);
            }catch (NumberFormatException numberFormatException){ Logger.iLog("DefLocCoordinate","Wrong! Ignored",context);isCurCoordinateWrong=true;}
            if(!isCurCoordinateWrong){
                LatLng curLatlong = new LatLng(curLat,curLon);
                BSFavoriteLocationModel addCurrentTempLoc = new BSFavoriteLocationModel(curLatlong,null, currentLocationActualName, currentLocationNickName);
                addCurrentTempLoc.setTimeZoneIsCorrect(true);
                addCurrentTempLoc.geocodeTimezone();
                switch (status){
                    case 0: Toast.makeText(context, R.string.gps_device_location_disable,Toast.LENGTH_LONG).show();
                            break;
                    case 1: Toast.makeText(context, R.string.gps_service_permission_denied,Toast.LENGTH_LONG).show();
                            break;
                }
                controller.setLocation(addCurrentTempLoc);
                // subscribe to alerts!
                controller.toggleAlertsForLocation(true);
                finishUpdateDefaultLocation();
            }
        }
    }

    private void finishUpdateDefaultLocation() {
        final Context context = ApplicationContextManager.getInstance().getAppContext();
        CompletionHandler handler = new CompletionHandler() {
            @Override
            public void onSuccess() {
                Logger.iLog("DefaultLocation","Default location added",context);
            }

            @Override
            public void onFailure(Throwable e) {
                // The error is shown as a toast, since only the application context is available here.
                showSaveError();
                Logger.iLog("DefaultLocation","Could not save location. Please try again later.",context);
            }
        };
        // update default location
        controller.updateDefaultLocationForInput(handler);
    }
    private void showSaveError() {
        presentError("Error","Could not save location. Please try again later.");
    }
    private void presentError(String title, String message){
        // Shown as one long toast, such as "Error: Could not save location. Please try again
        // later."
        Toast.makeText(ApplicationContextManager.getInstance().getAppContext(), title + ": " + message, Toast.LENGTH_LONG).show();
    }

}
