/*
 * Supplies the IMA ads loader from one of three hosts, chosen by kind: LivestreamPlayerActivity's
 * loader, PlayerActivity's loader, or the lazily created loader of a DefaultPlayer. The
 * adsConfiguration argument is not consulted.
 */
package app.ugc;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.ads.AdsLoader;

import com.bradanor.mobilemet.activities.LivestreamPlayerActivity;
import com.bradanor.mobilemet.activities.PlayerActivity;
import com.bradanor.mobilemet.modules.player.DefaultPlayer;

import kotlin.Lazy;

public class AdsLoaderProvider implements androidx.media3.exoplayer.source.ads.AdsLoader.Provider {

	public final int kind;
	public final Object host;

	public AdsLoaderProvider(Object host, int kind) {
		this.kind = kind;
		this.host = host;
	}

	@Override
	public AdsLoader getAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
		switch (kind) {
			case 0:
				return ((LivestreamPlayerActivity) host).imaAdsLoader;
			case 1: return ((PlayerActivity) host).adsLoader;
			default: {
				DefaultPlayer defaultPlayer = (DefaultPlayer) host;
				DefaultPlayer.Companion companion = DefaultPlayer.Companion;
				Lazy adsLoaderLazy = defaultPlayer.adsLoaderLazy;
				// The first getValue creates the loader, and later calls return that same
				// instance. It is bound to the player's current instance before being returned.
				ImaAdsLoader loader = ((ImaAdsLoader) adsLoaderLazy.getValue());
				Player player = defaultPlayer.getPlayer();
				loader.setPlayer(player);
				return ((ImaAdsLoader) adsLoaderLazy.getValue());
			}
		}
	}
}
