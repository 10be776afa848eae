/*
 * Base activity that follows the shared connectivity status from NetworkStateManager through a
 * NetworkStatusObserver built with this activity. networkConnected is reset to false on every
 * pause.
 */
package com.bradanor.mobilemet.activities;

import android.os.Bundle;

import app.ugc.NetworkStatusObserver;

import com.bradanor.mobilemet.Controllers.NetworkStateManager;
import com.sybemex.forecastsdk.core.BaseActivity;

public class InternetActivity extends BaseActivity {
    public boolean networkConnected = false;
    public final NetworkStatusObserver connectivityObserver = new NetworkStatusObserver(this, 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this activity as the owner ties the observation to the activity's lifecycle, so
        // it needs no manual removal.
        NetworkStateManager.getInstance().getNetworkConnectivityStatus().observe(this, this.connectivityObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.networkConnected = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
