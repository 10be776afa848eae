/*
 * GPS listener that refreshes what shows the device location's weather when the location changes.
 * Mode 0 serves the status bar temperature and runs NoteBarUpdateTimer's refresh; mode 1 serves
 * the home screen widgets and runs WidgetUpdateTimer's refresh. Both are sent the broadcast their
 * alarm sends. The other GPS events change nothing.
 */
package app.widget.prefs;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.utils.NoteBarUpdateTimer;
import com.bradanor.mobilemet.utils.WidgetUpdateTimer;
import com.sybemex.forecastsdk.controllers.GPSManagerListener;

public final class LocationRefreshListener implements GPSManagerListener {
    public final int mode;

    public LocationRefreshListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void locationUpdatedWith(Location location) {
        Context context = SybeMexApplication.getInstance();
        switch (mode) {
            case 0:
                context.sendBroadcast(new Intent(context, NoteBarUpdateTimer.class));
                break;
            default:
                context.sendBroadcast(new Intent(context, WidgetUpdateTimer.class));
                break;
        }
    }

    @Override
    public void servicesAuthorized() {
    }

    @Override
    public void servicesDenied() {
    }

    @Override
    public void servicesStarted() {
    }

    @Override
    public void servicesStopped() {
    }
}
