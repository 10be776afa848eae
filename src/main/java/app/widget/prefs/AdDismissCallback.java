/*
 * Follows an interstitial ad that RCValues shows. Once the ad is on screen it is used up; when it
 * is dismissed, or cannot be shown, the page change that waited for it runs and the next ad is
 * loaded.
 */
package app.widget.prefs;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bradanor.mobilemet.utils.RCValues;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.sybemex.forecastsdk.utils.Logger;

public final class AdDismissCallback extends FullScreenContentCallback {
    public final RCValues rcValues;
    public final AppCompatActivity activity;

    public AdDismissCallback(RCValues rcValues, AppCompatActivity activity) {
        this.rcValues = rcValues;
        this.activity = activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // An interstitial can be shown only once.
        rcValues.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Logger.eLog("RCValues:InterAd", "Interstitial dismissed", activity);
        rcValues.interstitialShowing = false;
        rcValues.interstitialAd = null;
        rcValues.runPendingCallback();
        rcValues.loadInterAdIfNotLoad(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        Logger.eLog("RCValues:InterAd", "Interstitial failed to show: " + adError.getMessage(), activity);
        rcValues.interstitialShowing = false;
        rcValues.interstitialAd = null;
        rcValues.runPendingCallback();
        rcValues.loadInterAdIfNotLoad(activity);
    }
}
