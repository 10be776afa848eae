/*
 * Receiver MobileMetActivity registers for airplane-mode changes while it exists. Turning airplane mode on
 * cuts every connection, so the shared connectivity status is set to disconnected at once (which opens the
 * "no internet" screen); the way back is reported by NetworkMonitoringUtil when a network becomes available.
 */
package com.bradanor.mobilemet.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradanor.mobilemet.Controllers.NetworkStateManager;

public class AirplaneModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "state" extra of ACTION_AIRPLANE_MODE_CHANGED is true when airplane mode is now on.
        if (intent.getBooleanExtra("state", false)) {
            NetworkStateManager.getInstance().setNetworkConnectivityStatus(false);
        }
    }
}
