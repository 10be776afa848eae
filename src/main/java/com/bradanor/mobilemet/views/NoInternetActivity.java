/*
 * The "no internet" screen that InternetActivity opens when the connection is lost. It watches the shared
 * connectivity status and closes itself as soon as the connection is back.
 */
package com.bradanor.mobilemet.views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ugc.NetworkStatusObserver;

import com.bradanor.mobilemet.Controllers.NetworkStateManager;
import com.bradanor.mobilemet.databinding.ActivityNoInternetBinding;

public class NoInternetActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNoInternetBinding binding = ActivityNoInternetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Kind 1 finishes this activity once a connected value arrives.
        NetworkStateManager.getInstance().getNetworkConnectivityStatus().observe(this, new NetworkStatusObserver(this, 1));
    }
}
