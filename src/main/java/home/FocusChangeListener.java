/*
 * MobileMetActivity's one weather listener on the device location, used while the location has no
 * temperature yet. When current conditions arrive with a temperature, it stops listening and
 * starts the status-bar temperature alarm; other weather updates are ignored.
 */
package home;

import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.utils.NoteBarUpdateTimer;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModelListener;

public final class FocusChangeListener implements BSWeatherLocationModelListener {
    public final MobileMetActivity activity;
    public final BSDeviceLocationModel location;

    public FocusChangeListener(MobileMetActivity activity, BSDeviceLocationModel location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void didUpdateCurrentConditions() {
        // Both checks are needed because a condition can arrive without a temperature; in that
        // case the listener stays registered and waits for the next current-conditions update.
        if (location.getCondition() != null && location.getCondition().temperature != null) {
            // The listener detaches itself as soon as a temperature is seen, and the status-bar
            // alarm starts only after that, using the activity passed in.
            location.removeWeatherListener(this);
            NoteBarUpdateTimer.setAlarm(activity);
        }
    }

    /**
     * This callback and all those below it are left empty on purpose, since only a completed
     * current-conditions update matters to this listener.
     */
    @Override
    public void willUpdateCurrentConditions() {
    }

    @Override
    public void willUpdateAirQuality() {
    }

    @Override
    public void didUpdateAirQuality() {
    }

    @Override
    public void willUpdateAlerts() {
    }

    @Override
    public void didUpdateAlerts(BSWeatherLocationModel model) {
    }

    @Override
    public void willUpdateDailyForecast() {
    }

    @Override
    public void didUpdateDailyForecast() {
    }

    @Override
    public void willUpdateHourlyForecast() {
    }

    @Override
    public void didUpdateHourlyForecast() {
    }

    @Override
    public void willUpdateMoonPhases() {
    }

    @Override
    public void didUpdateMoonPhases() {
    }

    @Override
    public void willUpdatePrecipitation() {
    }

    @Override
    public void didUpdatePrecipitation() {
    }

    @Override
    public void willUpdateSunEvents() {
    }

    @Override
    public void didUpdateSunEvents() {
    }

    @Override
    public void willUpdateTodayForecast() {
    }

    @Override
    public void didUpdateTodayForecast() {
    }

    @Override
    public void willUpdateUvIndex() {
    }

    @Override
    public void didUpdateUvIndex() {
    }
}
