/*
 * A delayed task told apart by mode: 3 is RCValues' interstitial show timer, which runs when the wait for an ad
 * is over: it shows the ad if one has loaded by then, else the page change waiting behind the ad goes ahead.
 */
package androidx.media3.exoplayer.video;

import androidx.appcompat.app.AppCompatActivity;

import com.bradanor.mobilemet.utils.RCValues;

public final class InterstitialShowTimer implements Runnable {
    public final int mode;
    public final long delay;
    public final Object target;
    public final Object activity;

    public InterstitialShowTimer(int mode, long delay, Object target, Object activity) {
        this.mode = mode;
        this.delay = delay;
        this.target = target;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (mode == 3) {
            RCValues values = (RCValues) target;
            if (values.interstitialAd != null) {
                values.showLoadedAd((AppCompatActivity) activity, values.interstitialAd);
            } else {
                values.runPendingCallback();
            }
        }
    }
}
