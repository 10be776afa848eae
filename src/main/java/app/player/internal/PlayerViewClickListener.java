/*
 * Handles clicks on the player view controls. The mode given at construction picks the action:
 * mute toggle, picture-in-picture with or without the request flag, or fullscreen. Actions reach
 * the controller view only when it is set, but the local flag or button state changes either way.
 */
package app.player.internal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.media3.common.Player;

import com.bradanor.mobilemet.modules.player.DefaultPlayerView;
import com.bradanor.mobilemet.modules.player.PlayerHelper;

public final class PlayerViewClickListener implements View.OnClickListener {
    public final int mode;
    public final DefaultPlayerView defaultPlayerView;

    public PlayerViewClickListener(DefaultPlayerView defaultPlayerView, int i) {
        this.mode = i;
        this.defaultPlayerView = defaultPlayerView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // z becomes the check box state: true only when this click muted the player.
        boolean z = false;
        switch (this.mode) {
            case 0:
                // Toggles mute and mirrors the muted state on the check box.
                Player player = this.defaultPlayerView.playerHolder.playerView.getPlayer();
                if (player != null) {
                    float volume = player.getVolume();
                    // Any positive volume, such as 0.4, is muted; unmuting always sets 1.0, not
                    // the earlier level.
                    if (volume > 0.0f) {
                        player.setVolume(0.0f);
                        z = true;
                    } else {
                        player.setVolume(1.0f);
                    }
                }
                // With no player, z stays false, so the check box ends unchecked.
                if (view instanceof CheckBox) {
                    ((CheckBox) view).setChecked(z);
                    return;
                }
                return;
            case 1:
                DefaultPlayerView defaultPlayerView = this.defaultPlayerView;
                // The flag is set before the controller call and stays set even with no controller
                // view; the default mode makes the same call without setting it.
                defaultPlayerView.pipRequested = true;
                PlayerHelper.ControllerView controllerView = defaultPlayerView.controllerView;
                if (controllerView != null) {
                    controllerView.onPipButtonClick();
                    return;
                }
                return;
            case 2:
                DefaultPlayerView defaultPlayerView2 = this.defaultPlayerView;
                CompoundButton expandButton = defaultPlayerView2.controlsHolder.expandButton;
                // The expand button is flipped here before the fullscreen call, so its checked
                // state changes even without a controller view.
                expandButton.setChecked(!expandButton.isChecked());
                PlayerHelper.ControllerView controllerView2 = defaultPlayerView2.controllerView;
                if (controllerView2 != null) {
                    controllerView2.onFullscreenButtonClick();
                    return;
                }
                return;
            default:
                PlayerHelper.ControllerView controllerView3 = this.defaultPlayerView.controllerView;
                if (controllerView3 != null) {
                    controllerView3.onPipButtonClick();
                    return;
                }
                return;
        }
    }
}
