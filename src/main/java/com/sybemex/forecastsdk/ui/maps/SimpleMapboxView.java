/*
 * The small Mapbox radar map of the forecast's radar card (RadarView), a view rather than a
 * fragment so it can sit in the forecast list. It is the view twin of SimpleMapboxFragment: a
 * MapboxController drives a WeatherMapbox over a Mapbox MapView made in initViews, the map is
 * centred on the location set with setLocation (zoom 8, or the middle of the USA at zoom 3 when
 * the location has no coordinates), and with useDefaultRadarProduct it shows the SDK's default
 * radar product. The LifecycleOwner given to initViews stands in for the fragment lifecycle. The
 * map takes no input of its own: the card above it takes every touch.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayer;
import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayerOptions;
import com.bradanor.velocityweather.Mapbox.WeatherMapbox;
import com.bradanor.velocityweather.UI.Animation.AnimationBar;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.interfaces.BSLocationDataSource;
import com.sybemex.forecastsdk.models.BSCoreLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.mapbox.maps.MapView;

import java.time.ZonedDateTime;
import java.util.GregorianCalendar;

public class SimpleMapboxView extends FrameLayout implements MapControllerDelegate {
    public boolean useDefaultRadarProduct = false;

    private BSLocationDataSource dataSource;
    private BSWeatherLocationModel location;
    private MapboxController mapController;

    private final GregorianCalendar localCalendar = new GregorianCalendar();
    private String localTimeZone = null;

    public SimpleMapboxView(@NonNull Context context) {
        super(context);
    }

    public SimpleMapboxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(BSLocationDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Makes the map and ties the controller to the owner's lifecycle: resumed with it, paused
     * with it, and destroyed with it.
     */
    public void initViews(LifecycleOwner lifecycleOwner) {
        mapController = new MapboxController(getContext(), true);
        mapController.delegate = this;

        // The map finds the lifecycle it follows through the view tree.
        ViewTreeLifecycleOwner.set(this, lifecycleOwner);
        MapView mapView = new MapView(getContext());
        addView(mapView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mapController.initMap(new WeatherMapbox(mapView));

        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                checkTimeZone();
                mapController.onResume();
                if (useDefaultRadarProduct) {
                    selectRadarProduct();
                }
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                mapController.onPause();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                owner.getLifecycle().removeObserver(this);
                mapController.destroy();
            }
        });
    }

    public void setLocation(BSWeatherLocationModel location) {
        this.location = location;
        centerMapOnLocation(true);
    }

    /**
     * The camera moves without being stored, so the full map keeps its own saved position.
     */
    private void centerMapOnLocation(boolean animate) {
        if (location == null || mapController == null || !mapController.isMapAvailable()) {
            return;
        }
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            mapController.panToLocation(false, 39.82, -98.57, 3.0f, false, animate);
        } else {
            mapController.panToLocation(false, location.getLatitude(), location.getLongitude(), 8.0f, false, animate);
        }
    }

    /**
     * Replaces the map's tile products with the SDK's default radar product, still and slightly
     * see-through.
     */
    private void selectRadarProduct() {
        if (mapController == null || !mapController.isMapAvailable()) {
            return;
        }
        WeatherMapbox map = mapController.getMap();
        map.removeLayersByType(TileProductLayer.class);

        TileProductLayerOptions options = new TileProductLayerOptions(BaronForecast.getInstance().getDefaultForecastRadarProductCode(), "Mask1-Mercator", 0.9f)
                .animated(false);
        map.addLayer(TileProductLayer.class, options);
    }

    /**
     * Follows the device location's time zone, as SimpleMapboxFragment does; the products are
     * redrawn only when it changed.
     */
    private void checkTimeZone() {
        BSCoreLocationModel deviceLocation = dataSource != null
                ? dataSource.getDeviceLocation()
                : BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        if (deviceLocation == null || deviceLocation.getTimezone() == null) {
            return;
        }
        String zoneId = deviceLocation.getTimezone().getID();
        if (SimpleMapboxFragment.updateTimeZone(localCalendar, zoneId, localTimeZone)) {
            localTimeZone = zoneId;
            mapController.updateMap(true);
        }
    }

    @Override
    public void mapLoaded() {
        if (useDefaultRadarProduct) {
            selectRadarProduct();
        }
        centerMapOnLocation(true);
    }

    /**
     * The controller's product update clears the tile products, so the radar product is put back.
     */
    @Override
    public void mapUpdated() {
        if (useDefaultRadarProduct) {
            selectRadarProduct();
        }
    }

    @Override
    public void updateProductIndicators() {
        // intentionally blank: the card shows no product name
    }

    @Override
    public void legendLoaded() {
        // intentionally blank
    }

    @Override
    public void centerMapOnCurrentLocation() {
        centerMapOnLocation(false);
    }

    @Override
    public void setAnimationBarStartEndNowDate(ZonedDateTime startDate, ZonedDateTime endDate, ZonedDateTime nowDate) {
        // intentionally blank
    }

    @Override
    public void setAnimationBarState(AnimationBar.AnimationBarState animationBarState) {
        // intentionally blank
    }

    @Override
    public void setAnimationBarProgress(ZonedDateTime date, int progress) {
        // intentionally blank
    }
}
