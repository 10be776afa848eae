/*
 * Draws PlacePin markers for the Google weather map: red for a saved location, blue for the
 * device's, yellow for a temporary point; the selected location's pin is drawn a quarter larger.
 */
package com.sybemex.forecastsdk.ui.maps.pins;

import android.content.Context;
import android.graphics.Bitmap;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.ui.maps.MapUtil;
import com.sybemex.forecastsdk.ui.maps.MetarPinsLayer;
import com.sybemex.forecastsdk.ui.maps.pins.interfaces.MarkerFactoryInterface;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MarkerFactory implements MarkerFactoryInterface {
    private static final float SELECTED_SCALE = 1.25f;

    public MarkerFactory() {
    }

    /**
     * Returns null when there is no layer or the layer has no map to draw on.
     */
    @Override
    public Marker createMarker(Context context, MetarPinsLayer layer, PlacePin pin) {
        if (layer == null || context == null || pin.loc == null) {
            return null;
        }
        Bitmap bitmap = MapUtil.getBitmap(context, pinDrawable(pin.style), pin.selected ? SELECTED_SCALE : 1f);
        return layer.addMarker(new LatLng(pin.loc.getLatitude(), pin.loc.getLongitude()), bitmap);
    }

    private static int pinDrawable(PlacePin.PinStyle style) {
        switch (style) {
            case DEVICE_LOC:
                return R.drawable.wxmap_pin_blue;
            case TEMPORARY:
                return R.drawable.wxmap_pin_yellow;
            default:
                return R.drawable.wxmap_pin_red;
        }
    }
}
