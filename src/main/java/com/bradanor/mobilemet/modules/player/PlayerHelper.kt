/*
 * The video player that the app's screens share, one per application (SybeMexApplication.getPlayerHelper).
 * One screen part at a time, its ControllerView, shows the player: setCurrentControllerView puts a
 * DefaultPlayerView for it in its container and takes it out of the one that had it. The screens pass
 * their lifecycle calls on; only those of the view that shows the player act. suspend pauses the
 * playback while that view's screen is paused and cancelSuspend brings back the state it had.
 */
package com.bradanor.mobilemet.modules.player

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.AdViewProvider
import androidx.media3.common.Player
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource
import androidx.media3.ui.PlayerView
import com.bradanor.mobilemet.R
import com.bradanor.mobilemet.activities.VideoActivity
import com.bradanor.mobilemet.modules.application.SybeMexApplication

class PlayerHelper(private val context: Context) {

    /** A part of a screen that can show the shared player. */
    interface ControllerView {
        /** The view group the player view goes in, behind the group's own children. */
        val container: ViewGroup

        /** The layout params the player view gets in the container. */
        val layoutParams: ViewGroup.LayoutParams

        /** Another view has taken the player from this one. */
        fun onChangeControllerView()

        fun onFullscreenButtonClick()

        fun onPipButtonClick()
    }

    /** What setCurrentControllerView does to the playback once the view shows the player. */
    enum class Play {
        /** Play. */
        TRUE,

        /** Leave the play state as it is. */
        NOTHING,

        /** Bring back the play state a suspend took away, if one is pending. */
        CANCEL_SUSPEND
    }

    companion object {
        private const val ADS_LOADER_STATE = "ads_loader_state"

        /** The pre-roll ad tag URL: the one in the UI configuration, or the string resource when that is empty. */
        fun getPreRollAdsUrl(context: Context): String {
            val preRollAdsUrl = SybeMexApplication.getInstance().config.preRollAdsUrl
            return if (TextUtils.isEmpty(preRollAdsUrl)) context.getString(R.string.preRollAdsUrl) else preRollAdsUrl
        }
    }

    /** IMA puts the ad overlay in the player view that shows the player when the ad starts. */
    private val adViewProvider = AdViewProvider { playerView?.playerHolder?.playerView?.adViewGroup }

    /** The server-side ads loader state left by the last released player, or restored from a saved state. */
    private var adsLoaderState: ImaServerSideAdInsertionMediaSource.AdsLoader.State? = null
    private var defaultPlayer = DefaultPlayer(context, adViewProvider, null)
    private var controllerView: ControllerView? = null
    private var playerView: DefaultPlayerView? = null
    private var suspended = false
    private var playWhenReadyBeforeSuspend = false
    private var expanded = false

    /** The shared player. Its ExoPlayer is built on first use, and anew after release(). */
    val player: Player
        get() = defaultPlayer.player

    /**
     * Puts the player in the given view, unless it already shows it, and sets up the controls for
     * the view type. The click listener gets the taps on the video. The view that had the player
     * before is told so through onChangeControllerView.
     */
    fun setCurrentControllerView(
        controllerView: ControllerView,
        viewType: DefaultPlayerView.ViewType,
        play: Play = Play.NOTHING,
        clickListener: View.OnClickListener? = null,
        showController: Boolean = true
    ) {
        val previous = this.controllerView
        val previousView = playerView
        val view: DefaultPlayerView
        if (previous !== controllerView || previousView == null) {
            view = DefaultPlayerView(controllerView.container.context)
            view.controllerView = controllerView
            view.controlsHolder.expandButton.isChecked = expanded
            PlayerView.switchTargetView(player, previousView?.playerHolder?.playerView, view.playerHolder.playerView)
            previousView?.let { detach(it) }
            // Index 0 keeps the container's own views, such as the video screen's title, above the video;
            // the player's layout lifts it over thumbnails, and a row's mute button lies over it again.
            controllerView.container.addView(view.root, 0, controllerView.layoutParams)
            this.controllerView = controllerView
            playerView = view
            if (previous != null && previous !== controllerView) {
                previous.onChangeControllerView()
            }
        } else {
            view = previousView
            view.playerHolder.playerView.player = player
        }
        view.setViewType(viewType)
        view.updateMuteButtons()
        view.playerHolder.playerView.setOnClickListener(clickListener)
        if (showController) {
            view.playerHolder.playerView.showController()
        } else {
            view.playerHolder.playerView.hideController()
        }
        when (play) {
            Play.TRUE -> {
                suspended = false
                player.playWhenReady = true
            }
            Play.CANCEL_SUSPEND -> liftSuspend()
            Play.NOTHING -> Unit
        }
    }

