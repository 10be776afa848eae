/*
 * Handles clicks on the widget configuration screen: action 0 opens the place chooser, and any
 * other action finishes the setup. Finishing first checks that a location is chosen. A device
 * location is then resolved to GPS coordinates or to the activity's default, and the location,
 * widget id and color scheme are packed into the widget intent. Non-map widgets hand that intent
 * straight to a DeviceLocationHolder. Map widgets first request a radar layer whose holder wraps
 * that one, then start a 25-second timer that clears the activity's hasStoredLocation busy flag.
 */
package app.widget;

import callbacks.DeviceLocationHolder;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.bradanor.mobilemet.activities.places.PlacesChooserActivity;
import com.bradanor.mobilemet.activities.widgets.WidgetConfigActivity;
import com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer.PastAndFutureTileProductLayer;
import com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer.PastAndFutureTileProductLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayerOptions;
import com.bradanor.velocityweather.Mapbox.WeatherMapbox;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.controllers.GPSManager;

import java.util.Timer;

public final class WidgetConfigClickListener implements View.OnClickListener {
    /**
     * 0 opens the place chooser; every other value runs the confirm flow.
     */
    public final int action;
    public final WidgetConfigActivity activity;

    public WidgetConfigClickListener(WidgetConfigActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                Intent placesIntent = new Intent(activity, PlacesChooserActivity.class);
                // Request code 101 identifies the chooser's result when it comes back to the
                // activity.
                activity.startActivityForResult(placesIntent, 101);
                return;
            default:
                // Nothing is sent until a location is chosen; the toast is the only effect.
                if (activity.chosenLocation == null) {
                    Toast.makeText(activity.getApplicationContext(), "Please select a location for the Widget.", Toast.LENGTH_LONG).show();
                } else {
                    // hasStoredLocation is set true when a map snapshot starts and cleared by the
                    // timer task, so repeat taps in between only show this toast.
                    if (activity.isMapWidget() && activity.hasStoredLocation) {
                        // Process is already running
                        Toast.makeText(activity.getApplicationContext(), "Please wait, the current map snapshot is being created.", Toast.LENGTH_LONG).show();
                    } else {
                        // A device-location entry is overwritten with a fresh fix so that real
                        // coordinates are stored, and its placeID is cleared.
                        if (activity.chosenLocation.isDeviceLocation()) {
                            if (GPSManager.getInstance().checkLocationAccess()) {
                                Location location = BSDeviceManager.getInstance().getDeviceLocation(true, false, false);
                                if (location != null) {
                                    activity.chosenLocation.lat = location.getLatitude();
                                    activity.chosenLocation.lon = location.getLongitude();
                                    activity.chosenLocation.name = "Current Location";
                                    activity.chosenLocation.placeID = "";
                                } else {
                                    // With no fix, or no location permission, the activity's
                                    // default location is used instead.
                                    activity.applyDefaultLocation();
                                }
                            } else {
                                activity.applyDefaultLocation();
                            }
                        }


                        Intent intent1 = activity.getWidgetIntent();
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.putExtra("widgetId", activity.appWidgetId);
                        intent1.putExtra("widgetPlaceId", activity.chosenLocation.placeID);
                        intent1.putExtra("widgetLatitude", activity.chosenLocation.lat);
                        intent1.putExtra("widgetLongitude", activity.chosenLocation.lon);
                        intent1.putExtra("widgetPlaceName", activity.chosenLocation.name);
                        intent1.putExtra("widgetColorScheme", activity.colorScheme);

                        // isUpdate picks the update action over the add action, so the receiver
                        // can tell replacing from adding.
                        if (activity.isUpdate) {
                            intent1.setAction("WeatherWidgetUpdateLocation");
                        } else {
                            intent1.setAction("WeatherWidgetAddLocation");
                        }

                        // Map widgets pass this holder inside a second holder with code 22; other
                        // widgets call onResult(null) on it directly.
                        final DeviceLocationHolder holder = new DeviceLocationHolder(activity, 21, intent1, false);
                        if (activity.isMapWidget()) {
                            // It's a Map widget: create the map snapshot before sending

                            // start creating the snapshot
                            activity.hasStoredLocation = true;

                            final DeviceLocationHolder holder2 = new DeviceLocationHolder(activity, 22, holder, false);

                            // Math.round of 3.333 is 3, so maxAge is 3 for every layer; the clamp
                            // to at least 1 has no effect for this value.
                            int numQuarterHours = Math.round(3.3333333333333335f);
                            if (numQuarterHours < 1) numQuarterHours = 1;
                            // Set up the radar layer
                            TileProductLayerOptions forecastRadarOptions, nowcastOptions;
                            // This one product code gets the Cubic Graham palette together with
                            // its matching nowcast product; any other code uses Mercator with the
                            // north-american nowcast.
                            if ("C39-0x0536-0".equals(BaronForecast.getInstance().getDefaultForecastRadarProductCode())) {
                                // Use the Cubic Graham palette radar for this product
                                forecastRadarOptions = new TileProductLayerOptions(
                                        BaronForecast.getInstance().getDefaultForecastRadarProductCode(),
                                        "Mask1-Cubic-Graham-Palette",
                                        5.0f
                                ).opacity(0.85f).zIndex(0.8f).maxAge(numQuarterHours).instancesLimit(100);

                                nowcastOptions = new TileProductLayerOptions(
                                        "C39-0x0539-0",
                                        "Mask1-Mercator",
                                        5.0f
                                ).opacity(0.85f).zIndex(0.8f).maxAge(numQuarterHours).instancesLimit(40);
                            } else {
                                forecastRadarOptions = new TileProductLayerOptions(
                                        BaronForecast.getInstance().getDefaultForecastRadarProductCode(),
                                        "Mask1-Mercator",
                                        5.0f
                                ).opacity(0.85f).zIndex(0.8f).maxAge(numQuarterHours).instancesLimit(100);

                                nowcastOptions = new TileProductLayerOptions(
                                        "north-american-nowcast",
                                        "Mask1-Mercator",
                                        5.0f
                                ).opacity(0.85f).zIndex(0.8f).maxAge(numQuarterHours).instancesLimit(40);
                            }

                            // Forecast and nowcast options merge into one past-and-future layer
                            // with its own instance limit of 40, and the layer is delivered to
                            // holder2.
                            final PastAndFutureTileProductLayerOptions forecastRadarOptions1 = new PastAndFutureTileProductLayerOptions(forecastRadarOptions, nowcastOptions).opacity(0.85f).zIndex(0.8f).maxAge(numQuarterHours).instancesLimit(40);
                            WeatherMapbox.getLayer(activity, PastAndFutureTileProductLayer.class, forecastRadarOptions1, holder2);

                            // After 25 seconds, DelayedAction kind 0 clears hasStoredLocation on
                            // the timer thread, so the busy flag is released even if no result
                            // ever arrives.
                            activity.refreshTimer = new Timer();
                            activity.refreshTimer.schedule(new DelayedAction(activity, 0), 25000L);
                        } else {
                            holder.onResult(null);
                        }
                    }
                }
                return;
        }
    }
}
