/*
 * Timer task with two behaviours chosen by kind, and target is cast to the type that kind expects.
 * Kind 0 clears a widget configuration activity's busy flag and posts follow-up work to the main
 * looper. Any other kind walks a LocationViewModel's ordered locations and starts geocoding for
 * each one whose name starts with "Location ".
 */
package app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.home.state.LocationModelObserver;
import com.bradanor.mobilemet.activities.widgets.WidgetConfigActivity;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.home.vm.LocationViewModel;
import com.sybemex.forecastsdk.models.BSCoreLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.List;
import java.util.TimerTask;

public final class DelayedAction extends TimerTask {

    /**
     * Must match the target's type: kind 0 needs a WidgetConfigActivity and every other kind a
     * LocationViewModel, or run throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DelayedAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((WidgetConfigActivity) target).hasStoredLocation = false;
                // continue on the main thread
                new Handler(Looper.getMainLooper()).post(new com.mapbox.maps.renderer.a_2(this, 9));
                break;

            default:
                Context context = SybeMexApplication.getInstance();
                // Does nothing if the application instance or its context is null.
                if (context != null) {
                    LocationViewModel viewModel = (LocationViewModel) target;
                    Context appContext = context.getApplicationContext();
                    if (appContext != null) {
                        List<BSLocationModel> orderedLocations = viewModel.locationManager.getOrderedLocationList(true);
                        for (int i = 0; i < orderedLocations.size(); ++i) {
                            BSCoreLocationModel location = orderedLocations.get(i);
                            // The observer is added before geocodeName is called, so any callback
                            // raised during geocoding reaches the view model.
                            if (location.getActualName().startsWith("Location ")) {
                                location.addCoreLocationListener(new LocationModelObserver(viewModel));
                                location.geocodeName(true, appContext);
                            }
                        }
                    }
                }
                break;
        }
    }
}
