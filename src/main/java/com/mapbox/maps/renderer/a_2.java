/*
 * Main-thread task told apart by mode: 9 follows the widget configuration screen's 25-second snapshot timer
 * (DelayedAction kind 0) once it has fired and released the busy flag: the timer is cancelled so that its
 * thread ends.
 */
package com.mapbox.maps.renderer;

import com.bradanor.mobilemet.activities.widgets.WidgetConfigActivity;

import app.widget.DelayedAction;

public final class a_2 implements Runnable {
    public final Object target;
    public final int mode;

    public a_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 9: {
                WidgetConfigActivity activity = (WidgetConfigActivity) ((DelayedAction) target).target;
                if (activity.refreshTimer != null) {
                    activity.refreshTimer.cancel();
                    activity.refreshTimer = null;
                }
                break;
            }
        }
    }
}
