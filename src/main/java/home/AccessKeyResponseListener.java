/*
 * Completion listener for MobileMetActivity's Mobile Ads initialisation. Ads are requested by the
 * pages themselves, so nothing waits for it; the completion is only logged.
 */
package home;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AccessKeyResponseListener implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Log.d("BaronWx:Ads", "Mobile Ads initialized");
    }
}
