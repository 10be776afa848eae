/*
 * Hosts one livestream item in the tablet home layout's livestream area, using the shared
 * application player and acting as that player's controller view. The owning fragment forwards its
 * lifecycle calls, which pass straight to playerHelper. onLiveStream builds the MediaItem, wires
 * the thumbnail click and decides whether to start playback. onLiveStream, onDismiss and
 * onChangeControllerView each recompute the visibility of the view and the thumbnail from
 * mediaItem, the player's current item and whether VideoActivity is active. The dismiss receiver
 * registered in init is unregistered in onDestroy.
 */
package com.bradanor.mobilemet.modules.home.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import com.bradanor.mobilemet.activities.VideoActivity
import com.bradanor.mobilemet.activities.VideoActivityHelper
import com.bradanor.mobilemet.databinding.TabletHomeBinding
import com.bradanor.mobilemet.models.Livestream
import com.bradanor.mobilemet.modules.application.SybeMexApplication
import com.bradanor.mobilemet.modules.application.controllers.TabController
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity
import com.bradanor.mobilemet.modules.player.DefaultPlayer
import com.bradanor.mobilemet.modules.player.DefaultPlayerView
import com.bradanor.mobilemet.modules.player.PlayerHelper

class LiveStream(
    val context: Context,
    val binding: TabletHomeBinding,
    val pageTitle: String?,
    val fragment: Fragment,
    savedInstanceState: Bundle?
) : PlayerHelper.ControllerView, VideoActivityHelper.ListenerBroadcast.Listener {
    val playerHelper = SybeMexApplication.getInstance().playerHelper
    val broadcastListener = VideoActivityHelper.ListenerBroadcast(this)
    /**
     * Registered in the constructor because AndroidX requires launchers to be registered before
     * the fragment is started. The result callback checks the permission again and opens
     * picture-in-picture only if it is now granted.
     */
    val pipPermissionLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (VideoActivityHelper.checkPipPermission(context)) {
                openPip()
            }
        }

    var mediaItem: MediaItem? = null
    val livestreamLayout = binding.livestreamView
    /**
     * Built on first read and then reused, so every read of layoutParams returns the same object.
     */
    val layoutParamsLazy: Lazy<ConstraintLayout.LayoutParams> = lazy {
        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }

    init {
        playerHelper.restore(savedInstanceState)
        VideoActivityHelper.ListenerBroadcast.registerDismiss(context, broadcastListener)
    }

    /**
     * The suspend requested here is undone by cancelSuspend in onResume.
     */
    fun onPause() {
        playerHelper.suspend(this)
        playerHelper.onPause(this)
    }

    fun onResume() {
        playerHelper.cancelSuspend(this)
        playerHelper.onResume(this)
    }

    fun onStop() {
        playerHelper.onStop(this)
    }

    fun onStart() {
        playerHelper.onStart(this)
    }

    fun onSaveInstanceState(outState: Bundle) {
        playerHelper.onSaveInstanceState(outState, this)
    }

    fun onDestroy() {
        playerHelper.onDestroyControllerView(this, false)
        // Pairs with registerDismiss in init. A second call throws IllegalArgumentException
        // because the receiver is no longer registered.
        context.unregisterReceiver(broadcastListener)
    }

    override val layoutParams: ConstraintLayout.LayoutParams get() = layoutParamsLazy.value

    override fun onDismiss(redirect: Boolean) {
        // Dismiss events are ignored unless the fragment is resumed. When the player still holds
        // this item, this view takes the player back and cancels the suspend.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            try {
                if (mediaItem != null) {
                    binding.livestreamView.visibility = View.VISIBLE
                } else {
                    binding.livestreamView.visibility = View.GONE
                }
                val isCurrentlyPlaying = isPlayingLiveStream()
                binding.playerThumbnailView.show(
                    VideoActivity.getIsActive(playerHelper) && isCurrentlyPlaying
                )
                if (isCurrentlyPlaying) {
                    playerHelper.setCurrentControllerView(
                        this,
                        DefaultPlayerView.ViewType.NO_DURATION,
                        PlayerHelper.Play.CANCEL_SUSPEND
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    fun onLiveStream(item: Livestream.LivestreamItem?, elriFenId: String, trackingEnabled: Boolean) {
        val binding = binding
        // Clearing the item releases the shared player only when it holds this instance's item, so
        // another item keeps playing. Note that if mediaItem and the player's current item are
        // both null, they compare equal and release is still called.
        if (item == null) {
            binding.playerThumbnailView.update(null, null)
            if (playerHelper.player.currentMediaItem == mediaItem) {
                playerHelper.release()
                binding.livestreamView.visibility = View.GONE
            } else {
                binding.livestreamView.visibility = View.GONE
            }
            mediaItem = null
            binding.playerThumbnailView.setOnClickListener(null)
        } else {
            binding.playerThumbnailView.update(item.image, null)
            mediaItem = DefaultPlayer.createLiveStreamMediaItem(
                context,
                item,
                elriFenId,
                trackingEnabled
            )
            // mediaItem is read at click time, so later onLiveStream calls change what a click
            // plays.
            binding.playerThumbnailView.setOnClickListener { mediaItem?.let { playItem(it, false) } }
            val existingMediaItem = playerHelper.player.currentMediaItem
            // Another non-GIF item is already loaded in the player
            var hasIllegalMediaItem = false
            // A GIF item in the player never blocks auto-play. For example, "intro_GIF" is
            // allowed, while any other item that differs from the new mediaItem sets the flag.
            if (existingMediaItem != null && !existingMediaItem.mediaId.contains("_GIF")) {
                if (existingMediaItem != mediaItem) {
                    hasIllegalMediaItem = true
                }
            }
            var magicNavigation: VideoActivityHelper.NavigateModel? = null
            if (context is MobileMetActivity) {
                magicNavigation = (context as MobileMetActivity).navigateFromPip
            }
            binding.livestreamView.visibility = View.VISIBLE
            // When VideoActivity is active and already holds this item, the inline view is hidden.
            if (VideoActivity.getIsActive() && existingMediaItem == mediaItem) {
                binding.livestreamView.visibility = View.GONE
            }
            // Auto-play needs all three conditions: no pending navigation from picture-in-picture,
            // VideoActivity inactive, and no other non-GIF item loaded. For example, an empty
            // player with no pending navigation starts playing at once.
            val playAutomatically = (magicNavigation == null
                    && !VideoActivity.getIsActive()
                    && !hasIllegalMediaItem)
            if (playAutomatically) {
                playItem(mediaItem!!, false)
            }
        }
        // The thumbnail shows only while VideoActivity is active for this player and the player
        // holds this item.
        binding.playerThumbnailView.show(VideoActivity.getIsActive(playerHelper) && isPlayingLiveStream())
    }

    override val container: ViewGroup get() = livestreamLayout

    override fun onFullscreenButtonClick() {
        // Differs from openPip only in the second argument.
        val intent = VideoActivityHelper.getVideoActivityIntent(
            context, false, false, pageTitle, TabController.TabType.STD_TILES
        )
        context.startActivity(intent)
    }

    fun openPip() {
        val binding = binding
        binding.playerThumbnailView.show(VideoActivity.getIsActive(playerHelper) && isPlayingLiveStream())
        val intent = VideoActivityHelper.getVideoActivityIntent(
            context, true, false, pageTitle, TabController.TabType.STD_TILES
        )
        context.startActivity(intent)
    }

    fun playItem(mediaItem: MediaItem, dual: Boolean) {
        var mode = PlayerHelper.Play.CANCEL_SUSPEND
        val currentMediaItem = playerHelper.player.currentMediaItem
        // If the player already holds this item, it is not reinitialized and only the suspend is
        // cancelled. A new item is initialized first, and it is attached with mode NOTHING.
        if (currentMediaItem == null || currentMediaItem != mediaItem) {
            DefaultPlayer.init(playerHelper, mediaItem, dual, 0.0f, DefaultPlayer.InitType.LIVE_STREAM)
            mode = PlayerHelper.Play.NOTHING
        }
        playerHelper.setCurrentControllerView(
            this,
            DefaultPlayerView.ViewType.NO_DURATION, mode
        )
        binding.livestreamView.visibility = View.VISIBLE
    }

    override fun onPipButtonClick() {
        // Without the permission, the settings intent is launched, and pipPermissionLauncher's
        // callback opens picture-in-picture after it returns.
        if (VideoActivityHelper.checkPipPermission(context)) {
            openPip()
        } else {
            pipPermissionLauncher.launch(VideoActivityHelper.getPipPermissionIntent(context))
        }
    }

    override fun onChangeControllerView() {
        val binding = binding
        // While VideoActivity is active, the view stays visible and the thumbnail covers it when
        // this item is playing. Otherwise, visibility depends only on whether an item is set.
        if (VideoActivity.getIsActive()) {
            binding.livestreamView.visibility = View.VISIBLE
            val show = VideoActivity.getIsActive(playerHelper) && isPlayingLiveStream()
            binding.playerThumbnailView.show(show)
        } else if (this.mediaItem == null) {
            binding.livestreamView.visibility = View.GONE
        } else {
            binding.livestreamView.visibility = View.VISIBLE
        }
    }

    fun isPlayingLiveStream(): Boolean {
        // Returns false whenever mediaItem is null, even if the player has no current item either.
        return mediaItem != null && playerHelper.player.currentMediaItem == mediaItem
    }
}
