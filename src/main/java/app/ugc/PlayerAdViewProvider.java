/*
 * Gives the ads framework the hosting activity's player view as the group for ad overlays. Kind 0
 * reads it from LivestreamPlayerActivity, and any other kind from PlayerActivity.
 */
package app.ugc;

import android.view.ViewGroup;

import com.bradanor.mobilemet.activities.LivestreamPlayerActivity;
import com.bradanor.mobilemet.activities.PlayerActivity;
import com.sybemex.forecastsdk.core.BaseActivity;

public class PlayerAdViewProvider implements androidx.media3.common.AdViewProvider {

	public final int kind;
	public final BaseActivity activity;

	public PlayerAdViewProvider(BaseActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public ViewGroup getAdViewGroup() {
		ViewGroup playerView;
		switch (kind) {
			case 0: {
				LivestreamPlayerActivity activity = (LivestreamPlayerActivity) this.activity;
				playerView = activity.playerView;
				break;
			}
			// The host must be the class its kind expects, or the cast throws ClassCastException.
			default: {
				PlayerActivity activity2 = (PlayerActivity) this.activity;
				playerView = activity2.playerView;
			}
		}

		return playerView;
	}
}
