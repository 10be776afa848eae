/*
 * The player view that PlayerHelper puts in the screen part showing the shared player: a media3
 * PlayerView with the controller layout default_player_view_controller (play/pause, seek bar, times,
 * mute, picture-in-picture and expand buttons) and, over the video, a mute and a picture-in-picture
 * button for the tiles. The view type picks which of them are shown. Button taps go to
 * PlayerViewClickListener, which calls the view's ControllerView.
 */
package com.bradanor.mobilemet.modules.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.player.internal.PlayerViewClickListener
import com.bradanor.mobilemet.R
import com.bradanor.mobilemet.databinding.DefaultPlayerViewBinding
import com.bradanor.mobilemet.databinding.DefaultPlayerViewControllerBinding

class DefaultPlayerView(context: Context) {

    /** Which controls the view shows. */
    enum class ViewType {
        /** The full controller, for the full-screen video screen. */
        DEFAULT,

        /** No controls at all: silent previews and picture-in-picture. */
        NO_CONTROL,

        /** The controller without the time bar and times, for live streams. */
        NO_DURATION,

        /**
         * For a home-screen tile: the controller without the seek and expand buttons, and the mute
         * and picture-in-picture buttons over the video in place of the controller's.
         */
        TILE
    }

    @JvmField
    val playerHolder: DefaultPlayerViewBinding = DefaultPlayerViewBinding.inflate(LayoutInflater.from(context))

    /** The controller's views, inflated by the PlayerView from its controller layout. */
    @JvmField
    val controlsHolder: DefaultPlayerViewControllerBinding =
        DefaultPlayerViewControllerBinding.bind(playerHolder.playerView.findViewById<View>(R.id.controllerLayout)!!)

    /** The screen part this view is in; null once PlayerHelper has taken the view out. */
    @JvmField
    var controllerView: PlayerHelper.ControllerView? = null

    /**
     * Set by a tap on a picture-in-picture button of a view that opens the video screen for it
     * (any type but DEFAULT), so that the screen counts as active until the video screen is.
     */
    @JvmField
    var pipRequested = false

    /** Picture-in-picture from another screen: marks the request first. */
    private val openPipListener = PlayerViewClickListener(this, 1)

    /** Picture-in-picture of the full-screen video screen itself. */
    private val pipListener = PlayerViewClickListener(this, 3)

    val root: View
        get() = playerHolder.root

    init {
        val muteListener = PlayerViewClickListener(this, 0)
        playerHolder.muteBtn.setOnClickListener(muteListener)
        controlsHolder.muteBtn2.setOnClickListener(muteListener)
        controlsHolder.expandButton.setOnClickListener(PlayerViewClickListener(this, 2))
    }

    fun setViewType(viewType: ViewType) {
        val playerView = playerHolder.playerView
        playerView.useController = viewType != ViewType.NO_CONTROL

        val pipClickListener = if (viewType == ViewType.DEFAULT) pipListener else openPipListener
        playerHolder.pip.setOnClickListener(pipClickListener)
        controlsHolder.pipPlayerBtn.setOnClickListener(pipClickListener)

        val overVideo = if (viewType == ViewType.TILE) View.VISIBLE else View.GONE
        playerHolder.bgMute.visibility = overVideo
        playerHolder.muteBtn.visibility = overVideo
        playerHolder.bgPip.visibility = overVideo
        playerHolder.pip.visibility = overVideo

        val inController = if (viewType == ViewType.TILE) View.GONE else View.VISIBLE
        controlsHolder.muteBtn2.visibility = inController
        controlsHolder.pipPlayerBtn.visibility = inController
        controlsHolder.expandButton.visibility = inController
        playerView.setShowFastForwardButton(viewType != ViewType.TILE)
        playerView.setShowRewindButton(viewType != ViewType.TILE)

        val times = if (viewType == ViewType.NO_DURATION) View.GONE else View.VISIBLE
        controlsHolder.exoProgress.visibility = times
        controlsHolder.exoPosition.visibility = times
        controlsHolder.exoPositionCustom.visibility = times
        controlsHolder.exoDuration.visibility = times
    }

    /** Checks both mute buttons when the player's volume is 0, as a tap on one of them leaves it. */
    fun updateMuteButtons() {
        val muted = playerHolder.playerView.player?.volume == 0f
        playerHolder.muteBtn.isChecked = muted
        controlsHolder.muteBtn2.isChecked = muted
    }
}
