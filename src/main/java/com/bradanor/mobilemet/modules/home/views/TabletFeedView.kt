/*
 * Shows one feed item as a home-screen tile and, for video MIME types, plays it inside the tile
 * through the application-wide PlayerHelper. onCreateView copies the item fields from the argument
 * bundle and builds a GIF-style preview item. onResume wires the click listeners, starts that
 * preview when the player is idle and re-attaches the tile if its own item is loaded. The other
 * lifecycle callbacks forward to playerHelper with this view as the controller. Taps open an
 * article or category page; the PiP button opens VideoActivity, asking for permission first if
 * needed, and a dismiss broadcast re-attaches playback.
 */
package com.bradanor.mobilemet.modules.home.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import com.bradanor.mobilemet.R
import com.bradanor.mobilemet.Util
import com.bradanor.mobilemet.activities.TabletArticlesActivity
import com.bradanor.mobilemet.activities.VideoActivity
import com.bradanor.mobilemet.activities.VideoActivityHelper
import com.bradanor.mobilemet.activities.VideoActivityHelper.ListenerBroadcast
import com.bradanor.mobilemet.databinding.TabletCategoriesTileBinding
import com.bradanor.mobilemet.modules.application.SybeMexApplication
import com.bradanor.mobilemet.modules.application.controllers.TabController
import com.bradanor.mobilemet.modules.config.models.tiles.FeedTileModel
import com.bradanor.mobilemet.modules.home.fragments.TiledHomeFragment
import com.bradanor.mobilemet.modules.player.DefaultPlayer
import com.bradanor.mobilemet.modules.player.DefaultPlayerView
import com.bradanor.mobilemet.modules.player.PlayerHelper

class TabletFeedView : BaseTileView(), PlayerHelper.ControllerView, ListenerBroadcast.Listener {
    /**
     * Keys read in onCreateView; callers must put the item's values under these names.
     */
    object Arguments {
        const val URL_MIMETYPE = "URL_MIMETYPE"
        const val URL = "URL"
        const val ID = "ID"
        const val THUMBNAIL = "THUMBNAIL"
        const val FEED = "FEED"
        const val GUID = "GUID"
        const val TEXT = "TEXT"
        const val PAGE_ID = "PAGE_ID"
        const val SINGLE_ITEM = "SINGLE_ITEM"
    }

    private lateinit var binding: TabletCategoriesTileBinding
    var thumbnailUrl: String? = null
    /**
     * 0 is also what getLong returns when the ID key is absent.
     */
    var feedItemId: Long = 0
    /**
     * An empty type matches none of the video prefixes, so the tile is treated as non-video.
     */
    var mimeType: String = ""
    var url: String = ""
    var guid: String = ""
    var text: String = ""
    var feedId: Long = 0
    var pageId: Int = 0
    var singleItem: Boolean = false

    /**
     * Built once per created view from url and guid; updatePlayback compares the player's current
     * item with it to recognise the preview.
     */
    private lateinit var asGifMediaItem: MediaItem
    lateinit var playerHelper: PlayerHelper
    /**
     * Reset in onCreateView and set once the preview starts, so onResume's
     * updatePlayback(!playStarted) initialises the player at most once per created view.
     */
    private var playStarted = false
    private val broadcastListener = ListenerBroadcast(this)

