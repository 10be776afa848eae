/*
 * Listens to the IMA ad events of a DefaultPlayer's ads loaders and writes each one to the app's
 * debug log. The mode given at construction names the loader: 0 the server-side (DAI) loader, 1 the
 * client-side (pre-roll) loader.
 */
package app.player.internal;

import androidx.media3.exoplayer.ima.AdEvent;

import com.bradanor.mobilemet.modules.player.DefaultPlayer;
import com.sybemex.forecastsdk.utils.Logger;

public final class PlayerAdEventListener implements AdEvent.AdEventListener {
    public final int mode;
    public final DefaultPlayer player;

    public PlayerAdEventListener(DefaultPlayer defaultPlayer, int i) {
        this.mode = i;
        this.player = defaultPlayer;
    }

    @Override // androidx.media3.exoplayer.ima.AdEvent.AdEventListener
    public final void onAdEvent(AdEvent adEvent) {
        switch (this.mode) {
            case 0:
                Logger.dLog("BaronWx:DefaultPlayer", "Server-side ad event " + adEvent, this.player.context);
                return;
            default:
                Logger.dLog("BaronWx:DefaultPlayer", "Ad event " + adEvent, this.player.context);
                return;
        }
    }
}
