/*
 * Handler that does nothing, installed by MobileMetActivity where a hook must be set but no action
 * is wanted: as the toolbar's insets listener (the insets pass through unchanged, so the toolbar
 * gets no system-bar padding of its own), and as the forecast SDK's map-button and alerts-view
 * handlers (the alert details' map button and the SDK's alerts-view request do nothing).
 */
package handlers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.maps.model.LatLng;
import com.sybemex.forecastsdk.controllers.BaronForecast;

public final class NoOpHandler implements OnApplyWindowInsetsListener,
        BaronForecast.MapButtonHandler,
        BaronForecast.AlertsViewHandler {

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        return insets;
    }

    @Override
    public void showMapAtLatLon(LatLng[] latLngs) {
    }

    @Override
    public void showAlertsView() {
    }
}
