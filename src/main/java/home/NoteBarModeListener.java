/*
 * Delegate of the NoteBarPrefsDialog opened from MobileMetActivity's menu; it knows the mode in
 * use when the dialog opened. A different pick is stored in the application; turning the
 * status-bar temperature on starts it as soon as the device location has a temperature, and
 * turning it off stops the alarm and removes the notification.
 */
package home;

import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.dialogs.NoteBarPrefsDialog;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.utils.NoteBarUpdateTimer;

public final class NoteBarModeListener implements NoteBarPrefsDialog.NoteBarPrefsDelegate {
    public final MobileMetActivity activity;
    public final int previousMode;

    public NoteBarModeListener(MobileMetActivity activity, int previousMode) {
        this.activity = activity;
        this.previousMode = previousMode;
    }

    @Override
    public void noteBarTempModeSelected(int mode) {
        if (mode == previousMode) {
            return;
        }
        SybeMexApplication app = SybeMexApplication.getInstance();
        app.setNoteBarTempMode(mode);
        if (app.isTemperatureNotificationEnabled()) {
            activity.updateWeatherNotifications();
        } else {
            NoteBarUpdateTimer.cancelAlarm(activity);
        }
    }
}
