/*
 * Small holder used in four places, told apart by mode. Mode 28 only carries a favorite-places
 * layer and the placemark being loaded to WeatherLoaderTask, which reads them back from layer and
 * placemark. Mode 21 finishes the widget configuration screen: onResult saves the map snapshot
 * it is given (if any), sends the widget intent to the widget provider and closes the screen
 * with RESULT_OK. Mode 22 receives the radar layer built for a map widget and starts the map
 * snapshot with it, which then goes to the mode 21 holder it carries. Mode 11 keeps the image
 * upload service's device location and its change listener, and turns that location into an
 * android Location on request.
 */
package callbacks;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;

import com.bradanor.mobilemet.activities.widgets.WidgetConfigActivity;
import com.bradanor.mobilemet.utils.images.BitmapUtils;
import com.bradanor.velocityweather.Mapbox.OnLayerLoadedCallback;
import com.mapbox.maps.extension.style.layers.generated.RasterLayer;
import com.mapbox.maps.extension.style.sources.generated.RasterSource;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;

public final class DeviceLocationHolder implements OnLayerLoadedCallback {
    public final int mode;
    /**
     * First constructor object: the FavoritePlacesLayer for mode 28, the WidgetConfigActivity for
     * modes 21 and 22. Null for mode 11.
     */
    public final Object layer;
    /**
     * Second constructor object: the Placemark for mode 28, the widget intent for mode 21, the
     * mode 21 holder for mode 22. Null for mode 11.
     */
    public final Object placemark;
    /**
     * Mode 11 only. Set by the service when it starts and kept current by its change listener.
     */
    public BSDeviceLocationModel deviceLocation;
    /**
     * Mode 11 only. The service creates it once and casts it back when registering and
     * unregistering, so the same instance is used for both.
     */
    public Object deviceChangeListener;

    /**
     * The flag is passed as false by every caller and is not used.
     */
    public DeviceLocationHolder(Object layer, int mode, Object placemark, boolean flag) {
        this.layer = layer;
        this.mode = mode;
        this.placemark = placemark;
    }

    /**
     * The flag is passed as false by every caller and is not used.
     */
    public DeviceLocationHolder(int mode, boolean flag) {
        this.mode = mode;
        this.layer = null;
        this.placemark = null;
    }

    /**
     * Mode 21. result is the map snapshot Bitmap for map widgets, or null for the other widgets.
     * A snapshot is saved as a JPEG in the widget's own folder and its path goes into the intent
     * under widgetBitmap, where the provider picks it up; a failed save puts an empty path.
     */
    public void onResult(Object result) {
        switch (mode) {
            case 21:
                WidgetConfigActivity activity = (WidgetConfigActivity) layer;
                Intent intent = (Intent) placemark;
                if (result instanceof Bitmap) {
                    String path = BitmapUtils.save(activity, activity.appWidgetId, activity.chosenLocation.name,
                            activity.chosenLocation.isDefault, "radar", (Bitmap) result);
                    intent.putExtra(WidgetConfigActivity.WIDGET_CONFIG_BITMAP, path);
                }
                activity.sendBroadcast(intent);

                // The host places the widget only when the configuration screen returns RESULT_OK
                // with the widget id; onCreate set RESULT_CANCELED until this point.
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId);
                activity.setResult(Activity.RESULT_OK, resultValue);
                activity.finish();
                break;
        }
    }

    /**
     * Mode 22. The radar source and layer are drawn into the snapshot of the chosen location.
     */
    @Override
    public void onLayerLoaded(RasterSource source, RasterLayer layer) {
        switch (mode) {
            case 22:
                WidgetConfigActivity.startSnapshot((WidgetConfigActivity) this.layer, (DeviceLocationHolder) placemark, source, layer);
                break;
        }
    }

    /**
     * Mode 22. Without a radar layer the widget is still created: the snapshot is taken of the
     * plain map, which the snapshot's style listener allows by skipping a missing source and
     * layer.
     */
    @Override
    public void onLayerLoadedError(Exception exception) {
        switch (mode) {
            case 22:
                WidgetConfigActivity.startSnapshot((WidgetConfigActivity) this.layer, (DeviceLocationHolder) placemark, null, null);
                break;
        }
    }

    /**
     * Mode 11. Returns the held device location as a Location with only latitude and longitude
     * set, or null when there is no device location.
     */
    public Location getLocation() {
        if (deviceLocation == null) {
            return null;
        }
        Location location = new Location("");
        location.setLatitude(deviceLocation.getLatitude());
        location.setLongitude(deviceLocation.getLongitude());
        return location;
    }
}