    /**
     * Registered as a field so it exists before the fragment is created, as the result API
     * requires. The permission is checked again on return, and VideoActivity opens only if it was
     * granted.
     */
    private val pipPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (VideoActivityHelper.checkPipPermission(requireContext())) {
                openVideoActivity()
            }
        }

    /**
     * Mode 0 instance, shared between the thumbnail of video tiles and the player, which receives
     * it in setCurrentControllerView.
     */
    val tileClickListener = TileClickListener(this, 0)

    override fun getLayoutId(): Int = R.layout.tablet_categories_tile

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing bundle becomes empty, so every read below falls back: getString gives null and
        // the let is skipped, while getLong and getInt give 0.
        if (arguments == null) {
            arguments = Bundle()
        }

        // The player is shared by all tiles, so every call below passes this so the helper knows
        // which controller view is calling.
        playerHelper = SybeMexApplication.getInstance().playerHelper

        // Paired with unregisterReceiver in onDestroyView; onDismiss is called back through this
        // listener.
        ListenerBroadcast.registerDismiss(requireContext(), broadcastListener)

        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding = TabletCategoriesTileBinding.bind(view)
        arguments?.getLong(Arguments.ID)?.let { feedItemId = it }
        arguments?.getString(Arguments.THUMBNAIL)?.let { thumbnailUrl = it }
        arguments?.getString(Arguments.URL_MIMETYPE)?.let { mimeType = it }
        arguments?.getString(Arguments.URL)?.let { url = it }
        arguments?.getString(Arguments.GUID)?.let { guid = it }
        arguments?.getString(Arguments.TEXT)?.let { text = it }
        arguments?.getLong(Arguments.FEED)?.let { feedId = it }
        arguments?.getInt(Arguments.PAGE_ID)?.let { pageId = it }
        singleItem = arguments?.getBoolean(Arguments.SINGLE_ITEM) ?: false
        // Only video tiles restore saved player state; other tiles leave the shared player
        // untouched.
        if (isVideoMimeType(mimeType)) {
            playerHelper.restore(savedInstanceState)
        }
        asGifMediaItem = DefaultPlayer.createAsGifMediaItem(url, guid)
        playStarted = false

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerHelper.onDestroyControllerView(this, false)

        requireContext().unregisterReceiver(broadcastListener)
    }

    override fun onChangeControllerView() {}

    override fun onDismiss(redirect: Boolean) {
        // Only a resumed tile reacts; a paused tile re-syncs in its next onResume instead.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            try {
                // Sampled once so the thumbnail update and the resume decision below use the same
                // answer.
                val isPlaying = isCurrentItemPlaying()
                binding.playerThumbnailView.show(
                    VideoActivity.getIsActive(playerHelper) && isCurrentItemPlaying()
                )
                // This tile's item is in the player: re-attach it as controller without
                // re-initialising (shouldPlay false), then resume playback.
                if (isPlaying) {
                    updatePlayback(false)
                    playerHelper.setPlay(true)
                }
            } catch (ignore: Exception) {
            }
        }
    }

    override fun onFullscreenButtonClick() {}

    override fun onPause() {
        super.onPause()
        // Suspend comes before onPause; onResume undoes it with cancelSuspend before onResume.
        playerHelper.suspend(this)
        playerHelper.onPause(this)
    }

    override fun onPipButtonClick() {
        if (VideoActivityHelper.checkPipPermission(requireContext())) {
            openVideoActivity()
        } else {
            val intent = VideoActivityHelper.getPipPermissionIntent(requireContext())
            pipPermissionLauncher.launch(intent)
        }
    }

    override fun onResume() {
        super.onResume()

        // Default for every tile is mode 1, which calls tileWasTapped; video tiles replace it with
        // the mode 0 listener below.
        binding.playerThumbnailView.setOnClickListener(
            TileClickListener(this, 1)
        )
        // Throws ClassCastException if tile is not a FeedTileModel.
        binding.playerThumbnailView.update(thumbnailUrl, (tile as FeedTileModel).placeholder_icon)

        val isVideoTile = isVideoMimeType(mimeType)
        if (isVideoTile) {
            binding.playerThumbnailView.setOnClickListener(tileClickListener)
            // True only on the first resume after creation; later resumes only re-attach to what
            // is already loaded.
            updatePlayback(!playStarted)
            // The overlay thumbnail stays visible only while VideoActivity is active and playing
            // this tile's item.
            binding.playerThumbnailView.show(
                VideoActivity.getIsActive(playerHelper) && isCurrentItemPlaying()
            )
        } else {
            binding.playerThumbnailView.show(false)
        }

        playerHelper.cancelSuspend(this)
        playerHelper.onResume(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        playerHelper.onSaveInstanceState(outState, this)
    }

    override fun onStart() {
        super.onStart()
        playerHelper.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        playerHelper.onStop(this)
    }

    override fun tileWasTapped() {
        // A single non-video item opens TabletArticlesActivity directly with the argument values;
        // any other tap goes through the tile model's page_index.
        if (singleItem && !isVideoMimeType(mimeType)) {
            val fragmentArgs = Bundle().apply {
                putLong("feed", feedId)
                putLong("item", feedItemId)
                putInt("page_id", pageId)
            }
            val intent = android.content.Intent(activity, TabletArticlesActivity::class.java)
            intent.putExtra("fragmentArgs", fragmentArgs)
            requireContext().startActivity(intent)
        } else {
            openArticleOrCategories(isCurrentItemPlaying())
        }
    }

    /**
     * Lazy, so first access must come after onCreateView has set binding; the result is cached
     * afterwards.
     */
    override val container: ViewGroup by lazy {
        binding.feedTile as ViewGroup
    }

    override val layoutParams: ViewGroup.LayoutParams by lazy {
        // A 0×0 size in ConstraintLayout means "match constraints": the view fills feedTile's
        // width and spans from below baseTileLayout's root to feedTile's bottom.
        ConstraintLayout.LayoutParams(0, 0).apply {
            startToStart = binding.feedTile.id
            endToEnd = binding.feedTile.id
            bottomToBottom = binding.feedTile.id
            topToBottom = binding.baseTileLayout.root.id
        }
    }

    override fun allowsTap() = true

    fun openArticleOrCategories(isPlayingVideo: Boolean) {
        val tileModel = tile as FeedTileModel

        // A null context makes activity null and both page calls below are skipped; a non-null
        // context of another type throws.
        val activity = context as Util.PageRequestHandler?
        val pageBundle = Bundle()

        // These locals shadow the properties: the page comes from the tile model, not from the
        // arguments.
        val pageId = tileModel.page_index
        val feedId = tileModel.feed

        // Example: page_index -1 with an empty url yields feed=<feed _id>, item=1 and opens the
        // article page.
        if (pageId == -1) { // If no category or index defined, show rss articles
            pageBundle.apply {
                putLong("feed", feedId._id)
                if (url.isNotEmpty()) {
                    putString("dataURL", url)
                } else {
                    putLong("item", 1)
                }
            }
            activity?.showArticlePage(pageBundle, tileModel.label)
        } else {
            pageBundle.apply {
                putLong("feed", feedId._id)
                putInt("page_id", tileModel.page_index)
                // dataURL is added for category pages only when a video is playing; article pages
                // get it whenever url is set.
                if (isPlayingVideo) {
                    putString("dataURL", url)
                }
            }
            activity?.showCategoriesPage(pageBundle, tileModel.label)
        }
    }

    // True when the player holds this tile's item, with or without pre-roll ads.
    fun isCurrentItemPlaying(): Boolean {
        val currentMediaItem = playerHelper.player.currentMediaItem
        val mediaItem = DefaultPlayer.createRssMediaItem(url, guid, null, text)
        // Both variants are built because the player may hold the item with or without the
        // pre-roll ad URL, and MediaItem equality tells them apart.
        val mediaItemWithAds = DefaultPlayer.createRssMediaItem(
            url, guid, PlayerHelper.getPreRollAdsUrl(requireContext()), text, false
        )
        return (mediaItem == currentMediaItem || mediaItemWithAds == currentMediaItem)
    }

    private fun updatePlayback(shouldPlay: Boolean) {
        // While VideoActivity is active the player belongs to it, so the tile changes nothing.
        if (!VideoActivity.getIsActive()) {
            val currentMediaItem = playerHelper.player.currentMediaItem

            // Idle player: the preview starts only when the caller asks for it.
            if (currentMediaItem == null) {
                if (shouldPlay) {
                    DefaultPlayer.init(
                        playerHelper, asGifMediaItem, false, 0f, DefaultPlayer.InitType.AS_GIF
                    )
                    playerHelper.setCurrentControllerView(
                        this,
                        DefaultPlayerView.ViewType.NO_CONTROL,
                        PlayerHelper.Play.TRUE,
                        tileClickListener,
                        false
                    )
                    playStarted = true
                }
            } else if (currentMediaItem == asGifMediaItem) {
                playerHelper.setCurrentControllerView(
                    this,
                    DefaultPlayerView.ViewType.NO_CONTROL,
                    PlayerHelper.Play.TRUE,
                    tileClickListener,
                    true
                )
            } else if (isCurrentItemPlaying()) {
                playerHelper.setCurrentControllerView(
                    this,
                    DefaultPlayerView.ViewType.TILE,
                    PlayerHelper.Play.TRUE,
                    tileClickListener,
                    true
                )
            }
        }
    }

    private fun openVideoActivity() {
        // If config has no page 0, nothing happens.
        SybeMexApplication.getInstance().config.getPage(0)?.let { page ->
            binding.playerThumbnailView.showPip()
            binding.playerThumbnailView.show(
                VideoActivity.getIsActive(playerHelper) && isCurrentItemPlaying()
            )
            val parent = requireParentFragment()
            // A tile can sit inside a FullRowView, whose parent is then the home fragment; the
            // cast throws if the resolved parent is not a TiledHomeFragment.
            val homeFragment = (if (parent is FullRowView) parent.requireParentFragment()
                else parent) as TiledHomeFragment
            requireContext().startActivity(
                VideoActivityHelper.getVideoActivityIntent(
                    requireContext(),
                    true,
                    false,
                    page.title,
                    TabController.TabType.STD_TILES,
                    homeFragment.scrollY
                )
            )
        }
    }

    companion object {
        /**
         * Case-sensitive prefix test: "video/mp4" and "application/x-mpegurl" match,
         * "application/x-mpegURL" and "audio/mpeg" do not.
         */
        fun isVideoMimeType(mimeType: String): Boolean =
            mimeType.startsWith("video/") || mimeType.startsWith("flv-application/") ||
                mimeType.startsWith("application/x-mpegurl")
    }
}