    /**
     * Takes the player out of the given view if it shows it; with release set the player is also
     * released.
     */
    fun onDestroyControllerView(controllerView: ControllerView, release: Boolean) {
        if (controllerView !== this.controllerView) return
        playerView?.let {
            it.playerHolder.playerView.player = null
            detach(it)
        }
        playerView = null
        this.controllerView = null
        if (release) release()
    }

    /**
     * Releases the player and its ads loaders and takes it out of the view that showed it, which is
     * told through onChangeControllerView. The next use of player builds a new one.
     */
    fun release() {
        val previous = controllerView
        playerView?.let {
            it.playerHolder.playerView.player = null
            detach(it)
        }
        playerView = null
        controllerView = null
        adsLoaderState = defaultPlayer.release() ?: adsLoaderState
        defaultPlayer = DefaultPlayer(context, adViewProvider, adsLoaderState)
        suspended = false
        previous?.onChangeControllerView()
    }

    /** Plays or pauses, when the given view shows the player or no view is given. */
    fun setPlay(play: Boolean, controllerView: ControllerView? = null) {
        if (controllerView == null || controllerView === this.controllerView) {
            suspended = false
            player.playWhenReady = play
        }
    }

    /** Pauses the playback while the screen of the given view, which shows the player, is paused. */
    fun suspend(controllerView: ControllerView) {
        if (controllerView === this.controllerView && !suspended) {
            suspended = true
            playWhenReadyBeforeSuspend = player.playWhenReady
            player.playWhenReady = false
        }
    }

    /** Gives back the play state a suspend took away, when the given view shows the player. */
    fun cancelSuspend(controllerView: ControllerView) {
        if (controllerView === this.controllerView) liftSuspend()
    }

    private fun liftSuspend() {
        if (suspended) {
            suspended = false
            player.playWhenReady = playWhenReadyBeforeSuspend
        }
    }

    // The player view's own lifecycle calls (they matter to its video surface) follow the split
    // the media3 samples use: from API 24 the view lives from onStart to onStop, before that from
    // onResume to onPause.

    fun onStart(controllerView: ControllerView) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) currentView(controllerView)?.playerHolder?.playerView?.onResume()
    }

    fun onResume(controllerView: ControllerView) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) currentView(controllerView)?.playerHolder?.playerView?.onResume()
    }

    fun onPause(controllerView: ControllerView) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) currentView(controllerView)?.playerHolder?.playerView?.onPause()
    }

    fun onStop(controllerView: ControllerView) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) currentView(controllerView)?.playerHolder?.playerView?.onPause()
    }

    /** Saves the server-side ads loader state, when the given view shows the player. */
    fun onSaveInstanceState(outState: Bundle, controllerView: ControllerView) {
        if (controllerView !== this.controllerView) return
        adsLoaderState?.let { outState.putBundle(ADS_LOADER_STATE, it.toBundle()) }
    }

    /** Takes back a saved server-side ads loader state; the next server-side ads loader built starts from it. */
    fun restore(savedInstanceState: Bundle?) {
        val bundle = savedInstanceState?.getBundle(ADS_LOADER_STATE) ?: return
        adsLoaderState = ImaServerSideAdInsertionMediaSource.AdsLoader.State.fromBundle(bundle)
        defaultPlayer.adsLoaderState = adsLoaderState
    }

    /** Checks the expand button when the player is shown full screen, and unchecks it when not. */
    fun checkExpand(expanded: Boolean) {
        this.expanded = expanded
        playerView?.controlsHolder?.expandButton?.isChecked = expanded
    }

    /** True while a picture-in-picture click on the shown player view waits for the video screen. */
    fun getIsPipClicked(): Boolean = playerView?.pipRequested == true

    /**
     * Whether a tap on the given view should keep the playlist the player holds, and bring back the
     * video screen (full screen or picture-in-picture) that plays it, instead of playing in the view.
     */
    fun keepCurrentPlaylist(controllerView: ControllerView): Boolean =
        controllerView !== this.controllerView && VideoActivity.getIsActive(this)

    private fun currentView(controllerView: ControllerView): DefaultPlayerView? =
        if (controllerView === this.controllerView) playerView else null

    private fun detach(view: DefaultPlayerView) {
        (view.root.parent as? ViewGroup)?.removeView(view.root)
        view.controllerView = null
    }
}
