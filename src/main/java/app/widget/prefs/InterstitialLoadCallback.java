/*
 * Receives the outcome of an interstitial ad load started by RCValues' load timer. A loaded ad is
 * kept in RCValues until it is shown; a failed load leaves none, and the timer tries again later.
 */
package app.widget.prefs;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bradanor.mobilemet.utils.RCValues;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.sybemex.forecastsdk.utils.Logger;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final RCValues rcValues;
    public final AppCompatActivity activity;

    public InterstitialLoadCallback(RCValues rcValues, AppCompatActivity activity) {
        this.rcValues = rcValues;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        Logger.eLog("RCValues:InterAd", "Interstitial loaded", activity);
        rcValues.interstitialAd = interstitialAd;
        rcValues.interstitialLoading = false;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        Logger.eLog("RCValues:InterAd", "Interstitial failed to load: " + loadAdError.getMessage(), activity);
        rcValues.interstitialAd = null;
        rcValues.interstitialLoading = false;
    }
}
